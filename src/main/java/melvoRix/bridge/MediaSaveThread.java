package melvoRix.bridge;

import android.app.RecoverableSecurityException;
import android.graphics.Bitmap;
import android.os.Build;

import java.io.IOException;

/**
 * Saves an image's bitmap into the media gallery off the calling thread and reports the saved
 * file name to onSuccess, or an error to onFailure. From API 29 the save goes through the
 * MediaStore; when an overwrite needs the user's consent and handleRecoverableException is set,
 * the user is asked and BitmapLoader.retryPendingOverwrite reports the outcome later.
 */
class MediaSaveThread extends Thread {
    final ImageCallbackHelper image;
    final Bitmap bitmap;
    final String albumName;
    final String imageName;
    final boolean overwrite;
    final String extension;
    final boolean handleRecoverable;
    final Object onSuccess;
    final Object onFailure;

    MediaSaveThread(ImageCallbackHelper image, Bitmap bitmap, String albumName, String imageName, boolean overwrite,
                    String extension, boolean handleRecoverable, Object onSuccess, Object onFailure) {
        this.image = image;
        this.bitmap = bitmap;
        this.albumName = albumName;
        this.imageName = imageName;
        this.overwrite = overwrite;
        this.extension = extension;
        this.handleRecoverable = handleRecoverable;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void run() {
        try {
            String savedName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                savedName = BitmapLoader.saveBitmapToGallery(bitmap, albumName, imageName, overwrite, extension,
                        handleRecoverable, onSuccess, onFailure);
            } else {
                savedName = BitmapLoader.saveBitmap(bitmap, albumName, imageName, overwrite, extension);
            }
            if (savedName != null) {
                ImageCallbackHelper.sendSuccessMessage(onSuccess, savedName);
            } else {
                ImageCallbackHelper.sendErrorMessage(onFailure, ImageCallbackHelper.ERROR_GENERAL, BitmapLoader.EMPTY_TAG);
            }
        } catch (RecoverableSecurityException e) {
            // the user has been asked to allow the overwrite; the retry reports the result
        } catch (IOException e) {
            ImageCallbackHelper.sendErrorMessage(onFailure, ImageCallbackHelper.ERROR_GENERAL, e.getMessage());
        }
    }
}
