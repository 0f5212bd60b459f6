package melvoRix.bridge;

/** State of the bridge that the start-up checks poll, at plain defaults. */
public class BridgeState {

    private static boolean updateFlag;

    /** Whether an update was flagged since the last poll; the poll clears it. */
    public static boolean pollUpdateFlag() {
        boolean flag = updateFlag;
        updateFlag = false;
        return flag;
    }
}
