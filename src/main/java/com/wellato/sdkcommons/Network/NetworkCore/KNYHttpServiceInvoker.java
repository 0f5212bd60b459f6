package com.wellato.sdkcommons.Network.NetworkCore;

import android.content.Context;

import com.wellato.sdkcommons.Network.NetworkUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of the network core: runs a request off the caller's thread (NetworkCallExecutor adds
 * the global request headers and query parameters) and hands the outcome to the listener.
 */
public class KNYHttpServiceInvoker {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void invoke(final Context context, KNYHttpRequest request, Map<String, Object> options,
                              final KNYHttpServiceInvokerCompletionListener listener) {
        NetworkUtils.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        final NetworkCallContext ctx = new NetworkCallContext();
        ctx.setListener(listener);
        ctx.setOptions(options != null ? options : new HashMap<String, Object>());
        ctx.setRequest(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NetworkCallExecutor.performRequest(context, ctx);
                ctx.getListener().onComplete(ctx.getResponse(), ctx.getException());
            }
        });
    }
}
