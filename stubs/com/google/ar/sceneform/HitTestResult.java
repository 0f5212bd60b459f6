// Stand-in for Sceneform's HitTestResult: the scene node a touch ray met, or none.
package com.google.ar.sceneform;

public class HitTestResult {
    private Node node;

    public HitTestResult() {
    }

    public Node getNode() {
        return node;
    }
}
