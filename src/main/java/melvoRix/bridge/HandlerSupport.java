package melvoRix.bridge;

/** What AppBootstrap2 puts in KonyMain.KT when it creates the main thread's handler; it holds nothing. */
public class HandlerSupport {
    public HandlerSupport() {
    }

    /**
     * The page transition has ended and no form animation remains (AnimationCleanupTask); this
     * holder keeps nothing that waits for it.
     */
    public void tcz() {
    }
}
