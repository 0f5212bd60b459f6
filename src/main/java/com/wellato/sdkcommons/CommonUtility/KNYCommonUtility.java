package com.wellato.sdkcommons.CommonUtility;

public class KNYCommonUtility {
    /**
     * True for a string that is neither null, empty, blank nor the script value "undefined".
     */
    public static boolean isValidString(String value) {
        return value != null && !value.trim().isEmpty() && !"undefined".equals(value);
    }
}
