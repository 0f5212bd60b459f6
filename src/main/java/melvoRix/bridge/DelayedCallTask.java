package melvoRix.bridge;

/**
 * Runnable that invokes a named action on an {@link ActionRouter}.
 *
 * @see ActionRouter
 */
class DelayedCallTask implements Runnable {
    /** The action router to delegate the call to. */
    final ActionRouter owner;
    /** The action name to invoke. */
    final String name;
    /** The arguments to pass to the action. */
    final Object[] args;

    DelayedCallTask(ActionRouter owner, String name, Object[] args) {
        this.owner = owner;
        this.name = name;
        this.args = args;
    }

    @Override
    public void run() {
        ActionRouter.invokeAction(owner, name, args);
    }
}
