package melvoRix.bridge;

import com.solvavo.vm.Function;

/**
 * One end of a worker's channel: the owner's {@link JsBridge} or, inside the worker, the
 * worker's thread. The worker library calls the end that its arguments (or the current thread) name.
 */
public interface BridgeListener {

	boolean canHandle(Object[] args);

	void addListener(String eventName, Function listener);

	void removeListener(String eventName, Function listener);

	void sendToWorker(Object message) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;

	void stopWorker();

	void close();
}
