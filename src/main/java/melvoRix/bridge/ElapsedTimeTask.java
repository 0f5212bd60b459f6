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
                CodePointIterator iterator = new CodePointIterator("");
                int length = 0;
                while (iterator.hasNext()) {
                    int codePoint = iterator.next();
                    GlyphMapper mapper = GlyphMapper.of(codePoint);
                    codes[length] = mapper.fromValue(firstKey + length + mapper.toValue(codePoint) - secondKey);
                    length++;
                }
                logger.logToNative(0, tag,
                        builder.append(new String(codes, 0, length))
                        .append(KonyMain.Bz() - (SystemClock.elapsedRealtime() - KonyMain.lz())).toString());

                Handler handler = KonyMain.Yz();
                Object[] args = new Object[2];
                args[0] = KonyMain.yz();
                long messageTimeToShow = KonyMain.Bz() - (SystemClock.elapsedRealtime() - KonyMain.lz());

                // the handler method is resolved reflectively; its class and name are decoded at runtime
                Class<?> handlerClass = Class.forName(IntegrityChecks.decodeName("",
                        (short) (RandomIntSource.nextRandomInt() ^ 0xffff8e93)));
                Class<?>[] parameterTypes = {Class.forName(StringUnmasker.unmask("", (short) (AuxKeySource.nextKey() ^ 0x2aa8))), long.class};
                args[1] = messageTimeToShow;

                short methodKey = (short) (ExtraKeySource.nextKey() ^ 0x3be);
                int[] nameCodes = new int[11];
                CodePointIterator nameIterator = new CodePointIterator("");
                int nameLength = 0;
                while (nameIterator.hasNext()) {
                    int codePoint = nameIterator.next();
                    GlyphMapper mapper = GlyphMapper.of(codePoint);
                    nameCodes[nameLength] = mapper.fromValue(methodKey + methodKey + methodKey + nameLength + mapper.toValue(codePoint));
                    nameLength++;
                }
                Method method = handlerClass.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
                try {
                    method.setAccessible(true);
                    method.invoke(handler, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
