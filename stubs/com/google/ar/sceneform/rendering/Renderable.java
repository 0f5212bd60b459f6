// Stand-in for Sceneform's Renderable: something a node can show, with its material.
package com.google.ar.sceneform.rendering;

public abstract class Renderable {
    private final Material material = new Material();

    Renderable() {
    }

    public Material getMaterial() {
        return material;
    }
}
