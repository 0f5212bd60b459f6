package melvoRix.bridge;

import java.lang.reflect.Array;
import java.util.Hashtable;

public class ByteLookupWriter extends ImageClassifier {
    private byte[][] lookupTable = null;

    public ByteLookupWriter(Hashtable config, long timeoutMillis) {
        super(config, timeoutMillis);
        lookupTable = (byte[][]) Array.newInstance(byte.class, 1, getLabelCount());
    }

    @Override
    protected void runInference() {
        interpreter.run(imageBuffer, lookupTable);
    }

    /**
     * Gets the number of bytes used per colour channel.
     *
     * @return size of byte
     */
    @Override
    protected int getPixelSize() {
        return 1;
    }

    @Override
    protected float getProbability(int labelIndex) {
        return (0xff & lookupTable[0][labelIndex]) / 255.0f;
    }

    @Override
    protected void addPixelValue(int pixelValue) {
        // Split the pixel into its three colour bytes.
        imageBuffer.put((byte) ((pixelValue >> 16) & 0xFF));
        imageBuffer.put((byte) ((pixelValue >> 8) & 0xFF));
        imageBuffer.put((byte) (pixelValue & 0xFF));
    }
}
