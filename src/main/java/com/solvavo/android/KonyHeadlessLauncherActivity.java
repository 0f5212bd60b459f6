/*
 * Starts no screen of its own. onCreate passes the bundle to a private dispatcher, which calls
 * super.onCreate and retargets the incoming intent at the name from getMainActivityClassName. It
 * then reflectively invokes a method, on a class resolved at run time, with that intent, and
 * finishes the activity. The class, parameter type and method names are rebuilt character by
 * character from key-derived shifts. Every entry point goes through the one dispatcher, which
 * rethrows any failure unchecked.
 */
package com.solvavo.android;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.LazyKeyHolder;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import melvoRix.bridge.AppStartup;
import melvoRix.bridge.CharCodec;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.PayloadLoader;
import melvoRix.bridge.ReflectionHelper;
import melvoRix.bridge.StartupLoader;
import melvoRix.bridge.StringCursor;

public class KonyHeadlessLauncherActivity extends AppCompatActivity {

    private static String TAG = LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0xffffd170));

    /**
     * Runs the operation picked by the selector reduced modulo a runtime key:
     * remainder 1 resolves the main activity class name, remainder 4 performs
     * the launch that forwards the intent to that activity.
     */
    private Object dispatchInternal(int selector, Object... args) {
        try {
            // Java's % keeps the sign of the selector, so a negative selector gives a remainder
            // that matches no branch and returns null.
            int operation = selector % (LazyKeyHolder.getKey() ^ 0x318826d3);
            if (operation == 1) {
                // Runs pending payload work, then the startup hook, then pending work again, then
                // the debug-state check, in that order, before reading the version. The returned
                // value is what getMainActivityClassName casts to String.
                PayloadLoader.runPending();
                StartupLoader.invokeStartup();
                PayloadLoader.runPending();
                AppStartup.checkDebugState();
                return KonyMain.getVersion();
            }
            if (operation != 4) {
                return null;
            }
            Bundle bundle = (Bundle) args[0];
            KonyApplication.getLogger().logToNative(0, TAG,
                    ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xfffff8da)));
            // Android throws SuperNotCalledException if an activity's onCreate never reaches
            // super.onCreate, so this call has to stay on the launch path.
            super.onCreate(bundle);
            Intent intent = getIntent();
            // Rewrites the component of the intent that started this activity while keeping its
            // action, data and extras, so the reflective call below forwards them to the new
            // target.
            intent.setClassName(this, getMainActivityClassName());

            short classKey = (short) (LazyKeyHolder.getKey() ^ 0x3f30);
            int[] classChars = new int[23];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int ordinal = codec.getIndexOf(codePoint);
                // Shifts each code point's table index back by three times the key plus its
                // position; with key k, the character at position 2 moves back by 3k + 2.
                classChars[classLength] = codec.getValueAt(ordinal - (classKey + classKey + classKey + classLength));
                classLength++;
            }
            Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));

            Class[] parameterTypes = new Class[1];
            short typeBase = (short) (LazyKeyHolder.getKey() ^ 0xffffd2f4);
            short typeOffset = (short) (LazyKeyHolder.getKey() ^ 0xfffff3a7);
            int[] typeChars = new int[22];
            StringCursor typeCursor = new StringCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int codePoint = typeCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int ordinal = codec.getIndexOf(codePoint);
                typeChars[typeLength] = codec.getValueAt(typeBase + typeLength + ordinal - typeOffset);
                typeLength++;
            }
            parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
            Object[] arguments = {intent};

            short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x1a93);
            int[] nameChars = new int[13];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int codePoint = nameCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int ordinal = codec.getIndexOf(codePoint);
                short tableKey = KeyTable.keys[nameLength % KeyTable.keys.length];
                // The shift XORs a per-position KeyTable entry, reused cyclically through the
                // modulo, with nameKey + position: position i subtracts keys[i % keys.length] ^
                // (nameKey + i).
                nameChars[nameLength] = codec.getValueAt(ordinal - (tableKey ^ (nameKey + nameLength)));
                nameLength++;
            }
            Method method = targetClass.getMethod(new String(nameChars, 0, nameLength), parameterTypes);
            try {
                method.setAccessible(true);
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the invoked method's own
                // exception.
                throw e.getCause();
            }
            // Reached only when the invoke returned normally; on any failure the activity stays
            // open and the exception propagates.
            finish();
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Object dispatch(int selector, Object... args) {
        return dispatchInternal(selector, args);
    }

    public String getMainActivityClassName() {
        return (String) dispatchInternal(469106);
    }

    @Override
    public void onCreate(Bundle bundle) {
        dispatchInternal(479419, bundle);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable is thrown as is; the method
        // never returns, and its return type only lets callers write throw.
        throw (T) thrown;
    }
}
