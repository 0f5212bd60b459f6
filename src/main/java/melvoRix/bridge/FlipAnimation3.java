package melvoRix.bridge;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.solvavo.android.KonyMain;

public class FlipAnimation3 extends Animation {
	int fromDegrees;
	int toDegrees;
	int centerX;
    int centerY;
	private float depth;
	private Camera camera;


    public FlipAnimation3(int fromDegrees, int toDegrees) {
     	this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        final KonyMain activity = KonyMain.getActContext();
        if (activity != null) {
        this.centerX = (activity.Qz()) / 2;
        this.centerY = (activity.mz()) / 2;
	}
    }

    /**
     * Creates a 3D rotation on the Y axis around the center of the view,
     * moving along the z axis as the animation runs. Both angles are in degrees.
     * 
     * @param view
     *            the view
     * @param fromDegrees
     *            the start angle of the 3D rotation
     * @param toDegrees
     *            the end angle of the 3D rotation
     */
    public FlipAnimation3(View view, int fromDegrees, int toDegrees) {
    	this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		if (view != null) {
		this.centerX =(int) (0.5f + (float) view.getWidth() / 2);
		this.centerY = (int) (0.5f + (float) view.getHeight() / 2);
		this.depth = 310.0f;
		}
    }


    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        float degrees = fromDegrees + ((toDegrees - fromDegrees)
                * interpolatedTime);
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();
        final float centerX = this.centerX;
        final float centerY = this.centerY;

        camera.save();
        camera.translate(0.0f, 0.0f, depth* interpolatedTime);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

}
