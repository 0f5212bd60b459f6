package com.wellato.binarydatamanager.exception;

import com.wellato.sdkcommons.Exceptions.BaseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Error of the binary data manager. The domain is the description shown to scripts; the message
 * names where the error arose (a component or a blob id), and may be null.
 */
public class BinaryDataException extends BaseException {
    private final List<Throwable> innerExceptions = new ArrayList<>();

    public BinaryDataException(int errorCode, String domain, Throwable cause, String message) {
        super(errorCode, domain, message);
        if (cause != null) {
            initCause(cause);
        }
    }

    /** Further errors collected along with this one, e.g. of the other chunks of a transfer. */
    public List<Throwable> getInnerExceptions() {
        return innerExceptions;
    }
}
