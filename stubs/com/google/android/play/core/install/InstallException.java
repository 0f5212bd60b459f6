// Stand-in for Play Core's InstallException: a failed update request, with its error code
// (-3: the in-app update API is not available).
package com.google.android.play.core.install;

public class InstallException extends Exception {
    public static final int ERROR_API_NOT_AVAILABLE = -3;

    private final int errorCode;

    public InstallException(int errorCode) {
        super("Install Error(" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
