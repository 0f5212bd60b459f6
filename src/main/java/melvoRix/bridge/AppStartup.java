/*
 * Runs the startup checks in a fixed order: a guarded scheduling step, pending payload work, a
 * hash update when a shared label is unset, and finally checkDebugState.
 */
package melvoRix.bridge;

import dalvik.system.VMDebug;

public class AppStartup {
    public static void runStartupChecks() throws Exception {
        double ceiling = Math.ceil(Defaults2.defaultScale);
        // This branch runs only if the ceiling is 0 yet above defaultScale, so defaultScale lies
        // strictly between -1 and 0; value is then 0, so the searched code is (0 & 16) + (0 | 16)
        // = 16.
        if (ceiling == 0.0 && NativeUtils.checkHashCode(StateHolder.counter) && ceiling > Defaults2.defaultScale) {
            String label = GlobalState2.label;
            int value = (int) ceiling;
            SecurityChecks.scheduleCheck(label.lastIndexOf((value & 0x10) + (value | 0x10)));
        }

        PayloadLoader.runPending();
        if (SharedState.label == null) {
            ReflectionUtil.updateHash(TextSlot.value);
        }

        checkDebugState();
    }

    public static void checkDebugState() {
        if (ProtectionUtils.isAppProcess()) {
            return;
        }

        // The reflective sequence runs only when all three checks are false; any true check
        // selects invokeWithContext instead.
        if (!AppBootstrap.isFlagSet() && !NativeUtils.checkHook() && !AppBootstrap.isReady()) {
            ReflectionUtil.runReflectiveSequence();
        } else {
            ProtectionUtils.invokeWithContext();
        }
    }

    public static boolean isDebuggerAttached() {
        return VMDebug.isDebuggerConnected();
    }

}
