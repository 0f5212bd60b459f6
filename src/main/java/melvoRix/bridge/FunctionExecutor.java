/*
 * Deferred action that reads a callback from its WidgetController, stores it back on the
 * controller, and runs it. Unless the controller posts to a handler, the callback runs at once on
 * the calling thread, with the controller as its only argument. Otherwise a PostedCallback is
 * passed to the handler from KonyMain through a method found by reflection. Errors from the direct
 * call are logged. A LuaError is rethrown as is; any other exception becomes a LuaError with code
 * 605.
 */
package melvoRix.bridge;

import android.os.Handler;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class FunctionExecutor implements DeferredAction {
    final WidgetController owner;

    FunctionExecutor(WidgetController widgetController) {
        this.owner = widgetController;
    }

    @Override // melvoRix.bridge.DeferredAction
    public void perform() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            // The lookup runs on every perform, so the stored callback is replaced each time, and
            // LuaNil.nil clears it to null. With no callback nothing runs.
            Object object = WidgetController.access$1800(owner, WidgetController.CALLBACK_KEY);
            WidgetController.setCallback(owner, object != LuaNil.nil ? (Function) object : null);
            if (WidgetController.getCallback(this.owner) != null) {
                // When the controller does not post to a handler, the callback runs synchronously,
                // and its exceptions surface from perform.
                if (!WidgetController.postsToHandler(this.owner)) {
                    try {
                        ((Function) WidgetController.getCallback(this.owner)).execute(new Object[]{this.owner});
                    } catch (Exception e) {
                        AppLogger logger = KonyApplication.rz();
                        String message = "" + e.getMessage();
                        logger.log(0,
                                NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x652d),
                                        (short) (LazyKeyHolder.getKey() ^ 0x450f)), message);
                        // A LuaError is rethrown unchanged so its own code and message are kept.
                        if (e instanceof LuaError) {
                            throw (LuaError) e;
                        }
                        // Any other exception's message follows a mapped prefix, built with a
                        // shift from KeyTable at the position, XORed with key plus the position.
                        // It is thrown as a LuaError with code 605, which carries only the text
                        // and not the original exception.
                        StringBuilder builder = new StringBuilder();
                        short key = (short) (LazyKeyHolder.getKey() ^ 0x2ace);
                        int[] prefixChars = new int[42];
                        StringCursor reader = new StringCursor("");
                        int index = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            prefixChars[index] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[index % KeyTable.values.length] ^ key + index));
                            index++;
                        }
                        String errorText = builder.append(new String(prefixChars, 0, index)).append(e.getMessage()).toString();
                        throw new LuaError(errorText, 605);
                    }
                } else {
                    // The handler's class, the parameter class and the method name are all
                    // resolved by reflection, and the method is invoked on the handler with the
                    // PostedCallback as its sole argument.
                    Handler handler = KonyMain.uz();
                    PostedCallback callback = new PostedCallback(this);
                    short key = (short) (LazyKeyHolder.getKey() ^ 0xffff919c);
                    int[] classChars = new int[18];
                    StringCursor reader = new StringCursor("");
                    int index = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        // Each character's index is shifted by key plus its position before
                        // remapping.
                        classChars[index] = mapper.getValueAt(key + index + mapper.getIndexOf(codePoint));
                        index++;
                    }
                    Class<?> handlerClass = Class.forName(new String(classChars, 0, index));
                    Class[] parameterTypes = {Class.forName(LibraryLocator.decodeLiteral("",
                            (short) (LazyKeyHolder.getKey() ^ 0x6d6)))};
                    Object[] arguments = {callback};
                    Method method = handlerClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffe38e),
                            (short) (LazyKeyHolder.getKey() ^ 0xffffafdb)), parameterTypes);
                    try {
                        method.setAccessible(true);
                        method.invoke(handler, arguments);
                    } catch (InvocationTargetException e) {
                        // The reflective wrapper is unwrapped so the invoked method's own
                        // exception propagates.
                        throw e.getCause();
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves unwrapped regardless of the declared throws
            // list.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
