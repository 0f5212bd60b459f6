/*
 * Plain mutable holder of per-widget fields with no logic of its own; every field starts as false,
 * 0 or null until other code in the package assigns it.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.vm.LuaTable;

/**
 * Holds per-widget view state.
 */
class ViewState {
    boolean modified;

    boolean hidden;

    GestureWidget layout;

    LuaTable dataTable;

    LuaTable templateTable;

    LuaTable eventTable;

    LuaTable styleTable;

    int index;

    int viewType;

    boolean visible;

    boolean enabled;

    boolean touchRegistered;

    boolean focused;

    boolean pressed;

    /** Native view associated with a widget */
    View view;

    Object tag;

    RenderNode renderer;

    public ViewState() {}
}
