/*
 * Runnable that refreshes the controller showing a session's widget.
 */
package melvoRix.bridge;

class SessionListener implements Runnable {
    final SessionCallback session;

    SessionListener(final SessionCallback sessionCallback) {
        this.session = sessionCallback;
    }

    @Override
    public void run() {
        WidgetController controller = WidgetController.findFor(this.session.session.getWidget());
        // When the widget has no controller, nothing happens and the session is not marked
        // pending.
        if (controller != null) {
            // The session is marked pending before the refresh so the refresh can see it.
            SessionManager.setPending(this.session.session, true);
            controller.refresh();
        }
    }
}
