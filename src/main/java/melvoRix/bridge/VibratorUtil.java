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
    public static long[] defaultPattern() {
        return new long[]{0L, 100L};
    }

    public static Boolean hasVibrator2() throws Throwable {
        Context appContext = KonyMain.getAppContext();
        short serviceKey = (short) (CipherSeed.value() ^ 0x2c2a);
        int[] serviceCodes = new int[8];
        StringCursor serviceCursor = new StringCursor("");
        int serviceLength = 0;
        while (serviceCursor.hasNext()) {
            int code = serviceCursor.next();
            CharCodec codec = CharCodec.forCode(code);
            serviceCodes[serviceLength] = codec.fromValue(serviceKey + serviceLength + codec.toValue(code));
            serviceLength++;
        }
        String serviceName = new String(serviceCodes, 0, serviceLength);

        short classKey = (short) (MaskSeed.value() ^ 0x687c);
        int[] classCodes = new int[23];
        StringCursor classCursor = new StringCursor("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int code = classCursor.next();
            CharCodec codec = CharCodec.forCode(code);
            classCodes[classLength] = codec.fromValue(classKey + classKey + classKey + classLength + codec.toValue(code));
            classLength++;
        }
        Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));

        Class[] parameterTypes = {Class.forName(TextDecoder.decodeClassName("", (short) (ShiftSeed.value() ^ 0x50c),
                (short) (ShiftSeed.value() ^ 0x2baa)))};
        Object[] arguments = {serviceName};
        Method method = contextClass.getMethod(NameDecoder.decodeName("", (short) (OffsetSeed.value() ^ 0xffffd8c6),
                (short) (OffsetSeed.value() ^ 0xffff8525)), parameterTypes);
        Object service;
        try {
            method.setAccessible(true);
            service = method.invoke(appContext, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return ((Vibrator) service).hasVibrator();
    }

    public static void startVibration() throws Throwable {
        Context appContext = KonyMain.getAppContext();
        short serviceKey = (short) (PivotSeed.value() ^ 0xffff8c29);
        int[] serviceCodes = new int[8];
        StringCursor serviceCursor = new StringCursor("");
        int serviceLength = 0;
        while (serviceCursor.hasNext()) {
            int code = serviceCursor.next();
            CharCodec codec = CharCodec.forCode(code);
            serviceCodes[serviceLength] = codec.fromValue(codec.toValue(code) - (serviceKey ^ serviceLength));
            serviceLength++;
        }
        String serviceName = new String(serviceCodes, 0, serviceLength);

        short classKey = (short) (CipherSeed.value() ^ 0x7b65);
        short classStep = (short) (CipherSeed.value() ^ 0x5864);
        int[] classCodes = new int[23];
        StringCursor classCursor = new StringCursor("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int code = classCursor.next();
            CharCodec codec = CharCodec.forCode(code);
            int value = codec.toValue(code);
            classCodes[classLength] = codec.fromValue((KeyTable.keys[classLength % KeyTable.keys.length] ^ classKey + classKey + classLength * classStep) + value);
            classLength++;
        }
        Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
        Class[] parameterTypes = {Class.forName(NameDecoder.decodeClassName("", (short) (SaltSeed.value() ^ 0x1362),
                (short) (SaltSeed.value() ^ 0x5d6a)))};
        Object[] arguments = {serviceName};

        short methodKey = (short) (SaltSeed.value() ^ 0x124b);
        short methodStep = (short) (SaltSeed.value() ^ 0x3084);
        int[] methodCodes = new int[16];
        StringCursor methodCursor = new StringCursor("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int code = methodCursor.next();
            CharCodec codec = CharCodec.forCode(code);
            methodCodes[methodLength] = codec.fromValue((methodLength * methodStep ^ methodKey) + codec.toValue(code));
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
            EffectVibrator.vibrate(vibrator, AmplitudeControl.has(vibrator) ? OneShotVibration.create(100L, -1) : PatternVibration.create(defaultPattern(), -1));
        }
    }

    public static void cancelVibration() throws Throwable {
        Context appContext = KonyMain.getAppContext();
        short serviceKey = (short) (BiasSeed.value() ^ 0x7b27);
        int[] serviceCodes = new int[8];
        StringCursor serviceCursor = new StringCursor("");
        int serviceLength = 0;
        while (serviceCursor.hasNext()) {
            int code = serviceCursor.next();
            CharCodec codec = CharCodec.forCode(code);
            serviceCodes[serviceLength] = codec.fromValue(serviceKey + serviceKey + serviceLength + codec.toValue(code));
            serviceLength++;
        }
        String serviceName = new String(serviceCodes, 0, serviceLength);

        short classKey = (short) (StepSeed.value() ^ 0xcc7);
        int[] classCodes = new int[23];
        StringCursor classCursor = new StringCursor("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int code = classCursor.next();
            CharCodec codec = CharCodec.forCode(code);
            classCodes[classLength] = codec.fromValue(codec.toValue(code) - (classKey + classKey + classKey + classLength));
            classLength++;
        }
        Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));

        Class[] parameterTypes = new Class[1];
        short typeKey = (short) (SaltSeed.value() ^ 0x45cd);
        short typeOffset = (short) (SaltSeed.value() ^ 0xf52);
        int[] typeCodes = new int[16];
        StringCursor typeCursor = new StringCursor("");
        int typeLength = 0;
        while (typeCursor.hasNext()) {
            int code = typeCursor.next();
            CharCodec codec = CharCodec.forCode(code);
            typeCodes[typeLength] = codec.fromValue(typeKey + typeLength + codec.toValue(code) - typeOffset);
            typeLength++;
        }
        parameterTypes[0] = Class.forName(new String(typeCodes, 0, typeLength));
        Object[] arguments = {serviceName};

        short methodKey = (short) (BiasSeed.value() ^ 0x3a9c);
        int[] methodCodes = new int[16];
        StringCursor methodCursor = new StringCursor("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int code = methodCursor.next();
            CharCodec codec = CharCodec.forCode(code);
            methodCodes[methodLength] = codec.fromValue(codec.toValue(code) - (KeyTable.keys[methodLength % KeyTable.keys.length] ^ methodKey + methodLength));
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
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public static void startVibration(Object[] args) throws Throwable {
        LuaTable patternTable = (LuaTable) args[0];
        if (patternTable.list.size() == 0) {
            return;
        }
        Object repeatFlag;
        int repeat = (args.length > 1 && args[1] != LuaNil.nil && (repeatFlag = CommonUtil.Yz(args[1], 0)) != null && (Boolean) repeatFlag) ? 0 : -1;
        LuaTable entries = (LuaTable) args[0];
        int size = entries.list.size();
        Vector timingList = new Vector<>();
        Vector amplitudeList = new Vector<>();
        for (int entryIndex = 0; entryIndex < size; entryIndex++) {
            LuaTable table = (LuaTable) entries.list.get(entryIndex);
            Object delay = CommonUtil.Yz(table.getTable(KeyDecoder.decodeKey("", (short) (BiasSeed.value() ^ 0x6d2e),
                    (short) (BiasSeed.value() ^ 0x3a79))), 1);
            double delayValue;
            if (delay == null || (delayValue = (Double) delay) < 0.0) {
                delayValue = 0.0;
            }
            timingList.add(Long.valueOf((long) delayValue));

            short durationKey = (short) (MaskSeed.value() ^ 0x3aea);
            int[] durationCodes = new int[8];
            StringCursor durationCursor = new StringCursor("");
            int durationLength = 0;
            while (durationCursor.hasNext()) {
                int code = durationCursor.next();
                CharCodec codec = CharCodec.forCode(code);
                durationCodes[durationLength] = codec.fromValue((durationKey ^ durationLength) + codec.toValue(code));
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
                durationValue = 0.0;
            }
            timingList.add(Long.valueOf((long) durationValue));

            Object amplitude = CommonUtil.Yz(table.getTable(LabelDecoder.decodeKey("",
                    (short) (MaskSeed.value() ^ 0xabc))), 1);
            int amplitudeValue;
            if (amplitude == null || (amplitudeValue = ((Double) amplitude).intValue()) < 0 || amplitudeValue > 255) {
                amplitudeValue = -1;
            }
            amplitudeList.add(Integer.valueOf(0));
            amplitudeList.add(Integer.valueOf(amplitudeValue));
        }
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
            amplitudes[amplitudeCount++] = boxedAmplitudes[index] != null ? boxedAmplitudes[index].intValue() : -1;
        }

        Context appContext = KonyMain.getAppContext();
        short serviceKey = (short) (StepSeed.value() ^ 0x43ea);
        int[] serviceCodes = new int[8];
        StringCursor serviceCursor = new StringCursor("");
        int serviceLength = 0;
        while (serviceCursor.hasNext()) {
            int code = serviceCursor.next();
            CharCodec codec = CharCodec.forCode(code);
            serviceCodes[serviceLength] = codec.fromValue(codec.toValue(code) - (serviceKey + serviceLength));
            serviceLength++;
        }
        Object[] arguments = {new String(serviceCodes, 0, serviceLength)};
        Class<?> contextClass = Class.forName(ReflectionHelper.decodeStringXor("",
                (short) (MaskSeed.value() ^ 0x1b25)));
        Class[] parameterTypes = {Class.forName(LabelDecoder.decodeClassName("", (short) (MaskSeed.value() ^ 0x2a29),
                (short) (MaskSeed.value() ^ 0x51e5)))};

        short methodKey = (short) (ShiftSeed.value() ^ 0x2539);
        int[] methodCodes = new int[16];
        StringCursor methodCursor = new StringCursor("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int code = methodCursor.next();
            CharCodec codec = CharCodec.forCode(code);
            methodCodes[methodLength] = codec.fromValue(methodKey + methodKey + methodLength + codec.toValue(code));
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
            WaveformVibrator.vibrate(vibrator, AmplitudeSupport.has(vibrator) ? VibrationHelper.createWaveform(timings, amplitudes, repeat) : TimingsVibration.create(timings, repeat));
        }
    }
}
