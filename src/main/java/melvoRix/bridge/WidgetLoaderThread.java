/*
 * Background thread that walks the widgets array in order. For each entry it appends it to the
 * shared loaded list, then polls every 500 ms until ExitHandler.matches accepts it. found and
 * loaded are supplied by the caller, so both are how the caller sees progress. found[0] becomes
 * true only when the last entry matches, and an interruption stops the walk early with found[0]
 * left false.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.ui.LuaWidget;

import java.util.ArrayList;

class WidgetLoaderThread extends Thread {
    final Object[] widgets;
    final Boolean[] found;
    final ArrayList loaded;
    final String key;
    final String expected;

    WidgetLoaderThread(Object[] widgets, Boolean[] found, ArrayList loaded, String key, String expected) {
        this.widgets = widgets;
        this.found = found;
        this.loaded = loaded;
        this.key = key;
        this.expected = expected;
    }

    private Object waitForWidgets(int i, Object... args) {
        // Only the expected selector runs the polling loop.
        if (i % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        try {
            for (int index = 0; index < this.widgets.length; index++) {
                // Reset for each entry, so a result left over from an earlier entry never
                // survives.
                this.found[0] = false;
                this.loaded.add(this.widgets[index]);
                // Re-initialised per entry, so only the first entry's check uses the part taken
                // from key.
                String secondLastPart = "";
                LuaWidget widget = null;
                while (!this.isInterrupted()) {
                    if (index == 0) {
                        secondLastPart = KonyUtils.getSecondLastPart(this.key);
                        // For the first entry, widget is still null here; only the expected value
                        // and the part of key are compared.
                        if (ExitHandler.matches(widget, this.expected, secondLastPart)) {
                            break;
                        }
                    } else {
                        widget = null;

                        try {
                            // A conversion failure leaves widget null and the loop simply polls
                            // again.
                            widget = (LuaWidget)KonyUtils.toLuaArgs(this.loaded);
                        } catch (Exception ignored) {
                        }

                        if (ExitHandler.matches(widget, null, secondLastPart)) {
                            if (index == this.widgets.length - 1) {
                                this.found[0] = true;
                            }
                            break;
                        }
                    }

                    // sleep throws InterruptedException when interrupted, which ends the whole
                    // walk through the outer catch rather than only the current entry.
                    sleep(500L);
                }

                // Checked after each entry, so an interruption seen by the polling loop stops the
                // remaining entries.
                if (this.isInterrupted()) {
                    return null;
                }
            }
        } catch (InterruptedException e) {
            // An interrupt during sleep is logged at level 2 with its stack trace instead of being
            // rethrown.
            KonyApplication.rz()
                .logToNative(
                    2,
                    NativeUtils.decodeString("", (short)(RandomSource.nextInt() ^ 24698), (short)(RandomSource.nextInt() ^ 19100)),
                    Log.getStackTraceString(e)
                );
        }
        return null;
    }

    public Object dispatch(int i, Object... args) {
        return waitForWidgets(i, args);
    }

    @Override
    public void run() {
        // run always passes the same fixed selector.
        this.waitForWidgets(329011);
    }
}
