/*
 * Relative layout that restyles the owner's label each time its drawable state changes.
 */
package melvoRix.bridge;

import android.content.Context;
import android.widget.RelativeLayout;

class SkinStateLayout extends RelativeLayout {

    final SelectableView owner;

    SkinStateLayout(SelectableView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        SkinStyle style;
        // Pressed or focused uses the default style. Otherwise a selected owner uses its selected
        // style and an unselected one its alternate style. Any missing style falls back to
        // owner.spacing, which must then be non-null or applying it fails.
        if (!this.isPressed() && !this.isFocused()) {
            if (SelectableView.isSelected(this.owner)) {
                if (SelectableView.getSelectedStyle(this.owner) != null) {
                    style = SelectableView.getSelectedStyle(this.owner);
                } else {
                    style = this.owner.spacing;
                }
            } else if (SelectableView.getAlternateStyle(this.owner) != null) {
                style = SelectableView.getAlternateStyle(this.owner);
            } else {
                style = this.owner.spacing;
            }
        } else if (SelectableView.getDefaultStyle(this.owner) != null) {
            style = SelectableView.getDefaultStyle(this.owner);
        } else {
            style = this.owner.spacing;
        }

        style.applyTextAppearance(SelectableView.getLabelView(this.owner));
    }
}
