/*
 * Keeps one static, process-wide list of listeners and fans out form, JSON, error and widget
 * events to each of them in registration order. Subclasses are added with register and taken out
 * with unregister. Each dispatch method does nothing until the list exists and is non-empty, then
 * calls the matching abstract handler on every listener in turn. The two widget dispatchers first
 * reduce the widget to the id read from its attribute table, so handlers receive an id string
 * rather than the widget.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

public abstract class AppEventListener {
  /**
   * These name strings are values callers may pass as eventName; the dispatchers never inspect or
   * check them.
   */
  public static final String APP_LOAD = "AppLoad";
  
  public static final String APP_TRANSITION = "AppTransition";
  
  public static final String FORM_PRE_SHOW = "FormPreShow";
  
  public static final String FORM_POST_SHOW = "FormPostShow";
  
  public static final String FORM_ON_HIDE = "FormOnHide";
  
  public static final String ORIENTATION = "Orientation";
  
  public static final String GESTURE = "Gesture";
  
  public static final String TOUCH = "Touch";
  
  /**
   * Stays null until the first register call creates it. Duplicates are allowed, so registering
   * the same listener twice makes it receive every event twice.
   */
  private static ArrayList<AppEventListener> listeners;
  
  public static void register(AppEventListener listener) {
    if (listeners == null)
      listeners = new ArrayList<>(); 
    listeners.add(listener);
  }
  
  public static void unregister(AppEventListener listener) {
    // ArrayList.remove drops only the first entry equal to the argument, so a listener registered
    // twice still gets events once after one unregister.
    if (listeners != null && listener != null)
      listeners.remove(listener); 
  }
  
  public static int listenerCount() {
    return (listeners != null) ? listeners.size() : 0;
  }
  
  public static boolean hasListeners() {
    return (listenerCount() > 0);
  }
  
  public static final void dispatchFormEvent(String formId, Hashtable data, String eventName) {
    if (listeners != null && listeners.size() > 0)
      for (AppEventListener appEventListener : listeners) {
        appEventListener.onFormEvent(formId, data, eventName);
      }  
  }
  
  public static final void dispatchJsonEvent(String source, String eventName, JSONObject data) {
    if (listeners != null && listeners.size() > 0)
      for (AppEventListener appEventListener : listeners) {
        appEventListener.onJsonEvent(source, eventName, data);
      }  
  }
  
  public static final void dispatchError(Throwable error) {
    if (listeners != null && listeners.size() > 0)
      for (AppEventListener appEventListener : listeners) {
        appEventListener.onError(error);
      }  
  }
  
  public static final void dispatchWidgetEvent(LuaWidget widget, String eventType, String eventName) {
    if (listeners != null && listeners.size() > 0) {
      String widgetId = null;
      // A null widget still reaches the listeners, with widgetId left null.
      if (widget != null)
        widgetId = (String)widget.getTable(LuaWidget.ATTR_WIDGET_ID); 
      for (AppEventListener appEventListener : listeners) {
        // Data is always null on this path, so onWidgetEvent implementations must accept a null
        // JSONObject.
        appEventListener.onWidgetEvent(widgetId, eventType, eventName, null);
      }
    } 
  }
  
  public static final void dispatchWidgetEventWithData(LuaWidget widget, String eventType, String eventName, JSONObject data) {
    if (listeners != null && listeners.size() > 0) {
      String widgetId = null;
      if (widget != null)
        widgetId = (String)widget.getTable(LuaWidget.ATTR_WIDGET_ID); 
      for (AppEventListener appEventListener : listeners) {
        appEventListener.onWidgetEvent(widgetId, eventType, eventName, data);
      }
    } 
  }
  
  public abstract void onFormEvent(String formId, Hashtable data, String eventName);
  
  public abstract void onJsonEvent(String source, String eventName, JSONObject data);
  
  public abstract void onError(Throwable error);
  
  public abstract void onWidgetEvent(String widgetId, String eventType, String eventName, JSONObject data);
}
