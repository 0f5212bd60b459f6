/*
 * Prepares template widget trees for cloning. collectTouchFlags fills a two-element array: index 0
 * for a doLayout or drag handler, index 1 for touch relevance. getTouchFlags caches that array on
 * the widget, and cloneIfNeeded uses it to pick a path. The controller path sets a clone ID,
 * clones controllers through MvcUtils and posts a WidgetCloneTask2 to the handler from
 * KonyMain.uz(); the native path posts a WidgetCloneTask. createClone and cloneRecursive build
 * native clones and register children with the host from KonyMain.fz(). findWidget passes its
 * result to findWidgetByPath through the static foundWidget.
 */
package melvoRix.bridge;

import android.os.Handler;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Widget cloning helpers for templates that follow the controller MVC pattern.
 * Traverses the widget tree, collects touch and layout flags, clones and
 * rebinds controllers and their events, and hands native clone tasks to the
 * Kony handler.
 *
 * <h3>Key behaviors</h3>
 * <ul>
 *   <li><b>Two touch modes</b> -- MODE_SHALLOW checks only doLayout/drag
 *       flags; MODE_DEEP also looks at the onTouch handlers.</li>
 *   <li><b>Clone IDs</b> -- each cloned widget gets a clone ID from
 *       nextCloneId(), built from the current time and a counter.</li>
 *   <li><b>Controller analysis</b> -- master controllers and extended
 *       widgets mark a template as touch-relevant.</li>
 *   <li><b>Widget ids</b> -- collectWidgetIds() gathers the widget ids
 *       of the entire tree.</li>
 * </ul>
 */
public class WidgetCloner {
    /**
     * In this mode collectTouchFlags skips the four onTouch handler checks and reports touch
     * relevance only for master-type or extended widgets.
     */
    public static final int MODE_SHALLOW = 1;
    public static final int MODE_DEEP = 2;
    /**
     * Written only inside the synchronized nextCloneId, which reads and updates it in one step.
     */
    private static volatile long cloneCounter = 0;

    // Result of the last findWidget() search
    private static Object foundWidget;
    private static String nameKey = "";
    // LuaWidget masterType marker fields
    public static final String MASTER_TYPE = "masterType";
    /**
     * The masterType entry is compared with equals against this boxed Double, so a stored Double
     * 1.0 matches but an Integer 1 does not.
     */
    public static final double MASTER_TYPE_VALUE = 1D;

    /** Hands a WidgetCloneTask to the Kony handler through a reflectively resolved method. */
    public static void dispatchClone(LuaWidget widget, LuaWidget clonedWidget) {
        try {
            Handler handler = KonyMain.uz();
            Object[] args = {new WidgetCloneTask(widget, clonedWidget)};
            // The target class, the parameter type and the method name are each resolved at run
            // time from a decodeString or decodeSequence call, and the method is invoked on the
            // handler with the task as its only argument.
            Class<?> targetClass = Class.forName(
                    ProtectionUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x575f), (short) (RandomSeed.nextSeedInt() ^ 0x697e)));
            Class<?>[] parameterTypes = {Class.forName(
                    NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x75b1), (short) (SeedGenerator.getSeedInt() ^ 0x7d2)))};
            Method method = targetClass.getMethod(
                    SecurityChecks.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x1288), (short) (RandomSeed.nextSeedInt() ^ 0x6dc)),
                    parameterTypes);
            try {
                method.setAccessible(true);
                method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the exception the invoked method
                // itself threw.
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            // Checked reflection exceptions such as ClassNotFoundException are rethrown unchanged
            // through sneakyThrow, without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /** Traverses a widget template recursively to collect touch event handler
     *  and dolayout registration flags across the entire subtree. */
    public static void collectTouchFlags(LuaWidget flexWidget, Boolean[] touchFlags, int touchFlagIndex) {
        // A doLayout or drag handler sets the layout flag and stops descent here; as each loop
        // below also stops once index 0 is true, the rest of the traversal ends quickly.
        if (flexWidget.getTable(LuaWidget.ATTR_WIDGET_DO_LAYOUT) != LuaNil.nil ||
                flexWidget.getTable(LuaWidget.ATTR_WIDGET_DRAG_EVENT) != LuaNil.nil) {
            touchFlags[0] = true;
        } else {
            // A master-type or extended widget marks the template touch-relevant and is not
            // descended into, so handlers inside it are never inspected.
            if (!(flexWidget.getTable(MASTER_TYPE) == LuaNil.nil || !flexWidget.getTable(MASTER_TYPE).equals(MASTER_TYPE_VALUE)) ||
                    !(flexWidget.getTable(LuaWidget.ATTR_WIDGET_IS_EXTENDED_WIDGET) == LuaNil.nil ||
                            !((Boolean) flexWidget.getTable(LuaWidget.ATTR_WIDGET_IS_EXTENDED_WIDGET)))) {
                touchFlags[1] = true;
                return;
            } else if (touchFlagIndex == MODE_DEEP
                    && !touchFlags[1] &&
                    (flexWidget.getTable("onTouchStart") != LuaNil.nil || flexWidget.getTable("onTouchEnd")
                            != LuaNil.nil ||
                            flexWidget.getTable("onTouchMove") != LuaNil.nil || flexWidget.getTable("onTouchCancel")
                            != LuaNil.nil)) {
                touchFlags[1] = true;
            }

            // A user widget is replaced by its inner widget so that the inner widget's children
            // are the ones visited.
            if (flexWidget instanceof UserWidget) {
                flexWidget = ((UserWidget) flexWidget).innerWidget;
            }

            if (flexWidget instanceof GestureWidget) {
                ArrayList<LuaWidget> children = ((GestureWidget) flexWidget).childWidgets;
                int count = children.size();

                // Example in MODE_DEEP: for children A with no handlers, B with doLayout and C
                // with onTouchStart, A is visited, B sets index 0 and the loop stops before C,
                // leaving index 1 false; getTouchFlags then ORs index 0 into index 1.
                for (int i = 0; i < count && !touchFlags[0]; ++i) {
                    collectTouchFlags(children.get(i), touchFlags, touchFlagIndex);
                }
            }

        }
    }

    /** Recursively clones the controllers of the widget tree; returns whether any controller was cloned. */
    public static boolean cloneControllers(LuaWidget flexWidget, Boolean controllerCloned) {
        // A user widget's inner widget gets a cloned master controller, stored both in the field
        // and in its controller table entry; the walk then continues from the inner widget.
        if (flexWidget instanceof UserWidget) {
            UserWidget userWidget = (UserWidget) flexWidget;
            userWidget.innerWidget.controller = (LuaTable) MvcUtils.getClonedMasterController(flexWidget);
            userWidget.innerWidget.setTable("controller", userWidget.innerWidget.controller);
            flexWidget = userWidget.innerWidget;
            controllerCloned = true;
        } else if (flexWidget.getTable("_konyControllerName") != LuaNil.nil && flexWidget.hasToUpdateModelDataAndEnableControllerClone) {
            flexWidget.controller = (LuaTable) MvcUtils.getClonedController(flexWidget);
            flexWidget.setTable("controller", flexWidget.controller);
            controllerCloned = true;
        }

        if (flexWidget instanceof GestureWidget) {
            ArrayList<LuaWidget> children = ((GestureWidget) flexWidget).childWidgets;
            int count = children.size();

            for (int i = 0; i < count; ++i) {
                // The result is threaded through every child; the method only ever sets it to
                // true, so once any subtree clones a controller the overall result stays true.
                controllerCloned = cloneControllers(children.get(i), controllerCloned);
            }
        }

        return controllerCloned;
    }

    /** Recursively creates native and JS clone objects for the given widget tree. */
    public static void createClone(LuaWidget flexWidget, LuaWidget newTemplate, boolean setControllerToKids, LuaTable controllerExtendedExtKeys) {
        // Widgets whose JS clone already exists are skipped together with their whole subtree, so
        // repeated calls do not create clones twice.
        if (!flexWidget.isJsObjectCloneCreated()) {
            WidgetHost hostDebugger = KonyMain.fz();
            flexWidget.createNativeClone(setControllerToKids);
            if (flexWidget instanceof UserWidget) {
                UserWidget userWidget = (UserWidget) flexWidget;
                // The inner tree of a user widget is cloned with that widget's own controller, not
                // the table passed in.
                createClone(userWidget.innerWidget, null, true, userWidget.innerWidget.controller);
            } else if (flexWidget instanceof GestureWidget) {
                ArrayList<LuaWidget> innerWidget = ((GestureWidget) flexWidget).childWidgets;
                int count = innerWidget.size();

                for (int i = 0; i < count; ++i) {
                    createClone(innerWidget.get(i), null, true, controllerExtendedExtKeys);
                }

                // Children are registered with the host only after all of them have been cloned.
                hostDebugger.addChildren(flexWidget, innerWidget);
            }

            // Only the outer call passes a template; the root is then attached to it as the single
            // child.
            if (newTemplate != null) {
                ArrayList<LuaWidget> kids = new ArrayList<>(1);
                kids.add(flexWidget);
                hostDebugger.addChildren(newTemplate, kids);
            }
        }
    }

    /** Collects the widget ids of the entire widget tree into the given set, prefixed with the group names. */
    public static void collectWidgetIds(GestureWidget flexWidget, LinkedHashSet<String> widgetId) {
        if (flexWidget != null) {
            // The group's gesture name serves as a dotted prefix for the ids collected under it;
            // an empty name marks the outermost call.
            String indexControllerList = flexWidget.getGestureName();
            ArrayList<LuaWidget> controller = flexWidget.childWidgets;
            int controllerList = flexWidget.childWidgets.size();

            for (int i = 0; i < controllerList; ++i) {
                LuaWidget widget = controller.get(i);
                if (widget instanceof GestureWidget) {
                    GestureWidget subWidget = (GestureWidget) widget;
                    // Nested groups inherit the current prefix unchanged, so their children's ids
                    // are not qualified by the group's own name.
                    if (indexControllerList.length() > 0) {
                        subWidget.setGestureName(indexControllerList);
                    }

                    collectWidgetIds(subWidget, widgetId);
                } else if (widget instanceof UserWidget && (
                        widget.getTable(MASTER_TYPE) == LuaNil.nil || !widget.getTable(MASTER_TYPE).equals(MASTER_TYPE_VALUE))) {
                    GestureWidget innerGroup = ((UserWidget) widget).getInnerWidget();
                    if (indexControllerList.length() > 0) {
                        // Example: with an empty prefix and a user widget whose nameKey entry is
                        // card, the inner group gets the prefix card., and a child title inside it
                        // is added as card.title.
                        innerGroup.setGestureName(indexControllerList + widget.getTable(nameKey).toString() + ".");
                    } else {
                        innerGroup.setGestureName(widget.getTable(nameKey).toString() + ".");
                    }

                    collectWidgetIds(innerGroup, widgetId);
                }

                // Each direct child, groups included, is added with the prefix after its subtree;
                // the LinkedHashSet keeps this order and drops duplicate ids.
                widgetId.add(indexControllerList + widget.getTable(nameKey).toString());
                widget.setSegUIWidgetType();
            }

            // Only the outermost call adds the root's own id, without a prefix.
            if (indexControllerList.length() == 0) {
                widgetId.add(flexWidget.getTable(nameKey).toString());
            }

        }
    }

    /** Returns the cached touch/layout flags of a template, computing them in MODE_DEEP on first use. */
    public static Boolean[] getTouchFlags(LuaWidget flexWidget) {
        Boolean[] touchFlags = new Boolean[]{false, false};
        // A missing cache, or one with fewer than two entries, is recomputed in MODE_DEEP.
        if (flexWidget.hasTemplateTouch_Dolayout_Registered == null || flexWidget.hasTemplateTouch_Dolayout_Registered.length < 2) {
            collectTouchFlags(flexWidget, touchFlags, MODE_DEEP);
            // The touch flag is forced true when the layout flag is set or automation is enabled.
            touchFlags[1] = touchFlags[0] || touchFlags[1] || KonyApplication.automationEnabled;
            // The same array object is cached and returned, so a caller that changes its entries
            // changes the cached flags too.
            flexWidget.hasTemplateTouch_Dolayout_Registered = touchFlags;
        } else {
            touchFlags = flexWidget.hasTemplateTouch_Dolayout_Registered;
        }

        return touchFlags;
    }

    /** Iterates all child widgets and calls bindMasterController and refreshControllers. */
    public static void refreshControllers(LuaWidget flexWidget) {
        // The argument must be a GestureWidget, otherwise the cast throws ClassCastException.
        ArrayList<LuaWidget> children = ((GestureWidget) flexWidget).childWidgets;
        int count = children.size();

        for (int i = 0; i < count; ++i) {
            LuaWidget child = children.get(i);
            if (child instanceof UserWidget) {
                UserWidget userWidget = (UserWidget) child;
                // A user widget whose inner widget has no controller is skipped, together with its
                // inner tree; otherwise it is bound using the controller's Name entry.
                if (userWidget.innerWidget.controller != null) {
                    MvcUtils.bindMasterController(child, userWidget.innerWidget, userWidget.innerWidget.controller.getTable("Name"));
                    refreshControllers(userWidget.innerWidget);
                }
            }

            if (child instanceof GestureWidget) {
                refreshControllers(child);
            }
        }

    }


    /** The containers of a row widget with touch handlers report their gestures to the segmented widget. */
    public static void setupTouchHost(LuaWidget flexWidget, ContextHost host) {
        if (flexWidget instanceof UserWidget) {
            flexWidget = ((UserWidget) flexWidget).innerWidget;
        }
        // Every container in the tree gets its own TemplateTouchResetListener bound to the same
        // host; leaf widgets get none.
        if (flexWidget instanceof GestureWidget) {
            ((GestureWidget) flexWidget).setCallback(new TemplateTouchResetListener(host));
            ArrayList<LuaWidget> children = ((GestureWidget) flexWidget).childWidgets;
            for (int i = 0; i < children.size(); ++i) {
                setupTouchHost(children.get(i), host);
            }
        }
    }

    /**
     * Collects the flags in MODE_SHALLOW and returns only the layout flag.
     */
    public static boolean needsLayout(LuaWidget flexWidget) {
        Boolean[] flags = new Boolean[]{false, false};
        collectTouchFlags(flexWidget, flags, MODE_SHALLOW);
        // Any touch relevance found in MODE_SHALLOW is dropped; only the doLayout or drag flag is
        // returned.
        return flags[0];
    }

    /** Binds the controller events on the entire widget tree. */
    public static void bindControllerEvents(LuaWidget flexWidget, LuaTable moduleName) {
        // Clearing the flag makes applyDefaultEvents rebind this widget even if its events were
        // bound before.
        flexWidget.clonedControllerEvents = false;
        applyDefaultEvents(flexWidget, moduleName);
        if (flexWidget instanceof UserWidget) {
            UserWidget userWidget = (UserWidget) flexWidget;
            // The inner tree of a user widget is bound against its own controller rather than the
            // table passed in.
            bindControllerEvents(userWidget.innerWidget, userWidget.innerWidget.controller);
        } else if (flexWidget instanceof GestureWidget) {
            ArrayList<LuaWidget> childWidgets = ((GestureWidget) flexWidget).childWidgets;
            int childWidgetsCount = childWidgets.size();

            for (int i = 0; i < childWidgetsCount; ++i) {
                bindControllerEvents(childWidgets.get(i), moduleName);
            }
        }

    }

    /**
     * Depth-first, case-insensitive search for a non-group widget by its nameKey entry. Nested
     * results come back through the static foundWidget, not the return value, so the caller must
     * reset that field to null first.
     */
    private static Object findWidget(GestureWidget flexWidget, String id) {
        if (flexWidget == null) {
            return null;
        } else {
            ArrayList<LuaWidget> kids = flexWidget.childWidgets;
            int count = kids.size();

            for (int i = 0; i < count; ++i) {
                LuaWidget current = kids.get(i);
                if (current instanceof GestureWidget) {
                    // Groups are descended into but their own names are never compared, so a path
                    // part cannot resolve to a group this way.
                    findWidget((GestureWidget) current, id);
                    if (foundWidget != null)
                        break;
                    continue;
                }
                Object scopedId = current.getTable(nameKey);
                if (scopedId != null && scopedId.toString().equalsIgnoreCase(id)) {
                    foundWidget = current;
                    break;
                }
            }
            return foundWidget;
        }
    }

    /**
     * Assigns a clone ID, clones the controllers and dispatches the native clone
     * together with the controller clone result.
     */
    public static void cloneWidget(LuaWidget flexWidget, LuaWidget newTemplate) {
        flexWidget.setTable("cloneId", nextCloneId());
        // Starts from false so the result reports only controllers cloned during this call.
        boolean controllerCloned = cloneControllers(flexWidget, false);
        // On a group, gestureActive records whether any controller in its tree was cloned.
        if (flexWidget instanceof GestureWidget) {
            ((GestureWidget) flexWidget).gestureActive = controllerCloned;
        }

        dispatchCloneResult(flexWidget, newTemplate, controllerCloned);
    }

    /**
     * Checks whether cloning with controllers is needed based on the touch/layout
     * flags and the automation mode.
     */
    public static boolean shouldClone(boolean hasTouch, boolean isLayoutChange) {
        return hasTouch || isLayoutChange || KonyApplication.automationEnabled;
    }

    /** Walks a dot-separated name path to find a named widget (e.g. "segment.label"). */
    public static Object findWidgetByPath(GestureWidget anchorWidget, String anchorName) {
        LuaWidget widget = anchorWidget;
        if (anchorWidget == null) {
            return null;
        } else {
            // The dot is escaped because split takes a regular expression.
            String[] parts = anchorName.split("\\.");
            if (parts != null && parts.length == 1) {
                // A single-part name is a direct table lookup on the anchor; a missing entry comes
                // back as the table's own value, which may be LuaNil.nil rather than null.
                return anchorWidget.getTable(anchorName);
            } else {
                int index = 0;
                int count = parts.length;

                // Each part is first read as a table entry of the current widget and otherwise
                // searched for inside a user widget's inner tree. Example: for segment.label,
                // segment is found as an entry of the anchor, and label, if it is not an entry of
                // segment, is searched for inside segment's inner tree.
                do {
                    if (index >= count) {
                        return widget;
                    }

                    String part = parts[index];
                    if (widget.getTable(part) != LuaNil.nil) {
                        widget = (LuaWidget) widget.getTable(part);
                    } else {
                        if (!(widget instanceof UserWidget)) {
                            return null;
                        }

                        // Resets the shared result so a hit from an earlier search cannot be
                        // returned by mistake.
                        foundWidget = null;
                        Object found = findWidget(((UserWidget) widget).getInnerWidget(), part);
                        if (found == null) {
                            return null;
                        }
                        widget = (LuaWidget) found;
                    }

                    ++index;
                } while (true);
            }
        }
    }

    /** Clones a widget only if its flags require it: with controllers in MODE_DEEP,
     *  otherwise as a native clone. Returns the layout flag. */
    public static boolean cloneIfNeeded(LuaWidget flexWidget, LuaWidget template, boolean clonePolicy) {
        Boolean[] flags = new Boolean[]{false, false};
        // The controller path needs the onTouch checks, so it gets MODE_DEEP; the native path
        // needs only the layout flag.
        if (clonePolicy) {
            collectTouchFlags(flexWidget, flags, MODE_DEEP);
        } else {
            collectTouchFlags(flexWidget, flags, MODE_SHALLOW);
        }

        boolean layoutFlag = flags[0];
        boolean touchFlag = flags[1];
        // Example: with clonePolicy false and a doLayout handler present, the native branch sets a
        // clone ID and posts a WidgetCloneTask. With no flags and automation off, no clone ID is
        // set, nothing is posted and false is returned.
        if (clonePolicy && shouldClone(touchFlag, layoutFlag)) {
            flexWidget.setTable("cloneId", nextCloneId());
            boolean controllerCloned = cloneControllers(flexWidget, false);
            if (flexWidget instanceof GestureWidget) {
                ((GestureWidget) flexWidget).gestureActive = controllerCloned;
            }

            dispatchCloneResult(flexWidget, template, controllerCloned);
        } else if (shouldCloneNative(layoutFlag)) {
            flexWidget.setTable("cloneId", nextCloneId());
            dispatchClone(flexWidget, template);
        }

        return layoutFlag;
    }

    /** Assigns a clone ID and clones the tree without controllers; the root gets createNativeClone(false). */
    public static void cloneShallow(LuaWidget flexWidget, LuaWidget newTemplate) {
        flexWidget.setTable("cloneId", nextCloneId());
        // The root gets createNativeClone(false) and no controllers are cloned.
        cloneRecursive(flexWidget, newTemplate, false);
    }

    /** Checks the layout flag and automation mode for native clone dispatching. */
    public static boolean shouldCloneNative(boolean layoutFlag) {
        return layoutFlag || KonyApplication.automationEnabled;
    }

    static long newCloneId() {
        return nextCloneId();
    }

    /** Replaces the widget's default event handlers with the controller's functions of the same callback name, once per widget. */
    public static void applyDefaultEvents(LuaWidget flexWidget, LuaTable eventName) {
        // Runs once per widget until bindControllerEvents clears the flag; a null controller table
        // changes nothing and leaves the flag false.
        if (!flexWidget.clonedControllerEvents && eventName != null) {
            String[] events = flexWidget.getWidgetDefaultEvents();
            int count = events.length;

            for (int i = 0; i < count; ++i) {
                String event = events[i];
                Object handler = flexWidget.getTable(event);
                if (handler != null && handler != LuaNil.nil) {
                    String callbackName = null;
                    if (handler instanceof Function) {
                        callbackName = ((Function) handler).jscallbackName;
                        if (callbackName != null) {
                            String[] parts = callbackName.split(" ");
                            // A callback name of exactly two space-separated words keeps the
                            // second, so prefix onClick becomes onClick; any other name is used as
                            // it is.
                            if (parts.length == 2) {
                                callbackName = parts[1];
                            }
                        }
                    } else if (handler instanceof String) {
                        callbackName = (String) handler;
                    }

                    if (callbackName != null) {
                        Object controllerHandler = eventName.getTable(callbackName);
                        // The handler is replaced only when the controller holds a non-nil
                        // function under that name; otherwise the widget keeps its original
                        // handler.
                        if (controllerHandler != null && controllerHandler != LuaNil.nil) {
                            flexWidget.setTable(event, controllerHandler);
                        }
                    }
                }
            }

            flexWidget.clonedControllerEvents = true;
        }

    }

    /** Recursively creates native clones of the whole tree; the flag is passed to the root's
     *  createNativeClone, the children always get true. */
    public static void cloneRecursive(LuaWidget flexWidget, LuaWidget newTemplate, boolean clonePolicy) {
        // Widgets whose JS clone already exists are skipped with their subtree.
        if (!flexWidget.isJsObjectCloneCreated()) {
            WidgetHost hostDebugger = KonyMain.fz();
            flexWidget.createNativeClone(clonePolicy);
            if (flexWidget instanceof GestureWidget) {
                ArrayList<LuaWidget> innerWidget = ((GestureWidget) flexWidget).childWidgets;
                int count = innerWidget.size();

                for (int i = 0; i < count; ++i) {
                    // Children always receive true; the caller's flag affects only the root.
                    cloneRecursive(innerWidget.get(i), null, true);
                }

                hostDebugger.addChildren(flexWidget, innerWidget);
            }

            if (newTemplate != null) {
                ArrayList<LuaWidget> kids = new ArrayList<>(1);
                kids.add(flexWidget);
                hostDebugger.addChildren(newTemplate, kids);
            }

        }
    }

    /** Hands a WidgetCloneTask2 carrying the controller clone result to the Kony handler
     *  through a reflectively resolved method; the class names are decoded inline. */
    public static void dispatchCloneResult(LuaWidget clonedWidget, LuaWidget originalWidget, boolean controllerCloned) {
        try {
            Handler handler = KonyMain.uz();
            WidgetCloneTask2 task = new WidgetCloneTask2(clonedWidget, originalWidget, controllerCloned);
            // Each class name is built code point by code point: every code point from the cursor
            // is mapped through the FlagsMapper chosen for it, shifted by the key and its
            // position.
            short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff99ac);
            // The buffer holds 18 code points, so a longer name would overflow it.
            int[] codePoints = new int[18];
            StringCursor cursor = new StringCursor("");
            int length = 0;

            while (cursor.hasNext()) {
                int current = cursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(current);
                codePoints[length] = mapper.getValueAt((key ^ length) + mapper.getIndexOf(current));
                length++;
            }

            Class<?> targetClass = Class.forName(new String(codePoints, 0, length));
            Class<?>[] parameterTypes = new Class<?>[1];
            short key2 = (short) (RandomSource.nextInt() ^ 0x1e77);
            int[] codePoints2 = new int[18];
            StringCursor cursor2 = new StringCursor("");
            int length2 = 0;

            while (cursor2.hasNext()) {
                int current = cursor2.next();
                FlagsMapper mapper = FlagsMapper.forFlags(current);
                // The second name shifts each index back by twice the key plus the position.
                codePoints2[length2] = mapper.getValueAt(mapper.getIndexOf(current) - (key2 + key2 + length2));
                length2++;
            }

            parameterTypes[0] = Class.forName(new String(codePoints2, 0, length2));
            Object[] args = {task};
            Method method = targetClass.getMethod(
                    LibraryLocator.decodeSequence("", (short) (SeedGenerator.getSeedInt() ^ 0x2d0f)), parameterTypes);
            try {
                method.setAccessible(true);
                method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the exception the invoked method
                // itself threw.
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            // Checked exceptions are rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Example: when the counter is 2147483647, the next value is 2147483647 % 2147483647 + 1 = 1,
     * so the counter stays between 1 and 2147483647 and is added to the current time in
     * milliseconds.
     */
    private static synchronized long nextCloneId() {
        // Keeps the counter within the positive int range
        cloneCounter = (cloneCounter % 2147483647L) + 1L;
        return System.currentTimeMillis() + cloneCounter;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...), since
        // the method never returns.
        throw (T) thrown;
    }
}
