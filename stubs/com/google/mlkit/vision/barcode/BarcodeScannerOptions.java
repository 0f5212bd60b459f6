// Stand-in for ML Kit's BarcodeScannerOptions: the formats a scanner looks for (all when none
// is set) and its zoom suggestion options.
package com.google.mlkit.vision.barcode;

public class BarcodeScannerOptions {
    final int[] formats;
    final ZoomSuggestionOptions zoomOptions;

    private BarcodeScannerOptions(int[] formats, ZoomSuggestionOptions zoomOptions) {
        this.formats = formats;
        this.zoomOptions = zoomOptions;
    }

    public static class Builder {
        private int[] formats = new int[0];
        private ZoomSuggestionOptions zoomOptions;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats = new int[moreFormats.length + 1];
            formats[0] = format;
            System.arraycopy(moreFormats, 0, formats, 1, moreFormats.length);
            return this;
        }

        public Builder setZoomSuggestionOptions(ZoomSuggestionOptions options) {
            zoomOptions = options;
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats, zoomOptions);
        }
    }
}
