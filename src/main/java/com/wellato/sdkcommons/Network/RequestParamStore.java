package com.wellato.sdkcommons.Network;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers and query parameters added to every request made through the network core.
 */
public class RequestParamStore {
    private static final RequestParamStore instance = new RequestParamStore();
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> queryParams = new HashMap<>();

    public static RequestParamStore getInstance() {
        return instance;
    }

    /** Copies, so callers cannot change the store through them. */
    public synchronized Map<String, String> getHeaders() {
        return new HashMap<>(headers);
    }

    public synchronized Map<String, String> getQueryParams() {
        return new HashMap<>(queryParams);
    }

    public synchronized void addHeaders(Map<String, String> params) {
        headers.putAll(params);
    }

    public synchronized void addQueryParams(Map<String, String> params) {
        queryParams.putAll(params);
    }

    public synchronized void removeHeader(String name) {
        headers.remove(name);
    }

    public synchronized void removeQueryParam(String name) {
        queryParams.remove(name);
    }

    public synchronized void resetHeaders() {
        headers.clear();
    }

    public synchronized void resetQueryParams() {
        queryParams.clear();
    }
}
