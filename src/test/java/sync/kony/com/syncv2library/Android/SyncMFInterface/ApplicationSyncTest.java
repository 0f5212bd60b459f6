package sync.kony.com.syncv2library.Android.SyncMFInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sync.kony.com.syncv2library.Android.Database.KSSyncDatabaseHelper;
import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;

@RunWith(RobolectricTestRunner.class)
public class ApplicationSyncTest extends SyncTestSupport {
	@Before
	public void setUp() throws Exception {
		start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startSyncDownloadsTheServerRecords() throws Exception {
		setUpService();
		server.put("Svc", "Task", new JSONObject().put("id", 1).put("title", "first"));
		Result sync = new Result();
		ApplicationSync.startSync(new HashMap<>(), sync, null);
		assertEquals(0, ((HashMap<?, ?>) sync.await().success).get("status"));
		assertEquals("first", select("SELECT title FROM [Task] WHERE id = 1").get(0).get("title"));
	}

	@Test
	public void executeSelectQueryReturnsTheRows() throws Exception {
		setUpService();
		KSSyncDatabaseHelper.executeStatement("INSERT INTO [Task] (id, title) VALUES (7, 'x')");
		assertEquals(7L, select("SELECT * FROM [Task]").get(0).get("id"));
		assertNull(select("DELETE FROM [Task]"));
		assertEquals(1, select("SELECT * FROM [Task]").size());
	}

	@Test
	public void rollbackUndoesTheOfflineChangesSinceTheLastSync() throws Exception {
		setUpService();
		server.put("Svc", "Task", new JSONObject().put("id", 1).put("title", "synced"));
		Result sync = new Result();
		ApplicationSync.startSync(new HashMap<>(), sync, null);
		sync.await();
		SDKObjectSync tasks = new SDKObjectServiceSync("Svc").getSdkObjectByName("Task");
		Map<String, Object> changed = new HashMap<>();
		changed.put("id", 1);
		changed.put("title", "local");
		tasks.update(changed, null);
		Map<String, Object> created = new HashMap<>();
		created.put("id", 9);
		tasks.create(created, null);
		assertEquals("local", select("SELECT title FROM [Task] WHERE id = 1").get(0).get("title"));

		Result rollback = new Result();
		ApplicationSync.rollback(rollback);
		assertEquals(true, rollback.await().success);
		assertEquals("synced", select("SELECT title FROM [Task] WHERE id = 1").get(0).get("title"));
		assertEquals(1, select("SELECT * FROM [Task]").size());
	}

	@Test
	public void resetDropsTheDataAndSetsUpAgain() throws Exception {
		setUpService();
		KSSyncDatabaseHelper.executeStatement("INSERT INTO [Task] (id, title) VALUES (1, 'x')");
		Result reset = new Result();
		ApplicationSync.reset(setupMap(), new HashMap<>(), reset);
		assertEquals(0, ((HashMap<?, ?>) reset.await().success).get("status"));
		assertEquals(0, select("SELECT * FROM [Task]").size());
	}

	@Test
	public void startSyncWithoutSetupReportsFailure() throws Exception {
		Result sync = new Result();
		ApplicationSync.startSync(new HashMap<>(), sync, null);
		assertEquals(2460, ((OfflineObjectsException) sync.await().failure).getErrorCode());
	}
}
