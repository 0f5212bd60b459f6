package com.wellato.binarydatamanager.manager;

import android.content.Context;

import com.wellato.binarydatamanager.OnlineBinaryCallbacks.IBinaryDownloadCallbacks;
import com.wellato.binarydatamanager.exception.BinaryDataException;
import com.wellato.binarydatamanager.misc.BinaryChunk;
import com.wellato.binarydatamanager.misc.BinaryLogger;
import com.wellato.binarydatamanager.util.CommonUtils;
import com.wellato.sdkcommons.Exceptions.NetworkException;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpRequest;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpResponse;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpServiceInvoker;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpServiceInvokerCompletionListener;
import com.wellato.sdkcommons.Network.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads the binary named by the request context (its "fileId" is the blob id) from the "URL"
 * option, GET with the request context as query: in stream mode as chunks, otherwise into a file
 * under the app's files directory.
 */
public class OnlineBinaryDownloadManager {
    private static final int CHUNK_SIZE = 64 * 1024;
    private static final OnlineBinaryDownloadManager instance = new OnlineBinaryDownloadManager();
    private final Set<String> cancelled = Collections.synchronizedSet(new HashSet<String>());
    private Context context;

    public static OnlineBinaryDownloadManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Drops the outcome of the running download of blobId; its callbacks are not called. */
    void cancel(String blobId) {
        cancelled.add(blobId);
    }

    public void createAndStartOnlineDownloadTask(HashMap<String, String> requestContext, final boolean downloadAsStream,
                                                 HashMap<String, Object> options, final IBinaryDownloadCallbacks callbacks,
                                                 HashMap<String, Object> extraContext) throws Exception {
        final String blobId = requestContext.get("fileId");
        final HashMap<String, Object> context = extraContext != null ? extraContext : new HashMap<String, Object>();
        Object url = options.get("URL");
        if (url == null) {
            throw new BinaryDataException(6003, "URL is required for download", null, blobId);
        }
        HashMap<String, Object> query = new HashMap<String, Object>(requestContext);
        URL requestUrl = new URL(url + (url.toString().contains("?") ? "&" : "?") + NetworkUtils.buildQueryString(query));
        KNYHttpRequest request = new KNYHttpRequest(KNYHttpRequest.Method.GET, requestUrl,
                CommonUtils.injectKonyAuthorization(null, options), null);
        cancelled.remove(blobId);
        callbacks.onFileDownloadStarted(blobId, context);
        KNYHttpServiceInvoker.invoke(this.context, request, null, new KNYHttpServiceInvokerCompletionListener() {
            @Override
            public void onComplete(KNYHttpResponse response, NetworkException exception) {
                if (cancelled.remove(blobId)) {
                    BinaryLogger.logInfo("[OnlineBinaryDownloadManager] download of " + blobId + " cancelled");
                    return;
                }
                int status = response != null ? response.getStatusCode() : 0;
                if (exception != null || status < 200 || status >= 300) {
                    callbacks.onDownloadFailure(blobId, new BinaryDataException(6001, "Download failed with status " + status,
                            exception, blobId), context);
                    return;
                }
                byte[] body = response.getBody() != null ? response.getBody() : new byte[0];
                try {
                    String filePath = null;
                    if (downloadAsStream) {
                        for (int offset = 0; offset < body.length; offset += CHUNK_SIZE) {
                            byte[] chunk = Arrays.copyOfRange(body, offset, Math.min(body.length, offset + CHUNK_SIZE));
                            callbacks.onStreamDownloadCompleted(blobId, new BinaryChunk(chunk), context);
                        }
                    } else {
                        File directory = new File(OnlineBinaryDownloadManager.this.context.getFilesDir(), "binarydata");
                        directory.mkdirs();
                        File file = new File(directory, String.valueOf(blobId).replaceAll("[^A-Za-z0-9._-]", "_"));
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            for (int offset = 0; offset < body.length; offset += CHUNK_SIZE) {
                                int length = Math.min(CHUNK_SIZE, body.length - offset);
                                out.write(body, offset, length);
                                callbacks.onChunkDownloadCompleted(blobId, offset + length, body.length, context);
                            }
                        } finally {
                            out.close();
                        }
                        filePath = file.getAbsolutePath();
                    }
                    callbacks.onFileDownloadCompleted(blobId, filePath, context);
                } catch (Exception e) {
                    callbacks.onDownloadFailure(blobId, new BinaryDataException(6001, "Download could not be saved", e, blobId), context);
                }
            }
        });
    }
}
