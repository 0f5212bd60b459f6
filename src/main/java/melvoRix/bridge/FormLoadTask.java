package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

/**
 * Runnable that logs and triggers loading the URL of a form.
 *
 * @see SessionManager
 */
class FormLoadTask implements Runnable {
    /** The form name whose URL should be loaded. */
    final String formName;

    FormLoadTask(String formName) {
        this.formName = formName;
    }

    @Override
    public void run() {
        KonyApplication.rz().Wcz(0, "", "************showTCForm() Loading URL for form=" + formName);
        SessionManager.current().loadUrl();
    }
}
