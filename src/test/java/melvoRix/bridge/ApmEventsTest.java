package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvavo.android.KonyMain;
import com.solvavo.apm.IKonyAPMProvider;
import com.solvavo.apm.KonyAPM;
import com.solvavo.apm.KonyAPMEvent;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;
import com.wellato.cms.client.KonyCMSClient;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/**
 * The metrics object past its hidden lookups: its constructor registers the object's APM event logger
 * and then stops (LuaError 103), so the tests take the object from that logger and do with it what
 * ClientProvider does with the object it gets; the metrics library's functions are hidden names, so
 * the tests post its messages as the library does.
 */
@RunWith(RobolectricTestRunner.class)
public class ApmEventsTest {
	private LocalServer server;
	private KonyMetricsBridge metrics;

	/** An APM provider as an APM library registers one: it keeps the events that it is told. */
	static class Provider implements IKonyAPMProvider {
		final BlockingQueue<List<String>> events = new LinkedBlockingQueue<>();

		@Override
		public void sendEvent(KonyAPMEvent event) {
			events.add(Arrays.asList(event.eventType, event.subEventType, event.formId, event.widgetId, event.flowTag, event.metaData));
		}

		@Override
		public void setUserId(String userId) {
		}
	}

	@Before
	public void metricsObject() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		server = new LocalServer();
		LuaTable reporting = new LuaTable();
		reporting.map.put(KonyCMSClient.CUSTOM_URL, server.getUrl() + "/metrics/custom");
		reporting.map.put(KonyCMSClient.SESSION_URL, server.getUrl() + "/metrics/session");
		LuaTable serviceDoc = new LuaTable();
		serviceDoc.map.put(KonyCMSClient.REPORTING, reporting);
		ClientProvider client = (ClientProvider) KonyJSVM.createJSObject("Services", new Object[0]);
		// the function names are hidden (""): the first that execute compares them with initialises the client
		KonyJSVM.callFunction("Services", "", new Object[] {client, "key", "secret", serviceDoc});
		// the metrics library's object registers its event logger, then stops at its hidden lookup
		try {
			KonyJSVM.createJSObject("MetricsService", new Object[] {client});
			fail();
		} catch (LuaError e) {
			assertEquals(103, e.getErrorCode());
		}
		Field listeners = AppEventListener.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		List<?> loggers = (List<?>) listeners.get(null);
		Field validator = ApmEventLogger.class.getDeclaredField("validator");
		validator.setAccessible(true);
		metrics = (KonyMetricsBridge) validator.get(loggers.get(loggers.size() - 1));
		// what ClientProvider does with the object that it gets
		metrics.setMode(ClientProvider.STATE_READY);
		ApmEventThread.flushPending();
		KonyAPM.setEnabled(true);
	}

	@After
	public void stop() throws Exception {
		// the library's flush, so that no event of these tests stays stored for the next
		ApmEventThread.dispatchEvent(11, new Object[] {metrics});
		for (int i = 0; i < 100 && !KonyCMSClient.getInstance().getMetricsService().getEventsInBuffer().isEmpty(); i++)
			Thread.sleep(100);
		KonyAPM.setEnabled(false);
		server.stop();
	}

	@Test
	public void theEventThatTheMetricsLibraryPostsReachesTheApmProviderAndTheMetricsServer() throws Exception {
		Provider provider = new Provider();
		KonyAPM.registerListener(provider);
		try {
			// the library's event function; the event types are hidden names ("") too
			ApmEventThread.dispatchEvent(3, new Object[] {metrics, "", "tap", "frmPay", "btnPay", "payment", "{}"});
			assertEquals(Arrays.asList("", "tap", "frmPay", "btnPay", "payment", "{}"), provider.events.poll(10, TimeUnit.SECONDS));
			// the library's flush
			ApmEventThread.dispatchEvent(11, new Object[] {metrics});

			// reports of other tests' events that are still stored may go first
			List<String> reports = server.await("/metrics/custom", 1, 10000);
			int seen = 0;
			while (!carriesSubType(reports, "tap") && reports.size() > seen) {
				seen = reports.size();
				reports = server.await("/metrics/custom", seen + 1, 10000);
			}
			assertTrue(reports.toString(), carriesSubType(reports, "tap"));
		} finally {
			// the event thread goes on through the providers after this one has the event: taken off once
			// the flush, which that thread handles after them, has been sent
			KonyAPM.unregisterListener(provider);
		}
	}

	@Test
	public void anEventTakenFromThePoolHoldsNoTargetOfTheEventRecycledBefore() {
		KonyAPMEvent event = KonyAPMEvent.obtain("tap", "click");
		event.target = metrics;
		event.recycle();
		assertNull(KonyAPMEvent.obtain().target);
	}

	/** Whether one of the reports sent holds an event of the sub type. */
	private static boolean carriesSubType(List<String> reports, String subType) throws Exception {
		for (String report : reports) {
			JSONArray events = new JSONObject(report).getJSONArray("events");
			for (int i = 0; i < events.length(); i++)
				if (subType.equals(events.getJSONObject(i).optString("evtSubType")))
					return true;
		}
		return false;
	}
}
