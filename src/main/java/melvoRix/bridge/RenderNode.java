/*
 * Mutable holder for one rendered item: its name, label, skin, view, flags and position. It is
 * visible by default.
 */
package melvoRix.bridge;

import android.view.View;

class RenderNode {

    public String name;
    public String label;
    public SkinStyle skin;
    public boolean visible;
    public boolean selected;
    public View view;
    public int renderedPosition;
    public boolean accessibilityHidden;

    public RenderNode() {
        this.name = null;
        this.label = null;
        this.visible = true;
    }
}
