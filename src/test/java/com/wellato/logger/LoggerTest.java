package com.wellato.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Core.KonyNativeFacade;
import com.wellato.logger.UserHelperClasses.NetworkPersistorConfig;
import com.wellato.logger.exceptions.InvalidLogLevelException;
import com.wellato.logger.exceptions.PersistorException;
import com.wellato.logger.internal.LoggerSettings;
import com.wellato.logger.internal.LoggerUtils;
import com.wellato.logger.model.LogEvent;
import com.wellato.logger.network.NetworkSettings;
import com.wellato.logger.persistence.FilePersistor;
import com.wellato.logger.persistence.NetworkPersistor;

import android.content.ContextWrapper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void writesThroughFileAndNetworkPersistors() throws Exception {
        LocalServer server = new LocalServer();
        NetworkPersistorConfig config = new NetworkPersistorConfig();
        config.setUrl(server.getUrl() + "/logs");
        config.setShouldMockNetworkCalls(false);
        KonyNativeFacade logger = new KonyNativeFacade("Tests", "comp", RuntimeEnvironment.getApplication());
        KonyNativeFacade.setLogLevel(LogLevel.ALL);
        KonyNativeFacade.activatePersistors(1 | 4);

        logger.logInfo("hello persistors");

        StringBuilder written = new StringBuilder();
        for (File file : new File(LoggerUtils.getDefaultLogFolder()).listFiles()) {
            written.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
        assertTrue(written.toString(), written.toString().contains("][INFO][") && written.toString().contains("]hello persistors"));
        List<String> sent = server.await("/logs", 1, 10000);
        server.stop();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("[Tests]") && sent.get(0).contains("]hello persistors\n"));
    }

    @Test
    public void networkPersistorWithoutUrlRejectsSend() {
        NetworkSettings.setUrl(null);
        try {
            new NetworkPersistor().send("statement");
            fail();
        } catch (PersistorException e) {
            assertEquals(200, e.getErrorCode());
        }
    }

    @Test
    public void filePersistorWithoutExternalStorageReportsTheFailure() {
        LoggerSettings.setContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ContextWrapper getApplicationContext() {
                return this;
            }

            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        });
        try {
            new FilePersistor().writeEvents(Collections.singletonList(
                    new LogEvent("Tests", LogLevel.INFO, "no storage", "comp", null, null)));
            fail();
        } catch (InvalidLogLevelException e) {
            assertEquals(301, e.getErrorCode());
        } finally {
            LoggerSettings.setContext(RuntimeEnvironment.getApplication());
        }
    }
}
