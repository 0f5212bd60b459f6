// Stand-in for Sceneform's TransformationSystem: the gesture handling that lets the user move, turn and
// scale transformable nodes.
package com.google.ar.sceneform.ux;

public class TransformationSystem {
    TransformationSystem() {
    }
}
