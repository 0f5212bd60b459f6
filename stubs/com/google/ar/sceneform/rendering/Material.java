// Stand-in for Sceneform's Material: the named parameters a renderable is drawn with.
package com.google.ar.sceneform.rendering;

import java.util.HashMap;
import java.util.Map;

public class Material {
    private final Map<String, Object> parameters = new HashMap<>();

    Material() {
    }

    public void setExternalTexture(String name, ExternalTexture externalTexture) {
        parameters.put(name, externalTexture);
    }
}
