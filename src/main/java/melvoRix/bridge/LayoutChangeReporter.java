/*
 * Reacts once to a layout pass of a widget's view: the listener unregisters itself, and if
 * AppBootstrap2.initStarted is set it builds a JSON object holding the milliseconds since
 * AppBootstrap2.startTime, dispatches it to any AppEventListener listeners and clears the flag.
 * Unless the owner's Fz equals LuaWidget.KONY_WIDGET_BACKUP, it then reflectively invokes a
 * one-argument method on the handler from KonyMain.uz(), passing an ExecutionTask built from this
 * reporter. Only after both steps succeed is the owner marked as having reported its layout. Any
 * throwable is rethrown unchecked, because the listener method cannot declare checked exceptions.
 */
package melvoRix.bridge;

import android.os.Handler;
import android.view.View;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

class LayoutChangeReporter implements View.OnLayoutChangeListener {
    /**
     * Widget whose view is observed; it is used for the event dispatch, its type check and the
     * final reported flag, and it is reachable from the ExecutionTask through this reporter.
     */
    final WidgetController owner;

    LayoutChangeReporter(WidgetController widgetController) {
        this.owner = widgetController;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            // Removed first, so later layout passes repeat neither the timing report nor the
            // handler call.
            v.removeOnLayoutChangeListener(this);
            if (AppBootstrap2.initStarted) {
                JSONObject jsonObject = new JSONObject();
                Long elapsed = Long.valueOf(System.currentTimeMillis() - AppBootstrap2.startTime);
                // The JSON key, log tag, event name, class name and method name are all produced
                // at run time by decode helpers from short keys.
                String key = ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 17973));
                try {
                    jsonObject.put(key, elapsed.intValue());
                } catch (JSONException e) {
                    String message = IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 29866)) + e.toString();
                    KonyApplication.rz().logToNative(0,
                            NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ -2024),
                                    (short) (RandomIntSource.nextRandomInt() ^ -16708)), message);
                }
                if (AppEventListener.hasListeners()) {
                    AppEventListener.dispatchWidgetEventWithData(this.owner, IntegrityChecks.decodeStringWithKey("", (short) (RandomIntSource.nextRandomInt() ^ -2552)), KonyMain.getN(), jsonObject);
                }
                // Cleared, so later reporters skip the timing block until the flag is set again
                // elsewhere.
                AppBootstrap2.initStarted = false;
            }
            if (((LuaWidget) this.owner).Fz != LuaWidget.KONY_WIDGET_BACKUP) {
                Handler handler = KonyMain.uz();
                ExecutionTask executionTask = new ExecutionTask(this);
                // The handler class is loaded by a decoded name; the loop below rebuilds the
                // parameter type name by mapping each cursor character through FlagsMapper with a
                // key-dependent offset.
                Class<?> handlerClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ -10968)));
                Class<?>[] parameterTypes = new Class[1];
                short typeKey = (short) (RandomIntSource.nextRandomInt() ^ -12006);
                int[] typeCodes = new int[18];
                StringCursor typeCursor = new StringCursor("");
                int typeLength = 0;
                while (typeCursor.hasNext()) {
                    int ch = typeCursor.next();
                    FlagsMapper shifter = FlagsMapper.forFlags(ch);
                    typeCodes[typeLength] = shifter.getValueAt(typeKey + typeKey + typeKey + typeLength + shifter.getIndexOf(ch));
                    typeLength++;
                }
                parameterTypes[0] = Class.forName(new String(typeCodes, 0, typeLength));
                Object[] args = {executionTask};
                short nameKey = (short) (LazyKeyHolder.getKey() ^ 22671);
                short nameOffset = (short) (LazyKeyHolder.getKey() ^ 9082);
                int[] nameCodes = new int[4];
                StringCursor nameCursor = new StringCursor("");
                int nameLength = 0;
                while (nameCursor.hasNext()) {
                    int ch = nameCursor.next();
                    FlagsMapper shifter = FlagsMapper.forFlags(ch);
                    // Same scheme as the type-name loop, but the offset subtracts nameKey, the
                    // position and nameOffset.
                    nameCodes[nameLength] = shifter.getValueAt(shifter.getIndexOf(ch) - (nameKey + nameLength) - nameOffset);
                    nameLength++;
                }
                // Looked up as a public method taking that single parameter type, then invoked on
                // the handler with the task as its only argument.
                Method method = handlerClass.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
                try {
                    method.setAccessible(true);
                    method.invoke(handler, args);
                } catch (InvocationTargetException e2) {
                    // Unwraps the reflection wrapper, so the caller sees the exception the target
                    // method threw.
                    throw e2.getCause();
                }
            }
            // Reached only if no exception was thrown above; a failure in either step leaves the
            // owner unmarked.
            WidgetController.setLayoutReported(this.owner, true);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased at run time, so the throwable is thrown unchanged; the declared
        // RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }
}
