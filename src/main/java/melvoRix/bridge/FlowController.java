package melvoRix.bridge;

public interface FlowController {
    int STATE_ACTIVE = 1;
    int STATE_NONE = 0;
    int STATE_PAUSED = 2;
    int STATE_UNSET = -1;

    /**
     * Returns the current flow state.
     *
     * @return flow state
     */
    int getCurrentState();

    /**
     * Checks the given state.
     *
     * @param state state to check
     * @return the check result
     */
    boolean hasState(int state);

    /**
     * Applies a new internal state.
     */
    void applyState(int state, int action, int event);

    /**
     * Restores a state.
     */
    void restoreState(int actionId, int eventType, int delayMs);
}
