/*
 * Handles a click by reading the owner view's selected index and writing the selected LuaTable row
 * and index into the owner's focus properties, or nil for all four when nothing is selected. It
 * then refreshes the owner and, if a select handler is registered, posts it to the main handler in
 * a message.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class FocusedItemClickListener implements android.view.View.OnClickListener {

    final OwnerTarget owner;

    FocusedItemClickListener(final OwnerTarget owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        int selectedIndex = OwnerTarget.ownerView(owner).getSelectedIndex();

        // Store the focused item and index, or clear them when nothing is selected
        if (selectedIndex != -1) {
            LuaTable selectedItem = owner.headerLayout.get(selectedIndex);
            OwnerTarget.setFocusedItemValue(owner, "focuseditem", selectedItem);
            OwnerTarget.setItemValue(owner, OwnerTarget.itemKey, selectedItem);
            OwnerTarget.setFocusedIndexValue(owner, "focusedindex", selectedIndex);
            OwnerTarget.setIndexValue(owner, OwnerTarget.indexKey, selectedIndex);

        } else {
            OwnerTarget.clearFocusedItemValue(owner, "focuseditem", LuaNil.nil);
            OwnerTarget.clearItemValue(owner, OwnerTarget.itemKey, LuaNil.nil);
            OwnerTarget.clearFocusedIndexValue(owner, "focusedindex", LuaNil.nil);
            OwnerTarget.clearIndexValue(owner, OwnerTarget.indexKey, LuaNil.nil);
        }
        // Runs after either branch, so the view shows the new or cleared values.
        OwnerTarget.refresh(owner);

        final Object selectHandler = owner.getTable(OwnerTarget.messageKey);
        if (selectHandler != LuaNil.nil) {
            Message selectmsg = Message.obtain();
            selectmsg.what = 1;
            selectmsg.obj = selectHandler;
            Bundle b = new Bundle(1);
            // The key is "key0", and the owner passed here already holds the values written above.
            b.putSerializable("key" + 0, owner);
            selectmsg.setData(b);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(selectmsg);
        }
    }
}
