/*
 * Handler on the given looper that reacts to two start-up message codes for an AppBootstrap2 and
 * passes every other message on to the default handling. Code 99990 sets a flag on KonyMain. Code
 * 99991 reports error 611 to the target, clears KonyMain.dw, then resolves a class, a parameter
 * type and a method from encoded names and calls that method on the bootstrap handler. Checked
 * exceptions from reflection are rethrown unchanged rather than wrapped.
 */
package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Handles the start-up messages posted for {@link AppBootstrap2}.
 */
class ViewHolder extends Handler {
	final AppBootstrap2 target;

	ViewHolder(AppBootstrap2 target, Looper looper) {
		super(looper);
		this.target = target;
	}

	public Object dispatch(  int type,  Object... args) {
		throw null;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// Returning here skips super.handleMessage for this code.
			if (msg.what == 99990) {
				KonyMain.ZT = 1;
				return;
			}
			if (msg.what == 99991) {
				// The error is reported before the view is cleared and before the reflective call
				// below.
				target.onError(611, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3ce9)), null);
				// Removes both the animation and the image so KonyMain.dw shows nothing.
				KonyMain.dw.setAnimation(null);
				KonyMain.dw.setImageDrawable(null);
				final Handler uiHandler = AppBootstrap2.getHandler();
				ActivityFinisher uiThreadTask = new ActivityFinisher();

				// resolve the handler class by its encoded name
				short classKey = (short) (LazyKeyHolder.getKey() ^ 0x1e62);
				int[] classChars = new int[18];
				StringCursor classReader = new StringCursor("");
				int classLength = 0;
				while (classReader.hasNext()) {
					int code = classReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					classChars[classLength] = mapper.getValueAt(classKey + classKey + classKey + classLength + mapper.getIndexOf(code));
					classLength++;
				}
				Class<?> handlerClass = Class.forName(new String(classChars, 0, classLength));

				// first parameter type, also by encoded name
				Class<?>[] parameterTypes = new Class<?>[2];
				short paramKey = (short) (LazyKeyHolder.getKey() ^ 0x4a76);
				short paramOffset = (short) (LazyKeyHolder.getKey() ^ 0x155c);
				int[] paramChars = new int[18];
				StringCursor paramReader = new StringCursor("");
				int paramLength = 0;
				while (paramReader.hasNext()) {
					int code = paramReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					paramChars[paramLength] = mapper.getValueAt(mapper.getIndexOf(code) - (paramKey + paramLength) - paramOffset);
					paramLength++;
				}
				// The resolved method takes this type plus a long, matching the ActivityFinisher
				// and 3000L arguments below.
				parameterTypes[0] = Class.forName(new String(paramChars, 0, paramLength));
				parameterTypes[1] = long.class;
				Object[] arguments = { uiThreadTask, 3000L };

				// method by encoded name
				short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x4044);
				short methodStep = (short) (LazyKeyHolder.getKey() ^ 0x2e9);
				int[] methodChars = new int[11];
				StringCursor methodReader = new StringCursor("");
				int methodLength = 0;
				while (methodReader.hasNext()) {
					int code = methodReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					methodChars[methodLength] = mapper.getValueAt(mapper.getIndexOf(code)
							- (KeyTable.values[methodLength % KeyTable.values.length] ^ methodLength * methodStep + methodKey));
					methodLength++;
				}
				// getMethod finds public methods only, so the decoded name must be a public member
				// of the resolved class or its supertypes.
				Method method = handlerClass.getMethod(new String(methodChars, 0, methodLength), parameterTypes);
				try {
					method.setAccessible(true);
					method.invoke(uiHandler, arguments);
					// Returning here keeps the message from also reaching super.handleMessage.
					return;
				} catch (InvocationTargetException e) {
					// Unwraps the reflective wrapper so the method's own exception reaches the
					// outer catch and is rethrown as it is.
					throw e.getCause();
				}
			}
			super.handleMessage(msg);
		} catch (Throwable error) {
			// Checked exceptions such as ClassNotFoundException leave handleMessage as they are,
			// even though its signature declares none.
			throw rethrowUnchecked(error);
		}
	}

	/**
	 * The cast to T is erased at run time, so the original throwable is thrown unchanged; the
	 * RuntimeException return type only lets callers write throw before the call.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
		throw (T) e;
	}
}
