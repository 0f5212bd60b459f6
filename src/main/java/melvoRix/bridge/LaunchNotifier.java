package melvoRix.bridge;

/**
 * Posted to the main handler when the app receives a launch intent while launch handlers are set:
 * hands the launch mode and its parameters to the script's handler.
 */
class LaunchNotifier implements Runnable {

    @Override
    public void run() {
        LaunchRouter.reloadHandlers();
    }
}
