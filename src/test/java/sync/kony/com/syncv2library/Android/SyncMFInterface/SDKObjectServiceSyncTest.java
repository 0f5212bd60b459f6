package sync.kony.com.syncv2library.Android.SyncMFInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;
import sync.kony.com.syncv2library.core.stats.SyncStats;

@RunWith(RobolectricTestRunner.class)
public class SDKObjectServiceSyncTest extends SyncTestSupport {
	private SDKObjectServiceSync service;

	@Before
	public void setUp() throws Exception {
		start();
		setUpService();
		service = new SDKObjectServiceSync("Svc");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void sync() throws Exception {
		Result sync = new Result();
		service.startSync(null, sync, null);
		assertEquals(0, ((Map<?, ?>) sync.await().success).get("status"));
	}

	@Test
	public void startSyncAppliesDownloadsAndReportsStats() throws Exception {
		server.put("Svc", "Task", new JSONObject().put("id", 1).put("title", "a"));
		server.put("Svc", "Task", new JSONObject().put("id", 2).put("title", "b"));
		sync();
		server.put("Svc", "Task", new JSONObject().put("id", 1).put("action", "delete"));
		Map<String, Object> options = new HashMap<>();
		options.put("getSyncStats", "true");
		Result sync = new Result();
		service.startSync(options, sync, null);
		Map<?, ?> result = (Map<?, ?>) sync.await().success;
		assertEquals("Svc", result.get("objectServiceName"));
		assertEquals(1, ((Map<?, ?>) result.get("syncStats")).get(SyncStats.TOTAL_DOWNLOADED));
		assertEquals(2L, select("SELECT id FROM [Task]").get(0).get("id"));
		assertEquals(1, select("SELECT id FROM [Task]").size());
	}

	private static Map<String, Object> task(int id, String title) {
		Map<String, Object> task = new HashMap<>();
		task.put("id", id);
		if (title != null) {
			task.put("title", title);
		}
		return task;
	}

	@Test
	public void recordsChangedOfflineAreUploadedAndReachAnotherDevice() throws Exception {
		server.put("Svc", "Task", new JSONObject().put("id", 1).put("title", "a"));
		server.put("Svc", "Task", new JSONObject().put("id", 2).put("title", "b"));
		sync();
		SDKObjectSync tasks = service.getSdkObjectByName("Task");
		Result created = new Result(), updated = new Result(), deleted = new Result();
		Map<String, Object> offline = new HashMap<>();
		offline.put("title", "offline");
		tasks.create(offline, created);
		tasks.update(task(1, "changed"), updated);
		tasks.delete(task(2, null), deleted);
		assertEquals(true, created.await().success);
		assertEquals(true, updated.await().success);
		assertEquals(true, deleted.await().success);

		Map<String, Object> options = new HashMap<>();
		options.put("getSyncStats", "true");
		Result sync = new Result();
		service.startSync(options, sync, null);
		assertEquals(3, ((Map<?, ?>) ((Map<?, ?>) sync.await().success).get("syncStats")).get(SyncStats.TOTAL_UPLOADED));
		assertEquals(0, select("SELECT * FROM [Task_HISTORY]").size());
		assertEquals(0, select("SELECT * FROM [Task] WHERE konysyncchangetype IS NOT NULL").size());

		ApplicationSync.drop(null, null);
		setUpService();
		new SDKObjectServiceSync("Svc").startSync(null, sync = new Result(), null);
		assertEquals(0, ((Map<?, ?>) sync.await().success).get("status"));
		List<HashMap<String, Object>> rows = select("SELECT id, title FROM [Task] ORDER BY id");
		assertEquals(2, rows.size());
		assertEquals("changed", rows.get(0).get("title"));
		assertEquals(3L, rows.get(1).get("id"));
		assertEquals("offline", rows.get(1).get("title"));
	}

	@Test
	public void clearDataEmptiesTablesAndDeltaContext() throws Exception {
		server.put("Svc", "Task", new JSONObject().put("id", 1).put("title", "a"));
		sync();
		Result clear = new Result();
		service.clearData(new HashMap<>(), clear);
		assertEquals(true, clear.await().success);
		assertEquals(0, select("SELECT * FROM [Task]").size());
		sync();
		assertEquals(1, select("SELECT * FROM [Task]").size());
	}

	@Test
	public void cancelSyncStopsTheRunningSync() throws Exception {
		Result idle = new Result();
		service.cancelSync(idle);
		assertEquals(false, ((Map<?, ?>) idle.await().failure).get("status"));

		CountDownLatch firstObject = new CountDownLatch(1);
		CountDownLatch cancelled = new CountDownLatch(1);
		Result sync = new Result();
		service.startSync(null, sync, progress -> {
			firstObject.countDown();
			try {
				cancelled.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		firstObject.await(10, TimeUnit.SECONDS);
		Result cancel = new Result();
		service.cancelSync(cancel);
		cancelled.countDown();
		assertEquals(true, ((Map<?, ?>) cancel.await().success).get("status"));
		assertEquals(2460, ((OfflineObjectsException) sync.await().failure).getErrorCode());
	}

	@Test
	public void aServiceHasOnlyItsOwnObjects() throws Exception {
		try {
			service.getSdkObjectByName("Missing");
			fail();
		} catch (OfflineObjectsException e) {
			assertEquals(2404, e.getErrorCode());
		}
	}
}
