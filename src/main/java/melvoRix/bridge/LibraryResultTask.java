/*
 * Runnable that hands a results table, with KonyLibrary's key, to KonyLibrary's current result
 * listener; it does nothing while no listener is registered.
 */
package melvoRix.bridge;

import com.wellato.library.KonyLibrary;

import java.util.Hashtable;

public class LibraryResultTask implements Runnable {
	final Hashtable results;

	public LibraryResultTask(Hashtable hashtable) {
		this.results = hashtable;
	}

	@Override
	public void run() {
		if (KonyLibrary.getResultListener() != null) {
			KonyLibrary.getResultListener().onLibraryResult(KonyLibrary.getKey(), this.results);
		}
	}
}
