package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A named timer of TimerLibrary: after delay milliseconds it posts its script callback to the
 * script thread, again every delay milliseconds when repeating; a one-shot timer leaves the table
 * of timers once it has fired.
 */
class TimerEntry {
    String name;
    long delay;
    boolean repeating;
    Object options;
    private Function function;
    private Timer timer;

    synchronized void setFunction(Function function) {
        this.function = function;
    }

    synchronized void start() {
        this.stop();
        this.timer = new Timer(this.name, true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                TimerEntry.this.fire();
            }
        };
        if (this.repeating) {
            this.timer.schedule(task, this.delay, Math.max(this.delay, 1L));
        } else {
            this.timer.schedule(task, this.delay);
        }
    }

    synchronized void stop() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    private void fire() {
        Function callback;
        synchronized (this) {
            callback = this.function;
            if (!this.repeating) {
                this.stop();
                if (TimerLibrary.timers.get(this.name) == this) {
                    TimerLibrary.timers.remove(this.name);
                }
            }
        }
        if (callback != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = callback;
            Bundle bundle = new Bundle(1);
            bundle.putSerializable("hideProgress", true);
            message.setData(bundle);
            KonyMain.uz().sendMessage(message);
        }
    }
}
