/*
 * Click handler for header cells. The clicked view's tag is cast to ColumnInfo, and that column's
 * title is sent to its table through onMessage. A tag of any other type throws ClassCastException.
 */
package melvoRix.bridge;

import android.view.View;

class ViewTagClickListener implements View.OnClickListener {
    final HeaderView owner;

    ViewTagClickListener(HeaderView formData) {
        this.owner = formData;
    }


    @Override
    public void onClick(View view) {
        final ColumnInfo formItem = (ColumnInfo) view.getTag();
        formItem.table.onMessage(ColumnInfo.titleOf(formItem));
    }
}
