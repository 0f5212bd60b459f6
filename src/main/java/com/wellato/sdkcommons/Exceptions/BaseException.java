package com.wellato.sdkcommons.Exceptions;

/**
 * Error of the SDK commons: an error code and the domain it belongs to, with a message.
 */
public class BaseException extends Exception {
    private final int errorCode;
    private final String domain;

    public BaseException(int errorCode, String domain, String message) {
        super(message);
        this.errorCode = errorCode;
        this.domain = domain;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDomain() {
        return domain;
    }
}
