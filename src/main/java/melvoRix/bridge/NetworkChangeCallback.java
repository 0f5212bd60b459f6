/*
 * ConnectivityManager callback that forwards network changes to the ConnectionListener2 Vector
 * that KonyMain.Gz returns for a KonyMain. When a network becomes available, it gets a
 * ConnectivityManager by reflectively calling a one-String-argument method on the KonyMain, reads
 * the network's capabilities, and calls onError with 1 or 0 depending on transport code 1 or 0.
 * When a network is lost, it calls onDisconnected on every non-null listener. Both paths lock the
 * Vector while they iterate it.
 */
package melvoRix.bridge;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    final KonyMain main;

    public NetworkChangeCallback(final KonyMain main) {
        super();
        this.main = main;
    }

    public Object dispatch(final int n, final Object... array) {
        // Throwing a null reference raises NullPointerException, so every call to this method
        // throws.
        throw null;
    }

    @Override
    public void onAvailable(final Network network) {
        try {
            super.onAvailable(network);
            KonyMain activity = this.main;
            short argumentKey = (short) (LazyKeyHolder.getKey() ^ 0x3416);
            short argumentStep = (short) (LazyKeyHolder.getKey() ^ 0x534a);
            int[] argumentCodePoints = new int[12];
            StringCursor argumentCursor = new StringCursor("");
            int argumentIndex = 0;
            while (argumentCursor.hasNext()) {
                int codePoint = argumentCursor.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // The reflective argument is built by shifting each character back by its position
                // times argumentStep, XORed with argumentKey.
                argumentCodePoints[argumentIndex] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (argumentIndex * argumentStep ^ argumentKey));
                argumentIndex++;
            }
            String argument = new String(argumentCodePoints, 0, argumentIndex);
            Class<?> targetClass = Class.forName(ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3344)));
            Class[] parameterTypes = new Class[1];
            short typeKey = (short) (SeedGenerator.getSeedInt() ^ 0x5cc1);
            int[] typeCodePoints = new int[16];
            StringCursor typeCursor = new StringCursor("");
            int typeIndex = 0;
            while (typeCursor.hasNext()) {
                int codePoint = typeCursor.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Each character of the parameter type's class name is shifted back by three times
                // typeKey plus its position.
                typeCodePoints[typeIndex] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (typeKey + typeKey + typeKey + typeIndex));
                typeIndex++;
            }
            parameterTypes[0] = Class.forName(new String(typeCodePoints, 0, typeIndex));
            Object[] arguments = {argument};
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0xffffdfbc);
            short methodOffset = (short) (LazyKeyHolder.getKey() ^ 0xffffd4fe);
            int[] methodCodePoints = new int[16];
            StringCursor methodCursor = new StringCursor("");
            int methodIndex = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                methodCodePoints[methodIndex] = mapper.getValueAt(methodKey + methodIndex + mapper.getIndexOf(codePoint) - methodOffset);
                methodIndex++;
            }
            // getMethod finds only public methods, including inherited ones, that match the name
            // and the single parameter type.
            Method method = targetClass.getMethod(new String(methodCodePoints, 0, methodIndex), parameterTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(activity, arguments);
            } catch (InvocationTargetException e) {
                // The invoked method's own exception is unwrapped and rethrown, to be handled by
                // the outer catch.
                throw e.getCause();
            }
            // The reflective call must return a ConnectivityManager, or the cast throws
            // ClassCastException.
            final ConnectivityManager manager = (ConnectivityManager) result;
            if (KonyMain.Gz(this.main) != null) {
                // The loop locks the Vector object itself, the same lock used in onLost, so the
                // two callbacks never iterate it concurrently.
                synchronized (KonyMain.Gz(this.main)) {
                    for (ConnectionListener2 connectionListener2 : (Vector<ConnectionListener2>) KonyMain.Gz(this.main)) {
                        if (connectionListener2 != null) {
                            // Capabilities are queried once per listener inside the loop; a null
                            // result means that listener gets no call.
                            final NetworkCapabilities capabilities = NetworkCapabilityHelper.getCapabilities(manager, network);
                            // A network with transport code 1 yields onError(1), and continue
                            // skips the code 0 check, so each listener receives at most one call.
                            if (capabilities != null && NetworkCapabilityCheck.hasTransport(capabilities, 1)) {
                                connectionListener2.onError(1);
                                continue;
                            }
                            if (capabilities != null && NetworkTransports.hasTransport(capabilities, 0)) {
                                connectionListener2.onError(0);
                            }
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any failure, including checked reflection exceptions, leaves the callback unchecked
            // and unwrapped.
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public void onLost(final Network network) {
        // Listeners are told about the disconnect without checking which transport the lost
        // network used.
        super.onLost(network);
        if (KonyMain.Gz(this.main) != null) {
            synchronized (KonyMain.Gz(this.main)) {
                for (ConnectionListener2 connectionListener2 : (Vector<ConnectionListener2>) KonyMain.Gz(this.main)) {
                    if (connectionListener2 != null) {
                        connectionListener2.onDisconnected();
                    }
                }
            }
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
