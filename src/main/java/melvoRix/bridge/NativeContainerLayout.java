/*
 * RelativeLayout whose TimeRange start and end times are cached longs read from ResourceReader
 * under width and height keys, and whose label is a fixed string.
 */
package melvoRix.bridge;

import android.content.Context;
import android.widget.RelativeLayout;

public class NativeContainerLayout extends RelativeLayout implements TimeRange, FlexWidget3 {
    public NativeContainerLayout(Context context) {
        super(context);
    }

    @Override
    public long getStartTime() {
        return ResourceReader.getCachedLong("NativeContainerWidth");
    }

    @Override
    public long getEndTime() {
        return ResourceReader.getCachedLong("NativeContainerHeight");
    }

    @Override
    public String getLabel() {
        return "KonyNativeContainerLayout";
    }
}
