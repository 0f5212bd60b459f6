/*
 * When run, logs the text and has the session web view call konyhybrid.showdynamicform with it as
 * a quoted JavaScript string.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

class TermsFormRunnable implements Runnable {
    final String text;

    TermsFormRunnable(String str) {
        this.text = str;
    }

    @Override
    public void run() {
        NativeLogger application = KonyApplication.rz();
        application.Wcz(0, "", "************showTCForm(" + this.text + ")");
        // Escape the value for use inside a single-quoted JavaScript string
        String escaped = this.text == null ? null : this.text.replace("\\", "\\\\").replace("'", "\\'");
        // A null text arrives as the string 'null'; the try/catch swallows any error inside the
        // page.
        SessionManager.getWebView().loadUrl("javascript: try { konyhybrid.showdynamicform('" + escaped + "') } catch(e){}");
    }
}
