/*
 * Runnable that calls getWidget on the current session and discards the result.
 */
package melvoRix.bridge;

class WidgetRefreshTask4 implements Runnable {
   @Override
   public void run() {
      SessionManager.getSession().getWidget();
   }
}
