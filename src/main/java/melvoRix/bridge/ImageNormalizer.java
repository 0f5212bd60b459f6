package melvoRix.bridge;

import java.util.Hashtable;

/** Classifier that feeds normalized float pixel values to the interpreter. */
public class ImageNormalizer extends ImageClassifier {

  /* Inference results: a single row of scores, one per label. */
  private float[][] output = null;

  public ImageNormalizer(Hashtable<String, Object> modelHashtable, long instanceid)
     {
    super(modelHashtable,instanceid);
    output = new float[1][getLabelCount()];
  }
  
  @Override
  protected void runInference() {
    interpreter.run(imageBuffer, output);
  }

  @Override
  protected int getPixelSize() {
    return 4;
  }

  @Override
  protected float getProbability(int labelIndex) {
    return output[0][labelIndex];
  }
  
  /** Writes the pixel's RGB channels, scaled to [-1, 1], into the image buffer. */
  @Override
  protected void addPixelValue(int pixelValue) {
    imageBuffer.putFloat((((pixelValue >> 16) & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
    imageBuffer.putFloat((((pixelValue >> 8) & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
    imageBuffer.putFloat(((pixelValue & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
  }
  private static final float IMAGE_MEAN = 127.5f;
  private static final float IMAGE_STD = 127.5f;
}
