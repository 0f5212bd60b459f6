/*
 * Runs later as a Runnable: it decodes the raw image bytes and scales the bitmap, without
 * filtering, to the classifier's input width and height. It then classifies the image and passes
 * the results to the success callback. On success and on any exception, it clears the classifier's
 * inference-running flag before raising a callback and releases the JS object afterward.
 */
package melvoRix.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.io.RawBytes;

import java.io.InputStream;
import java.util.ArrayList;

class menuItems implements Runnable {
    final ImageClassifier classifier;
    final RawBytes bytes;

    menuItems(ImageClassifier imageClassifier, RawBytes rawBytes) {
        this.classifier = imageClassifier;
        this.bytes = rawBytes;
    }
  
    @Override
    public void run() {
		try {
			InputStream openInputStream2 = bytes.openInputStream2();
			int customWidth = ImageClassifier.getInputWidth(classifier);
			int customHeight = ImageClassifier.getInputHeight(classifier);
			// decodeStream returns null for data it cannot decode; createScaledBitmap then throws,
			// and the catch branch reports the failure.
			Bitmap bitmap = BitmapFactory.decodeStream(openInputStream2);
			Bitmap scaledImage = Bitmap.createScaledBitmap(bitmap, customWidth, customHeight, false);
			ArrayList<SearchResult> results = classifier.classifyImage(scaledImage);
			ImageClassifier.setInferenceRunning(classifier, false);
			ImageClassifier.raiseOnSuccessOf(classifier, results);
			ImageClassifier.releaseJSObjectOf(classifier);
		} catch (Exception exception) {
			ImageClassifier.setInferenceRunning(classifier, false);
			KonyApplication.rz().Wcz(2, "KonyImageClassifier", "processingImage exception:" + exception.toString());

			// The failure callback always gets code 10, whatever the exception was.
			ImageClassifier.raiseOnFailureOf(classifier, 10);
			ImageClassifier.releaseJSObjectOf(classifier);
		}
    }
}
