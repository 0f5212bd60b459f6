package com.wellato.sdkcommons.Network.NetworkCore;

import com.wellato.sdkcommons.Exceptions.NetworkException;

import java.util.HashMap;

public interface INetworkCallback {
    /** Exactly one of the two is non-null. */
    void onNetworkResponseReceived(HashMap response, NetworkException exception);
}
