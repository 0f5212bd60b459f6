/*
 * Reads the ListItem stored as the button's tag and asks the owning RadioGroupWidget to style that
 * item's button as active or base.
 */
package melvoRix.bridge;

import android.widget.CompoundButton;

/**
 * Forwards check-change events of a button to its owner.
 */
class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener
{
    final RadioGroupWidget owner;

    CheckedChangeHandler(RadioGroupWidget targetField)
    {
        owner = targetField;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Each button must carry a ListItem tag; any other tag type fails this cast.
        ListItem listItem = (ListItem)buttonView.getTag();
        if (isChecked)
            owner.applyActiveStyle(listItem.button);
        else
            owner.applyBaseStyle(listItem.button);
    }

}
