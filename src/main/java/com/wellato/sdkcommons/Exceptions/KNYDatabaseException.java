package com.wellato.sdkcommons.Exceptions;

public class KNYDatabaseException extends BaseException {

    /**
     * Initialize instance with error code and message
     *
     * @param nErrCode Error code associated with the exception
     * @param strDomain Domain in which exception is meant to be thrown
     * @param strMessage Associated message with the error code
     */
    public KNYDatabaseException(int nErrCode, String strDomain, String strMessage) {
        super(nErrCode, strDomain, strMessage);
    }

    /**
     * Initialize instance with error code and message
     *
     * @param errorCode Error code associated with the exception
     * @param domain Domain in which exception is meant to be thrown
     * @param message Associated message with the error code
     * @param error A reference to the exception that caused this exception to be thrown.
     */
    public KNYDatabaseException(int errorCode, String domain, String message, Throwable error) {
        // The cause is not chained; its stack trace replaces this exception's own, so the logged
        // trace points at the original failure site.
        super(errorCode, domain, message);

        // A null cause leaves the stack trace of this constructor call in place.
        if (error != null) {
            this.setStackTrace(error.getStackTrace());
        }
    }
}
