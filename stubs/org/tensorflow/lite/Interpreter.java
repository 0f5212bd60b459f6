// Stand-in for TensorFlow Lite's Interpreter: the engine that runs a model. A plain stand-in: it
// holds the model and its options but runs no inference, so run() leaves the output as it was.
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class Interpreter {
    private ByteBuffer model;
    private final Options options;

    public Interpreter(ByteBuffer model, Options options) {
        this.model = model;
        this.options = options;
    }

    public void run(Object input, Object output) {
        if (model == null) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
    }

    public void close() {
        model = null;
    }

    public static class Options {
        boolean useNNAPI;
        int numThreads = -1;
        final List<Delegate> delegates = new ArrayList<>();

        public Options setUseNNAPI(boolean useNNAPI) {
            this.useNNAPI = useNNAPI;
            return this;
        }

        public Options setNumThreads(int numThreads) {
            this.numThreads = numThreads;
            return this;
        }

        public Options addDelegate(Delegate delegate) {
            delegates.add(delegate);
            return this;
        }
    }
}
