package melvoRix.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import melvoRix.bridge.StringPair;

/**
 * The items of a WheelPickerView: each item's value is the text of a text view inflated from the
 * layout resource, its key the content description. Outside MODE_HALF the list is padded with two
 * empty positions at each end, so that the first and last items can reach the middle; MODE_HALF
 * with fewer than five items turns into MODE_WRAP.
 */
public class ItemListAdapter extends BaseAdapter {
    final WheelPickerView owner;
    private final ArrayList<StringPair> items;
    private final LayoutInflater inflater;
    private final int layoutRes;

    public ItemListAdapter(WheelPickerView owner, Context context, int layoutRes, ArrayList<StringPair> data) {
        this.owner = owner;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.items = data;
    }

    static ArrayList<StringPair> itemsOf(ItemListAdapter adapter) {
        return adapter.items;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        int size = items.size();
        if (WheelPickerView.modeOf(owner) == WheelPickerView.MODE_HALF && size < 5) {
            WheelPickerView.setMode(owner, WheelPickerView.MODE_WRAP);
        }
        if (WheelPickerView.modeOf(owner) != WheelPickerView.MODE_HALF) {
            size += 4;
        }
        return size;
    }

    @Override
    public StringPair getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean created = false;
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            created = true;
        }
        TextView text = (TextView) convertView;
        StringPair item = null;
        if (WheelPickerView.modeOf(owner) == WheelPickerView.MODE_HALF) {
            item = items.get(position);
        } else if (position >= 2 && position < 2 + items.size()) {
            item = items.get(position - 2);
        }
        if (item != null) {
            text.setText(item.value);
            text.setFocusable(true);
            text.setContentDescription(item.key);
            text.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            text.setText("");
            text.setFocusable(false);
            text.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        if (created) {
            WheelPickerView.applyStyleOf(owner, text, WheelPickerView.textStyleOf(owner));
        }
        return convertView;
    }
}
