// Stand-in for Sceneform's ExternalTexture: a texture fed through a Surface (e.g. by a MediaPlayer),
// backed by a SurfaceTexture.
package com.google.ar.sceneform.rendering;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class ExternalTexture {
    private final SurfaceTexture surfaceTexture;
    private final Surface surface;

    public ExternalTexture() {
        this.surfaceTexture = new SurfaceTexture(0);
        this.surface = new Surface(this.surfaceTexture);
    }

    public Surface getSurface() {
        return surface;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }
}
