/*
 * Carries an init status and error into a Runnable so that, when run, they are written into
 * KonyLibrary's mode and init error and passed to its listener.
 */
package melvoRix.bridge;

import com.wellato.library.KonyLibrary;

public class LibraryInitNotifier implements Runnable {
   final int status;
   final Throwable error;

   public LibraryInitNotifier(int status, Throwable th) {
      this.status = status;
      this.error = th;
   }

   // Reports the library's init outcome to its registered listener, if any.
   @Override
   public void run() {
      // With no listener registered nothing is recorded: mode and init error keep their earlier
      // values.
      if (KonyLibrary.getInitializationListener() != null) {
         // Only levelMedium counts as success, and any other status is a failure; the mode is set
         // before each listener call, so it already holds the new value while the listener runs.
         if (this.status == AppBootstrap2.levelMedium) {
            KonyLibrary.mode = AppBootstrap2.levelMedium;
            KonyLibrary.getInitializationListener().onLibraryInitSuccess(KonyLibrary.getKey());
         } else {
            KonyLibrary.mode = AppBootstrap2.levelHigh;
            KonyLibrary.setInitError(this.error);
            KonyLibrary.getInitializationListener().onLibraryInitFailed(KonyLibrary.getKey(), this.error);
         }
      }
   }
}
