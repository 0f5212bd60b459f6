/*
 * Holds one ForegroundServiceManager, created when this class is initialised, which happens on the
 * first getInstance call.
 */
package melvoRix.bridge;

class SingletonHolder {
   private static final ForegroundServiceManager mInstance = new ForegroundServiceManager();

   private SingletonHolder() {
   }

   static ForegroundServiceManager getInstance() {
      return mInstance;
   }
}
