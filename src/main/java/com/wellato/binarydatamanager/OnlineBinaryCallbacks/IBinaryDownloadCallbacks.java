package com.wellato.binarydatamanager.OnlineBinaryCallbacks;

import com.wellato.binarydatamanager.exception.BinaryDataException;
import com.wellato.binarydatamanager.misc.BinaryChunk;

import java.util.HashMap;

public interface IBinaryDownloadCallbacks {
    void onFileDownloadStarted(String blobId, HashMap<String, Object> context);

    /** File mode: bytes written so far of the total. */
    void onChunkDownloadCompleted(String blobId, int noOfBytesDownloaded, int totalFileSize, HashMap<String, Object> context);

    /** Stream mode: the next piece of the binary. */
    void onStreamDownloadCompleted(String blobId, BinaryChunk chunk, HashMap<String, Object> context);

    /** filePath is null in stream mode. */
    void onFileDownloadCompleted(String blobId, String filePath, HashMap<String, Object> context);

    void onDownloadFailure(String blobId, BinaryDataException exception, HashMap<String, Object> context);
}
