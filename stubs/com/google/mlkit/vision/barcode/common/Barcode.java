// Stand-in for ML Kit's Barcode: one decoded barcode, with its raw text and the type of value
// that text holds (classified by zxing's result parsers).
package com.google.mlkit.vision.barcode.common;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

public class Barcode {
    public static final int FORMAT_QR_CODE = 256;

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_TEXT = 7;

    private final String rawValue;
    private final int valueType;

    public Barcode(Result result) {
        rawValue = result.getText();
        valueType = typeOf(result);
    }

    private static int typeOf(Result result) {
        switch (ResultParser.parseResult(result).getType()) {
            case ADDRESSBOOK: return 1;
            case EMAIL_ADDRESS: return 2;
            case ISBN: return 3;
            case TEL: return 4;
            case PRODUCT: return 5;
            case SMS: return 6;
            case TEXT: return TYPE_TEXT;
            case URI: return 8;
            case WIFI: return 9;
            case GEO: return 10;
            case CALENDAR: return 11;
            default: return TYPE_UNKNOWN;
        }
    }

    public String getRawValue() {
        return rawValue;
    }

    public int getValueType() {
        return valueType;
    }
}
