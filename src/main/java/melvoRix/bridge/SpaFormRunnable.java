/*
 * Logs the form name, then has the SessionManager instance load a javascript: URL that calls
 * konyhybrid.showspaform with that name; the script's own try/catch discards any error it throws.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

class SpaFormRunnable implements Runnable {
          final String formName;

          SpaFormRunnable(String value) {
            this.formName = value;
          }

          @Override
          public void run() {
            KonyApplication.rz().Wcz(0, "", "************showSPAForm(" + this.formName + ")******************");
            SessionManager.getInstance().loadUrl("javascript: try { konyhybrid.showspaform('" + this.formName + "') } catch(e){}");
          }
        }
