package sync.kony.com.syncv2library.Android.SyncMFInterface;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

import syncserver.SyncServer;

/** Sets up object service "Svc" (objects Task and Note) against a local sync server that wants the session's token. */
abstract class SyncTestSupport {
	static final String METADATA = "{\"objects\":["
			+ "{\"name\":\"Task\",\"primaryKeys\":[\"id\"],\"columns\":[{\"name\":\"id\",\"type\":\"INTEGER\",\"nullable\":false},{\"name\":\"title\",\"type\":\"TEXT\"}]},"
			+ "{\"name\":\"Note\",\"primaryKeys\":[\"id\"],\"columns\":[{\"name\":\"id\",\"type\":\"INTEGER\",\"nullable\":false}]}]}";

	SyncServer server;

	Map<String, Map<String, String>> setupMap() {
		Map<String, String> definition = new HashMap<>();
		definition.put("metadata", METADATA);
		definition.put("url", server.getUrl());
		Map<String, Map<String, String>> map = new HashMap<>();
		map.put("Svc", definition);
		return map;
	}

	void start() throws Exception {
		server = new SyncServer("session token");
		ApplicationSync.setToken("session token");
		ApplicationSync.setApplicationContext(RuntimeEnvironment.getApplication());
		ApplicationSync.drop(null, null);
	}

	void setUpService() throws Exception {
		Result setup = new Result();
		ApplicationSync.syncSetup(setupMap(), new HashMap<>(), setup);
		setup.await();
	}

	static List<HashMap<String, Object>> select(String query) throws Exception {
		Result result = new Result();
		ApplicationSync.executeSelectQuery(query, result);
		return (List<HashMap<String, Object>>) result.await().success;
	}

	static class Result implements SyncCallback {
		final CountDownLatch done = new CountDownLatch(1);
		Object success;
		Object failure;

		@Override
		public void onSuccess(Object data) {
			success = data;
			done.countDown();
		}

		@Override
		public void onFailure(Object error) {
			failure = error;
			done.countDown();
		}

		Result await() throws InterruptedException {
			assertTrue(done.await(10, TimeUnit.SECONDS));
			return this;
		}
	}
}
