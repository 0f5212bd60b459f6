/*
 * Fills in accessibility events for list rows in the recycler view. The event's class name is set
 * to StickyRecyclerView. Its package name is the String result of a no-argument method, looked up
 * by reflection and invoked on the application context. Its checked flag is taken from the owning
 * adapter. Any throwable from these steps reaches the caller unwrapped through sneakyThrow.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class AccessibilityEventDelegate extends AccessibilityDelegateCompat {
    /**
     * Adapter consulted for each row's checked state; set once by the constructor.
     */
    final RecyclerBaseAdapter owner;

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        try {
            // The base class fills in the default fields first, so the values set below replace
            // them.
            super.onInitializeAccessibilityEvent(host, event);
            event.setClassName(StickyRecyclerView.class.getName());
            Context context = KonyMain.getAppContext();
            Class<?> cls = Class.forName(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 20638)));
            short seedInt = (short) (SeedGenerator.getSeedInt() ^ 9805);
            // Buffer for the method name: the loop below fills one slot per cursor step, and count
            // records how many slots are used.
            int[] iArr = new int[14];
            StringCursor stringCursor = new StringCursor("");
            int count = 0;
            while (stringCursor.hasNext()) {
                int index = stringCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(index);
                // Each character comes from the mapper's table at a position shifted back by twice
                // seedInt plus the character's index.
                iArr[count] = mapper.getValueAt(mapper.getIndexOf(index) - (seedInt + seedInt + count));
                count++;
            }
            Method method = cls.getMethod(new String(iArr, 0, count), new Class[0]);
            Object packageName;
            try {
                method.setAccessible(true);
                packageName = method.invoke(context, new Object[0]);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the caller sees the method's own exception.
                throw e.getCause();
            }
            event.setPackageName((String) packageName);
            // The checked flag reflects whatever toggleSelectionOf reports for this host view.
            event.setChecked(RecyclerBaseAdapter.toggleSelectionOf(this.owner, host));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    AccessibilityEventDelegate(RecyclerBaseAdapter recyclerBaseAdapter) {
        this.owner = recyclerBaseAdapter;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
