/*
 * Plain mutable holder of per-view state: flags, Lua tables for actions, metadata, data and style,
 * the view, a gesture handler, an adapter, an index and an id. It has no behaviour.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.vm.LuaTable;

public class ViewState2 {
   public boolean dirty;
   public boolean enabled;
   public boolean focusable;
   public boolean editable;
   public LuaTable actionTable;
   public Object tag;
   public int index;
   public LuaTable metaTable;
   public int id;
   public WidgetState adapter;
   public boolean selected;
   public boolean visible;
   public boolean pressed;
   public LuaTable dataTable;
   public View view;
   public GestureWidget handler;
   public LuaTable styleTable;
}
