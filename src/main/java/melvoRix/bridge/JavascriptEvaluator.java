/*
 * Runs on request the stored script in the view that InputField resolves from the host, passing a
 * ReceiveValueCallback bound to this task to receive the result. When no view resolves, run does
 * nothing.
 */
package melvoRix.bridge;

class JavascriptEvaluator implements Runnable {
   final WebScriptRunner webHost;
   final String script;

   JavascriptEvaluator(WebScriptRunner wh, String script) {
      this.webHost = wh;
      this.script = script;
   }

   @Override
   public void run() {
      // resolveView is called once for the check and again for the call.
      if (InputField.resolveView(webHost.host) != null) {
         InputField.resolveView(webHost.host).evaluateJavascript(this.script, new ReceiveValueCallback(this));
      }

   }
}
