/*
 * Drives the device vibrator from the app context. Each reflective method rebuilds a service name,
 * a class name, a parameter type and a method name with code-point shifting like
 * ReflectionHelper's. It finds that public method with getMethod, invokes it on
 * KonyMain.getAppContext() with the service name and casts the result to Vibrator.
 * InvocationTargetException is unwrapped, so callers see the invoked method's own exception. The
 * Vibrator is then asked for hasVibrator, a single 100 pulse, cancel, or a waveform built from a
 * Lua table of steps.
 */
package melvoRix.bridge;

import android.content.Context;
import android.os.Vibrator;

import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class VibratorUtil {
    /**
     * Android waveform timings alternate off and on durations, starting with off. This pattern is
     * therefore no delay, then 100 ms on.
     */
    public static long[] defaultPattern() {
        return new long[]{0L, 100L};
    }

    /**
     * Returns the Vibrator's hasVibrator answer. A null service makes that call throw
     * NullPointerException.
     */
    public static Boolean hasVibrator2() throws Throwable {
        Context appContext = KonyMain.getAppContext();
        short serviceKey = (short) (LazyKeyHolder.getKey() ^ 0x2c2a);
        int[] serviceCodes = new int[8];
        StringCursor serviceCursor = new StringCursor("");
        int serviceLength = 0;
        while (serviceCursor.hasNext()) {
            int code = serviceCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // The index shift is serviceKey + position. Each decoded string here uses its own key
            // and formula, so changing one loop must leave the others as they are.
            serviceCodes[serviceLength] = codec.getValueAt(serviceKey + serviceLength + codec.getIndexOf(code));
            serviceLength++;
        }
        String serviceName = new String(serviceCodes, 0, serviceLength);

        short classKey = (short) (LazyKeyHolder.getKey() ^ 0x687c);
        int[] classCodes = new int[23];
        StringCursor classCursor = new StringCursor("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int code = classCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // The shift here is three times classKey plus the position.
            classCodes[classLength] = codec.getValueAt(classKey + classKey + classKey + classLength + codec.getIndexOf(code));
            classLength++;
        }
        Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));

        // The single parameter type is decoded by NativeUtils.decodeString from two keys and
        // matches the one-element argument array below.
        Class[] parameterTypes = {Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x50c),
                (short) (LazyKeyHolder.getKey() ^ 0x2baa)))};
        Object[] arguments = {serviceName};
        // getMethod finds only public methods, inherited ones included. setAccessible below then
        // lifts access checks on the found method.
        Method method = contextClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffd8c6),
                (short) (LazyKeyHolder.getKey() ^ 0xffff8525)), parameterTypes);
        Object service;
        try {
            method.setAccessible(true);
            service = method.invoke(appContext, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return ((Vibrator) service).hasVibrator();
    }

    /**
     * Requests one short pulse, but only when a Vibrator is returned and it reports hardware.
     */
    public static void startVibration() throws Throwable {
        Context appContext = KonyMain.getAppContext();
        short serviceKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8c29);
        int[] serviceCodes = new int[8];
        StringCursor serviceCursor = new StringCursor("");
        int serviceLength = 0;
        while (serviceCursor.hasNext()) {
            int code = serviceCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Here the shift is subtracted: the index minus (serviceKey XOR position).
            serviceCodes[serviceLength] = codec.getValueAt(codec.getIndexOf(code) - (serviceKey ^ serviceLength));
            serviceLength++;
        }
        String serviceName = new String(serviceCodes, 0, serviceLength);

        short classKey = (short) (LazyKeyHolder.getKey() ^ 0x7b65);
        short classStep = (short) (LazyKeyHolder.getKey() ^ 0x5864);
        int[] classCodes = new int[23];
        StringCursor classCursor = new StringCursor("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int code = classCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            int value = codec.getIndexOf(code);
            // ^ binds looser than +, so the KeyTable entry is XORed with 2*classKey +
            // position*classStep, and value is added afterwards. For example, entry 5, classKey 1,
            // position 2 and step 3 give 5 ^ 8 = 13, then 13 + value.
            classCodes[classLength] = codec.getValueAt((KeyTable.keys[classLength % KeyTable.keys.length] ^ classKey + classKey + classLength * classStep) + value);
            classLength++;
        }
        Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
        Class[] parameterTypes = {Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1362),
                (short) (LazyKeyHolder.getKey() ^ 0x5d6a)))};
        Object[] arguments = {serviceName};

        short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x124b);
        short methodStep = (short) (LazyKeyHolder.getKey() ^ 0x3084);
        int[] methodCodes = new int[16];
        StringCursor methodCursor = new StringCursor("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int code = methodCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // * binds tighter than ^, so position*methodStep is XORed with methodKey before the
            // index is added.
            methodCodes[methodLength] = codec.getValueAt((methodLength * methodStep ^ methodKey) + codec.getIndexOf(code));
            methodLength++;
        }
        Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
        Object service;
        try {
            method.setAccessible(true);
            service = method.invoke(appContext, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Vibrator vibrator = (Vibrator) service;
        // No vibration is requested when the service is missing or the device reports no vibrator.
        if (vibrator != null && vibrator.hasVibrator()) {
            // Amplitude-capable devices get OneShotVibration.oneShot(100, -1). Others get the
            // default pattern with repeat -1, which plays it once.
            VibratorCompat.vibrate(vibrator, VibratorUtils.supportsAmplitude(vibrator) ? OneShotVibration.oneShot(100L, -1) : VibrationEffectHelper.createWaveform(defaultPattern(), -1));
        }
    }

    /**
     * Stops any vibration through the same reflective lookup, using a different decoding per
     * string.
     */
    public static void cancelVibration() throws Throwable {
        Context appContext = KonyMain.getAppContext();
        short serviceKey = (short) (LazyKeyHolder.getKey() ^ 0x7b27);
        int[] serviceCodes = new int[8];
        StringCursor serviceCursor = new StringCursor("");
        int serviceLength = 0;
        while (serviceCursor.hasNext()) {
            int code = serviceCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            serviceCodes[serviceLength] = codec.getValueAt(serviceKey + serviceKey + serviceLength + codec.getIndexOf(code));
            serviceLength++;
        }
        String serviceName = new String(serviceCodes, 0, serviceLength);

        short classKey = (short) (LazyKeyHolder.getKey() ^ 0xcc7);
        int[] classCodes = new int[23];
        StringCursor classCursor = new StringCursor("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int code = classCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // The shift is subtracted: the index minus (3*classKey + position).
            classCodes[classLength] = codec.getValueAt(codec.getIndexOf(code) - (classKey + classKey + classKey + classLength));
            classLength++;
        }
        Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));

        Class[] parameterTypes = new Class[1];
        short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x45cd);
        short typeOffset = (short) (LazyKeyHolder.getKey() ^ 0xf52);
        int[] typeCodes = new int[16];
        StringCursor typeCursor = new StringCursor("");
        int typeLength = 0;
        while (typeCursor.hasNext()) {
            int code = typeCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // The index is shifted by typeKey + position - typeOffset.
            typeCodes[typeLength] = codec.getValueAt(typeKey + typeLength + codec.getIndexOf(code) - typeOffset);
            typeLength++;
        }
        parameterTypes[0] = Class.forName(new String(typeCodes, 0, typeLength));
        Object[] arguments = {serviceName};

        short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x3a9c);
        int[] methodCodes = new int[16];
        StringCursor methodCursor = new StringCursor("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int code = methodCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Again + binds tighter than ^: the KeyTable entry is XORed with (methodKey +
            // position), and that is subtracted from the index.
            methodCodes[methodLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.keys[methodLength % KeyTable.keys.length] ^ methodKey + methodLength));
            methodLength++;
        }
        Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
        Object service;
        try {
            method.setAccessible(true);
            service = method.invoke(appContext, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Vibrator vibrator = (Vibrator) service;
        // Cancel runs whenever a Vibrator came back, with no hasVibrator check.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Plays a waveform described by args[0], a LuaTable whose list holds one table per step with
     * delay, duration and amplitude entries. When args[1] is given and true, the waveform repeats.
     * args[0] and every list item must be LuaTables, or a cast throws ClassCastException.
     */
    public static void startVibration(Object[] args) throws Throwable {
        LuaTable patternTable = (LuaTable) args[0];
        // An empty step list returns before any service lookup, so nothing is played or cancelled.
        if (patternTable.list.size() == 0) {
            return;
        }
        Object repeatFlag;
        // Repeat index 0 loops the whole waveform from its start, and -1 plays it once. A missing,
        // nil, null-converted or false args[1] gives -1.
        int repeat = (args.length > 1 && args[1] != LuaNil.nil && (repeatFlag = CommonUtil.Yz(args[1], 0)) != null && (Boolean) repeatFlag) ? 0 : -1;
        LuaTable entries = (LuaTable) args[0];
        int size = entries.list.size();
        Vector timingList = new Vector<>();
        Vector amplitudeList = new Vector<>();
        // Each step adds two timings, delay then duration, and two amplitudes, 0 for the delay and
        // the requested level for the duration. This keeps both arrays the same length and keeps
        // the delay slots silent.
        for (int entryIndex = 0; entryIndex < size; entryIndex++) {
            LuaTable table = (LuaTable) entries.list.get(entryIndex);
            Object delay = CommonUtil.Yz(table.getTable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6d2e),
                    (short) (LazyKeyHolder.getKey() ^ 0x3a79))), 1);
            double delayValue;
            // Missing or negative delays become 0. Fractions are dropped by the long cast, so 12.9
            // gives 12.
            if (delay == null || (delayValue = (Double) delay) < 0.0) {
                delayValue = 0.0;
            }
            timingList.add(Long.valueOf((long) delayValue));

            short durationKey = (short) (LazyKeyHolder.getKey() ^ 0x3aea);
            int[] durationCodes = new int[8];
            StringCursor durationCursor = new StringCursor("");
            int durationLength = 0;
            while (durationCursor.hasNext()) {
                int code = durationCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // The shift is (durationKey XOR position) plus the index. This decoding runs again
                // on every pass of the step loop.
                durationCodes[durationLength] = codec.getValueAt((durationKey ^ durationLength) + codec.getIndexOf(code));
                durationLength++;
            }
            Object duration = CommonUtil.Yz(table.getTable(new String(durationCodes, 0, durationLength)), 1);
            double durationValue;
            if (duration != null) {
                double value = (Double) duration;
                durationValue = 0.0;
                if (!(value < 0.0)) {
                    durationValue = value;
                }
            } else {
                // Duration follows the delay rules: missing or negative values become 0 before
                // truncation to long.
                durationValue = 0.0;
            }
            timingList.add(Long.valueOf((long) durationValue));

            Object amplitude = CommonUtil.Yz(table.getTable(LibraryLocator.decodeLiteral("",
                    (short) (LazyKeyHolder.getKey() ^ 0xabc))), 1);
            int amplitudeValue;
            // Levels outside 0 to 255, or missing ones, become -1. For example, the step delay 50,
            // duration 200.7, amplitude 300 adds timings 50 and 200 and amplitudes 0 and -1.
            if (amplitude == null || (amplitudeValue = ((Double) amplitude).intValue()) < 0 || amplitudeValue > 255) {
                amplitudeValue = -1;
            }
            amplitudeList.add(Integer.valueOf(0));
            amplitudeList.add(Integer.valueOf(amplitudeValue));
        }
        // Copies the boxed Long vector into a primitive array, mapping any null slot to 0.
        Long[] boxedTimings = new Long[timingList.size()];
        timingList.toArray(boxedTimings);
        long[] timings = new long[boxedTimings.length];
        int timingCount = 0;
        for (int index = 0; index < boxedTimings.length; index++) {
            timings[timingCount++] = boxedTimings[index] != null ? boxedTimings[index].longValue() : 0;
        }
        Integer[] boxedAmplitudes = new Integer[amplitudeList.size()];
        amplitudeList.toArray(boxedAmplitudes);
        int[] amplitudes = new int[boxedAmplitudes.length];
        int amplitudeCount = 0;
        for (int index = 0; index < boxedAmplitudes.length; index++) {
            // Any null amplitude slot would become -1 here.
            amplitudes[amplitudeCount++] = boxedAmplitudes[index] != null ? boxedAmplitudes[index].intValue() : -1;
        }

        Context appContext = KonyMain.getAppContext();
        short serviceKey = (short) (LazyKeyHolder.getKey() ^ 0x43ea);
        int[] serviceCodes = new int[8];
        StringCursor serviceCursor = new StringCursor("");
        int serviceLength = 0;
        while (serviceCursor.hasNext()) {
            int code = serviceCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // The shift is subtracted: the index minus (serviceKey + position).
            serviceCodes[serviceLength] = codec.getValueAt(codec.getIndexOf(code) - (serviceKey + serviceLength));
            serviceLength++;
        }
        Object[] arguments = {new String(serviceCodes, 0, serviceLength)};
        // This class name comes from ReflectionHelper.decodeStringXor rather than an inline loop.
        Class<?> contextClass = Class.forName(ReflectionHelper.decodeStringXor("",
                (short) (LazyKeyHolder.getKey() ^ 0x1b25)));
        Class[] parameterTypes = {Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2a29),
                (short) (LazyKeyHolder.getKey() ^ 0x51e5)))};

        short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x2539);
        int[] methodCodes = new int[16];
        StringCursor methodCursor = new StringCursor("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int code = methodCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // The shift is 2*methodKey + position, added to the index.
            methodCodes[methodLength] = codec.getValueAt(methodKey + methodKey + methodLength + codec.getIndexOf(code));
            methodLength++;
        }
        Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
        Object service;
        try {
            method.setAccessible(true);
            service = method.invoke(appContext, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Vibrator vibrator = (Vibrator) service;
        if (vibrator != null && vibrator.hasVibrator()) {
            // Without amplitude support, the amplitudes array is dropped and only the timings and
            // repeat index are used.
            VibratorHelper.vibrate(vibrator, AmplitudeSupport.supportsAmplitude(vibrator) ? VibrationHelper.createWaveform(timings, amplitudes, repeat) : VibrationEffectHelper.createWaveform(timings, repeat));
        }
    }
}
