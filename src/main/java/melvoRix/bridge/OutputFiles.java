package melvoRix.bridge;

import android.media.CamcorderProfile;

import java.io.File;

/**
 * Output of the video camera: the recording quality it starts with and the file a recording goes
 * to, made as BitmapLoader makes the camera's files.
 */
class OutputFiles {
    static final int DEFAULT_QUALITY = CamcorderProfile.QUALITY_HIGH;

    /** The file for a recording of the given format, in the given save location. */
    static File createOutputFile(int fileFormat, int destinationType) {
        return BitmapLoader.createOutputFile(fileFormat, destinationType);
    }
}
