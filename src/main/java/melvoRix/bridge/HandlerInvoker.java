/*
 * Callback for a permission request made through RuntimePermissionLibrary, plus a static entry
 * point that passes geofence arguments unchanged to the GeofenceManager singleton. In onStatus, a
 * denied status is raised as a LuaError, and any other status is reported as an ERROR geofence
 * event carrying the status and the detail text. In onComplete, the captured arguments are wrapped
 * in a ScriptRunnable and handed to the Handler in mainLooperHandler through a method found by
 * reflection from decoded names. Throwables from that path leave through rethrow without a throws
 * clause.
 */
package melvoRix.bridge;

import android.os.Handler;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaError;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class HandlerInvoker implements CallbackListener {

    final RuntimePermissionLibrary owner;
    final Object[] args;

    HandlerInvoker(final RuntimePermissionLibrary request, final Object[] arguments) {
        this.owner = request;
        this.args = arguments;
    }

    public static void dispatch(final Object[] triggerArgs) {
        forward(triggerArgs);
    }

    private static void forward(final Object[] triggerArgs) {

        GeofenceManager.getInstance().clearAndCreateGeofences(triggerArgs);
    }


    @Override
    public void onStatus(final int status, final String detail) {

        // Only EventDispatcher.PERMISSION_DENIED becomes an exception, LuaError 2300, so the
        // caller of onStatus sees a throw instead of an event.
        if (status == EventDispatcher.PERMISSION_DENIED)
        {
            throw new LuaError(2300, "PermissionError",
                    "GeoLocation : Permission Denied : Missing android.permission.ACCESS_BACKGROUND_LOCATION permission in AndroidManifest.xml");
        }
        else {
            // Every other status becomes a geofence event with a null first argument and 0.0 for
            // both numeric arguments. The int status is turned into text by concatenation, so 3
            // becomes "3".
            GeofenceManager.getInstance().sendGeofenceEvent(null, 0.0, 0.0, "ERROR",status+"", "GeoLocation : Permission Denied for "+detail);
        }
    }

    @Override
    public void onComplete() {
        try {
            Handler mainLooperHandler = KonyMain.uz();
            Object[] capturedArgs = this.args;
            ScriptRunnable task = new ScriptRunnable(capturedArgs);

            // Each code point's index in its FlagsMapper table is shifted back by the key plus the
            // character's position, and the table value at that index becomes the output
            // character. The buffer holds 18 characters, so the decoded class name must fit in
            // that length.
            short classKey = (short) (SeedGenerator.getSeedInt() ^ 0x3a08);
            int[] classChars = new int[18];
            int classLength = 0;
            for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); classLength += 1) {
                int enc = cursor.nextCodePoint();
                FlagsMapper mapper = FlagsMapper.forFlags(enc);
                classChars[classLength] = mapper.getValueAt(mapper.getIndexOf(enc) - (classKey + classLength));
            }
            Class<?> mainHandlerClass = Class.forName(new String(classChars, 0, classLength));

            Class<?>[] postMethodParamTypes = new Class[1];
            // Because + binds tighter than ^, the shift here is the KeyTable byte at position
            // modulo the table length, XORed with twice the key plus the position. It is added to
            // the index rather than subtracted.
            short paramKey = (short) (LazyKeyHolder.getKey() ^ 0x3c61);
            int[] paramChars = new int[18];
            int paramLength = 0;
            for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); paramLength += 1) {
                int enc = cursor.nextCodePoint();
                FlagsMapper mapper = FlagsMapper.forFlags(enc);
                int pos = mapper.getIndexOf(enc);
                paramChars[paramLength] = mapper.getValueAt((KeyTable.keyBytes[paramLength % KeyTable.keyBytes.length] ^ paramKey + paramKey + paramLength) + pos);
            }
            postMethodParamTypes[0] = Class.forName(new String(paramChars, 0, paramLength));
            Object[] postMethodArgs = new Object[]{task};

            // The shift for the method name is position times nameStep, XORed with nameKey, since
            // * binds tighter than ^. The name buffer holds only 4 characters.
            short nameKey = (short) (RandomSeed.nextSeedInt() ^ 0x12f3);
            short nameStep = (short) (RandomSeed.nextSeedInt() ^ 0x79fa);
            int[] nameChars = new int[4];
            int nameLength = 0;
            for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); nameLength += 1) {
                int enc = cursor.nextCodePoint();
                FlagsMapper mapper = FlagsMapper.forFlags(enc);
                nameChars[nameLength] = mapper.getValueAt(mapper.getIndexOf(enc) - (nameLength * nameStep ^ nameKey));
            }

            // getMethod finds only public methods, including inherited ones, and they must take
            // exactly the one decoded parameter type.
            Method postMethod = mainHandlerClass.getMethod(new String(nameChars, 0, nameLength),
                    postMethodParamTypes);

            try {
                postMethod.setAccessible(true);
                // The Handler is the receiver and the ScriptRunnable is the sole argument. If the
                // invoked method throws, the InvocationTargetException is unwrapped so that the
                // original throwable reaches the caller.
                postMethod.invoke(mainLooperHandler, postMethodArgs);
            } catch (final InvocationTargetException reflective) {
                throw reflective.getCause();
            }
        } catch (final Throwable thrown) {
            // Every throwable, checked or not, leaves onComplete unchanged through rethrow, so the
            // CallbackListener signature needs no throws clause.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
				}
