/*
 * Sends every debugger listener event through one switch. The call's code is reduced modulo a
 * keyed divisor. A remainder of 3821 disconnects the first debug agent, and 402 only unboxes the
 * first argument as an Integer. Any other remainder is ignored and returns null.
 */
package melvoRix.bridge;

import com.solvavo.js.debug.JSDebugAgent;

class DebuggerAgentListener implements DebuggerListener {
    final AutomationThread owner;
    /**
     * Only index 0 is ever used, and only when disconnecting.
     */
    final JSDebugAgent[] agents;

    DebuggerAgentListener(AutomationThread automationThread, JSDebugAgent[] agents) {
        this.owner = automationThread;
        this.agents = agents;
    }

    private Object handleEvent(int code, Object... args) {
        int cachedKeyInt = code % (LazyKeyHolder.getKey() ^ 0x318826d3);
        if (cachedKeyInt != 402) {
            if (cachedKeyInt != 3821) {
                return null;
            }
            this.agents[0].disconnectDebugger();
        } else {
            ((Integer) args[0]).intValue();
        }
        return null;
    }

    public Object dispatch(int i, Object... args) {
        return handleEvent(i, args);
    }

    @Override // melvoRix.bridge.DebuggerListener
    public void onProgress(int position) {
        handleEvent(294237, Integer.valueOf(position));
    }

    @Override // melvoRix.bridge.DebuggerListener
    public void onCancel() {
        handleEvent(59972, new Object[0]);
    }

    @Override // melvoRix.bridge.DebuggerListener
    public void onComplete() {
        handleEvent(3821, new Object[0]);
    }
}
