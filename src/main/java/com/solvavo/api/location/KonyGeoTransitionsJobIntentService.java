/*
 * Queues each incoming intent as JobIntentService work under a lazily computed job id, then passes
 * non-null intents to GeofenceManager. The first scheduleWork call builds a class name and a
 * method name character by character. It invokes that no-argument method on the given context to
 * get a second Context, then calls another named no-argument method on it. The returned String
 * plus a suffix is hashed into jobId, and later calls reuse that id. Any failure, checked or
 * unchecked, leaves through rethrowUnchecked unchanged.
 */
package com.solvavo.api.location;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.NativeUtils;
import melvoRix.bridge.StringCursor;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import melvoRix.bridge.CharCodec;
import melvoRix.bridge.GeofenceManager;
import melvoRix.bridge.KeyTable;

public class KonyGeoTransitionsJobIntentService extends JobIntentService {

    /**
     * -1 means the id is not yet computed; a hash that itself equals -1 would make every call
     * compute it again.
     */
    private static int jobId = -1;
    protected static final String lookupKey = "";

    public static void scheduleWork(Context context, Intent intent) {
        try {
            // The job id is computed once: the hash of a string read reflectively plus a decoded suffix.
            if (jobId == -1) {
                StringBuilder builder = new StringBuilder();
                // Each output character comes from one read code point: FlagsMapper.forFlags picks
                // a codec, and the value at the code point's index, shifted by (mask XOR
                // position), becomes the character.
                short classMask = (short) (LazyKeyHolder.getKey() ^ 0x58a4);
                // Fixed capacity of 23; a longer name would throw ArrayIndexOutOfBoundsException
                // inside the loop.
                int[] classChars = new int[23];
                StringCursor classReader = new StringCursor("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int codePoint = classReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    classChars[classLength] = codec.getValueAt((classMask ^ classLength) + codec.getIndexOf(codePoint));
                    classLength++;
                }
                Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
                Class[] parameterTypes = new Class[0];
                Object[] arguments = new Object[0];
                short methodMask = (short) (LazyKeyHolder.getKey() ^ 0xffffb3b1);
                int[] methodChars = new int[21];
                StringCursor methodReader = new StringCursor("");
                int methodLength = 0;
                while (methodReader.hasNext()) {
                    int codePoint = methodReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // Unlike the class loop, this shift is subtracted and is twice the mask plus
                    // the position.
                    methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (methodMask + methodMask + methodLength));
                    methodLength++;
                }
                Method getter = targetClass.getMethod(new String(methodChars, 0, methodLength), parameterTypes);
                Object result;
                try {
                    // An InvocationTargetException is unwrapped so the caller sees the exception
                    // the invoked method itself threw.
                    getter.setAccessible(true);
                    result = getter.invoke(context, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // A result that is not a Context throws ClassCastException here, which also
                // escapes through the outer catch.
                Context derivedContext = (Context) result;
                Class<?> ownerClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff8e23)));
                Class[] ownerParameterTypes = new Class[0];
                Object[] ownerArguments = new Object[0];
                short ownerMethodMask = (short) (LazyKeyHolder.getKey() ^ 0xe16);
                int[] ownerMethodChars = new int[14];
                StringCursor ownerMethodReader = new StringCursor("");
                int ownerMethodLength = 0;
                while (ownerMethodReader.hasNext()) {
                    int codePoint = ownerMethodReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    int value = codec.getIndexOf(codePoint);
                    // Because + binds tighter than ^, KeyTable.keys at (position modulo table
                    // length) is XORed with (2*mask + position), and that sum is added to the
                    // index.
                    ownerMethodChars[ownerMethodLength] = codec.getValueAt((KeyTable.keys[ownerMethodLength % KeyTable.keys.length] ^ ownerMethodMask + ownerMethodMask + ownerMethodLength) + value);
                    ownerMethodLength++;
                }
                Method ownerGetter = ownerClass.getMethod(new String(ownerMethodChars, 0, ownerMethodLength), ownerParameterTypes);
                Object ownerResult;
                try {
                    ownerGetter.setAccessible(true);
                    ownerResult = ownerGetter.invoke(derivedContext, ownerArguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The owner String, followed by a suffix from NativeUtils.decodeString, is hashed
                // with String.hashCode; all work queued by this class then shares that id.
                jobId = builder.append((String) ownerResult)
                        .append(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5a98),
                        (short) (LazyKeyHolder.getKey() ^ 0x4e1d))).toString().hashCode();
            }

            // Runs on every call, so after the first call only this enqueue happens.
            JobIntentService.enqueueWork(context, KonyGeoTransitionsJobIntentService.class,
                    jobId, intent);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (intent != null) {
            // Null intents are dropped; otherwise the shared GeofenceManager handles the intent.
            GeofenceManager.getInstance().onReceiveIntent(intent);
        }
    }

    /**
     * Casting to the generic T lets a checked Throwable leave scheduleWork unwrapped and without a
     * throws clause; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
