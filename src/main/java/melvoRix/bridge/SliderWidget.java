package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

/**
 * The script side of a slider. Its view (and its view for automation) is a TrackView running from
 * MIN to MAX in steps of STEP at SELECTED_VALUE; the seek listener writes the value the track is
 * moved to under SELECTED_VALUE and raises ON_SLIDE while it moves, unless the progress was set by
 * the widget itself (programmaticChange), and ON_SELECTION where the move ends.
 */
public class SliderWidget extends SingleViewWidget {

    public static final String MIN = "min";
    public static final String MAX = "max";
    public static final String STEP = "step";
    public static final String SELECTED_VALUE = "selectedValue";
    public static final String ON_SLIDE = "onSlide";
    public static final String ON_SELECTION = "onSelection";

    /** True while the progress is set by the widget itself (e.g. automation), not by the user. */
    boolean programmaticChange = false;

    /** The listener of the TrackView's progress changes. */
    SeekBar.OnSeekBarChangeListener seekListener;

    private TrackView track;

    public SliderWidget(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
        init(basicConfig, layoutConfig, platformConfig, MIN, MAX, STEP, SELECTED_VALUE, ON_SLIDE, ON_SELECTION);
    }

    SeekBar.OnSeekBarChangeListener getSeekListener() {
        return seekListener;
    }

    private int number(String key, int fallback) {
        Object value = super.getTable(key);
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    @Override
    protected View buildView() {
        this.track = new TrackView(KonyMain.getActivityContext());
        this.track.setValueOffset(number(MIN, 0));
        this.track.setMaxValue(number(MAX, 100) - number(MIN, 0));
        this.track.setKeyIncrement(number(STEP, 1));
        this.seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                store(SELECTED_VALUE, (double) track.getValue());
                if (fromUser && !programmaticChange) {
                    raise(ON_SLIDE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                store(SELECTED_VALUE, (double) track.getValue());
                programmaticChange = false;
                raise(ON_SELECTION);
            }
        };
        applyAttribute(SELECTED_VALUE, super.getTable(SELECTED_VALUE));
        this.track.setOnSeekBarChangeListener(this.seekListener);
        return this.track;
    }

    @Override
    protected void applyAttribute(String key, Object value) {
        if (key == SELECTED_VALUE && value instanceof Number) {
            this.track.setInitialProgress(((Number) value).intValue());
            this.track.syncProgress();
        }
    }

    /** Hands the handler under the key the slider and its value. */
    private void raise(String key) {
        Object handler = super.getTable(key);
        if (handler instanceof Function) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = handler;
            Bundle bundle = new Bundle(2);
            bundle.putSerializable("key0", this);
            bundle.putSerializable("key1", (double) this.track.getValue());
            message.setData(bundle);
            KonyMain.uz().sendMessage(message);
        }
    }

    @Override
    public String getType() {
        return "Slider";
    }
}
