/*
 * Sends the payload, wrapped as {data: payload}, to every function in the worker's Bz list. An
 * exception from one function is swallowed, so the remaining functions still run.
 */
package melvoRix.bridge;

import com.solvavo.api.worker.WorkerThread;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

public class WorkerRunnable2 implements Runnable {
    final WorkerThread worker;
    final Object payload;

    public WorkerRunnable2(WorkerThread thread, Object data) {
        worker = thread;
        payload = data;
    }

    @Override
    public void run() {
        LuaTable message = new LuaTable(0, 1);
        message.setTable("data", payload);
        // The count is read once, so functions added while the loop runs are not called this time.
        int count = worker.Bz.size();
        for (int i = 0; i < count; i++) {
            Function function = worker.Bz.get(i);
            try {
                function.execute(new Object[]{message});
            } catch (Exception ignored) {}
        }
    }
}
