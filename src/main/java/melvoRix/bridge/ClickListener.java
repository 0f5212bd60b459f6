/*
 * Forwards each click on the view it is attached to as a recording toggle for the stored camera
 * view.
 */
package melvoRix.bridge;

import android.view.View;

class ClickListener implements View.OnClickListener
{
    final VideoCameraView cameraView;

    ClickListener(VideoCameraView cameraViewObj)
    {
        cameraView = cameraViewObj;
    }

    @Override
    public void onClick(View v)
    {
        VideoCameraView.invokeToggleRecording(cameraView);
    }

}
