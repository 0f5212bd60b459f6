package melvoRix.bridge;

import com.wellato.library.KonyLibrary;

import java.util.Objects;

/**
 * This compares the library's state code, KonyLibrary.jz, against AppBootstrap2 constants. The
 * outcome for the matching library is forwarded to the listener.
 */
public class LibraryInitTask implements Runnable {
	final String libraryName;
	final KonyLibrary.OnLibraryInitializationListener listener;

	public LibraryInitTask(String libName, KonyLibrary.OnLibraryInitializationListener listener) {
		this.libraryName = libName;
		this.listener = listener;
	}

	@Override
	public void run() {

		// Objects.equals tolerates a null libraryName.
		if (Objects.equals(this.libraryName, KonyLibrary.jz())) {
			KonyLibrary.Bz(this.listener);
			if (KonyLibrary.jz == AppBootstrap2.pollInterval) {
				KonyLibrary.rz().onLibraryInitSuccess(KonyLibrary.jz());
			} else if (KonyLibrary.jz == AppBootstrap2.errorCode) {
				KonyLibrary.rz().onLibraryInitFailed(libraryName, KonyLibrary.bz());
			}
		} else if (KonyLibrary.jz == AppBootstrap2.retryCount) {
			KonyLibrary.Bz(this.listener);
			KonyLibrary.lz(this.libraryName);
			KonyLibrary.jz = AppBootstrap2.maxRetries;
			AppBootstrap2.getInstance().onDestroy();
		}
	}
}
