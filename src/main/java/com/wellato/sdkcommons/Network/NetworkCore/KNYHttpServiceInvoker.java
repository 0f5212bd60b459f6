package com.wellato.sdkcommons.Network.NetworkCore;

import android.content.Context;

import com.wellato.sdkcommons.Exceptions.NetworkException;
import com.wellato.sdkcommons.Network.NetworkUtils;
import com.wellato.sdkcommons.Network.RequestParamStore;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of the network core: runs a request off the caller's thread, with the global
 * request headers and query parameters added, and hands the outcome to the listener.
 */
public class KNYHttpServiceInvoker {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void invoke(final Context context, KNYHttpRequest request, Map<String, Object> options,
                              final KNYHttpServiceInvokerCompletionListener listener) {
        NetworkUtils.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        final NetworkCallContext ctx = new NetworkCallContext();
        ctx.setListener(listener);
        ctx.setOptions(options != null ? options : new HashMap<String, Object>());
        try {
            Map<String, String> headers = new HashMap<>(RequestParamStore.getInstance().getHeaders());
            headers.putAll(request.getHeaders());
            URL url = request.getUrl();
            Map<String, Object> query = new HashMap<String, Object>(RequestParamStore.getInstance().getQueryParams());
            if (!query.isEmpty()) {
                String separator = url.getQuery() == null ? "?" : "&";
                url = new URL(url + separator + NetworkUtils.buildQueryString(query));
            }
            ctx.setRequest(new KNYHttpRequest(request.getMethod(), url, headers, request.getBody()));
        } catch (Exception e) {
            listener.onComplete(null, e instanceof NetworkException ? (NetworkException) e : NetworkUtils.toNetworkException(e));
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NetworkCallExecutor.performRequest(context, ctx);
                ctx.getListener().onComplete(ctx.getResponse(), ctx.getException());
            }
        });
    }
}
