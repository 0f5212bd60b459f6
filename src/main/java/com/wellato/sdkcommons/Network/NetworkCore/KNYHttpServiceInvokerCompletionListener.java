package com.wellato.sdkcommons.Network.NetworkCore;

import com.wellato.sdkcommons.Exceptions.NetworkException;

public interface KNYHttpServiceInvokerCompletionListener {
    /** response is null only when the call could not start; exception is null on success. */
    void onComplete(KNYHttpResponse response, NetworkException exception);
}
