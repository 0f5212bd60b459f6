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
            StringCursor tagReader = new StringCursor("");
            int tagLength = 0;
            while (tagReader.hasNext()) {
                int ch = tagReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                tagChars[tagLength] = codec.getValueAt(tagKey + tagKey + tagLength + codec.getIndexOf(ch));
                tagLength++;
            }
            String tag = new String(tagChars, 0, tagLength);
            short messageKey = (short) (RandomSeed.nextSeedInt() ^ 0x3097);
            int[] messageChars = new int[54];
            StringCursor messageReader = new StringCursor("");
            int messageLength = 0;
            while (messageReader.hasNext()) {
                int ch = messageReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                messageChars[messageLength] = codec.getValueAt(codec.getIndexOf(ch) - (messageKey + messageKey + messageKey + messageLength));
                messageLength++;
            }
            logger.logToNative(0, tag, new String(messageChars, 0, messageLength));
            KonyMain context = KonyMain.getActContext();
            if (context == null) {
                return;
            }
            mode = MODE_ACTIVITY;
            Intent intent = new Intent(NativeUtils.decodeString("",
                    (short) (RandomSource.nextInt() ^ 0x1591), (short) (RandomSource.nextInt() ^ 0x1e8b)));
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 67108864);
            short extraKey = (short) (LazyKeyHolder.getKey() ^ 0x25b9);
            int[] extraChars = new int[3];
            StringCursor extraReader = new StringCursor("");
            int extraLength = 0;
            while (extraReader.hasNext()) {
                int ch = extraReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                extraChars[extraLength] = codec.getValueAt(codec.getIndexOf(ch) - (KeyTable.entries[extraLength % KeyTable.entries.length] ^ extraKey + extraLength));
                extraLength++;
            }
            intent.putExtra(new String(extraChars, 0, extraLength), pendingIntent);
            intent.putExtra(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x207e)), str);
            if (KonyMain.appInfoValue >= 21 && KonyMain.sdkLevel >= 21) {
                short packageKey = (short) (RandomSeed.nextSeedInt() ^ 0xedd);
                int[] packageChars = new int[22];
                StringCursor packageReader = new StringCursor("");
                int packageLength = 0;
                while (packageReader.hasNext()) {
                    int ch = packageReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(ch);
                    packageChars[packageLength] = codec.getValueAt(packageKey + packageKey + packageKey + packageLength + codec.getIndexOf(ch));
                    packageLength++;
                }
                intent.setPackage(new String(packageChars, 0, packageLength));
            }
            Class<?> contextClass = Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3dd3),
                    (short) (LazyKeyHolder.getKey() ^ 0x329e)));
            Class[] parameterTypes = new Class[1];
            short typeKey = (short) (SeedGenerator.getSeedInt() ^ 0x2a19);
            short typeStep = (short) (SeedGenerator.getSeedInt() ^ 0x18b1);
            int[] typeChars = new int[22];
            StringCursor typeReader = new StringCursor("");
            int typeLength = 0;
            while (typeReader.hasNext()) {
                int ch = typeReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                typeChars[typeLength] = codec.getValueAt(codec.getIndexOf(ch) - (KeyTable.entries[typeLength % KeyTable.entries.length] ^ typeLength * typeStep + typeKey));
                typeLength++;
            }
            parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
            Object[] arguments = {intent};
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x7159);
            int[] methodChars = new int[12];
            StringCursor methodReader = new StringCursor("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
                int ch = methodReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(ch) - (methodKey ^ methodLength));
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
            short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x6030);
            short tagOffset = (short) (LazyKeyHolder.getKey() ^ 0x2ef8);
            int[] tagChars = new int[14];
            StringCursor tagReader = new StringCursor("");
            int tagLength = 0;
            while (tagReader.hasNext()) {
                int ch = tagReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                tagChars[tagLength] = codec.getValueAt(codec.getIndexOf(ch) - (tagKey + tagLength) + tagOffset);
                tagLength++;
            }
            String tag = new String(tagChars, 0, tagLength);
            short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x195d);
            short messageStep = (short) (LazyKeyHolder.getKey() ^ 0x2151);
            int[] messageChars = new int[53];
            StringCursor messageReader = new StringCursor("");
            int messageLength = 0;
            while (messageReader.hasNext()) {
                int ch = messageReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                messageChars[messageLength] = codec.getValueAt((messageLength * messageStep ^ messageKey) + codec.getIndexOf(ch));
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
            intent.putExtra(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x46c6)), pendingIntent);
            if (KonyMain.appInfoValue >= 21 && KonyMain.sdkLevel >= 21) {
                intent.setPackage(ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x161a)));
            }
            short classKey = (short) (LazyKeyHolder.getKey() ^ 0x18b8);
            int[] classChars = new int[23];
            StringCursor classReader = new StringCursor("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int ch = classReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                classChars[classLength] = codec.getValueAt(codec.getIndexOf(ch) - (classKey + classLength));
                classLength++;
            }
            Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
            Class[] parameterTypes = {Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2c47)))};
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
