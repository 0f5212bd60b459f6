/*
 * Holds a vector of ConfigHolder2 items and two ViewState2 references. The default reference is
 * set only by the one-argument constructor; setListener replaces the other.
 */
package melvoRix.bridge;

import java.util.Vector;

public class Registry {
    public Vector<ConfigHolder2> items;
    public ViewState2 listener;
    public ViewState2 defaultListener;

    public Registry(final ViewState2 viewState2) {
        this();
        this.defaultListener = viewState2;
    }

    public Registry() {
    }

    public void setListener(final ViewState2 listener) {
        this.listener = listener;
    }
}
