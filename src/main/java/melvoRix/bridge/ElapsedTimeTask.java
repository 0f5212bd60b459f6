/*
 * Calls KonyMain.Qj first; only when KonyMain.wo returns false does it build the log line, fetch
 * the handler and make the reflective call. The remaining time is KonyMain.Bz minus the
 * milliseconds elapsed since KonyMain.lz on the elapsedRealtime clock. Any throwable raised during
 * run, including the cause of a failed reflective call, leaves run unwrapped.
 */
package melvoRix.bridge;

import android.os.Handler;
import android.os.SystemClock;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Logs the time remaining until the scheduled moment and hands a pending object
 * to the host handler, unless {@code KonyMain.wo()} reports otherwise.
 */
public class ElapsedTimeTask implements Runnable {

    public Object dispatch(int index, Object... args) {
        throw null;
    }

    @Override
    public void run() {
        try {
            KonyMain.Qj();
            if (!KonyMain.wo()) {
                NativeLogger logger = KonyApplication.rz();
                String tag = KonyMain.sz();
                StringBuilder builder = new StringBuilder();

                // message prefix is decoded at runtime
                short firstKey = (short) (RandomSource.nextInt() ^ 0x4fd2);
                short secondKey = (short) (RandomSource.nextInt() ^ 0x7970);
                int[] codes = new int[31];
                StringCursor iterator = new StringCursor("");
                int length = 0;
                while (iterator.hasNext()) {
                    int codePoint = iterator.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    // The mapped index is firstKey plus the position plus the input's index, minus
                    // secondKey.
                    codes[length] = mapper.getValueAt(firstKey + length + mapper.getIndexOf(codePoint) - secondKey);
                    length++;
                }
                // For example, Bz 5000, elapsedRealtime 12000 and lz 10000 append 5000 - (12000 -
                // 10000) = 3000 after the prefix.
                logger.logToNative(0, tag,
                        builder.append(new String(codes, 0, length))
                        .append(KonyMain.Bz() - (SystemClock.elapsedRealtime() - KonyMain.lz())).toString());

                Handler handler = KonyMain.Yz();
                Object[] args = new Object[2];
                args[0] = KonyMain.yz();
                // This is computed again rather than reused, so it can differ from the logged
                // value by the time spent logging.
                long messageTimeToShow = KonyMain.Bz() - (SystemClock.elapsedRealtime() - KonyMain.lz());

                // the handler method is resolved reflectively; its class and name are decoded at runtime
                Class<?> handlerClass = Class.forName(IntegrityChecks.decodeString("",
                        (short) (RandomIntSource.nextRandomInt() ^ 0xffff8e93)));
                // The parameter list is one class loaded by name followed by primitive long,
                // matching args: the yz object first, then the time value.
                Class<?>[] parameterTypes = {Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2aa8))), long.class};
                args[1] = messageTimeToShow;

                short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x3be);
                int[] nameCodes = new int[11];
                StringCursor nameIterator = new StringCursor("");
                int nameLength = 0;
                while (nameIterator.hasNext()) {
                    int codePoint = nameIterator.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    // The mapped index is shifted by three times methodKey plus the position.
                    nameCodes[nameLength] = mapper.getValueAt(methodKey + methodKey + methodKey + nameLength + mapper.getIndexOf(codePoint));
                    nameLength++;
                }
                Method method = handlerClass.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
                try {
                    method.setAccessible(true);
                    method.invoke(handler, args);
                } catch (InvocationTargetException e) {
                    // The cause is unwrapped so the handler method's own exception propagates
                    // instead of the reflection wrapper.
                    throw e.getCause();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased, so the original throwable, checked or not, is thrown unchanged; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
