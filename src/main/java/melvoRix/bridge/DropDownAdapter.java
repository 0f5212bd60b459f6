package melvoRix.bridge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * The list box's rows: each item shows its label in the platform row layout given (a checked text
 * view with id text1), aligned by the list box's gravity, with its check mark and row skin. A new
 * adapter starts a new list of row views, which restyleAll walks.
 */
class DropDownAdapter extends ArrayAdapter<NamedValue2> {
    final AutomationView owner;

    DropDownAdapter(AutomationView listBox, Context context, int layoutRes) {
        super(context, layoutRes);
        this.owner = listBox;
        listBox.rowViews = new ArrayList<View>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = super.getView(position, convertView, parent);
        CheckedTextView textView = (CheckedTextView) rowView.findViewById(android.R.id.text1);
        textView.setGravity(AutomationView.gravityOf(this.owner));
        textView.setEllipsize(this.owner.ellipsize);
        this.owner.applyCheckMark(textView, getItem(position).name);
        AutomationView.applyRowStyle(this.owner, rowView);
        if (this.owner.rowViews != null && !this.owner.rowViews.contains(rowView)) {
            this.owner.rowViews.add(rowView);
        }
        return rowView;
    }
}
