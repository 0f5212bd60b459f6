/*
 * Turns a fling on a form into a back action. It ignores flings with a missing event and logs each
 * fling under a tag built from the cursor. It acts only when the move is mainly horizontal and
 * goes left to right. With the wear gesture enabled, the fling must also start in the leftmost
 * tenth of the display width, read from a Resources object obtained reflectively from the app
 * context. A qualifying fling posts a BackPressRunnable to the form; the method always reports the
 * fling as handled.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class SwipeGestureListener2 extends GestureDetector.SimpleOnGestureListener {
    final FormLayout owner;

    SwipeGestureListener2(FormLayout wg) {
        this.owner = wg;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        try {
            if (event1 == null || event2 == null) {
                // A missing start or end event is consumed without acting.
                return true;
            }
            KonyLogger2 logger = KonyApplication.rz();
            String logString = ReflectionHelper.decodeStringXor("", (short) (SeedSourceE.nextSecureInt() ^ 595));
            short seedA = (short) (LazyKeyHolder.getKey() ^ 15685);
            short seedB = (short) (LazyKeyHolder.getKey() ^ 12553);
            // Tag buffer: the loop fills one slot per cursor step, and count gives the tag's
            // length.
            int[] iArr = new int[8];
            StringCursor sc = new StringCursor("");
            int count = 0;
            while (sc.hasNext()) {
                int index = sc.next();
                FlagsMapper mapper = FlagsMapper.forFlags(index);
                // Each character's table position is moved back by the index times seedB, XORed
                // with seedA.
                iArr[count] = mapper.getValueAt(mapper.getIndexOf(index) - (count * seedB ^ seedA));
                count++;
            }
            String tag = new String(iArr, 0, count);
            logger.logToNative(0, tag, logString);
            float x = event1.getX();
            float y = event1.getY();
            float x1 = event2.getX();
            float y1 = event2.getY();
            // Horizontal movement must be greater than vertical, and the end must lie right of the
            // start. For example, a move from (50, 300) to (250, 320) qualifies, while one from
            // (250, 300) to (50, 320) does not.
            if (Math.abs(x - x1) > Math.abs(y - y1) && x1 > x) {
                KonyApplication.rz().logToNative(0, tag,
                        ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 7743)));
                if (FormLayout.isWearGestureEnabled(this.owner)) {
                    Context context = KonyMain.getAppContext();
                    Class<?> cls = Class.forName(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 22725)));
                    short seedC = (short) (RandomSource.nextInt() ^ 8627);
                    short seedD = (short) (RandomSource.nextInt() ^ 6660);
                    int[] nameChars = new int[12];
                    StringCursor sc2 = new StringCursor("");
                    int count2 = 0;
                    while (sc2.hasNext()) {
                        int index2 = sc2.next();
                        FlagsMapper mapper2 = FlagsMapper.forFlags(index2);
                        // Here the position shift is seedC minus seedD plus the character's index.
                        nameChars[count2] = mapper2.getValueAt(seedC + count2 + mapper2.getIndexOf(index2) - seedD);
                        count2++;
                    }
                    Method method = cls.getMethod(new String(nameChars, 0, count2), new Class[0]);
                    Object resources;
                    try {
                        method.setAccessible(true);
                        resources = method.invoke(context, new Object[0]);
                    } catch (InvocationTargetException e) {
                        // Rethrows the invoked method's own exception instead of the reflective
                        // wrapper.
                        throw e.getCause();
                    }
                    // Edge rule: with a display 1080 pixels wide, only flings starting at x 108 or
                    // less go on to post the back action.
                    if (!(x <= ((Resources) resources).getDisplayMetrics().widthPixels * 0.1f)) {
                        return true;
                    }
                }
                // Posting runs the back action later on the form's UI thread, not inside the
                // gesture callback.
                this.owner.post(new BackPressRunnable(this));
            }
            return true;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
