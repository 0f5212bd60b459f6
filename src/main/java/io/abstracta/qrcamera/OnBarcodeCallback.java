/*
 * Handles ZXing decode results. A code is accepted only when its content classifies as plain text,
 * and it is then returned as the activity result; any other code shows an invalid-code warning
 * through MessageUtil. Classification uses prefixes and patterns on the text, not any type that
 * ZXing reports.
 */
package io.abstracta.qrcamera;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

public class OnBarcodeCallback implements BarcodeCallback {

    /**
     * Type codes produced only by getQRType's classification; only TYPE_TEXT leads to acceptance.
     */
    public static final int TYPE_CONTACT_INFO = 1;
    public static final int TYPE_EMAIL = 2;
    public static final int TYPE_ISBN = 3;
    public static final int TYPE_PHONE = 4;
    public static final int TYPE_SMS = 6;
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;
    public static final int TYPE_WIFI = 9;
    public static final int TYPE_GEO = 10;
    public static final int TYPE_CALENDAR_EVENT = 11;
    public static final int TYPE_DRIVER_LICENSE = 12;
    protected MessageUtil message;
    protected Activity activity;

    public OnBarcodeCallback(Activity activity) {
        this.activity = activity;
        message = new MessageUtil(activity);
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        String text = result.getText();
        // Recorded before the duplicate check so the warning stays up while any code, even a
        // repeated one, remains in view.
        message.setLastScanTime();
        if (text != null && !message.isSameResult(text)) {
            if (getQRType(text) == TYPE_TEXT) {
                Intent intent = new Intent();
                // The caller reads the decoded text from the SCAN_RESULT extra together with
                // RESULT_OK.
                intent.putExtra("SCAN_RESULT", text);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                String invalidMessage = activity.getString(R.string.message_qr_invalid);
                message.setMessage(invalidMessage);
                message.checkMessageTimeout();
            }
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    /**
     * Checks run in order and the first match wins, so a vCard that contains an @ is classed as
     * email. Prefix tests are case sensitive, so tel:123 is text while TEL:123 is a phone.
     * Example: 9780306406157 has 13 digits and is an ISBN, while 12345 falls through to text.
     */
    private int getQRType(String qrText) {
        int type;

        if (qrText.startsWith("http://") || qrText.startsWith("https://")) {
            type = TYPE_URL;
        } else if (qrText.contains("@")) {
            type = TYPE_EMAIL;
        } else if (qrText.startsWith("TEL:")) {
            type = TYPE_PHONE;
        } else if (qrText.startsWith("BEGIN:VCARD") && qrText.endsWith("END:VCARD")) {
            type = TYPE_CONTACT_INFO;
        } else if (qrText.startsWith("BEGIN:VEVENT") && qrText.endsWith("END:VEVENT")) {
            type = TYPE_CALENDAR_EVENT;
        } else if (qrText.startsWith("SMSTO:")) {
            type = TYPE_SMS;
        } else if (qrText.startsWith("WIFI:")) {
            type = TYPE_WIFI;
        } else if (qrText.startsWith("geo:")) {
            type = TYPE_GEO;
        } else if (qrText.startsWith("@ANSI ")) {
            type = TYPE_DRIVER_LICENSE;
        } else if (qrText.matches("\\d{10}|\\d{13}")) {
            type = TYPE_ISBN;
        } else {
            type = TYPE_TEXT;
        }

        return type;
    }
}
