package com.wellato.sdkcommons.Network.NetworkCore;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A request for the network core: method, URL, headers and an optional body.
 */
public class KNYHttpRequest {

    public enum Method {
        GET, POST, PUT, DELETE
    }

    private final Method method;
    private final URL url;
    private final Map<String, String> headers;
    private final byte[] body;

    public KNYHttpRequest(Method method, URL url, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.url = url;
        this.headers = headers != null ? headers : new HashMap<String, String>();
        this.body = body;
    }

    public Method getMethod() {
        return method;
    }

    public URL getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
