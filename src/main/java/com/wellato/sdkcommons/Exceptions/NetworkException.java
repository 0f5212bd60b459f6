package com.wellato.sdkcommons.Exceptions;

/**
 * A network call failed; the cause, when given, is chained.
 */
public class NetworkException extends BaseException {

    public NetworkException(int errorCode, String domain, String message, Throwable cause) {
        super(errorCode, domain, message);
        if (cause != null) {
            initCause(cause);
        }
    }
}
