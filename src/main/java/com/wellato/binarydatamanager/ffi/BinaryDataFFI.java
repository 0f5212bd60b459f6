/*
 * Exposes binary download, upload, lookup and delete operations to a scripting layer by turning
 * its Hashtable arguments and Function callbacks into the HashMap arguments and callback
 * interfaces of BinaryDataManager, OnlineBinaryDownloadManager and OnlineBinaryUploadManager. Each
 * entry point copies its inputs, calls one manager method, and hands the manager an anonymous
 * callback. That callback packs the outcome into a new Hashtable and passes it as the only
 * argument to the matching script Function. The shared application context is read once into a
 * static field. It is given to BinaryDataManager when the class loads and to the online managers
 * on every download or upload call. Exceptions thrown by a script callback are logged and
 * swallowed, so they never reach the manager that raised the event.
 */
package com.wellato.binarydatamanager.ffi;

import android.content.Context;
import android.util.Base64;

import com.wellato.binarydatamanager.OnlineBinaryCallbacks.IBinaryDownloadCallbacks;
import com.wellato.binarydatamanager.OnlineBinaryCallbacks.IBinaryUploadCallbacks;
import com.wellato.binarydatamanager.exception.BinaryDataException;
import com.wellato.binarydatamanager.manager.BinaryDataManager;
import com.wellato.binarydatamanager.manager.OnlineBinaryDownloadManager;
import com.wellato.binarydatamanager.manager.OnlineBinaryUploadManager;
import com.wellato.binarydatamanager.manager.ResponseCallback;
import com.wellato.binarydatamanager.misc.BinaryChunk;
import com.wellato.binarydatamanager.misc.BinaryLogger;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpResponse;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Stateless apart from the static context, so every method is static and the class is used without
 * instances; the success and error payload keys ("BlobID", "FilePath", "Context", "Error" and so
 * on) are the contract scripts read.
 */
public class BinaryDataFFI {

    /**
     * Static initializers run in textual order, so this field is assigned before the static block
     * below passes it to BinaryDataManager.
     */
    private static Context appContext = KonyMain.getAppContext();
    static {
        // hand the application context to the BinaryDataManager singleton
        BinaryDataManager.getInstance().setContext(appContext);
    }

    /*
     * Method to stop the binary download task.
     *
     * @param blobId - blobId of the download task
     * @param successCallback - Callback to handle success scenario
     * @param errorCallback - Callback to handle error scenario.
     */
    public static void cancelDownload(final String blobId, final Function successCallback,
                                      final Function errorCallback) {
        // The stop outcome reaches the script only through the callback below; this method itself
        // returns nothing and does not report whether the stop was accepted.
        BinaryDataManager.getInstance().stopDownload(blobId, new ResponseCallback() {
            // Only onDownloadStopped is overridden, so this callback reacts only to the stop
            // notification from the manager.
            @Override
            public void onDownloadStopped(String blobId, boolean isSuccess, HashMap<String, Object> context) {
                BinaryLogger.logDebug("[BinaryDataFFI - cancelDownload] onDownloadComplete invoked for " + blobId);
                // Function.execute takes the script-side argument list as an Object array, so the
                // single result table goes in slot zero.
                Object[] args = new Object[1];
                Hashtable<String, Object> returnVal = new Hashtable<String, Object>();
                // Hashtable rejects null keys and values, so a null blobId here would throw
                // NullPointerException inside the manager's callback.
                returnVal.put("BlobID", blobId);
                // On success the script receives only the BlobID; the manager's context map is
                // used only for the failure payload.
                if (isSuccess) {
                    args[0] = returnVal;
                    // A failing script callback is caught, logged and swallowed so the exception
                    // does not unwind into the manager that invoked onDownloadStopped.
                    try {
                        if (successCallback != null) {
                            successCallback.execute(args);
                        }
                    } catch (Exception ex) {
                        BinaryLogger.logError("[BinaryFFI - cancelDownload] Error in invoking successCallback " + ex);
                        ex.printStackTrace();
                    }
                } else {
                    // Context entries are merged after BlobID, so a "BlobID" key in the context
                    // replaces the one set above; any null value in the context makes putAll throw
                    // NullPointerException.
                    returnVal.putAll(context);
                    args[0] = returnVal;
                    try {
                        if (errorCallback != null) {
                            errorCallback.execute(args);
                        }
                    } catch (Exception ex) {
                        BinaryLogger.logError("[BinaryFFI - cancelDownload] Error in invoking errorCallback " + ex);
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * method to clear binary data manager state
     */
    public static void clearBinaryDataManagerState() {
        // The reset is applied to the BinaryDataManager singleton, so it affects every task and
        // later call that goes through this class.
        BinaryLogger.logInfo("[BinaryDataFFI - clearBinaryDataManagerState] Clearning BinaryDataManager state. ");
        BinaryDataManager.getInstance().clearBinaryDataManagerState();
    }

    /**
     * Registers a task for one binary column of one record, identified by entity, table, column
     * and primary-key values, and reports the new blob id to successCallback or the manager's
     * error context to errorCallback.
     */
    public static void createTask(String entityName, String appTableName, String binaryColName,
                                  Hashtable<String, String> primaryKeyValMap,
                                  Hashtable<String, Object> optionsHash,
                                  final Function successCallback,
                                  final Function errorCallback) {

        // Both Hashtables are copied into HashMaps because the manager API takes HashMap; a null
        // primaryKeyValMap or optionsHash makes the HashMap constructor throw before any callback
        // can run.
        HashMap<String, String> pkeyVal = new HashMap<>(primaryKeyValMap);
        HashMap<String, Object> options = new HashMap<>(optionsHash);
        BinaryLogger.logDebug(String.format(
                "[BinaryDataFFI - createTask] Creating downloadTask for %s tablename %s with binaryColName %s with primary keys %s ",
                entityName, appTableName, binaryColName, pkeyVal));

        // The task result comes back only through onTaskCreated; nothing is returned to the caller
        // directly.
        BinaryDataManager.getInstance().createTask(entityName, appTableName, binaryColName, pkeyVal, options, new ResponseCallback() {
            @Override
            public void onTaskCreated(String blobId, boolean isSuccess, HashMap<String, Object> context) {
                Hashtable<String, Object> table = new Hashtable<String, Object>();
                // The success payload holds just the blob id the manager assigned, for example
                // {BlobID=<id>}, which scripts later pass to startDownload, pauseDownload,
                // resumeDownload or cancelDownload.
                if (isSuccess) {
                    BinaryLogger.logDebug("[BinaryDataFFI - createTask] Created task with blobID " + blobId);
                    table.put("BlobID", blobId);
                    Object[] args = new Object[1];
                    args[0] = table;
                    try {
                        if (successCallback != null) {
                            successCallback.execute(args);
                        }
                    } catch (Exception ex) {
                        BinaryLogger.logError("[BinaryFFI - createTask] Error in invoking successCallback " + ex);
                        ex.printStackTrace();
                    }
                } else {
                    // On failure the table holds only the manager's context entries and no BlobID
                    // key.
                    table.putAll(context);
                    BinaryLogger.logError("[BinaryDataFFI - createTask] error in creating task " + context);
                    Object[] args = new Object[1];
                    args[0] = table;
                    try {
                        if (errorCallback != null) {
                            errorCallback.execute(args);
                        }
                    } catch (Exception ex) {
                        BinaryLogger.logError("[BinaryFFI - createTask] Error in invoking errorCallback " + ex);
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Method to get the binary data for the specified record according to the data size and this method lets you start or resume
     * downloading data for the specified recordId.
     *
     * @param requestContext - Context containing provisionKey and fileId
     * @param downloadAsStream - Indicate weather file to be downloaded in chunks or saved to file.
     * @param options - Other download options
     * @param onStartCallback - callback to notify the status of download start
     * @param onChunkCallback - callback to notify the status of chunk completion
     * @param onCompleteCallback - callback to notify the status of download completion
     * @param onFailureCallback - callback to notify the status of download failure
     * @param extraContext - Extra context to be packed in response
     *
     */
    public static void getBinaryData(Hashtable<String, String> requestContext,
                                     final boolean downloadAsStream,
                                     Hashtable<String, Object> options,
                                     final Function onStartCallback,
                                     final Function onChunkCallback,
                                     final Function onCompleteCallback,
                                     final Function onFailureCallback,
                                     Hashtable<String, Object> extraContext) {
        // The try block covers validation, map copying, reading the URL and starting the task, so
        // any exception thrown while setting up is turned into an onFailureCallback call by the
        // catch block below instead of reaching the script caller.
        try {
            // Validation runs before anything else, so a callback combination it rejects for the
            // chosen mode throws here and goes straight to the catch block with no task created.
            BinaryDataCallbacks.validateDownloadCallbacks(options, downloadAsStream, onChunkCallback, onCompleteCallback);
            // The copies come after validation; a null requestContext, options or extraContext
            // throws here and is also reported through the failure path.
            HashMap<String, String> context = new HashMap<>(requestContext);
            HashMap<String, Object> optMap = new HashMap<>(options);
            HashMap<String, Object> extraContextMap = new HashMap<>(extraContext);
            // A non-String "endpointUrl" value throws ClassCastException, which is caught below; a
            // missing value leaves optMap without a "URL" entry.
            String url = (String)options.get("endpointUrl");
            if(url != null) {
                // The URL is added under "URL" in addition to the original "endpointUrl" key,
                // which stays in optMap because the whole options table was copied above.
                optMap.put("URL", url);
            }
            // The context is set on the download singleton before every task start rather than
            // once, so the download manager has it even if nothing set it earlier.
            OnlineBinaryDownloadManager.getInstance().setContext(appContext);
            // The start is split into the events below; file mode reports progress through
            // onChunkDownloadCompleted and ends with onFileDownloadCompleted, while stream mode
            // hands each chunk's bytes to onStreamDownloadCompleted.
            OnlineBinaryDownloadManager.getInstance().createAndStartOnlineDownloadTask(context, downloadAsStream, optMap, new IBinaryDownloadCallbacks() {
                // Start payload is {BlobID, Context}, where Context is the manager's map placed as
                // one nested value rather than merged.
                @Override
                public void onFileDownloadStarted(String blobId, HashMap<String, Object> context) {
                    if (onStartCallback != null) {
                        Object[] args = new Object[1];
                        Hashtable<String, Object> returnVal = new Hashtable<String, Object>();
                        args[0] = returnVal;
                        BinaryLogger.logDebug("[BinaryDataFFI - onFileDownloadStartedCallback] Started download for blobID " + blobId);
                        returnVal.put("BlobID", blobId);
                        returnVal.put("Context", context);
                        try {
                            onStartCallback.execute(args);
                        } catch (Exception ex) {
                            BinaryLogger.logError("[BinaryFFI - onFileDownloadStartedCallback] Error in invoking callback " + ex);
                            ex.printStackTrace();
                        }
                    } else {
                        // A missing callback is only logged as a warning; the download continues
                        // without notifying the script.
                        BinaryLogger.logWarning("[BinaryFFI - onFileDownloadStartedCallback] Callback not defined !");
                    }
                }

                // The progress payload carries the running byte count and the total file size, so
                // a script can compute progress, for example 524288 of 2097152 bytes is 25
                // percent.
                @Override
                public void onChunkDownloadCompleted(String blobId, int noOfBytesDownloaded, int totalFileSize, HashMap<String, Object> context) {
                    if (onChunkCallback != null) {
                        Object[] args = new Object[1];
                        Hashtable<String, Object> returnVal = new Hashtable<String, Object>();
                        args[0] = returnVal;
                        BinaryLogger.logDebug("[BinaryDataFFI - onChunkDownloadCompletedCallback] Got a chunk for download with blobID " + blobId);
                        returnVal.put("BlobID", blobId);
                        returnVal.put("TotalBytesDownloaded", noOfBytesDownloaded);
                        returnVal.put("TotalFileSize", totalFileSize);
                        returnVal.put("Context", context);
                        try {
                            onChunkCallback.execute(args);
                        } catch (Exception ex) {
                            BinaryLogger.logError("[BinaryFFI - onChunkDownloadCompletedCallback] Error in invoking callback " + ex);
                            ex.printStackTrace();
                        }
                    } else {
                        BinaryLogger.logWarning("[BinaryFFI - onChunkDownloadCompletedCallback] Callback not defined !");
                    }
                }

                @Override
                public void onFileDownloadCompleted(String blobId, String filePath, HashMap<String, Object> context) {
                    if (onCompleteCallback != null) {
                        Hashtable<String, Object> returnVal = new Hashtable<String, Object>();
                        BinaryLogger.logDebug("[BinaryDataFFI - onFileDownloadCompletedCallback] Completed file download with blobID " + blobId);
                        returnVal.put("BlobID", blobId);
                        // Hashtable rejects null values, so FilePath is added only when the
                        // manager supplies a path and the key is absent otherwise.
                        if (filePath != null) {
                            returnVal.put("FilePath", filePath);
                        }
                        returnVal.put("Context", context);
                        Object[] args = new Object[1];
                        args[0] = returnVal;
                        try {
                            onCompleteCallback.execute(args);
                        } catch (Exception ex) {
                            BinaryLogger.logError("[BinaryFFI - onFileDownloadCompletedCallback] Error in invoking callback " + ex);
                            ex.printStackTrace();
                        }
                    } else {
                        BinaryLogger.logWarning("[BinaryFFI - onFileDownloadCompletedCallback] Callback not defined !");
                    }
                }

                // Failure payload is {BlobID, Error, Context}, with the exception converted to a
                // script-readable table by errorToTable.
                @Override
                public void onDownloadFailure(String blobId, BinaryDataException ex, HashMap<String, Object> context) {
                    if (onFailureCallback != null) {
                        Object[] args = new Object[1];
                        Hashtable<String, Object> returnVal = new Hashtable<String, Object>();
                        args[0] = returnVal;
                        BinaryLogger.logError("[BinaryDataFFI - onFileDownloadFailureCallback] Error in file download with blobID " + blobId);
                        returnVal.put("BlobID", blobId);
                        returnVal.put("Error", BinaryDataCallbacks.errorToTable(ex));
                        returnVal.put("Context", context);
                        try {
                            onFailureCallback.execute(args);
                        } catch (Exception ex1) {
                            BinaryLogger.logError("[BinaryFFI - onFileDownloadFailureCallback] Error in invoking callback " + ex1);
                            ex1.printStackTrace();
                        }
                    } else {
                        BinaryLogger.logWarning("[BinaryFFI - onFileDownloadFailureCallback] Callback not defined !");
                    }
                }

                // Stream mode reuses onChunkCallback, so the same script function receives
                // ChunkData payloads here and byte-count payloads in file mode; the "ChunkData"
                // key tells them apart.
                @Override
                public void onStreamDownloadCompleted(String blobId, BinaryChunk datum, HashMap<String, Object> context) {
                    if (onChunkCallback != null) {
                        Object[] args = new Object[1];
                        Hashtable<String, Object> returnVal = new Hashtable<String, Object>();
                        args[0] = returnVal;
                        BinaryLogger.logDebug("[BinaryDataFFI - onStreamDownloadCompleted] Got a chunk for download with blobID " + blobId);
                        returnVal.put("BlobID", blobId);
                        // Chunk bytes are Base64 encoded because the script callback receives
                        // strings, not byte arrays; with DEFAULT flags, 3 bytes become 4
                        // characters and long output is broken by line feeds.
                        returnVal.put("ChunkData", Base64.encodeToString(datum.getData(), Base64.DEFAULT));
                        returnVal.put("Context", context);
                        try {
                            onChunkCallback.execute(args);
                        } catch (Exception ex) {
                            BinaryLogger.logError("[BinaryFFI - onStreamDownloadCompleted] Error in invoking callback " + ex);
                            ex.printStackTrace();
                        }
                    } else {
                        BinaryLogger.logWarning("[BinaryFFI - onStreamDownloadCompleted] Callback not defined !");
                    }
                }
            }, extraContextMap);
        } catch (Exception ex) {
            // Failures that happen before the manager takes over are reported through the same
            // onFailureCallback and the same payload shape as download failures.
            if (onFailureCallback != null) {
                Hashtable<String, Object> returnVal = new Hashtable<String, Object>();
                String blobId = null;
                // The blob id is taken from the request's "fileId" when present; this path reads
                // requestContext directly, so it relies on requestContext itself being non-null.
                if (requestContext.containsKey("fileId")) {
                    blobId = requestContext.get("fileId");
                }
                BinaryLogger.logError("[BinaryDataFFI - onFileDownloadFailureCallback] Error in file download with blobID " + blobId);
                // BlobID is left out when no fileId was given, because Hashtable cannot hold a
                // null value.
                if (blobId != null) {
                    returnVal.put("BlobID", blobId);
                }
                // The original exception is wrapped with its message and cause in a
                // BinaryDataException carrying error code 6002, so scripts receive the same Error
                // table format as for manager-reported failures.
                BinaryDataException bdEx = new BinaryDataException(6002,
                        ex.getMessage(), ex, blobId);
                returnVal.put("Error", BinaryDataCallbacks.errorToTable(bdEx));
                // Here Context is the caller's own request Hashtable, unlike the manager-supplied
                // map used in the event callbacks above.
                returnVal.put("Context", requestContext);
                Object[] args = new Object[1];
                args[0] = returnVal;
                try {
                    onFailureCallback.execute(args);
                } catch (Exception ex1) {
                    BinaryLogger.logError("[BinaryFFI - onFileDownloadFailureCallback] Error in invoking callback " + ex1);
                    ex1.printStackTrace();
                }
            } else {
                BinaryLogger.logWarning("[BinaryFFI - onFileDownloadFailureCallback] Callback not defined !");
            }
        }
    }

    /**
     * Method to retrieve the file path of already downloaded binary data for the record.
     * On success the result hashtable contains the file path, otherwise the error context
     * is passed to the error callback.
     *
     * @param entityName - Entity name
     * @param appTableName - AppTableName
     * @param binaryColName - Binary Column Name
     * @param primaryKeyValMap - Primary key value map
     * @param successCallback - Callback to handle success scenario
     * @param errorCallback - Callback to handle error scenario.
     * */
    public static void getBinaryDataFilePath(String entityName, String appTableName, String binaryColName,
                                             Hashtable<String, String> primaryKeyValMap, final Function successCallback,
                                             final Function errorCallback) {
        // The primary key table is copied into a HashMap for the manager; a null table throws
        // here, before any callback.
        HashMap<String, String> pkeyVal = new HashMap<>(primaryKeyValMap);
        BinaryLogger.logInfo(String.format("[BinaryDataFFI - getBinaryDataFilePath] getBinaryDataFilePath for %s tablename %s with binaryColName %s with primary keys %s ", entityName, appTableName, binaryColName, pkeyVal));
        // Only onFilePathResolved is overridden, so the lookup result arrives through it with
        // either a path or an error map.
        BinaryDataManager.getInstance().getBinaryDataFilePath(entityName, appTableName, binaryColName, pkeyVal, new ResponseCallback() {
            @Override
            public void onFilePathResolved(boolean isSuccess, String filePath, HashMap<String, Object> error) {
                Object[] args = new Object[1];
                Hashtable<String, Object> returnVal = new Hashtable<String, Object>();
                if(isSuccess) {
                    // On success a null filePath would make Hashtable.put throw
                    // NullPointerException inside the callback, so the manager must report success
                    // only with a path.
                    returnVal.put("FilePath", filePath);
                    args[0] = returnVal;
                    try {
                        if(successCallback != null) {
                            successCallback.execute(args);
                        }
                    } catch (Exception ex) {
                        BinaryLogger.logError("[BinaryFFI - getBinaryDataFilePath] Error in invoking successCallback " + ex);
                        ex.printStackTrace();
                    }
                } else {
                    // The error map is copied as-is into the payload with no BlobID key added; a
                    // null error map would throw here.
                    args[0] = new Hashtable<String, Object>(error);
                    try {
                        if (errorCallback != null) {
                            errorCallback.execute(args);
                        }
                    } catch (Exception ex) {
                        BinaryLogger.logError("[BinaryFFI - getBinaryDataFilePath] Error in invoking errorCallback " + ex);
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Method to handle the pausing the current binary download task.
     *
     * @param blobId - blobId of the download task
     * @param successCallback - Callback to handle success scenario
     * @param errorCallback - Callback to handle error scenario.
     */
    public static void pauseDownload(final String blobId, final Function successCallback,
                                     final Function errorCallback) {
        BinaryLogger.logTrace("[BinaryDataFFI - pauseDownload] Entered pauseDownload for blobId " + blobId);
        // Both output and error contexts are passed to the callback, and which one is merged into
        // the payload depends on isSuccess.
        BinaryDataManager.getInstance().pauseDownload(blobId, new ResponseCallback() {
            @Override
            public void onDownloadPaused(String blobId, boolean isSuccess, HashMap<String, Object> outputContext, HashMap<String, Object> errorContext) {
                BinaryLogger.logInfo("[BinaryDataFFI - pauseDownload] onDownloadPaused invoked for " + blobId);
                BinaryLogger.logInfo("[BinaryDataFFI - pauseDownload] outputContext " + outputContext + " errorContext " + errorContext);
                Object[] args = new Object[1];
                Hashtable<String, Object> returnVal = new Hashtable<String, Object>();
                returnVal.put("BlobID", blobId);
                if (isSuccess) {
                    // On success the manager's outputContext entries are merged after BlobID, so
                    // an output key named "BlobID" replaces it.
                    returnVal.putAll(outputContext);
                    args[0] = returnVal;
                    try {
                        if (successCallback != null) {
                            successCallback.execute(args);
                        }
                    } catch (Exception ex) {
                        BinaryLogger.logError("[BinaryFFI - pauseDownload] Error in invoking successCallback " + ex);
                        ex.printStackTrace();
                    }
                } else {
                    // On failure the errorContext is merged instead; null values in either map
                    // make putAll throw NullPointerException.
                    returnVal.putAll(errorContext);
                    args[0] = returnVal;
                    try {
                        if (errorCallback != null) {
                            errorCallback.execute(args);
                        }
                    } catch (Exception ex) {
                        BinaryLogger.logError("[BinaryFFI - pauseDownload] Error in invoking errorCallback " + ex);
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Method to resume the binary download task.
     *
     * @param blobId - blobId of the download task
     * @param successCallback - Callback to handle success scenario
     * @param errorCallback - Callback to handle error scenario.
     */
    public static void resumeDownload(final String blobId, final Function successCallback,
                                      final Function errorCallback) {
        // Resuming reports through onDownloadComplete, the same event startDownload uses, so
        // success carries the final file path.
        BinaryDataManager.getInstance().resumeDownload(blobId, new ResponseCallback() {
            @Override
            public void onDownloadComplete(String blobId, boolean isSuccess,
                                           String filePath,
                                           HashMap<String, Object> context) {
                BinaryLogger.logDebug("[BinaryDataFFI - resumeDownload] onDownloadComplete invoked for " + blobId);
                Object[] args = new Object[1];
                Hashtable<String, Object> returnVal = new Hashtable<String, Object>();
                returnVal.put("BlobID", blobId);
                BinaryLogger.logDebug("[BinaryDataFFI - resumeDownload] filePath saved is " + filePath);
                if (isSuccess) {
                    // FilePath is only added on success; a null path here would throw because
                    // Hashtable rejects null values.
                    returnVal.put("FilePath", filePath);
                    args[0] = returnVal;
                    try {
                        if (successCallback != null) {
                            successCallback.execute(args);
                        }
                    } catch (Exception ex) {
                        BinaryLogger.logError("[BinaryFFI - resumeDownload] Error in invoking successCallback " + ex);
                        ex.printStackTrace();
                    }
                } else {
                    // The failure payload is BlobID plus the manager's context entries, which may
                    // replace BlobID if they contain that key.
                    returnVal.putAll(context);
                    args[0] = returnVal;
                    try {
                        if (errorCallback != null) {
                            errorCallback.execute(args);
                        }
                    } catch (Exception ex) {
                        BinaryLogger.logError("[BinaryFFI - resumeDownload] Error in invoking errorCallback " + ex);
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /*
     * Method to start the binary download task.
     *
     * @param blobId - blob id of the download task
     * @param successCallback - Callback to handle success scenario
     * @param errorCallback - Callback to handle error scenario.
     */
    public static void startDownload(final String blobId, final Function successCallback,
                                     final Function errorCallback) {
        // Results arrive through onDownloadComplete with the saved file path on success or the
        // manager's context on failure, in the same payload shape as resumeDownload.
        BinaryDataManager.getInstance().startDownload(blobId, new ResponseCallback() {
            @Override
            public void onDownloadComplete(String blobId, boolean isSuccess,
                                           String filePath, HashMap<String, Object> context) {
                BinaryLogger.logDebug("[BinaryDataFFI - startDownload] onDownloadComplete invoked for " + blobId);
                Object[] args = new Object[1];
                Hashtable<String, Object> returnVal = new Hashtable<String, Object>();
                // BlobID is put first in both branches, so scripts can match the result to the
                // task they started.
                returnVal.put("BlobID", blobId);
                if (isSuccess) {
                    BinaryLogger.logInfo("[BinaryDataFFI - startDownload] filePath saved is " + filePath);
                    returnVal.put("FilePath", filePath);
                    args[0] = returnVal;
                    try {
                        if (successCallback != null) {
                            successCallback.execute(args);
                        }
                    } catch (Exception ex) {
                        BinaryLogger.logError("[BinaryFFI - startDownload] Error in invoking successCallback " + ex);
                        ex.printStackTrace();
                    }
                } else {
                    returnVal.putAll(context);
                    args[0] = returnVal;
                    try {
                        if (errorCallback != null) {
                            errorCallback.execute(args);
                        }
                    } catch (Exception ex) {
                        BinaryLogger.logError("[BinaryFFI - startDownload] Error in invoking errorCallback " + ex);
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Method to upload the binary data.
     *
     * @param binaryData - data to upload; a "rawBytes" string is Base64 decoded first
     * @param onStartCallback - callback to notify the status of bytes upload start
     * @param onChunkCallback - callback to notify the status of bytes chunk upload completion
     * @param onCompleteCallback - callback to notify the status of bytes upload completion
     * @param onFailureCallback - callback to notify the status of bytes upload failure
     * @param options - options
     *
     * @return fileId - blobId of upload task
     *
     */
    public static String uploadBinaryData(Hashtable<String, Object> binaryData,
                                          final Function onStartCallback,
                                          final Function onChunkCallback,
                                          final Function onCompleteCallback,
                                          final Function onFailureCallback,
                                          Hashtable<String, Object> options) {
        // Both tables are copied into HashMaps for the upload manager; a null binaryData or
        // options throws here and reaches the script caller, since this method has no catch.
        HashMap<String, Object> bData = new HashMap<>(binaryData);
        HashMap<String, Object> opt = new HashMap<>(options);
        // Only a String "rawBytes" is decoded, so a value that is already a byte array or another
        // type is passed through unchanged.
        if (bData.containsKey("rawBytes")) {
            Object rawBytes = bData.get("rawBytes");
            if (rawBytes instanceof String) {
                // android.util.Base64.decode throws IllegalArgumentException on malformed input,
                // and that exception propagates out of this method.
                bData.put("rawBytes", Base64.decode((String)rawBytes, Base64.DEFAULT));
            }
        }
        // The upload singleton gets the application context before each task start, mirroring the
        // download path.
        OnlineBinaryUploadManager.getInstance().setContext(appContext);
        // The id returned by the upload manager is passed straight back to the script; each upload
        // event is forwarded unchanged to a BinaryDataCallbacks helper along with its matching
        // script function.
        return OnlineBinaryUploadManager.getInstance().createAndStartOnlineUploadTask(bData, new IBinaryUploadCallbacks() {
            @Override
            public void onBytesUploadStarted(String fileId, HashMap<String, Object> context) {
                BinaryDataCallbacks.invokeUploadStartedCallback(onStartCallback, fileId, context);
            }
            @Override
            public void onByteChunkUploadCompleted( String tempId, String actualId, HashMap<String, Object> context) {
                BinaryDataCallbacks.invokeChunkUploadCompletedCallback(onChunkCallback, tempId, actualId, context);
            }
            @Override
            public void onBytesUploadCompleted(String filePath, String fileId, HashMap<String, Object> context) {
                BinaryDataCallbacks.invokeUploadCompletedCallback(onCompleteCallback, filePath, fileId, context);
            }
            @Override
            public void onUploadFailure(String fileId , BinaryDataException bdEx, KNYHttpResponse response, HashMap<String, Object> context) {
                BinaryDataCallbacks.invokeUploadFailureCallback(onFailureCallback, fileId, bdEx, response, context);
            }
        }, opt);
    }

    /**
     * method to delete a binary object.
     * @param entityName Entity name
     * @param appTableName TableName
     * @param binaryColName Binary Column Name
     * @param primaryKeyValMap  Primary key value map
     * @param optionsHash Options
     * @param successCallback - Success Callback
     * @param errorCallback - Error Callback
     * */
    public static void deleteBinaryObject(String entityName, String appTableName, String binaryColName,
                                        Hashtable<String, String> primaryKeyValMap,
                                        Hashtable<String, Object> optionsHash,
                                        final Function successCallback,
                                        final Function errorCallback) {

        // Inputs are copied into HashMaps as in createTask; null tables throw before the manager
        // is called.
        HashMap<String, String> pkeyVal = new HashMap<String, String>(primaryKeyValMap);
        HashMap<String, Object> options = new HashMap<String, Object>(optionsHash);
        BinaryLogger.logDebug(String.format(
                "[BinaryDataFFI - deleteBinaryObject] delete binary for %s tablename %s with binaryColName %s with primary keys %s ",
                entityName, appTableName, binaryColName, pkeyVal));

        // Only onBinaryDeleteComplete is overridden; the deletion result arrives there with
        // separate output and error maps.
        BinaryDataManager.getInstance().deleteBinaryObject(entityName, appTableName, binaryColName, pkeyVal, options,
            new ResponseCallback() {
                @Override
                public void onBinaryDeleteComplete(boolean isSuccess, HashMap<String, Object> outputContext, HashMap<String, Object> errorContext) {
                    Hashtable<String, Object> returnVal = new Hashtable<String, Object>();
                    Object[] args = new Object[1];
                    BinaryLogger.logInfo("[BinaryDataFFI deleteBinaryObject] onBinaryDeleteComplete with output " + outputContext + " and error " + errorContext);
                    // No BlobID is added on either branch; the payload is solely the output
                    // context on success or the error context on failure.
                    if (isSuccess) {
                        returnVal.putAll(outputContext);
                        args[0] = returnVal;
                        try {
                            if (successCallback != null) {
                                successCallback.execute(args);
                            }
                        } catch (Exception ex) {
                            BinaryLogger.logError("[BinaryFFI - deleteBinaryObject] Error in invoking successCallback " + ex);
                            ex.printStackTrace();
                        }
                    } else {
                        returnVal.putAll(errorContext);
                        args[0] = returnVal;
                        try {
                            if (errorCallback != null) {
                                errorCallback.execute(args);
                            }
                        } catch (Exception ex) {
                            BinaryLogger.logError("[BinaryFFI - deleteBinaryObject] Error in invoking errorCallback " + ex);
                            ex.printStackTrace();
                        }
                    }
                }
            });
    }

}
