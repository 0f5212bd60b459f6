package com.wellato.cms.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.wellato.cms.common.KonyCMSException;
import com.wellato.cms.services.metrics.MetricsService;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MetricsClientTest {
    private LocalServer server;
    private MetricsService metrics;

    @Before
    public void init() throws Exception {
        server = new LocalServer();
        JSONObject serviceDoc = new JSONObject().put(KonyCMSClient.REPORTING, new JSONObject()
                .put(KonyCMSClient.CUSTOM_URL, server.getUrl() + "/metrics/custom")
                .put(KonyCMSClient.SESSION_URL, server.getUrl() + "/metrics/session"));
        KonyCMSClient client = new KonyCMSClient();
        client.initWithServiceDoc(RuntimeEnvironment.getApplication(), "key", "secret", serviceDoc);
        metrics = client.getMetricsService();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void sendsABatchOfEvents() throws Exception {
        metrics.sendEvent(MetricsService.EventType.EVENT_TYPE_FORM_ENTRY, "sub", "frmHome", null, null, null);
        metrics.sendEvent(MetricsService.EventType.EVENT_TYPE_TOUCH, "tap", "frmHome", "btnGo", null, "{}");
        metrics.flushEvents();

        List<String> reports = server.await("/metrics/custom", 1, 10000);
        JSONArray events = new JSONObject(reports.get(0)).getJSONArray("events");
        assertEquals(2, events.length());
        assertEquals("FormEntry", events.getJSONObject(0).getString("evttype"));
        assertEquals("btnGo", events.getJSONObject(1).getString("widgetID"));
    }

    @Test
    public void keepsAnEventSentAfterTheFlowTagIsSetToNull() throws Exception {
        int before = metrics.getEventsInBuffer().size();
        metrics.setFlowTag(null);
        metrics.sendEvent(MetricsService.EventType.EVENT_TYPE_FORM_ENTRY, null, "frmHome", null, null, null);

        Vector<Hashtable> events = metrics.getEventsInBuffer();
        assertEquals(before + 1, events.size());
        assertEquals("frmHome", events.lastElement().get("formID"));
    }

    @Test
    public void rejectsNullTypeAndTooLongFormId() {
        try {
            metrics.sendEvent(null, null, "frmHome", null, null, null);
            fail();
        } catch (KonyCMSException e) {
            assertEquals("KNY2005E", e.getErrorCode());
        }
        StringBuilder formId = new StringBuilder();
        for (int i = 0; i < 257; i++) {
            formId.append('f');
        }
        try {
            metrics.sendEvent(MetricsService.EventType.EVENT_TYPE_FORM_ENTRY, null, formId.toString(), null, null, null);
            fail();
        } catch (KonyCMSException e) {
            assertEquals("KNY2005E", e.getErrorCode());
        }
    }
}
