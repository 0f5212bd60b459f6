// Stand-in for ML Kit's ZoomSuggestionOptions: the callback a scanner may ask to zoom in. The
// stand-in scanner makes no zoom suggestions.
package com.google.mlkit.vision.barcode;

public class ZoomSuggestionOptions {
    public interface ZoomCallback {
        boolean setZoom(float zoomRatio);
    }

    final ZoomCallback callback;

    private ZoomSuggestionOptions(ZoomCallback callback) {
        this.callback = callback;
    }

    public static class Builder {
        private final ZoomCallback callback;

        public Builder(ZoomCallback callback) {
            this.callback = callback;
        }

        public ZoomSuggestionOptions build() {
            return new ZoomSuggestionOptions(callback);
        }
    }
}
