/*
 * Forwards connectivity broadcasts to the connection listeners that KonyMain keeps for the stored
 * instance. onReceive takes the broadcast's NetworkInfo and gets a ConnectivityManager from a
 * method on the stored KonyMain, found by reflection from names decoded at run time. It then
 * compares the broadcast network with the active one. Depending on that match and the network
 * state, listeners get onError or onDisconnected, Wi-Fi events may change KonyMain.setDebugMode,
 * and any failure is rethrown unchecked.
 */
package melvoRix.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Broadcast receiver that forwards network connectivity changes to the registered connection listeners.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	final KonyMain konyMain;

	/**
	 * The public constructor below delegates here; its tag argument is not stored.
	 */
	private ConnectivityReceiver(final KonyMain konyMain) {
		super();
		this.konyMain = konyMain;
	}

	public ConnectivityReceiver(final KonyMain konyMain, ReceiverAccessTag tag) {
		this(konyMain);
	}
	
	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			
	
		// The extra key comes from AppBootstrap.decodeWithKeys with two keys derived from
		// LazyKeyHolder.getKey(); a broadcast without that extra is ignored.
		NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(AppBootstrap.decodeWithKeys("",
				(short) (LazyKeyHolder.getKey() ^ 0x2936), (short) (LazyKeyHolder.getKey() ^ 0x3df1)));
		if (networkInfo == null) {
			return;
		}

		KonyMain target = this.konyMain;
		// the accessor, its argument and its parameter type are resolved from encoded names
		short argumentKey = (short) (LazyKeyHolder.getKey() ^ 0x5468);
		short argumentShift = (short) (LazyKeyHolder.getKey() ^ 0x338);
		int[] argumentChars = new int[12];
		StringCursor argumentReader = new StringCursor("");
		int argumentLength = 0;
		while (argumentReader.hasNext()) {
			int codePoint = argumentReader.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			// Each code point is looked up in its own FlagsMapper. The output sits at that index
			// minus (argumentKey + position) plus argumentShift, and at most 12 code points fit
			// the buffer.
			argumentChars[argumentLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (argumentKey + argumentLength) + argumentShift);
			argumentLength++;
		}
		String argument = new String(argumentChars, 0, argumentLength);
		Class<?> classProvider = Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xa20),
				(short) (LazyKeyHolder.getKey() ^ 0x24d8)));
		Class[] parameterTypes = new Class[1];
		short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x503e);
		short typeShift = (short) (LazyKeyHolder.getKey() ^ 0xee2);
		int[] typeChars = new int[16];
		StringCursor typeReader = new StringCursor("");
		int typeLength = 0;
		while (typeReader.hasNext()) {
			int codePoint = typeReader.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			// Same scheme, but the index, typeKey, position and typeShift are all added; the
			// result names the one parameter class and must fit in 16 code points.
			typeChars[typeLength] = mapper.getValueAt(typeKey + typeLength + mapper.getIndexOf(codePoint) + typeShift);
			typeLength++;
		}
		parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
		Object[] arguments = {argument};
		short nameMask = (short) (LazyKeyHolder.getKey() ^ 0xffffdfdf);
		int[] nameChars = new int[16];
		StringCursor nameReader = new StringCursor("");
		int nameLength = 0;
		while (nameReader.hasNext()) {
			int codePoint = nameReader.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			nameChars[nameLength] = mapper.getValueAt((nameMask ^ nameLength) + mapper.getIndexOf(codePoint));
			nameLength++;
		}
	    // getMethod finds public methods only, inherited ones included. Lookup failures, and the
	    // invoked method's own exception once it is unwrapped below, reach the outer catch.
	    Method accessor = classProvider.getMethod(new String(nameChars, 0, nameLength), parameterTypes);
		Object result;
		try {
			accessor.setAccessible(true);
			result = accessor.invoke(target, arguments);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		ConnectivityManager cm = (ConnectivityManager) result;
		
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean haveConnectedWifi = false;
		if (info != null) {
			// The flag is set whenever the broadcast network's type equals the active network's
			// type, Wi-Fi or not; with no active network it stays false.
			if (networkInfo.getType() == info.getType()) {
				haveConnectedWifi = true;
			}
		}

		NetworkInfo.State state = networkInfo.getState();
		if ((haveConnectedWifi && state == NetworkInfo.State.CONNECTED)) {
			if (KonyMain.getConnectionListeners(konyMain) != null) {
				// Holding the Vector's monitor keeps its synchronized mutators out while the loop
				// iterates, which would otherwise risk a ConcurrentModificationException.
				synchronized (KonyMain.getConnectionListeners(konyMain)) {
					Vector<?> cls = KonyMain.getConnectionListeners(konyMain);

					for (Object element : cls) {

						ConnectionListener listener = (ConnectionListener) element;

						if (null != listener) {
						    // Non-Wi-Fi types always notify. For Wi-Fi, listeners are told only
						    // when KonyMain.isAppReady() differs from networkInfo.isConnected(),
						    // and each such call sets debug mode to true.
						    if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
								listener.onError(networkInfo.getType());
						    } else {
								if (KonyMain.isAppReady() != networkInfo.isConnected()) {
									listener.onError(networkInfo.getType());
							        KonyMain.setDebugMode(true);
								}
						    }
						}
					}
				}

			}

			return;
		}

		// This equals !haveConnectedWifi || state == DISCONNECTED. A matching network in any other
		// state, such as CONNECTING, reaches neither branch and no listener is called.
		if ((!haveConnectedWifi) || (haveConnectedWifi && state == NetworkInfo.State.DISCONNECTED)) {
			if (KonyMain.getConnectionListeners(konyMain) != null) {
				synchronized (KonyMain.getConnectionListeners(konyMain)) {
					Vector<?> cls = KonyMain.getConnectionListeners(konyMain);
					for (Object element : cls) {

						ConnectionListener listener = (ConnectionListener) element;

						if (null != listener) {
						    if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
							    listener.onDisconnected();
						    } else {
								if (KonyMain.isAppReady() != networkInfo.isConnected()) {
								    listener.onDisconnected();
							        KonyMain.setDebugMode(false);
								}
						    }
						}
					}
				}
			}

			return;
		}
		} catch (Throwable thrown) {
			// Checked exceptions from reflection and from the listeners propagate without a
			// wrapper.
			throw sneakyThrow(thrown);
		}
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
