/*
 * Hides the alert widget's popup, when one exists, by marking it not shown and then clearing the
 * widget's reference, so a later run finds null and does nothing.
 */
package melvoRix.bridge;

class ResetTask implements Runnable {

    final AlertWidget alertWidget;

    ResetTask(AlertWidget alertWidget) {
        this.alertWidget = alertWidget;
    }

    @Override
    public void run() {
        if (AlertWidget.getPopup(this.alertWidget) != null) {
            AlertWidget.getPopup(this.alertWidget).setShown(false);
            AlertWidget.setPopup(this.alertWidget, null);
        }

    }
}
