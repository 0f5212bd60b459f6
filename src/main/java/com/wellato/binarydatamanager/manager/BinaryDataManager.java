package com.wellato.binarydatamanager.manager;

import android.content.Context;

import com.wellato.binarydatamanager.OnlineBinaryCallbacks.IBinaryDownloadCallbacks;
import com.wellato.binarydatamanager.exception.BinaryDataException;
import com.wellato.binarydatamanager.misc.BinaryChunk;
import com.wellato.binarydatamanager.misc.BinaryLogger;
import com.wellato.sdkcommons.CommonUtility.KNYCommonUtility;
import com.wellato.sdkcommons.Network.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Download tasks of the binary column of records: a task is created for a record (entity, table,
 * binary column, primary key values) with the options of its download (the "URL" to fetch it
 * from), then started by its blob id; OnlineBinaryDownloadManager pauses, resumes and stops the
 * download of a blob id, a task's or another's. The tasks live as long as the process.
 */
public class BinaryDataManager {
    private static final BinaryDataManager instance = new BinaryDataManager();

    private static class Task {
        String blobId;
        String recordKey;
        HashMap<String, String> primaryKeys;
        HashMap<String, Object> options;
        String filePath;
    }

    private final Map<String, Task> tasks = new HashMap<>();
    private Context context;

    public static BinaryDataManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public synchronized void clearBinaryDataManagerState() {
        for (Task task : tasks.values()) {
            OnlineBinaryDownloadManager.getInstance().cancel(task.blobId);
        }
        tasks.clear();
    }

    /** A record's existing task is reused, so one record has one blob id. */
    public void createTask(String entityName, String tableName, String binaryColName, HashMap<String, String> primaryKeys,
                           HashMap<String, Object> options, ResponseCallback callback) {
        if (!KNYCommonUtility.isValidString(entityName) || !KNYCommonUtility.isValidString(tableName)
                || !KNYCommonUtility.isValidString(binaryColName) || primaryKeys == null || primaryKeys.isEmpty()) {
            callback.onTaskCreated(null, false, error(6006, "entity, table, binary column and primary keys are required"));
            return;
        }
        Task task;
        synchronized (this) {
            String key = recordKey(entityName, tableName, binaryColName, primaryKeys);
            task = findByRecord(key);
            if (task == null) {
                task = new Task();
                task.blobId = NetworkUtils.generateUuid();
                task.recordKey = key;
                task.primaryKeys = new HashMap<>(primaryKeys);
                tasks.put(task.blobId, task);
            }
            task.options = options != null ? new HashMap<>(options) : new HashMap<String, Object>();
        }
        BinaryLogger.logDebug("[BinaryDataManager] task " + task.blobId + " for " + task.recordKey);
        callback.onTaskCreated(task.blobId, true, new HashMap<String, Object>());
    }

    public void startDownload(final String blobId, final ResponseCallback callback) {
        final Task task;
        synchronized (this) {
            task = tasks.get(blobId);
        }
        if (task == null) {
            callback.onDownloadComplete(blobId, false, null, error(6005, "No task for " + blobId));
            return;
        }
        HashMap<String, String> requestContext = new HashMap<>(task.primaryKeys);
        requestContext.put("fileId", blobId);
        try {
            OnlineBinaryDownloadManager.getInstance().setContext(context);
            OnlineBinaryDownloadManager.getInstance().createAndStartOnlineDownloadTask(requestContext, false, task.options,
                    new IBinaryDownloadCallbacks() {
                        @Override
                        public void onFileDownloadStarted(String id, HashMap<String, Object> ctx) {
                        }

                        @Override
                        public void onChunkDownloadCompleted(String id, int downloaded, int total, HashMap<String, Object> ctx) {
                        }

                        @Override
                        public void onStreamDownloadCompleted(String id, BinaryChunk chunk, HashMap<String, Object> ctx) {
                        }

                        @Override
                        public void onFileDownloadCompleted(String id, String filePath, HashMap<String, Object> ctx) {
                            synchronized (BinaryDataManager.this) {
                                task.filePath = filePath;
                            }
                            callback.onDownloadComplete(blobId, true, filePath, ctx);
                        }

                        @Override
                        public void onDownloadFailure(String id, BinaryDataException e, HashMap<String, Object> ctx) {
                            callback.onDownloadComplete(blobId, false, null, error(e.getErrorCode(), e.getDomain()));
                        }
                    }, new HashMap<String, Object>());
        } catch (BinaryDataException e) {
            callback.onDownloadComplete(blobId, false, null, error(e.getErrorCode(), e.getDomain()));
        } catch (Exception e) {
            callback.onDownloadComplete(blobId, false, null, error(6002, String.valueOf(e.getMessage())));
        }
    }

    /** Pauses the running download of blobId, of a task or not; the output tells the bytes had. */
    public void pauseDownload(String blobId, ResponseCallback callback) {
        int bytesHad = OnlineBinaryDownloadManager.getInstance().pause(blobId);
        if (bytesHad < 0) {
            callback.onDownloadPaused(blobId, false, new HashMap<String, Object>(), error(6005, "No running download for " + blobId));
            return;
        }
        HashMap<String, Object> output = new HashMap<>();
        output.put("TotalBytesDownloaded", bytesHad);
        callback.onDownloadPaused(blobId, true, output, new HashMap<String, Object>());
    }

    /** Goes on with a paused download from the bytes it has; the callback hears of its end. */
    public void resumeDownload(String blobId, ResponseCallback callback) {
        if (!OnlineBinaryDownloadManager.getInstance().resume(blobId, callback)) {
            callback.onDownloadComplete(blobId, false, null, error(6005, "No paused download for " + blobId));
        }
    }

    public void stopDownload(String blobId, ResponseCallback callback) {
        if (OnlineBinaryDownloadManager.getInstance().cancel(blobId)) {
            callback.onDownloadStopped(blobId, true, new HashMap<String, Object>());
        } else {
            callback.onDownloadStopped(blobId, false, error(6005, "No download to stop for " + blobId));
        }
    }

    public void getBinaryDataFilePath(String entityName, String tableName, String binaryColName,
                                      HashMap<String, String> primaryKeys, ResponseCallback callback) {
        String filePath = null;
        synchronized (this) {
            Task task = findByRecord(recordKey(entityName, tableName, binaryColName, primaryKeys));
            if (task != null && task.filePath != null && new File(task.filePath).exists()) {
                filePath = task.filePath;
            }
        }
        if (filePath != null) {
            callback.onFilePathResolved(true, filePath, null);
        } else {
            callback.onFilePathResolved(false, null, error(6007, "The binary of this record is not downloaded"));
        }
    }

    public void deleteBinaryObject(String entityName, String tableName, String binaryColName, HashMap<String, String> primaryKeys,
                                   HashMap<String, Object> options, ResponseCallback callback) {
        Task task;
        synchronized (this) {
            task = findByRecord(recordKey(entityName, tableName, binaryColName, primaryKeys));
            if (task != null) {
                OnlineBinaryDownloadManager.getInstance().cancel(task.blobId);
                tasks.remove(task.blobId);
            }
        }
        if (task == null) {
            callback.onBinaryDeleteComplete(false, new HashMap<String, Object>(), error(6007, "No binary for this record"));
            return;
        }
        if (task.filePath != null && !new File(task.filePath).delete()) {
            BinaryLogger.logWarning("[BinaryDataManager] could not delete " + task.filePath);
        }
        HashMap<String, Object> output = new HashMap<>();
        output.put("BlobID", task.blobId);
        callback.onBinaryDeleteComplete(true, output, new HashMap<String, Object>());
    }

    private Task findByRecord(String recordKey) {
        for (Task task : tasks.values()) {
            if (task.recordKey.equals(recordKey)) {
                return task;
            }
        }
        return null;
    }

    private static String recordKey(String entityName, String tableName, String binaryColName, Map<String, String> primaryKeys) {
        return entityName + "/" + tableName + "/" + binaryColName + "/"
                + (primaryKeys != null ? new TreeMap<>(primaryKeys).toString() : "");
    }

    static HashMap<String, Object> error(int code, String message) {
        HashMap<String, Object> error = new HashMap<>();
        error.put("errorCode", String.valueOf(code));
        error.put("errorMessage", message != null ? message : "");
        return error;
    }
}
