package com.wellato.binarydatamanager.util;

import com.wellato.binarydatamanager.exception.BinaryDataException;

import java.util.HashMap;

/**
 * Produces the authentication headers of a transfer request.
 */
public abstract class AbstractTokenUtils {
    public abstract HashMap<String, String> getRequestHeaders() throws BinaryDataException;
}
