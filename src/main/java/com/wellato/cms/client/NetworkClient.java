package com.wellato.cms.client;

import com.wellato.cms.common.KonyCMSException;
import com.wellato.sdkcommons.Exceptions.NetworkException;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpRequest;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpResponse;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpServiceInvoker;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpServiceInvokerCompletionListener;
import com.wellato.sdkcommons.Network.NetworkUtils;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a report as a form (the body's entries, URL encoded) and answers the callback off the
 * caller's thread.
 */
final class NetworkClient {

    /**
     * @param header the authorization header, or null
     */
    static void post(String url, String header, RequestType type, Object body, final ResponseCallback callback,
                     Map<String, Object> options) throws KonyCMSException {
        KonyCMSClient client = KonyCMSClient.getInstance();
        if (client == null || client.getContext() == null) {
            throw new KonyCMSException("Call Init First");
        }
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            if (header != null) {
                headers.put("Authorization", header);
            }
            @SuppressWarnings("unchecked")
            String form = NetworkUtils.buildQueryString(new HashMap<String, Object>((Map<String, Object>) body));
            KNYHttpRequest request = new KNYHttpRequest(KNYHttpRequest.Method.POST, new URL(url), headers,
                    form.getBytes(StandardCharsets.UTF_8));
            KonyLogger.getSharedInstance().logDebug("Posting " + type + " to " + url);
            KNYHttpServiceInvoker.invoke(client.getContext(), request, options, new KNYHttpServiceInvokerCompletionListener() {
                @Override
                public void onComplete(KNYHttpResponse response, NetworkException exception) {
                    String text = response != null && response.getBody() != null
                            ? new String(response.getBody(), StandardCharsets.UTF_8) : "";
                    if (exception == null && response.getStatusCode() >= 200 && response.getStatusCode() < 300) {
                        callback.onSuccess(text);
                    } else {
                        callback.onFailure(exception != null ? exception.getMessage() : response.getStatusCode() + " " + text);
                    }
                }
            });
        } catch (Exception e) {
            throw new KonyCMSException("Invalid input url. Please check the url", "1005", e);
        }
    }
}
