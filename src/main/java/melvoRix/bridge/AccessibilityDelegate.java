/*
 * Supplies accessibility data for the views of a BaseListAdapter and reports each one as a
 * checkable CoverFlowView item. For accessibility events it also sets the package name. It builds
 * a class name at run time, loads that class and calls one of its no-argument methods on the
 * application context through reflection. The returned string becomes the package name. Both
 * events and node info take their checked state from BaseListAdapter.isChecked, called with the
 * owning adapter and the host view.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class AccessibilityDelegate extends AccessibilityDelegateCompat
{
	AccessibilityDelegate(BaseListAdapter owner)
	{
		super();
		this.Owner = owner;
	}

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event)
	{
		try
		{
			super.onInitializeAccessibilityEvent(host, event);
			event.setClassName(CoverFlowView.class.getName());
			Context appContext = KonyMain.getAppContext();
			// Both values mix LazyKeyHolder.getKey() with a fixed constant, and they drive the
			// per-character transform in the loop below.
			short key = (short) (LazyKeyHolder.getKey() ^ 0x2a19);
			short step = (short) (LazyKeyHolder.getKey() ^ 0x2c14);
			// The array holds at most 23 code points; a longer name throws
			// ArrayIndexOutOfBoundsException at the assignment in the loop.
			int[] codes = new int[23];
			StringCursor reader = new StringCursor("");
			int count = 0;
			// decode the name of the class to look up
			while (reader.hasNext())
			{
				int codePoint = reader.next();
				FlagsMapper transform = FlagsMapper.forFlags(codePoint);
				int value = transform.getIndexOf(codePoint);
				// Because + binds tighter than ^, the table entry is XORed with key + key + count
				// * step; value is then added before the result is mapped back.
				codes[count] = transform.getValueAt((KeyTable.values[count % KeyTable.values.length] ^ key + key + count * step) + value);
				count++;
			}
			Class<?> targetClass = Class.forName(new String(codes, 0, count));
			Class<?>[] paramTypes = new Class<?>[0];
			Object[] args = new Object[0];
			Method method = targetClass.getMethod(NativeUtils.decodeString("",
					(short) (LazyKeyHolder.getKey() ^ 0x322), (short) (LazyKeyHolder.getKey() ^ 0xb0c)), paramTypes);
			Object result;
			try
			{
				method.setAccessible(true);
				result = method.invoke(appContext, args);
			}
			catch (InvocationTargetException e)
			{
				// The reflective wrapper is removed so that the invoked method's own exception is
				// the one passed to the outer catch.
				throw e.getCause();
			}
			event.setPackageName((String) result);
			event.setChecked(BaseListAdapter.isChecked(Owner,host));
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info)
	{
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName(CoverFlowView.class.getName());
		info.setCheckable(true);
		info.setChecked(BaseListAdapter.isChecked(Owner,host));
	}

	// rethrows any throwable, checked or not, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	final BaseListAdapter Owner;
}
