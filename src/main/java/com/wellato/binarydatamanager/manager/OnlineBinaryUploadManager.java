package com.wellato.binarydatamanager.manager;

import android.content.Context;

import com.wellato.binarydatamanager.OnlineBinaryCallbacks.IBinaryUploadCallbacks;
import com.wellato.binarydatamanager.exception.BinaryDataException;
import com.wellato.binarydatamanager.misc.BinaryLogger;
import com.wellato.binarydatamanager.util.CommonUtils;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads a binary ("rawBytes", or the file at "filePath") in one POST to the "endpointUrl"
 * option. The server answers with the file's details, {"fileId": ...}.
 */
public class OnlineBinaryUploadManager {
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
            HashMap<String, String> headers = CommonUtils.injectKonyAuthorization(null, options);
            headers.put("Content-Type", "application/octet-stream");
            KNYHttpRequest request = new KNYHttpRequest(KNYHttpRequest.Method.POST, new URL(url.toString()), headers, bytes);
            BinaryLogger.logDebug("[OnlineBinaryUploadManager] uploading " + bytes.length + " bytes as " + fileId);
            callbacks.onBytesUploadStarted(fileId, userContext);
            KNYHttpServiceInvoker.invoke(context, request, null, new KNYHttpServiceInvokerCompletionListener() {
                @Override
                public void onComplete(KNYHttpResponse response, NetworkException exception) {
                    int status = response != null ? response.getStatusCode() : 0;
                    if (exception != null || status < 200 || status >= 300) {
                        callbacks.onUploadFailure(fileId, new BinaryDataException(7002, "Upload failed with status " + status,
                                exception, fileId), response, userContext);
                        return;
                    }
                    String details = response.getBody() != null ? new String(response.getBody(), StandardCharsets.UTF_8) : "";
                    String actualId = fileId;
                    try {
                        actualId = new JSONObject(details).optString("fileId", fileId);
                    } catch (Exception e) {
                        BinaryLogger.logWarning("[OnlineBinaryUploadManager] answer is not JSON: " + details);
                    }
                    callbacks.onByteChunkUploadCompleted(fileId, actualId, userContext);
                    callbacks.onBytesUploadCompleted(fileId, details, userContext);
                }
            });
        } catch (BinaryDataException e) {
            callbacks.onUploadFailure(fileId, e, null, userContext);
        } catch (Exception e) {
            callbacks.onUploadFailure(fileId, new BinaryDataException(7001, "Invalid upload request", e, fileId), null, userContext);
        }
        return fileId;
    }

    /** The "context" option given by the caller, handed back with every callback. */
    @SuppressWarnings("unchecked")
    static HashMap<String, Object> userContext(Map<String, Object> options) {
        Object context = options != null ? options.get("context") : null;
        return context instanceof Map ? new HashMap<>((Map<String, Object>) context) : new HashMap<String, Object>();
    }
}
