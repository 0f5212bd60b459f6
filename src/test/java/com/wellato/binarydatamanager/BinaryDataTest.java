package com.wellato.binarydatamanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.solvavo.vm.Function;
import com.wellato.binarydatamanager.ffi.BinaryDataFFI;
import com.wellato.sdkcommons.Network.KNYGlobalRequestParamType;
import com.wellato.sdkcommons.Network.KNYGlobalRequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** A script's transfers through BinaryDataFFI, to and from the local binary data service. */
@RunWith(RobolectricTestRunner.class)
public class BinaryDataTest {
    private static final int CHUNK = 64 * 1024;
    private LocalServer server;

    @Before
    public void start() throws Exception {
        server = new LocalServer();
    }

    @After
    public void stop() {
        server.stop();
        KNYGlobalRequestParams.resetGlobalRequestParams();
    }

    /** What a script's callback receives, table after table. */
    static class Callback extends Function {
        final BlockingQueue<Hashtable<String, Object>> tables = new LinkedBlockingQueue<>();

        @Override
        @SuppressWarnings("unchecked")
        public synchronized Object[] execute(Object[] args) {
            tables.add((Hashtable<String, Object>) args[0]);
            return null;
        }

        Hashtable<String, Object> next() throws InterruptedException {
            Hashtable<String, Object> table = tables.poll(10, TimeUnit.SECONDS);
            assertNotNull(table);
            return table;
        }
    }

    private static byte[] bytes(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31 + i / 7);
        }
        return bytes;
    }

    /** Uploads bytes as a script does; the file details that the complete callback receives. */
    private JSONObject upload(byte[] bytes, Hashtable<String, Object> options, Callback chunks) throws Exception {
        Hashtable<String, Object> data = new Hashtable<>();
        data.put("rawBytes", Base64.encodeToString(bytes, Base64.DEFAULT));
        options.put("endpointUrl", server.getUrl() + "/binary");
        Callback started = new Callback(), completed = new Callback(), failed = new Callback();
        String fileId = BinaryDataFFI.uploadBinaryData(data, started, chunks, completed, failed, options);
        assertEquals(fileId, started.next().get("SessionID"));
        Hashtable<String, Object> done = completed.next();
        assertEquals(fileId, done.get("SessionID"));
        assertTrue(failed.tables.isEmpty());
        return new JSONObject((String) done.get("FileDetails"));
    }

    @Test
    public void aScriptUploadsAFileInSignedChunksAndDownloadsItPausedAndResumed() throws Exception {
        byte[] bytes = bytes(3 * CHUNK + 1000);
        Hashtable<String, Object> signing = new Hashtable<>();
        signing.put("accessKeyID", "key");
        signing.put("secretAccessKey", "secret");
        signing.put("regionName", "region");
        signing.put("bucketName", "bucket");
        signing.put("objectName", "object");
        Callback uploadChunks = new Callback();
        JSONObject details = upload(bytes, signing, uploadChunks);
        assertEquals(bytes.length, details.getInt("size"));
        assertEquals(Arrays.asList("0", "1", "2", "3"), Arrays.asList(uploadChunks.next().get("ChunkID"),
                uploadChunks.next().get("ChunkID"), uploadChunks.next().get("ChunkID"), uploadChunks.next().get("ChunkID")));
        for (Map<String, String> headers : server.headers("/binary")) {
            // the server refuses a chunk whose payload hash isn't its own
            assertTrue(headers.get("authorization"), headers.get("authorization").startsWith("AWS4-HMAC-SHA256 Credential=key/"));
        }

        String fileId = details.getString("fileId");
        final Callback paused = new Callback(), failed = new Callback();
        Callback chunks = new Callback() {
            @Override
            public synchronized Object[] execute(Object[] args) {
                if (tables.isEmpty()) {
                    BinaryDataFFI.pauseDownload((String) ((Hashtable<?, ?>) args[0]).get("BlobID"), paused, failed);
                }
                return super.execute(args);
            }
        };
        Hashtable<String, String> request = new Hashtable<>();
        request.put("fileId", fileId);
        Hashtable<String, Object> options = new Hashtable<>();
        options.put("endpointUrl", server.getUrl() + "/binary");
        Callback started = new Callback(), completed = new Callback(), resumed = new Callback();
        BinaryDataFFI.getBinaryData(request, false, options, started, chunks, completed, failed, new Hashtable<String, Object>());
        assertEquals(fileId, started.next().get("BlobID"));
        assertEquals(CHUNK, paused.next().get("TotalBytesDownloaded"));

        BinaryDataFFI.resumeDownload(fileId, resumed, failed);
        String path = (String) resumed.next().get("FilePath");
        assertEquals(path, completed.next().get("FilePath"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
        List<Object> progress = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            progress.add(chunks.next().get("TotalBytesDownloaded"));
        }
        assertEquals(Arrays.<Object>asList(CHUNK, 2 * CHUNK, 3 * CHUNK, bytes.length), progress);
        assertTrue(failed.tables.isEmpty());
    }

    @Test
    public void aGlobalHeaderGoesWithEveryRequestUnlessTheRequestGivesItsOwn() throws Exception {
        KNYGlobalRequestParams.setGlobalRequestParam("X-Kony-Authorization", "global", KNYGlobalRequestParamType.headers.name());
        byte[] bytes = bytes(CHUNK + 10);
        String fileId = upload(bytes, new Hashtable<String, Object>(), new Callback()).getString("fileId");
        assertEquals("global", server.headers("/binary").get(0).get("x-kony-authorization"));

        Hashtable<String, String> request = new Hashtable<>();
        request.put("fileId", fileId);
        Hashtable<String, Object> options = new Hashtable<>();
        options.put("endpointUrl", server.getUrl() + "/binary");
        options.put("X-Kony-Authorization", "own");
        Callback chunks = new Callback(), completed = new Callback(), failed = new Callback();
        BinaryDataFFI.getBinaryData(request, true, options, null, chunks, completed, failed, new Hashtable<String, Object>());
        assertFalse(completed.next().containsKey("FilePath"));
        ByteArrayOutputStream streamed = new ByteArrayOutputStream();
        while (!chunks.tables.isEmpty()) {
            streamed.write(Base64.decode((String) chunks.next().get("ChunkData"), Base64.DEFAULT));
        }
        assertArrayEquals(bytes, streamed.toByteArray());
        List<Map<String, String>> sent = server.headers("/binary");
        assertEquals("own", sent.get(sent.size() - 1).get("x-kony-authorization"));
    }

    @Test
    public void aCancelledDownloadCannotBeResumed() throws Exception {
        String fileId = upload(bytes(2 * CHUNK), new Hashtable<String, Object>(), new Callback()).getString("fileId");
        final Callback paused = new Callback(), failed = new Callback();
        final Callback chunks = new Callback() {
            @Override
            public synchronized Object[] execute(Object[] args) {
                BinaryDataFFI.pauseDownload((String) ((Hashtable<?, ?>) args[0]).get("BlobID"), paused, failed);
                return super.execute(args);
            }
        };
        Hashtable<String, String> request = new Hashtable<>();
        request.put("fileId", fileId);
        Hashtable<String, Object> options = new Hashtable<>();
        options.put("endpointUrl", server.getUrl() + "/binary");
        BinaryDataFFI.getBinaryData(request, false, options, null, chunks, new Callback(), failed, new Hashtable<String, Object>());
        assertEquals(CHUNK, paused.next().get("TotalBytesDownloaded"));

        Callback cancelled = new Callback(), notResumed = new Callback();
        BinaryDataFFI.cancelDownload(fileId, cancelled, failed);
        assertEquals(fileId, cancelled.next().get("BlobID"));
        BinaryDataFFI.resumeDownload(fileId, new Callback(), notResumed);
        assertEquals("6005", notResumed.next().get("errorCode"));
    }

    @Test
    public void theDownloadOfAnUnknownFileReachesTheFailureCallback() throws Exception {
        Hashtable<String, String> request = new Hashtable<>();
        request.put("fileId", "unknown");
        Hashtable<String, Object> options = new Hashtable<>();
        options.put("endpointUrl", server.getUrl() + "/binary");
        Callback completed = new Callback(), failed = new Callback();
        BinaryDataFFI.getBinaryData(request, false, options, null, null, completed, failed, new Hashtable<String, Object>());

        Hashtable<?, ?> error = (Hashtable<?, ?>) failed.next().get("Error");
        assertEquals("6001", error.get("errorCode"));
        assertTrue(String.valueOf(error.get("errorMessage")).contains("404"));
    }
}
