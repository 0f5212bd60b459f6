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
      if (KonyLibrary.rz() != null) {
         if (this.status == AppBootstrap2.levelMedium) {
            KonyLibrary.jz = AppBootstrap2.levelMedium;
            KonyLibrary.rz().onLibraryInitSuccess(KonyLibrary.jz());
         } else {
            KonyLibrary.jz = AppBootstrap2.levelHigh;
            KonyLibrary.vz(this.error);
            KonyLibrary.rz().onLibraryInitFailed(KonyLibrary.jz(), this.error);
         }
      }
   }
}
