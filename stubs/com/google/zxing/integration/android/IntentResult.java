// Stand-in for zxing-android-embedded's IntentResult: what a scan activity returned.
package com.google.zxing.integration.android;

public final class IntentResult {
    private final String contents;
    private final String barcodeImagePath;

    IntentResult(String contents, String barcodeImagePath) {
        this.contents = contents;
        this.barcodeImagePath = barcodeImagePath;
    }

    public String getContents() {
        return contents;
    }

    public String getBarcodeImagePath() {
        return barcodeImagePath;
    }
}
