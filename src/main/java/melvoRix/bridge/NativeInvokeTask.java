/*
 * Runnable that calls the named method on a NativeBridgeLibrary3 with the given arguments and
 * stores the result back on that same library, on whatever thread runs it.
 */
package melvoRix.bridge;

class NativeInvokeTask implements Runnable {
   final NativeBridgeLibrary3 library;
   final Object[] args;
   final String methodName;

   NativeInvokeTask(NativeBridgeLibrary3 library, String methodName, Object[] args) {
      this.library = library;
      this.methodName = methodName;
      this.args = args;
   }

   @Override
   public void run() {
      NativeBridgeLibrary3.storeResults(this.library, NativeBridgeLibrary3.invokeMethod(this.library, this.methodName, this.args));
   }
}
