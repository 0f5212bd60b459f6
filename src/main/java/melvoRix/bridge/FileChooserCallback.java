/*
 * Declares the single callback that receives a file chooser's outcome.
 */
package melvoRix.bridge;

import android.net.Uri;

public interface FileChooserCallback {
    // 回调方法
    void onFileChosen(boolean isCameraOrNot, Uri capturedImage, String mCameraPhotoPath,int camera_req_code);
}
