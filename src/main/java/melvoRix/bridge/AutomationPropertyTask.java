/*
 * Answers one automation query about a widget's on-screen view. The query is run either directly
 * through invokeQuery or as a Runnable through run. It compares propertyName against a fixed set
 * of names and writes the matching value into result[0]. Possible values are visibility, enabled
 * state, an offscreen flag, measured size, padding, id, alpha or screen bounds. The work happens
 * while holding the monitor of UiThreadInvoker.fetchDefault(), and the code notifies on that
 * monitor before returning, so a thread waiting on it can then read result[0].
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

class AutomationPropertyTask implements Runnable
{
    final LuaWidget widget;
    final String propertyName;
    /**
     * Out-parameter shared with the creator of the task; only index 0 is ever written, and a name
     * that matches no branch leaves it as it was.
     */
    final Object[] result;
    
    AutomationPropertyTask(final LuaWidget widget, final String propertyName, final Object[] result) {
        this.widget = widget;
        this.propertyName = propertyName;
        this.result = result;
    }
    
    /**
     * Does nothing and returns null unless n modulo a divisor derived from LazyKeyHolder.getKey()
     * equals 4246; otherwise it always returns null after filling result[0].
     */
    private Object runQuery(final int n, final Object... args) {
        if (n % (LazyKeyHolder.getKey() ^ 0x318826D3) != 4246) {
            return null;
        }
        // Holding this monitor is required for the notify at the end, which would throw
        // IllegalMonitorStateException outside it; every branch below reads the view inside the
        // same lock.
        synchronized (UiThreadInvoker.fetchDefault()) {
            final View viewForAutomation = this.widget.getViewForAutomation();
            if (Objects.equals(this.propertyName, AppBootstrap.decodeWithKeys("", (short)(LazyKeyHolder.getKey() ^ 0xFFFFEB87), (short)(LazyKeyHolder.getKey() ^ 0xFFFFCBA8)))) {
                // Stored boxed as Boolean; isShown is false when this view or any ancestor is not
                // visible.
                this.result[0] = viewForAutomation.isShown();
            }
            else if (Objects.equals(this.propertyName, ProtectionUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x5863), (short)(LazyKeyHolder.getKey() ^ 0x785F)))) {
                this.result[0] = viewForAutomation.isEnabled();
            }
            else if (Objects.equals(this.propertyName, NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x3DC5), (short)(LazyKeyHolder.getKey() ^ 0x6AFB)))) {
                // The rectangle is built from the screen position plus measured size, not the
                // laid-out size, and is compared against KonyUtils.screenWidth and screenHeight.
                final int[] location = new int[2];
                viewForAutomation.getLocationOnScreen(location);
                final int left = location[0];
                final int top = location[1];
                // Example: a 300x50 view at (-400, 200) gives right -100, so the test below fails
                // and result[0] becomes true; a view whose left edge equals screenWidth still
                // counts as on screen.
                final int right = viewForAutomation.getMeasuredWidth() + left;
                final int bottom = viewForAutomation.getMeasuredHeight() + top;
                // true when the view lies outside the screen bounds
                if (right >= 0 && bottom >= 0 && left <= KonyUtils.screenWidth && top <= KonyUtils.screenHeight) {
                    this.result[0] = false;
                }
                else {
                    this.result[0] = true;
                }
            }
            else if (Objects.equals(this.propertyName, SecurityChecks.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x21F6), (short)(LazyKeyHolder.getKey() ^ 0x221A)))) {
                // Stored boxed as Integer, in pixels.
                this.result[0] = viewForAutomation.getMeasuredHeight();
            }
            else {
                final String name = this.propertyName;
                final short key = (short)(LazyKeyHolder.getKey() ^ 0x56A1);
                // Builds the name for this branch one cursor character at a time through
                // FlagsMapper; count ends as its length, and a name longer than 11 characters
                // would overflow the array.
                final int[] chars = new int[11];
                final StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    final int ch = cursor.next();
                    final FlagsMapper codec = FlagsMapper.forFlags(ch);
                    chars[count] = codec.getValueAt((key ^ count) + codec.getIndexOf(ch));
                    count++;
                }
                if (Objects.equals(name, new String(chars, 0, count))) {
                    this.result[0] = viewForAutomation.getMeasuredWidth();
                }
                else {
                    final String name2 = this.propertyName;
                    final short key2 = (short)(LazyKeyHolder.getKey() ^ 0x3755);
                    // Same pattern with a different index shift; the array bounds the name to 7
                    // characters.
                    final int[] chars2 = new int[7];
                    final StringCursor cursor2 = new StringCursor("");
                    int count2 = 0;
                    while (cursor2.hasNext()) {
                        final int ch = cursor2.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(ch);
                        chars2[count2] = codec.getValueAt(codec.getIndexOf(ch) - (key2 + key2 + count2));
                        count2++;
                    }
                    if (Objects.equals(name2, new String(chars2, 0, count2))) {
                        // Padding is returned as a four-entry LuaTable in left, top, right, bottom
                        // order.
                        final LuaTable luaTable = new LuaTable();
                        luaTable.add(viewForAutomation.getPaddingLeft());
                        luaTable.add(viewForAutomation.getPaddingTop());
                        luaTable.add(viewForAutomation.getPaddingRight());
                        luaTable.add(viewForAutomation.getPaddingBottom());
                        this.result[0] = luaTable;
                    }
                    else {
                        final String name3 = this.propertyName;
                        final short key3 = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFA23D);
                        // Same pattern again, bounded to 12 characters, but keyed from
                        // RuntimeKeyCache instead of LazyKeyHolder.
                        final int[] chars3 = new int[12];
                        final StringCursor cursor3 = new StringCursor("");
                        int count3 = 0;
                        while (cursor3.hasNext()) {
                            final int ch = cursor3.next();
                            final FlagsMapper codec = FlagsMapper.forFlags(ch);
                            chars3[count3] = codec.getValueAt(codec.getIndexOf(ch) - (key3 + count3));
                            count3++;
                        }
                        if (Objects.equals(name3, new String(chars3, 0, count3))) {
                            // The view's int id, boxed as Integer.
                            this.result[0] = viewForAutomation.getId();
                        }
                        else if (Objects.equals(this.propertyName, ReflectionHelper.decodeStringXor("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFC3C4)))) {
                            // Stored boxed as Float.
                            this.result[0] = viewForAutomation.getAlpha();
                        }
                        else {
                            final String name4 = this.propertyName;
                            final short key4 = (short)(LazyKeyHolder.getKey() ^ 0x5E9C);
                            final short step4 = (short)(LazyKeyHolder.getKey() ^ 0x2191);
                            // The shift here combines the position times step4 with key4; the
                            // array bounds the name to 15 characters.
                            final int[] chars4 = new int[15];
                            final StringCursor cursor4 = new StringCursor("");
                            int count4 = 0;
                            while (cursor4.hasNext()) {
                                final int ch = cursor4.next();
                                final FlagsMapper codec = FlagsMapper.forFlags(ch);
                                chars4[count4] = codec.getValueAt(codec.getIndexOf(ch) - (count4 * step4 ^ key4));
                                count4++;
                            }
                            if (Objects.equals(name4, new String(chars4, 0, count4))) {
                                // Same screen rectangle as the offscreen test, returned raw; e.g.
                                // a 300x50 view at (100, 200) gives {100, 200, 400, 250}.
                                final int[] location = new int[2];
                                viewForAutomation.getLocationOnScreen(location);
                                final int left = location[0];
                                final int top = location[1];
                                final int right = viewForAutomation.getMeasuredWidth() + left;
                                final int bottom = viewForAutomation.getMeasuredHeight() + top;
                                this.result[0] = new Object[] { left, top, right, bottom };
                            }
                        }
                    }
                }
            }
            // Reached by every name that passes the gate, matched or not, so one waiting thread is
            // woken even when result[0] was not set.
            UiThreadInvoker.fetchDefault().notify();
            return null;
        }
    }
    
    /**
     * Public entry that forwards the caller's n to the same gate as run; args are passed along but
     * never read.
     */
    public Object invokeQuery(final int n, final Object... args) {
        return this.runQuery(n, args);
    }
    
    @Override
    public void run() {
        // Uses a fixed n, so running the task on a thread goes through the same gate check as
        // invokeQuery.
        this.runQuery(287771);
    }
}
