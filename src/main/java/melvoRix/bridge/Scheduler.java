package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;

import com.solvavo.libintf.JSLibrary;

/** A library whose calls run later on the main thread (DeferredInvoke). */
public class Scheduler extends JSLibrary {

    @Override
    public Object[] execute(String name, Object[] args) {
        new Handler(Looper.getMainLooper()).post(new DeferredInvoke(this, name, args));
        return null;
    }

    static void invoke(Scheduler owner, String name, Object[] args) {
        try {
            owner.executeNow(name, args);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    private Object[] executeNow(String name, Object[] args) throws Exception {
        return super.execute(name, args);
    }
}
