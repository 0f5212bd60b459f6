/*
 * Contract for a host that adds, removes, moves and reparents Lua widgets, applies a Library with
 * a mode and flag, looks up functions by name, dispatches or queues WidgetEvents, posts and
 * validates JSON strings, handles Android Messages, reports readiness and takes a HostListener.
 * STATE_ATTACHED and STATE_DETACHED are the int constants 1 and 2.
 */
package melvoRix.bridge;

import android.os.Message;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.js.api.KonyJSONString;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;

import java.util.ArrayList;

public interface WidgetHost {
    int STATE_ATTACHED = 1;
    int STATE_DETACHED = 2;

    void applyLibrary(Library library, int mode, boolean enabled);

    void addChildren(LuaWidget parent, ArrayList<LuaWidget> children);

    void removeChildren(LuaWidget parent, ArrayList<LuaWidget> children);

    void moveWidget(LuaWidget widget, LuaWidget target);

    void reparentWidget(LuaWidget widget, LuaWidget parent);

    long getWidgetTimestamp(LuaWidget widget, String name, boolean flag);

    Function findFunction(String name);

    void dispatchEvent(WidgetEvent event);

    void postJson(KonyJSONString json);

    boolean validateJson(KonyJSONString json);

    void queueEvent(WidgetEvent event);

    void handleMessage(Message message);

    boolean isReady();

    void attachListener(HostListener listener);
}
