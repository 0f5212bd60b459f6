/*
 * Presents each pager page to accessibility services as a checkable CarouselContext item, checked
 * when WidgetPagerAdapter.checkViewVisible reports the view visible. For events it also sets the
 * package name, which it gets by loading a class and a no-argument method whose names are derived
 * at run time and invoking that method on the application context. Any failure on that path,
 * checked or not, leaves the event method as the original throwable.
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

class WidgetAccessibilityDelegate extends AccessibilityDelegateCompat {
    final WidgetPagerAdapter adapter;

    WidgetAccessibilityDelegate(WidgetPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // androidx.core.view.AccessibilityDelegateCompat
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        try {
            super.onInitializeAccessibilityEvent(view, accessibilityEvent);
            accessibilityEvent.setClassName(CarouselContext.class.getName());
            Context appContext = KonyMain.getAppContext();
            short seed = (short) (RandomSeed.nextSeedInt() ^ 0x71f1);
            short offset = (short) (RandomSeed.nextSeedInt() ^ 0x15f2);
            int[] classChars = new int[23];
            StringCursor classCursor = new StringCursor("");
            int i = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                classChars[i] = mapper.getValueAt(mapper.getIndexOf(code) - (seed + i) - offset);
                i++;
            }
            // The package name is read reflectively from the application context.
            Class<?> targetClass = Class.forName(new String(classChars, 0, i));
            // The method looked up takes no parameters, so both arrays are empty.
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            short methodSeed = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd9d0);
            short methodStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffff80d4);
            int[] methodChars = new int[14];
            StringCursor methodCursor = new StringCursor("");
            int j = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                methodChars[j] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.values[j % KeyTable.values.length] ^ j * methodStep + methodSeed));
                j++;
            }
            // getMethod finds only public methods, inherited ones included; NoSuchMethodException
            // leaves through the catch below.
            Method method = targetClass.getMethod(new String(methodChars, 0, j), parameterTypes);
            Object packageName;
            try {
                // The Method is looked up again on every event, so setAccessible is applied each
                // time before invoke.
                method.setAccessible(true);
                packageName = method.invoke(appContext, arguments);
            } catch (InvocationTargetException e) {
                // Rethrows the exception the invoked method itself threw, not the reflection
                // wrapper around it.
                throw e.getCause();
            }
            // The cast throws ClassCastException if the method returns something other than a
            // String.
            accessibilityEvent.setPackageName((String) packageName);
            accessibilityEvent.setChecked(WidgetPagerAdapter.checkViewVisible(this.adapter, view));
        } catch (Throwable thrown) {
            // The caught throwable leaves unchanged, even though this override declares no checked
            // exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override // androidx.core.view.AccessibilityDelegateCompat
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
        accessibilityNodeInfoCompat.setClassName(CarouselContext.class.getName());
        // The node is marked checkable, and its checked state uses the same visibility test as
        // events do.
        accessibilityNodeInfoCompat.setCheckable(true);
        accessibilityNodeInfoCompat.setChecked(WidgetPagerAdapter.checkViewVisible(this.adapter, view));
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, and at the call site T is inferred as
        // RuntimeException, so the compiler lets any throwable through; the RuntimeException
        // return type lets callers write throw, which keeps flow analysis satisfied.
        throw (T) thrown;
    }
}
