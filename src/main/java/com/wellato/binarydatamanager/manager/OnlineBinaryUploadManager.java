package com.wellato.binarydatamanager.manager;

import android.content.Context;

import com.wellato.binarydatamanager.OnlineBinaryCallbacks.IBinaryUploadCallbacks;
import com.wellato.binarydatamanager.exception.BinaryDataException;
import com.wellato.binarydatamanager.misc.BinaryLogger;
import com.wellato.binarydatamanager.util.CommonUtils;
import com.wellato.binarydatamanager.util.S3RequestSigner;
import com.wellato.sdkcommons.Exceptions.NetworkException;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpRequest;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpResponse;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpServiceInvoker;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpServiceInvokerCompletionListener;
import com.wellato.sdkcommons.Network.NetworkUtils;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a binary ("rawBytes", or the file at "filePath") to the "endpointUrl" option in chunks
 * of CHUNK_SIZE bytes, one POST each, in order: each names the upload ("fileId" query parameter)
 * and its place in the whole ("Content-Range: bytes first-last/total"). The server answers each
 * with the file's details, {"fileId": ..., ...}; the last answer is the uploaded file's.
 */
public class OnlineBinaryUploadManager {
    static final int CHUNK_SIZE = 64 * 1024;
    private static final OnlineBinaryUploadManager instance = new OnlineBinaryUploadManager();
    private Context context;

    public static OnlineBinaryUploadManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * @return the id of the upload, known to every callback of it
     */
    public String createAndStartOnlineUploadTask(HashMap<String, Object> binaryData, final IBinaryUploadCallbacks callbacks,
                                                 HashMap<String, Object> options) {
        final String fileId = NetworkUtils.generateUuid();
        final HashMap<String, Object> userContext = userContext(options);
        try {
            Object raw = binaryData.get("rawBytes");
            byte[] bytes;
            if (raw instanceof byte[]) {
                bytes = (byte[]) raw;
            } else if (binaryData.get("filePath") instanceof String) {
                bytes = Files.readAllBytes(new File((String) binaryData.get("filePath")).toPath());
            } else {
                throw new BinaryDataException(7001, "rawBytes or filePath is required for upload", null, fileId);
            }
            Object url = options.get("endpointUrl");
            if (url == null) {
                throw new BinaryDataException(7003, "endpointUrl is required for upload", null, fileId);
            }
            URL chunkUrl = new URL(url + (url.toString().contains("?") ? "&" : "?") + "fileId=" + fileId);
            BinaryLogger.logDebug("[OnlineBinaryUploadManager] uploading " + bytes.length + " bytes as " + fileId);
            callbacks.onBytesUploadStarted(fileId, userContext);
            uploadChunk(fileId, chunkUrl, bytes, 0, options, callbacks, userContext);
        } catch (BinaryDataException e) {
            callbacks.onUploadFailure(fileId, e, null, userContext);
        } catch (Exception e) {
            callbacks.onUploadFailure(fileId, new BinaryDataException(7001, "Invalid upload request", e, fileId), null, userContext);
        }
        return fileId;
    }

    /** Posts the chunk at offset; its answer posts the next one, or ends the upload. */
    private void uploadChunk(final String fileId, final URL url, final byte[] bytes, final int offset, final HashMap<String, Object> options,
                             final IBinaryUploadCallbacks callbacks, final HashMap<String, Object> userContext) throws BinaryDataException {
        final int end = Math.min(bytes.length, offset + CHUNK_SIZE);
        byte[] chunk = Arrays.copyOfRange(bytes, offset, end);
        HashMap<String, String> headers = CommonUtils.getRequestHeaders(options, KNYHttpRequest.Method.POST.name(), url, chunk,
                S3RequestSigner.TransferType.UPLOAD);
        if (!headers.containsKey("Content-Type")) {
            headers.put("Content-Type", "application/octet-stream");
        }
        if (end > offset) {
            headers.put("Content-Range", "bytes " + offset + "-" + (end - 1) + "/" + bytes.length);
        }
        KNYHttpRequest request = new KNYHttpRequest(KNYHttpRequest.Method.POST, url, headers, chunk);
        KNYHttpServiceInvoker.invoke(context, request, null, new KNYHttpServiceInvokerCompletionListener() {
            @Override
            public void onComplete(KNYHttpResponse response, NetworkException exception) {
                int status = response != null ? response.getStatusCode() : 0;
                if (exception != null || status < 200 || status >= 300) {
                    callbacks.onUploadFailure(fileId, new BinaryDataException(7002, "Upload failed with status " + status,
                            exception, fileId), response, userContext);
                    return;
                }
                callbacks.onByteChunkUploadCompleted(fileId, String.valueOf(offset / CHUNK_SIZE), userContext);
                if (end == bytes.length) {
                    String details = response.getBody() != null ? new String(response.getBody(), StandardCharsets.UTF_8) : "";
                    callbacks.onBytesUploadCompleted(fileId, details, userContext);
                    return;
                }
                try {
                    uploadChunk(fileId, url, bytes, end, options, callbacks, userContext);
                } catch (BinaryDataException e) {
                    callbacks.onUploadFailure(fileId, e, null, userContext);
                }
            }
        });
    }

    /** The "context" option given by the caller, handed back with every callback. */
    @SuppressWarnings("unchecked")
    static HashMap<String, Object> userContext(Map<String, Object> options) {
        Object context = options != null ? options.get("context") : null;
        return context instanceof Map ? new HashMap<>((Map<String, Object>) context) : new HashMap<String, Object>();
    }
}
