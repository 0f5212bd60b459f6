/*
 * Wraps a destroy call on one KonyWeb widget so it can be run as a Runnable.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.KonyWeb;

public class WebDestroyTask implements Runnable {
   final KonyWeb web;
   public WebDestroyTask(KonyWeb konyWeb) {
      this.web = konyWeb;
   }

   public void run() {
      this.web.destroy();
   }
}
