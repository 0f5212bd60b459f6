/*
 * Defers an alert: when run, it hands the stored widget and arguments to AlertWidget.showAlert.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

class AlertRunnable implements Runnable {
    final AlertWidget widget;
    final Object[] args;

    AlertRunnable(AlertWidget alertWidget, Object[] objArr) {
        this.widget = alertWidget;
        this.args = objArr;
    }

    @Override
    public void run() {
        // With no current activity context the alert is skipped, not retried.
        if (KonyMain.getActContext() != null) {
            AlertWidget.showAlert(this.widget, this.args);
        }
    }
}
