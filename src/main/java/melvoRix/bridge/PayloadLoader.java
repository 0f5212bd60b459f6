package melvoRix.bridge;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The payloads of the protection layer that wait to run, by id. The start-up checks run what is
 * pending (AppStartup, StartupLoader, the headless launcher); a payload whose check has answered is
 * taken off by its id (ReflectiveInvoker5). Nothing in this code queues a payload, so the list stays
 * empty.
 */
public class PayloadLoader {
    private static final LinkedHashMap<Integer, Runnable> pending = new LinkedHashMap<>();

    public static void runPending() {
        Runnable[] tasks;
        synchronized (pending) {
            tasks = pending.values().toArray(new Runnable[0]);
            pending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    public static void removeById(int id) {
        synchronized (pending) {
            pending.remove(id);
        }
    }
}
