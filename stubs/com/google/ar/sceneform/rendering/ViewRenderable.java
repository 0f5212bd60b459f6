// Stand-in for Sceneform's ViewRenderable: shows an Android view in the scene, aligned to its node.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.view.View;

import java.util.concurrent.CompletableFuture;

public class ViewRenderable extends Renderable {
    public enum VerticalAlignment {
        BOTTOM,
        CENTER,
        TOP
    }

    private final View view;
    private final VerticalAlignment verticalAlignment;

    ViewRenderable(View view, VerticalAlignment verticalAlignment) {
        this.view = view;
        this.verticalAlignment = verticalAlignment;
    }

    public static Builder builder() {
        return new Builder();
    }

    public View getView() {
        return view;
    }

    public static final class Builder {
        private View view;
        private VerticalAlignment verticalAlignment = VerticalAlignment.BOTTOM;

        Builder() {
        }

        public Builder setView(Context context, View view) {
            this.view = view;
            return this;
        }

        public Builder setVerticalAlignment(VerticalAlignment verticalAlignment) {
            this.verticalAlignment = verticalAlignment;
            return this;
        }

        public CompletableFuture<ViewRenderable> build() {
            return CompletableFuture.completedFuture(new ViewRenderable(view, verticalAlignment));
        }
    }
}
