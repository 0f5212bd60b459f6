/*
 * Maps each TrackingState ordinal to a switch label: 1 for PAUSED, 2 for STOPPED and 3 for
 * TRACKING. Ordinals of any other state keep 0.
 */
package melvoRix.bridge;

import com.google.ar.core.TrackingState;

class TrackingStateMapper {
    /**
     * Sized from values() when the class loads, so every ordinal of the linked enum has a slot.
     */
    static final int[] $SwitchMap$com$google$ar$core$TrackingState = new int[TrackingState.values().length];

    // constants missing from the linked ARCore version are skipped
    static {
        try {
            $SwitchMap$com$google$ar$core$TrackingState[TrackingState.PAUSED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$ar$core$TrackingState[TrackingState.STOPPED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$ar$core$TrackingState[TrackingState.TRACKING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
