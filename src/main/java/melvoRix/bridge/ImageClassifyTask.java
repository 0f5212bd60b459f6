/*
 * Runnable that turns a raw pixel buffer into a resized bitmap through ImageClassifier, classifies
 * it and reports the outcome through the classifier's static callbacks.
 */
package melvoRix.bridge;

import android.graphics.Bitmap;

import com.solvavo.android.KonyApplication;

import java.util.ArrayList;

class ImageClassifyTask implements Runnable {
    final byte[] pixels;
    final int width;
    final int height;
    final int rotation;
    final ImageClassifier classifier;

    ImageClassifyTask(ImageClassifier classifier, byte[] pixels, int width, int height, int rotation) {
        this.classifier = classifier;
        this.pixels = pixels;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    @Override
    public void run() {

        Bitmap croppedImage = ImageClassifier.createResizedBitmapOf(classifier, pixels, width,
                height, rotation);

        // A null bitmap reports failure code 10 and returns before any classification.
        if (croppedImage == null) {
            ImageClassifier.raiseOnFailureOf(classifier, 10);
            return;
        }
        // The inference flag is cleared before success or failure is raised, and the JS object is
        // released after either report.
        try{
            ArrayList<SearchResult> result = classifier.classifyImage(croppedImage);
            ImageClassifier.setInferenceRunning(classifier, false);
            ImageClassifier.raiseOnSuccessOf(classifier, result);
            ImageClassifier.releaseJSObjectOf(classifier);
        } catch (Exception e) {
            ImageClassifier.setInferenceRunning(classifier, false);
            KonyApplication.rz().logToNative(2, "KonyImageClassifier", "processingImage exception:" + e.toString());
            ImageClassifier.raiseOnFailureOf(classifier, 10);
            ImageClassifier.releaseJSObjectOf(classifier);
        }
    }
}
