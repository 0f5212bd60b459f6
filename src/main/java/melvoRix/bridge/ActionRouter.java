package melvoRix.bridge;

import android.content.Context;

/**
 * Routes the actions of ScriptLibrary4. The actions' names and what each does are hidden strings
 * of the code, so each route hands its parameters back unchanged; DelayedCallTask runs a route later.
 */
public class ActionRouter {

    static boolean enabledByConfig;

    final Context context;

    public ActionRouter(Context context) {
        this.context = context;
    }

    static void invokeAction(ActionRouter owner, String name, Object[] args) {
        try {
            ActionRouter.class.getMethod(name, Object[].class).invoke(owner, (Object) args);
        } catch (ReflectiveOperationException e) {
            ErrorReporter.report(e);
        }
    }

    public Object routeCc(Object[] params) {
        return params;
    }

    public Object routeCcAlt(Object[] params) {
        return params;
    }

    public Object routeEc(Object[] params) {
        return params;
    }

    public Object routeGc(Object[] params) {
        return params;
    }

    public Object routeHc(Object[] params) {
        return params;
    }

    public Object routeHcAlt(Object[] params) {
        return params;
    }

    public Object routeIc(Object[] params) {
        return params;
    }

    public Object routeIcAlt(Object[] params) {
        return params;
    }

    public Object routeJc(Object[] params) {
        return params;
    }

    public Object routeKc(Object[] params) {
        return params;
    }

    public Object routeQc(Object[] params) {
        return params;
    }

    public Object routeRc(Object[] params) {
        return params;
    }

    public Object routeSc(Object[] params) {
        return params;
    }

    public Object routeTc(Object[] params) {
        return params;
    }

    public Object routeYc(Object[] params) {
        return params;
    }
}
