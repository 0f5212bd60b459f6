// Stand-in for Sceneform's Node: a point of the scene graph with a local position, rotation and scale
// relative to its parent, and what it shows there. Nothing is drawn.
package com.google.ar.sceneform;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;

public class Node extends NodeParent {
    private NodeParent parent;
    private Vector3 localPosition = new Vector3(0.0f, 0.0f, 0.0f);
    private Quaternion localRotation = new Quaternion();
    private Vector3 localScale = new Vector3(1.0f, 1.0f, 1.0f);
    private Renderable renderable;

    public Node() {
    }

    /** Moves the node under {@code parent}; null takes it out of the scene graph. */
    public void setParent(NodeParent parent) {
        if (this.parent == parent) {
            return;
        }
        if (this.parent != null) {
            this.parent.detach(this);
        }
        this.parent = parent;
        if (parent != null) {
            parent.attach(this);
        }
    }

    public void setLocalPosition(Vector3 position) {
        this.localPosition = new Vector3(position.x, position.y, position.z);
    }

    public void setLocalRotation(Quaternion rotation) {
        Quaternion copy = new Quaternion();
        copy.x = rotation.x;
        copy.y = rotation.y;
        copy.z = rotation.z;
        copy.w = rotation.w;
        this.localRotation = copy;
    }

    public void setLocalScale(Vector3 scale) {
        this.localScale = new Vector3(scale.x, scale.y, scale.z);
    }

    public void setRenderable(Renderable renderable) {
        this.renderable = renderable;
    }
}
