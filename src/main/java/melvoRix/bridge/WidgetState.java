/*
 * Plain holder for a widget's enabled flag, label, hint, skin and view.
 */
package melvoRix.bridge;

import android.view.View;

public class WidgetState {
    public boolean enabled;
    public String label = null;
    public String hint = null;
    public SkinStyle config;
    public View view;
}
