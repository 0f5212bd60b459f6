/*
 * Adapts the table a WidgetController stores under WIDGET_KEY to StateCallbacks. Each is* query
 * reports whether one key in that table holds a non-nil value; each of onStart, onStop, onPause
 * and onDestroy reads a key and, when its value is not nil, sends that value as message.obj to the
 * handler returned by uz. onStart reads PAUSE_KEY, onStop reads ACTIVE_KEY, onPause reads
 * READY_KEY and onDestroy reads LOADED_KEY; onReset does nothing.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class resetAccessibility implements StateCallbacks {
    final WidgetController controller;

    resetAccessibility(WidgetController controller) {
        this.controller = controller;
    }

    @Override
    public boolean isPaused() {
        // A nil widget table and a nil PAUSE_KEY entry both yield false.
        Object widgetTable = this.controller.getTable(WidgetController.WIDGET_KEY);
        if (widgetTable != LuaNil.nil) {
            LuaTable table = (LuaTable) widgetTable;
            if (table.getTable(WidgetController.PAUSE_KEY) != LuaNil.nil) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean isActive() {
        // Same check as isPaused, against ACTIVE_KEY.
        Object widgetTable = this.controller.getTable(WidgetController.WIDGET_KEY);
        if (widgetTable != LuaNil.nil) {
            LuaTable table = (LuaTable) widgetTable;
            if (table.getTable(WidgetController.ACTIVE_KEY) != LuaNil.nil) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onStart() {
        // Nothing is sent when the widget table or its PAUSE_KEY entry is nil.
        Object widgetTable = this.controller.getTable(WidgetController.WIDGET_KEY);
        if (widgetTable != LuaNil.nil) {
            LuaTable table = (LuaTable) widgetTable;
            Object callback = table.getTable(WidgetController.PAUSE_KEY);
            if (callback != LuaNil.nil) {
                // Message.obtain takes a message from the shared pool; what is 1 and obj carries
                // the stored value.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = callback;
                Bundle bundle = new Bundle(1);
                // putSerializable stores the controller under key0, so WidgetController must be
                // Serializable for this to compile.
                bundle.putSerializable("key0", controller);
                message.setData(bundle);
                KonyMain.getActContext();
                KonyMain.uz().sendMessage(message);
            }
        }
    }

    @Override
    public void onStop() {
        Object widgetTable = this.controller.getTable(WidgetController.WIDGET_KEY);
        if (widgetTable != LuaNil.nil) {
            LuaTable table = (LuaTable) widgetTable;
            // widgetTable is reused here to hold the ACTIVE_KEY value that becomes the message
            // object.
            widgetTable = table.getTable(WidgetController.ACTIVE_KEY);
            if (widgetTable != LuaNil.nil) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = widgetTable;
                Bundle bundle = new Bundle(1);
                bundle.putSerializable("key0", controller);
                message.setData(bundle);
                KonyMain.getActContext();
                KonyMain.uz().sendMessage(message);
            }
        }
    }

    @Override
    public void onDestroy() {
        Object widgetTable = this.controller.getTable(WidgetController.WIDGET_KEY);
        if (widgetTable != LuaNil.nil) {
            LuaTable table = (LuaTable) widgetTable;
            // The LOADED_KEY value becomes the message object; nothing is sent when it is nil.
            widgetTable = table.getTable(WidgetController.LOADED_KEY);
            if (widgetTable != LuaNil.nil) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = widgetTable;
                Bundle bundle = new Bundle(1);
                bundle.putSerializable("key0", controller);
                message.setData(bundle);
                KonyMain.getActContext();
                KonyMain.uz().sendMessage(message);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Same check as isPaused, against READY_KEY.
        Object widgetTable = this.controller.getTable(WidgetController.WIDGET_KEY);
        if (widgetTable != LuaNil.nil) {
            LuaTable table = (LuaTable) widgetTable;
            if (table.getTable(WidgetController.READY_KEY) != LuaNil.nil) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isLoaded() {
        // Same check as isPaused, against LOADED_KEY.
        Object widgetTable = this.controller.getTable(WidgetController.WIDGET_KEY);
        if (widgetTable != LuaNil.nil) {
            LuaTable table = (LuaTable) widgetTable;
            if (table.getTable(WidgetController.LOADED_KEY) != LuaNil.nil) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        Object widgetTable = this.controller.getTable(WidgetController.WIDGET_KEY);
        if (widgetTable != LuaNil.nil) {
            LuaTable table = (LuaTable) widgetTable;
            // The READY_KEY value becomes the message object, sent the same way as in onStart.
            widgetTable = table.getTable(WidgetController.READY_KEY);
            if (widgetTable != LuaNil.nil) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = widgetTable;
                Bundle bundle = new Bundle(1);
                bundle.putSerializable("key0", controller);
                message.setData(bundle);
                KonyMain.getActContext();
                KonyMain.uz().sendMessage(message);
            }
        }
    }

}
