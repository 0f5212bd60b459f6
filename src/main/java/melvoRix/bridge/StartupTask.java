/*
 * Resets a fixed sequence of framework singletons and caches. It then creates a VmResetTask that
 * refers back to this task and hands it to the handler from KonyMain.uz, calling a handler method
 * resolved by reflection from decoded class and method names. Any throwable, checked or not,
 * leaves run unchanged through sneakyThrow.
 */
package melvoRix.bridge;

import android.os.Handler;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Resets framework state singletons, then hands a {@link VmResetTask} to the
 * main handler.
 */
class StartupTask implements Runnable {

    @Override
    public void run() {
        try {
            // ── Reset static singletons and caches ──
            WidgetController.initialize();
            WidgetController.startup();
            ConfigFlags.load();
            AlertWidget.init();
            ContainerWidget.setup();
            SkinStyle.clearCaches();
            KonyMain.kj();
            TimerLibrary.clearAll();
            MvcUtils.resetFunctions();
            ActionHandler3.clear();
            LaunchRouter.resetLaunch();
            AppPaths.pendingTasks.clear();
            WidgetLibrary.reset();

            // ── Pass the task to the main handler through a decoded method ──
            Handler mainHandler = KonyMain.uz();
            // The task is handed over only after every reset has returned.
            VmResetTask task = new VmResetTask(this);
            short s = (short) (LazyKeyHolder.getKey() ^ 0x5df9);
            int[] buf = new int[18];
            StringCursor cur = new StringCursor("");
            int n = 0;
            while (cur.hasMore()) {
                int code = cur.nextCode();
                FlagsMapper desc = FlagsMapper.forFlags(code);
                int idx = desc.getIndexOf(code);
                // Because + binds tighter than ^, each table entry, cycling with n, is XORed with
                // (2s + n) before the code index is added.
                buf[n] = desc.getValueAt((KeyTable.values[n % KeyTable.values.length] ^ s + s + n) + idx);
                n++;
            }
            Class<?> handlerClass = Class.forName(new String(buf, 0, n));
            Class<?>[] paramTypes = {Class.forName(NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x56e3),
                    (short) (SeedGenerator.getSeedInt() ^ 0x5f33)))};
            Object[] callArgs = {task};
            // getMethod finds public methods, including inherited ones, that take exactly the
            // single decoded parameter type.
            Method method = handlerClass.getMethod(LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x211b)), paramTypes);
            try {
                method.setAccessible(true);
                method.invoke(mainHandler, callArgs);
                return;
            } catch (InvocationTargetException e) {
                // The unwrapped cause is caught by the outer catch below and rethrown from there.
                throw e.getCause();
            }
        } catch (Throwable e) {
            // sneakyThrow always throws; its RuntimeException return type only lets this line be
            // written as a throw.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // With T erased, the cast is unchecked, so a checked throwable escapes run without being
        // wrapped.
        throw (T) thrown;
    }
}
