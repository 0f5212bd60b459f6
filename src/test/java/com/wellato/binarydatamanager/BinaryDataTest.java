package com.wellato.binarydatamanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.wellato.binarydatamanager.OnlineBinaryCallbacks.IBinaryDownloadCallbacks;
import com.wellato.binarydatamanager.OnlineBinaryCallbacks.IBinaryUploadCallbacks;
import com.wellato.binarydatamanager.exception.BinaryDataException;
import com.wellato.binarydatamanager.manager.OnlineBinaryDownloadManager;
import com.wellato.binarydatamanager.manager.OnlineBinaryUploadManager;
import com.wellato.binarydatamanager.misc.BinaryChunk;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpResponse;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class BinaryDataTest {
    private LocalServer server;

    @Before
    public void start() throws Exception {
        server = new LocalServer();
        Context context = RuntimeEnvironment.getApplication();
        OnlineBinaryUploadManager.getInstance().setContext(context);
        OnlineBinaryDownloadManager.getInstance().setContext(context);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void uploadsAndDownloadsTheSameBytes() throws Exception {
        byte[] bytes = new byte[100000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("rawBytes", bytes);
        HashMap<String, Object> options = new HashMap<>();
        options.put("endpointUrl", server.getUrl() + "/binary");
        Outcome uploaded = new Outcome();
        OnlineBinaryUploadManager.getInstance().createAndStartOnlineUploadTask(data, uploaded, options);
        String fileId = new JSONObject(uploaded.result.get(10, TimeUnit.SECONDS)).getString("fileId");

        HashMap<String, String> request = new HashMap<>();
        request.put("fileId", fileId);
        HashMap<String, Object> downloadOptions = new HashMap<>();
        downloadOptions.put("URL", server.getUrl() + "/binary");
        Outcome downloaded = new Outcome();
        OnlineBinaryDownloadManager.getInstance().createAndStartOnlineDownloadTask(request, false, downloadOptions, downloaded, new HashMap<>());
        String path = downloaded.result.get(10, TimeUnit.SECONDS);

        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void downloadOfAnUnknownFileFails() throws Exception {
        HashMap<String, String> request = new HashMap<>();
        request.put("fileId", "unknown");
        HashMap<String, Object> options = new HashMap<>();
        options.put("URL", server.getUrl() + "/binary");
        Outcome downloaded = new Outcome();
        OnlineBinaryDownloadManager.getInstance().createAndStartOnlineDownloadTask(request, true, options, downloaded, new HashMap<>());

        BinaryDataException error = downloaded.error.get(10, TimeUnit.SECONDS);
        assertEquals(6001, error.getErrorCode());
        assertTrue(error.getDomain(), error.getDomain().contains("404"));
    }

    /** Completes with the upload's file details or the download's file path, or with the error. */
    static class Outcome implements IBinaryUploadCallbacks, IBinaryDownloadCallbacks {
        final CompletableFuture<String> result = new CompletableFuture<>();
        final CompletableFuture<BinaryDataException> error = new CompletableFuture<>();

        public void onBytesUploadStarted(String fileId, HashMap<String, Object> context) {}
        public void onByteChunkUploadCompleted(String tempId, String actualId, HashMap<String, Object> context) {}
        public void onBytesUploadCompleted(String fileId, String fileDetails, HashMap<String, Object> context) { result.complete(fileDetails); }
        public void onUploadFailure(String fileId, BinaryDataException e, KNYHttpResponse response, HashMap<String, Object> context) { error.complete(e); result.completeExceptionally(e); }
        public void onFileDownloadStarted(String blobId, HashMap<String, Object> context) {}
        public void onChunkDownloadCompleted(String blobId, int downloaded, int total, HashMap<String, Object> context) {}
        public void onStreamDownloadCompleted(String blobId, BinaryChunk chunk, HashMap<String, Object> context) {}
        public void onFileDownloadCompleted(String blobId, String filePath, HashMap<String, Object> context) { result.complete(filePath); }
        public void onDownloadFailure(String blobId, BinaryDataException e, HashMap<String, Object> context) { error.complete(e); result.completeExceptionally(e); }
    }
}
