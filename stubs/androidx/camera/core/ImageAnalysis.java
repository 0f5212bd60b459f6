// Stand-in for androidx.camera.core ImageAnalysis: only its Analyzer callback is used.
package androidx.camera.core;

import android.util.Size;

public final class ImageAnalysis {
    private ImageAnalysis() {
    }

    public interface Analyzer {
        void analyze(ImageProxy image);

        default Size getDefaultTargetResolution() {
            return null;
        }
    }
}
