package melvoRix.bridge;

import android.app.PendingIntent;
import android.content.Intent;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BroadcastLauncher extends ActionHandler3 {
    private static final String EMPTY = "";
    public static final int MODE_ACTIVITY = 1;
    public static final int MODE_BROADCAST = 2;
    public static int mode;

    @Override
    public void launchActivity(String str) {
        try {
            KonyLogger2 logger = KonyApplication.getLogger();
            short tagKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa345);
            int[] tagChars = new int[14];
            CharIterator tagReader = new CharIterator("");
            int tagLength = 0;
            while (tagReader.hasNext()) {
                int ch = tagReader.next();
                GlyphCodec codec = GlyphCodec.of(ch);
                tagChars[tagLength] = codec.fromValue(tagKey + tagKey + tagLength + codec.toValue(ch));
                tagLength++;
            }
            String tag = new String(tagChars, 0, tagLength);
            short messageKey = (short) (RandomSeed.nextSeedInt() ^ 0x3097);
            int[] messageChars = new int[54];
            CharIterator messageReader = new CharIterator("");
            int messageLength = 0;
            while (messageReader.hasNext()) {
                int ch = messageReader.next();
                GlyphCodec codec = GlyphCodec.of(ch);
                messageChars[messageLength] = codec.fromValue(codec.toValue(ch) - (messageKey + messageKey + messageKey + messageLength));
                messageLength++;
            }
            logger.logToNative(0, tag, new String(messageChars, 0, messageLength));
            KonyMain context = KonyMain.getActContext();
            if (context == null) {
                return;
            }
            mode = MODE_ACTIVITY;
            Intent intent = new Intent(ServiceEvent.decryptTextAlt("",
                    (short) (RandomSource.nextInt() ^ 0x1591), (short) (RandomSource.nextInt() ^ 0x1e8b)));
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 67108864);
            short extraKey = (short) (SeedProvider.nextSeed() ^ 0x25b9);
            int[] extraChars = new int[3];
            CharIterator extraReader = new CharIterator("");
            int extraLength = 0;
            while (extraReader.hasNext()) {
                int ch = extraReader.next();
                GlyphCodec codec = GlyphCodec.of(ch);
                extraChars[extraLength] = codec.fromValue(codec.toValue(ch) - (KeyTable.entries[extraLength % KeyTable.entries.length] ^ extraKey + extraLength));
                extraLength++;
            }
            intent.putExtra(new String(extraChars, 0, extraLength), pendingIntent);
            intent.putExtra(StringDecoderB.decodeString("", (short) (RandomSource.nextInt() ^ 0x207e)), str);
            if (KonyMain.appInfoValue >= 21 && KonyMain.sdkLevel >= 21) {
                short packageKey = (short) (RandomSeed.nextSeedInt() ^ 0xedd);
                int[] packageChars = new int[22];
                CharIterator packageReader = new CharIterator("");
                int packageLength = 0;
                while (packageReader.hasNext()) {
                    int ch = packageReader.next();
                    GlyphCodec codec = GlyphCodec.of(ch);
                    packageChars[packageLength] = codec.fromValue(packageKey + packageKey + packageKey + packageLength + codec.toValue(ch));
                    packageLength++;
                }
                intent.setPackage(new String(packageChars, 0, packageLength));
            }
            Class<?> contextClass = Class.forName(NativeUtils.decodeString("", (short) (SeedSourceX.nextValue() ^ 0x3dd3),
                    (short) (SeedSourceX.nextValue() ^ 0x329e)));
            Class[] parameterTypes = new Class[1];
            short typeKey = (short) (SeedGenerator.getSeedInt() ^ 0x2a19);
            short typeStep = (short) (SeedGenerator.getSeedInt() ^ 0x18b1);
            int[] typeChars = new int[22];
            CharIterator typeReader = new CharIterator("");
            int typeLength = 0;
            while (typeReader.hasNext()) {
                int ch = typeReader.next();
                GlyphCodec codec = GlyphCodec.of(ch);
                typeChars[typeLength] = codec.fromValue(codec.toValue(ch) - (KeyTable.entries[typeLength % KeyTable.entries.length] ^ typeLength * typeStep + typeKey));
                typeLength++;
            }
            parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
            Object[] arguments = {intent};
            short methodKey = (short) (SeedSourceX.nextValue() ^ 0x7159);
            int[] methodChars = new int[12];
            CharIterator methodReader = new CharIterator("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
                int ch = methodReader.next();
                GlyphCodec codec = GlyphCodec.of(ch);
                methodChars[methodLength] = codec.fromValue(codec.toValue(ch) - (methodKey ^ methodLength));
                methodLength++;
            }
            Method method = contextClass.getMethod(new String(methodChars, 0, methodLength), parameterTypes);
            try {
                method.setAccessible(true);
                method.invoke(context, arguments);
                return;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void sendBroadcast() {
        try {
            KonyLogger2 logger = KonyApplication.getLogger();
            short tagKey = (short) (SeedSourceX.nextValue() ^ 0x6030);
            short tagOffset = (short) (SeedSourceX.nextValue() ^ 0x2ef8);
            int[] tagChars = new int[14];
            CharIterator tagReader = new CharIterator("");
            int tagLength = 0;
            while (tagReader.hasNext()) {
                int ch = tagReader.next();
                GlyphCodec codec = GlyphCodec.of(ch);
                tagChars[tagLength] = codec.fromValue(codec.toValue(ch) - (tagKey + tagLength) + tagOffset);
                tagLength++;
            }
            String tag = new String(tagChars, 0, tagLength);
            short messageKey = (short) (SeedSourceX.nextValue() ^ 0x195d);
            short messageStep = (short) (SeedSourceX.nextValue() ^ 0x2151);
            int[] messageChars = new int[53];
            CharIterator messageReader = new CharIterator("");
            int messageLength = 0;
            while (messageReader.hasNext()) {
                int ch = messageReader.next();
                GlyphCodec codec = GlyphCodec.of(ch);
                messageChars[messageLength] = codec.fromValue((messageLength * messageStep ^ messageKey) + codec.toValue(ch));
                messageLength++;
            }
            logger.logToNative(0, tag, new String(messageChars, 0, messageLength));
            KonyMain context = KonyMain.getActContext();
            if (context == null) {
                return;
            }
            mode = MODE_BROADCAST;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 67108864);
            Intent intent = new Intent(SecurityChecks.decodeString("",
                    (short) (RandomSeed.nextSeedInt() ^ 0x715d), (short) (RandomSeed.nextSeedInt() ^ 0x3c8c)));
            intent.putExtra(StringDecoderB.decodeStringAlt("", (short) (LazyKeyHolder.getKey() ^ 0x46c6)), pendingIntent);
            if (KonyMain.appInfoValue >= 21 && KonyMain.sdkLevel >= 21) {
                intent.setPackage(ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x161a)));
            }
            short classKey = (short) (LazyKeyHolder.getKey() ^ 0x18b8);
            int[] classChars = new int[23];
            CharIterator classReader = new CharIterator("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int ch = classReader.next();
                GlyphCodec codec = GlyphCodec.of(ch);
                classChars[classLength] = codec.fromValue(codec.toValue(ch) - (classKey + classLength));
                classLength++;
            }
            Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
            Class[] parameterTypes = {Class.forName(TextDecoder.decode("", (short) (LazyKeyHolder.getKey() ^ 0x2c47)))};
            Object[] arguments = {intent};
            Method method = contextClass.getMethod(ReflectionUtil.decodeStringWithKey("", (short) (SeedGenerator.getSeedInt() ^ 0x3fe9), (short) (SeedGenerator.getSeedInt() ^ 0x4f48)),
                    parameterTypes);
            try {
                method.setAccessible(true);
                method.invoke(context, arguments);
                return;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
