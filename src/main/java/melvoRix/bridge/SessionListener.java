package melvoRix.bridge;

class SessionListener implements Runnable {
    final SessionCallback session;

    SessionListener(final SessionCallback sessionCallback) {
        this.session = sessionCallback;
    }

    @Override
    public void run() {
        WidgetController controller = WidgetController.findFor(SessionHost.getView(this.session.session));
        if (controller != null) {
            SessionHost.setPending(this.session.session, true);
            controller.refresh();
        }
    }
}
