/*
 * An Animation that turns the target view about its vertical axis through a center fixed at
 * construction. The first half of the run rotates from 0 to 90 degrees while moving the view away
 * in depth. The second half rotates from -90 to 0 while bringing it back.
 */
package melvoRix.bridge;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation2 extends Animation {
    View target;
    float rotation;
    int centerX;
    int centerY;
    int startDegrees=0;
    int maxDegrees=90;

    public FlipAnimation2(View target){
        this.target=target;
        int width=target.getMeasuredWidth();
        int height=target.getMeasuredHeight();
        // The center comes from the measured size at construction, so the view must already be
        // measured. Integer halving happens before the 0.5 is added, so a width of 101 gives
        // centerX 50.
        centerX=(int)((width/2)+0.5f);
        centerY=(int)((height/2)+0.5f);
    }


    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float depthZ=0.0f;
        int degrees=0;
        // Past the midpoint, time is rescaled to 0..1 and rotation starts from -90. At
        // interpolatedTime 0.75 the rescaled time is 0.5, so rotationY is -45 and depthZ is
        // centerX/2.
        if (interpolatedTime > 0.5f) {
            degrees=-maxDegrees;
            interpolatedTime=(interpolatedTime-0.5f)*2;
            depthZ=(centerX-(centerX*interpolatedTime));
        }
        else {
            interpolatedTime=interpolatedTime*2;
            depthZ=(centerX*interpolatedTime);
        }
        float rotationY=degrees+(interpolatedTime*maxDegrees);
        Camera camera=new Camera();
        Matrix matrix=t.getMatrix();
        camera.translate(0.0f,0.0f, depthZ);
        camera.save();
        camera.rotateY(rotationY);
        camera.getMatrix(matrix);
        camera.restore();
        // Pre- and post-translation move the rotation pivot from the matrix origin to the view
        // center.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
