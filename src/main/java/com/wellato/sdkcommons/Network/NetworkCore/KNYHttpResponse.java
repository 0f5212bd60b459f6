package com.wellato.sdkcommons.Network.NetworkCore;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * What the server answered: status, headers and either the body bytes or, in stream mode, the
 * unread body stream.
 */
public class KNYHttpResponse {
    private int statusCode;
    private String statusMsg;
    private Map<String, List<String>> headers;
    private byte[] body;
    private InputStream responseStream;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public InputStream getResponseStream() {
        return responseStream;
    }

    public void setResponseStream(InputStream responseStream) {
        this.responseStream = responseStream;
    }
}
