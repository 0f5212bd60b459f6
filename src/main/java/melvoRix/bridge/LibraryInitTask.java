/*
 * Registers an init listener for a named library and either reports a known outcome to it or
 * starts the runtime, depending on KonyLibrary's key and mode.
 */
package melvoRix.bridge;

import com.wellato.library.KonyLibrary;

import java.util.Objects;

public class LibraryInitTask implements Runnable {
	final String libraryName;
	final KonyLibrary.OnLibraryInitializationListener listener;

	public LibraryInitTask(String libName, KonyLibrary.OnLibraryInitializationListener listener) {
		this.libraryName = libName;
		this.listener = listener;
	}

	@Override
	public void run() {

		// Same key: success for levelMedium, failure with the stored error for levelHigh, no call
		// otherwise.
		if (Objects.equals(this.libraryName, KonyLibrary.getKey())) {
			KonyLibrary.setInitializationListener(this.listener);
			if (KonyLibrary.mode == AppBootstrap2.levelMedium) {
				KonyLibrary.getInitializationListener().onLibraryInitSuccess(KonyLibrary.getKey());
			} else if (KonyLibrary.mode == AppBootstrap2.levelHigh) {
				KonyLibrary.getInitializationListener().onLibraryInitFailed(libraryName, KonyLibrary.getInitError());
			}
		} else if (KonyLibrary.mode == AppBootstrap2.currentLevel) {
			KonyLibrary.setInitializationListener(this.listener);
			KonyLibrary.setKey(this.libraryName);
			KonyLibrary.mode = AppBootstrap2.levelLow;
			AppBootstrap2.getInstance().startRuntime();
		}
	}
}
