package melvoRix.widget;

import melvoRix.bridge.StringPair;

/** Told the item that a WheelPickerView selects when its scroll settles or an item is tapped. */
public interface ResultCallback9 {
    void onResult(WheelPickerView view, StringPair item);
}
