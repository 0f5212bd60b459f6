/*
 * Sets the split-track flag on the given TrackView by calling its setSplitTrack.
 */
package melvoRix.bridge;

public final class SplitTrackUtil {

    public static void setSplitTrack(TrackView cachedView, boolean value) {
        cachedView.setSplitTrack(value);
    }
}
