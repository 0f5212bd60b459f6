package com.wellato.binarydatamanager.manager;

import android.content.Context;

import com.wellato.binarydatamanager.OnlineBinaryCallbacks.IBinaryDownloadCallbacks;
import com.wellato.binarydatamanager.exception.BinaryDataException;
import com.wellato.binarydatamanager.misc.BinaryChunk;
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
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads the binary named by the request context (its "fileId" is the blob id) from the "URL"
 * option, GET with the request context as query, in chunks of CHUNK_SIZE bytes ("Range: bytes
 * first-last"; the server's "Content-Range" tells the total): in stream mode each chunk is handed
 * on, otherwise appended to a file under the app's files directory. A download can be paused
 * after the chunk it is fetching, and resumed from the bytes it has; starting the download of a
 * paused blob id resumes it too; that of a running
 * one hands its chunks on to the new callbacks.
 */
public class OnlineBinaryDownloadManager {
    static final int CHUNK_SIZE = 64 * 1024;
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes \\d+-\\d+/(\\d+)");
    private static final OnlineBinaryDownloadManager instance = new OnlineBinaryDownloadManager();
    private final Map<String, Download> downloads = new HashMap<>();
    private Context context;

    /** A running or paused download. */
    private static class Download {
        String blobId;
        URL url;
        boolean asStream;
        HashMap<String, Object> options;
        IBinaryDownloadCallbacks callbacks;
        HashMap<String, Object> context;
        File file;
        int bytesHad;
        boolean pauseAsked;
        boolean paused;
        final List<ResponseCallback> resumers = new ArrayList<>();
    }

    public static OnlineBinaryDownloadManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void createAndStartOnlineDownloadTask(HashMap<String, String> requestContext, final boolean downloadAsStream,
                                                 HashMap<String, Object> options, final IBinaryDownloadCallbacks callbacks,
                                                 HashMap<String, Object> extraContext) throws Exception {
        String blobId = requestContext.get("fileId");
        Download download;
        boolean running;
        synchronized (this) {
            download = downloads.get(blobId);
            running = download != null && !download.paused;
            if (download == null) {
                Object url = options.get("URL");
                if (url == null) {
                    throw new BinaryDataException(6003, "URL is required for download", null, blobId);
                }
                download = new Download();
                download.blobId = blobId;
                download.url = new URL(url + (url.toString().contains("?") ? "&" : "?")
                        + NetworkUtils.buildQueryString(new HashMap<String, Object>(requestContext)));
                download.asStream = downloadAsStream;
                download.options = options;
                if (!downloadAsStream) {
                    File directory = new File(context.getFilesDir(), "binarydata");
                    directory.mkdirs();
                    download.file = new File(directory, String.valueOf(blobId).replaceAll("[^A-Za-z0-9._-]", "_"));
                    download.file.delete();
                }
                downloads.put(blobId, download);
            }
            download.callbacks = callbacks;
            download.context = extraContext != null ? extraContext : new HashMap<String, Object>();
            download.paused = false;
        }
        callbacks.onFileDownloadStarted(blobId, download.context);
        if (!running) {
            fetchChunk(download);
        }
    }

    /** Asks the running download of blobId to stop after its chunk; the bytes had so far, or -1. */
    synchronized int pause(String blobId) {
        Download download = downloads.get(blobId);
        if (download == null || download.paused || download.pauseAsked) {
            return -1;
        }
        download.pauseAsked = true;
        return download.bytesHad;
    }

    /** Goes on with the paused download of blobId; resumer hears of its end. False when none. */
    boolean resume(String blobId, ResponseCallback resumer) {
        Download download;
        synchronized (this) {
            download = downloads.get(blobId);
            if (download == null || !(download.paused || download.pauseAsked)) {
                return false;
            }
            download.resumers.add(resumer);
            download.pauseAsked = false;
            if (!download.paused) {
                return true;
            }
            download.paused = false;
        }
        fetchChunk(download);
        return true;
    }

    /** Ends the download of blobId and drops what it had; its callbacks are not called again. */
    synchronized boolean cancel(String blobId) {
        Download download = downloads.remove(blobId);
        if (download != null && download.file != null) {
            download.file.delete();
        }
        return download != null;
    }

    private void fetchChunk(final Download download) {
        try {
            HashMap<String, String> headers = CommonUtils.getRequestHeaders(download.options, KNYHttpRequest.Method.GET.name(),
                    download.url, new byte[0], S3RequestSigner.TransferType.DOWNLOAD);
            headers.put("Range", "bytes=" + download.bytesHad + "-" + (download.bytesHad + CHUNK_SIZE - 1));
            KNYHttpRequest request = new KNYHttpRequest(KNYHttpRequest.Method.GET, download.url, headers, null);
            KNYHttpServiceInvoker.invoke(context, request, null, new KNYHttpServiceInvokerCompletionListener() {
                @Override
                public void onComplete(KNYHttpResponse response, NetworkException exception) {
                    onChunk(download, response, exception);
                }
            });
        } catch (BinaryDataException e) {
            fail(download, e);
        }
    }

    private void onChunk(Download download, KNYHttpResponse response, NetworkException exception) {
        synchronized (this) {
            if (downloads.get(download.blobId) != download) {
                BinaryLogger.logInfo("[OnlineBinaryDownloadManager] download of " + download.blobId + " cancelled");
                return;
            }
        }
        int status = response != null ? response.getStatusCode() : 0;
        if (exception != null || status < 200 || status >= 300) {
            fail(download, new BinaryDataException(6001, "Download failed with status " + status, exception, download.blobId));
            return;
        }
        byte[] chunk = response.getBody() != null ? response.getBody() : new byte[0];
        int total = download.bytesHad + chunk.length;
        Matcher range = CONTENT_RANGE.matcher(header(response, "Content-Range"));
        if (status == 206 && range.matches()) {
            total = Integer.parseInt(range.group(1));
        }
        try {
            if (download.asStream) {
                download.bytesHad += chunk.length;
                download.callbacks.onStreamDownloadCompleted(download.blobId, new BinaryChunk(chunk), download.context);
            } else {
                try (FileOutputStream out = new FileOutputStream(download.file, true)) {
                    out.write(chunk);
                }
                download.bytesHad += chunk.length;
                download.callbacks.onChunkDownloadCompleted(download.blobId, download.bytesHad, total, download.context);
            }
        } catch (Exception e) {
            fail(download, new BinaryDataException(6001, "Download could not be saved", e, download.blobId));
            return;
        }
        List<ResponseCallback> resumers;
        synchronized (this) {
            if (downloads.get(download.blobId) != download) {
                return;
            }
            if (download.bytesHad < total && chunk.length > 0) {
                if (download.pauseAsked) {
                    download.pauseAsked = false;
                    download.paused = true;
                    return;
                }
                resumers = null;
            } else {
                downloads.remove(download.blobId);
                resumers = new ArrayList<>(download.resumers);
            }
        }
        if (resumers == null) {
            fetchChunk(download);
            return;
        }
        String filePath = download.file != null ? download.file.getAbsolutePath() : null;
        download.callbacks.onFileDownloadCompleted(download.blobId, filePath, download.context);
        for (ResponseCallback resumer : resumers) {
            resumer.onDownloadComplete(download.blobId, true, filePath, download.context);
        }
    }

    private void fail(Download download, BinaryDataException e) {
        List<ResponseCallback> resumers;
        synchronized (this) {
            downloads.remove(download.blobId);
            resumers = new ArrayList<>(download.resumers);
        }
        download.callbacks.onDownloadFailure(download.blobId, e, download.context);
        for (ResponseCallback resumer : resumers) {
            resumer.onDownloadComplete(download.blobId, false, null, BinaryDataManager.error(e.getErrorCode(), e.getDomain()));
        }
    }

    private static String header(KNYHttpResponse response, String name) {
        if (response.getHeaders() != null) {
            for (Map.Entry<String, List<String>> entry : response.getHeaders().entrySet()) {
                if (name.equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
        }
        return "";
    }
}
