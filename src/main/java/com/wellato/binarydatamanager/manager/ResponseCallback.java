package com.wellato.binarydatamanager.manager;

import java.util.HashMap;

/**
 * Outcomes of the BinaryDataManager's task operations; each caller overrides the one it asked for.
 */
public abstract class ResponseCallback {
    public void onTaskCreated(String blobId, boolean isSuccess, HashMap<String, Object> context) {
    }

    public void onDownloadComplete(String blobId, boolean isSuccess, String filePath, HashMap<String, Object> context) {
    }

    public void onDownloadPaused(String blobId, boolean isSuccess, HashMap<String, Object> outputContext, HashMap<String, Object> errorContext) {
    }

    public void onDownloadStopped(String blobId, boolean isSuccess, HashMap<String, Object> context) {
    }

    public void onFilePathResolved(boolean isSuccess, String filePath, HashMap<String, Object> error) {
    }

    public void onBinaryDeleteComplete(boolean isSuccess, HashMap<String, Object> outputContext, HashMap<String, Object> errorContext) {
    }
}
