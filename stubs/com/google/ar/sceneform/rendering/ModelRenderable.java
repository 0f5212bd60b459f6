// Stand-in for Sceneform's ModelRenderable: a 3D model loaded from a stream or a raw resource. The
// builder opens and reads the source; there is no renderer to parse it for, so the model is empty.
package com.google.ar.sceneform.rendering;

import android.content.Context;

import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

public class ModelRenderable extends Renderable {
    ModelRenderable() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Callable<InputStream> source;

        Builder() {
        }

        public Builder setSource(Context context, Callable<InputStream> inputStreamCreator) {
            this.source = inputStreamCreator;
            return this;
        }

        public Builder setSource(Context context, int resourceId) {
            this.source = () -> context.getResources().openRawResource(resourceId);
            return this;
        }

        public CompletableFuture<ModelRenderable> build() {
            CompletableFuture<ModelRenderable> result = new CompletableFuture<>();
            try (InputStream in = source.call()) {
                byte[] buffer = new byte[8192];
                while (in.read(buffer) != -1) {
                }
                result.complete(new ModelRenderable());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
            return result;
        }
    }
}
