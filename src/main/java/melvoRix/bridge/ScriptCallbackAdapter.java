/*
 * Routes listener events to script functions through FunctionalModules. onWarning posts its data
 * to the success function, and onEvent posts the data, code and message to the error function.
 */
package melvoRix.bridge;

import com.solvavo.vm.Function;

class ScriptCallbackAdapter implements ErrorListener {
   private Function onSuccess;
   private Function onError;

   public ScriptCallbackAdapter(Function onSuccess, Function onError) {
      this.onSuccess = onSuccess;
      this.onError = onError;
   }

   @Override
   public void onWarning(String data) {
      FunctionalModules.postCallback(data, this.onSuccess);
   }

   @Override
   public void onEvent(String data, int errorCode, String errorMessage) {
      FunctionalModules.postErrorCallback(data, this.onError, errorCode, errorMessage);
   }
}
