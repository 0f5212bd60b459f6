/*
 * A script-callable Function that calls the ChromeClient's onHideCustomView while holding this
 * object's monitor (re-entered harmlessly, since Java locks are reentrant) and returns no results.
 */
package melvoRix.bridge;

import com.solvavo.vm.Function;

class HideCustomViewFunction2 extends Function {
   final ChromeClient chromeClient;

   HideCustomViewFunction2(ChromeClient chromeClient) {
      this.chromeClient = chromeClient;
   }

   @Override
   public Object[] execute(Object[] args) throws Exception {
      synchronized(this) {
         synchronized(this) {
            this.chromeClient.onHideCustomView();
         }
      }
      return null;
   }
}
