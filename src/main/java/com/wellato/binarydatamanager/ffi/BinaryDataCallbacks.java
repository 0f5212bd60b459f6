/*
 * Static helpers turn upload events (started, chunk completed, completed, failed) into one
 * Hashtable and pass it to a script-side Function as the only element of its argument array. Each
 * invoker first checks the callback. If it is missing, the invoker logs a warning and does nothing
 * else. Exceptions thrown by execute are caught and logged with their stack trace, so they do not
 * reach the caller. The failure path also turns its BinaryDataException into a nested table
 * through errorToTable. validateDownloadCallbacks is separate: it checks that the completion
 * callback for the chosen download mode exists, and throws if it does not.
 */
package com.wellato.binarydatamanager.ffi;

import android.util.Log;

import com.wellato.binarydatamanager.exception.BinaryDataException;
import com.wellato.binarydatamanager.misc.BinaryLogger;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpResponse;
import com.solvavo.vm.Function;

import java.util.HashMap;
import java.util.Hashtable;

class BinaryDataCallbacks{

    /**
     * Invoking onFileUploadCompletedCallback()
     * @param callback : callback
     * @param sessionId : Binary session ID
     * @param sdkResponse : Response as received from server
     * @param contextTable : Custom Context as supplied by user
     */
    public static void invokeUploadCompletedCallback(Function callback, String sessionId, String sdkResponse, HashMap<String, Object> contextTable) {
        if (callback != null) {
            Object[] values = new Object[1];
            // Hashtable rejects null keys and values, so sessionId, sdkResponse and contextTable
            // must be non-null here. A null makes put throw NullPointerException outside the try
            // block.
            Hashtable<String, Object> response = new Hashtable<>();
            values[0] = response;

            BinaryLogger.logDebug("[BinaryDataFFI - onFileUploadCompletedCallback] Completed file upload for session ID :  " + sessionId);
            response.put("SessionID", sessionId);
            response.put("FileDetails", sdkResponse);
            response.put("Context", contextTable);
            try {
                // The callback runs on the calling thread with the one table as its single
                // argument. Any exception it throws is logged here instead of propagating.
                callback.execute(values);
            } catch (Exception e) {
                BinaryLogger.logError( "[BinaryFFI - onFileUploadCompletedCallback] Error in invoking callback " + Log.getStackTraceString(e));
            }
        } else {
            BinaryLogger.logWarning("[BinaryFFI - onFileUploadCompletedCallback] Callback not defined !");
        }
    }

    /**
     * Invoking onFileUploadStartedCallback()
     * @param callback : callback
     * @param sessionId : Binary session ID
     * @param contextTable : Custom Context as supplied by user
     */
    public static void invokeUploadStartedCallback(Function callback, String sessionId, HashMap<String, Object> contextTable) {
        if (callback != null) {
            Object[] values = new Object[1];
            // This has the same shape as the completion payload but without FileDetails. Receivers
            // see only SessionID and Context.
            Hashtable<String, Object> response = new Hashtable<>();
            values[0] = response;

            BinaryLogger.logDebug("[BinaryDataFFI - onFileUploadStartedCallback] Started upload for session ID :  " + sessionId);
            response.put("SessionID", sessionId);
            response.put("Context", contextTable);
            try {
                callback.execute(values);
            } catch (Exception e) {
                BinaryLogger.logError( "[BinaryFFI - onFileUploadStartedCallback] Error in invoking callback " + Log.getStackTraceString(e));
            }
        } else {
            BinaryLogger.logWarning("[BinaryFFI - onFileUploadStartedCallback] Callback not defined !");
        }
    }

    /**
     * Invoking onFileChunkUploadCompletedCallback()
     * @param callback : callback
     * @param sessionId : Binary session ID
     * @param chunkIds : Chunk ID as sent to this service
     * @param contextTable : Custom Context as supplied by user
     */
    public static void invokeChunkUploadCompletedCallback(Function callback, String sessionId, String chunkIds, HashMap<String, Object> contextTable) {
        if (callback != null) {
            Object[] values = new Object[1];
            Hashtable<String, Object> response = new Hashtable<>();
            values[0] = response;

            BinaryLogger.logDebug("[BinaryDataFFI - onFileChunkUploadCompletedCallback] Completed chunk upload for session ID :  " + sessionId);
            response.put("SessionID", sessionId);
            // The chunk identifier string is passed through as given, under the key ChunkID.
            response.put("ChunkID", chunkIds);
            response.put("Context", contextTable);
            try {
                callback.execute(values);
            } catch (Exception e) {
                BinaryLogger.logError( "[BinaryFFI - onFileChunkUploadCompletedCallback] Error in invoking callback " + Log.getStackTraceString(e));
            }
        } else {
            BinaryLogger.logWarning("[BinaryFFI - onFileChunkUploadCompletedCallback] Callback not defined !");
        }
    }

    /**
     * Invoking onFileUploadFailureCallback()
     * @param callback : callback
     * @param sessionId : Binary session ID
     * @param exception : Exception
     * @param sdkResponse : Response as received from server
     * @param contextTable : Custom Context as supplied by user
     */
    public static void invokeUploadFailureCallback(Function callback, String sessionId, BinaryDataException exception, KNYHttpResponse sdkResponse, HashMap<String, Object> contextTable) {
        if (callback != null) {
            Hashtable<String, Object> parentTable = new Hashtable<>();
            BinaryLogger.logDebug("[BinaryDataFFI - onFileUploadFailureCallback] ERROR in upload for session ID :  " + sessionId);
            // Both puts need non-null arguments for the Hashtable rule given above. Error and
            // details are added only when their sources exist, so receivers must treat those keys
            // as optional.
            parentTable.put("SessionID", sessionId);
            parentTable.put("Context", contextTable);
            if (exception != null) {
                // The exception is stored as a nested table, not as a string, so the receiver can
                // read errorCode and the other fields by key.
                parentTable.put("Error", errorToTable(exception));
            }
            // The body bytes are decoded with the platform default charset. A response with a null
            // or zero-length body gives an empty string, not null, so the put below is always
            // given a value.
            String responseString = (sdkResponse != null && sdkResponse.getBody() != null && sdkResponse.getBody().length > 0) ?
                    new String(sdkResponse.getBody()) : "";

            // details is present whenever a response object exists, even if its body was empty.
            // With no response at all, the key is left out entirely.
            if (sdkResponse != null) {
                parentTable.put("details", responseString);
            }
            Object[] response = new Object[]{parentTable};
            try {
                callback.execute(response);
            } catch (Exception e) {
                BinaryLogger.logError( "[BinaryFFI - onFileUploadFailureCallback] Error in invoking callback " + Log.getStackTraceString(e));
            }
        } else {
            BinaryLogger.logWarning("[BinaryFFI - onFileUploadFailureCallback] Callback not defined !");
        }
    }

    /**
     * Converts a BinaryDataException into a table of error code, message, cause and inner errors.
     */
    public static Hashtable<String,Object> errorToTable(BinaryDataException exception) {
        Hashtable<String,Object> table = new Hashtable<>();

        // The numeric code is stored as text, so code 9501 becomes "9501".
        table.put("errorCode", String.valueOf(exception.getErrorCode()));
        if ( exception.getDomain() != null) {
            // The exception's domain is what appears to receivers as errorMessage. The key is left
            // out when the domain is null.
            table.put("errorMessage", exception.getDomain());
        }
        if ((exception.getCause() != null)) {
            table.put("cause", exception.getCause().toString());
        }
        // Inner exceptions are flattened into numbered keys. Two inner exceptions give innerError0
        // and innerError1, each holding that Throwable's toString text.
        if (exception.getInnerExceptions().size()>0) {
            int len = exception.getInnerExceptions().size();
            for (int i=0; i<len; ++i) {
                Throwable t = exception.getInnerExceptions().get(i);
                table.put("innerError"+i, t.toString());
            }
        }

        return table;
    }

    /**
     * Throws if the completion callback required for the download mode is missing.
     */
    public static void validateDownloadCallbacks(Hashtable<String, Object> config, boolean isChunkDownload, Function onChunkCompleteCallback, Function onFileCompleteCallback ) throws BinaryDataException {
        // Only the callback for the selected mode is checked. In chunk mode a null file callback
        // passes, and in file mode a null chunk callback passes.
        if (isChunkDownload) {
            if (onChunkCompleteCallback == null) {
                // Code 9501 marks the missing chunk callback. A NullPointerException naming the
                // callback is attached as the cause, so errorToTable would report it under cause.
                throw new BinaryDataException(9501, "onChunkDownloadCompletedCallback is null or undefined", new NullPointerException("onChunkDownloadCompletedCallback"), null);
            }
        } else {
            if (onFileCompleteCallback == null) {
                // Code 9502 marks the missing whole-file callback, with a cause built the same way
                // as in the chunk branch.
                throw new BinaryDataException(9502, "onFileDownloadCompletedCallback is null or undefined",new NullPointerException("onFileDownloadCompletedCallback"), null );
            }
        }
    }
}
