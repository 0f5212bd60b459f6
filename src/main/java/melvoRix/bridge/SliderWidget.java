package melvoRix.bridge;

import android.widget.SeekBar;

import com.solvavo.api.ui.LuaWidget;

/**
 * The script side of a slider. Its view for automation is a TrackView; the seek listener raises the
 * slider's handlers, unless the progress was set by the widget itself (programmaticChange).
 */
public abstract class SliderWidget extends LuaWidget {

    /** True while the progress is set by the widget itself (e.g. automation), not by the user. */
    boolean programmaticChange = false;

    /** The listener of the TrackView's progress changes. */
    SeekBar.OnSeekBarChangeListener seekListener;

    SeekBar.OnSeekBarChangeListener getSeekListener() {
        return seekListener;
    }
}
