package com.wellato.sdkcommons.Network;

/**
 * The kinds of global request parameters, by the names scripts give them.
 */
public enum KNYGlobalRequestParamType {
    headers,
    queryparams
}
