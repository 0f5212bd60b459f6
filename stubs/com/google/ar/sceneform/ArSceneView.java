// Stand-in for Sceneform's ArSceneView: the view that shows the camera image and the scene of an ARCore
// session. No session is set up here (that needs the device's camera and ARCore), so it has no
// session and no camera frame.
package com.google.ar.sceneform;

import android.content.Context;
import android.view.SurfaceView;

import com.google.ar.core.Frame;
import com.google.ar.core.Session;

public class ArSceneView extends SurfaceView {
    private final Scene scene = new Scene();
    private Session session;
    private Frame currentFrame;

    public ArSceneView(Context context) {
        super(context);
    }

    public Scene getScene() {
        return scene;
    }

    public Session getSession() {
        return session;
    }

    public Frame getArFrame() {
        return currentFrame;
    }
}
