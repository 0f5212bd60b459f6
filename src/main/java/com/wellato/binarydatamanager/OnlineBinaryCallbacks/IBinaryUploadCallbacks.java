package com.wellato.binarydatamanager.OnlineBinaryCallbacks;

import com.wellato.binarydatamanager.exception.BinaryDataException;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpResponse;

import java.util.HashMap;

public interface IBinaryUploadCallbacks {
    void onBytesUploadStarted(String fileId, HashMap<String, Object> context);

    /** chunkId is the number of the chunk sent, from 0. */
    void onByteChunkUploadCompleted(String fileId, String chunkId, HashMap<String, Object> context);

    /** fileDetails is the server's answer. */
    void onBytesUploadCompleted(String fileId, String fileDetails, HashMap<String, Object> context);

    /** response is null when no answer came. */
    void onUploadFailure(String fileId, BinaryDataException exception, KNYHttpResponse response, HashMap<String, Object> context);
}
