// Stand-in for TensorFlow Lite's GpuDelegate: the GPU back end. A plain stand-in: no GPU is used.
package org.tensorflow.lite.gpu;

import org.tensorflow.lite.Delegate;

public class GpuDelegate implements Delegate {
    public GpuDelegate() {
    }

    public void close() {
    }
}
