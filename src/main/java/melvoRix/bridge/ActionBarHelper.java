/*
 * Keeps one static ActionBar, set through setActionBar, and drives it from static calls that show
 * or hide it, toggle the home and up buttons, and set icons, background, home description and
 * title. Each of these calls does nothing while enabled is false, except setTitle2, which then
 * only sets the activity title. Icons are looked up by name through
 * KonyMain.getActivityContext().Iz. The icon and up-indicator calls go through reflection and
 * swallow any failure. The overflow icon is set on the toolbar from KonyMain.getActContext().Uz(),
 * with the last applied name and a saved drawable kept in ModuleOwner fields. setTitle2 may create
 * and reuse a TextView held in titleView, reset drops both it and the ActionBar, and
 * getActionBarHeight reads one dimension from styled attributes resolved entirely through
 * reflection.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;
import java.util.Properties;

public class ActionBarHelper {

    /**
     * Must be set through setActionBar before setShowing, setBackground, setHomeDescription or
     * setTitle2 run while enabled, since those dereference it without a null check; setHomeEnabled
     * and setHomeAsUpEnabled log instead, and the reflective setters swallow the resulting
     * exception.
     */
    private static ActionBar actionBar;

    /**
     * Created by the first skinned setTitle2 call and reused as the custom view afterwards;
     * reset() clears it so the next skinned call builds a new one.
     */
    private static TextView titleView;

    public static String menuIcon = null;

    /**
     * Log tag for the null-ActionBar messages written by setHomeEnabled and setHomeAsUpEnabled.
     */
    private static final String tag = "KonyActionBar";

    /**
     * Switch checked by the ActionBar-changing calls here; setEnabled writes it and isEnabled
     * reads it.
     */
    public static boolean enabled;

    public static void setIcon(String iconName) {
        if (enabled && (iconName != null)) {
            // Resolves the named icon to a Drawable; a null result skips the reflective call
            // below.
            Drawable drawableImg = KonyMain.getActivityContext().Iz(iconName);

            // Runs only when KonyMain.zo is at least 14; the catch-all means any lookup or
            // invocation failure, including a NullPointerException when actionBar is unset, leaves
            // the icon unchanged without any report.
            if ((KonyMain.zo >= 14) && (drawableImg != null)) {
                try {

                    Method m = actionBar.getClass().getMethod("setIcon", Drawable.class);
                    m.invoke(actionBar, drawableImg);

                } catch (Exception e) {
                }
            }
        }
    }

    public static void setHomeEnabled(boolean visible) {
        if (!enabled) {
            return;
        }
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(visible);
        } else {
            // Logged at level 0 rather than thrown, so this can be called before an ActionBar has
            // been set.
            KonyApplication.rz().logToNative(0, tag, "actionBar is null");
        }
    }

    public static void setHomeAsUpEnabled(boolean visible) {
        if (!enabled) {
            return;
        }
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(visible);
        } else {
            KonyApplication.rz().logToNative(0, tag, "actionBar is null");
        }
    }

    public static void applyOverflowIcon(boolean removeIcon, String overflowIcon) {
        // Skipped when KonyMain.zo is below 23, when disabled, or when KonyMain.getActContext() is
        // null; that last check also guards the Uz() calls below and in setOverflowIcon2.
        if (KonyMain.zo < 23 || !enabled || KonyMain.getActContext() == null) {
            return;
        }
        Toolbar toolbar = KonyMain.getActContext().Uz();
        // true applies the given overflowIcon name directly; false re-applies whatever name
        // ModuleOwner has stored.
        if (removeIcon) {
            setOverflowIcon2(overflowIcon);
        } else {
            String storedIcon = ModuleOwner.getStoredIcon();
            // With no stored name, falls back to the saved ModuleOwner.storedOverflowIcon
            // drawable, if any, and clears storedIconName so a later stored name is not taken as
            // already applied.
            if (storedIcon == null) {
                if (ModuleOwner.storedOverflowIcon != null) {
                    toolbar.setOverflowIcon(ModuleOwner.storedOverflowIcon);
                    ModuleOwner.storedIconName = null;
                }
                return;
            }
            // Reloads only when the stored name differs from the last applied one: storedIcon "a"
            // with storedIconName "a" does nothing, while storedIconName null applies "a" and
            // records it.
            if (!Objects.equals(storedIcon, ModuleOwner.storedIconName)) {
                setOverflowIcon2(storedIcon);
            }
        }
    }

    public static void setActionBar(ActionBar actionBar1) {
        actionBar = actionBar1;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setShowing(boolean visible) {
        if (!enabled) {
            return;
        }
        // Checking isShowing first means show or hide is only called when the visibility actually
        // changes.
        if (visible) {
            if (!actionBar.isShowing()) {
                actionBar.show();
            }
        } else if (actionBar.isShowing()) {
            actionBar.hide();
        }
    }

    public static void setBackground(Drawable background) {
        if (enabled) {
            actionBar.setBackgroundDrawable(background);
        }
    }

    public static void setHomeDescription(String desc) {
        if (!enabled) {
            return;
        }
        // A null description is passed on as an empty string.
        if (desc != null) {
            actionBar.setHomeActionContentDescription(desc);
        } else {
            actionBar.setHomeActionContentDescription("");
        }
    }

    public static void reset() {
        actionBar = null;
        titleView = null;
    }

    public static void setHomeAsUpIndicator(String iconData) {
        if (!enabled) {
            return;
        }

        Drawable drawableObj;
        Method method = null;

        // For a non-empty name, the resolved drawable is applied only when it exists, so an
        // unknown name leaves the current indicator in place.
        if ((iconData != null) && (iconData.length() > 0)) {
            drawableObj = KonyMain.getActivityContext().Iz(iconData);
            if ((KonyMain.zo >= 14) && (drawableObj != null)) {

                try {
                    Class<? extends ActionBar> actionBarClass = actionBar.getClass();
                    method = actionBarClass.getMethod("setHomeAsUpIndicator", new Class[] { Drawable.class });
                    method.invoke(actionBar, new Object[] { drawableObj });
                } catch (Exception ex) {

                }
            }
        } else {
            // For a null or empty name, Iz is still called with it, and setHomeAsUpIndicator is
            // invoked, with a null drawable, only when that lookup yields null.
            drawableObj = KonyMain.getActivityContext().Iz(iconData);
            if ((KonyMain.zo >= 14) && (drawableObj == null)) {
                try {
                    Class<? extends ActionBar> actionBarClass = actionBar.getClass();
                    method = actionBarClass.getMethod("setHomeAsUpIndicator", new Class[] { Drawable.class });
                    method.invoke(actionBar, new Object[] { drawableObj });
                } catch (Exception ex) {

                }
            }
        }

    }

    public static int getActionBarHeight() {
        try {
            Context localContext = KonyMain.getAppContext();

            // The classes, methods, resource name and resource type used below are all built at
            // run time by the decoding helpers; this first reflective call yields the Resources
            // object cast below.
            Class<?> localClass = Class.forName(ProtectionUtils.decodeStringKeyed("",
                    (short) (LazyKeyHolder.getKey() ^ 0x1e2f), (short) (LazyKeyHolder.getKey() ^ 0x544c)));

            Method localMethod = localClass.getMethod(
                    LibraryLocator.decodeLiteral("",
                            (short) (LazyKeyHolder.getKey() ^ 0x131d)),
                    new Class[0]);

            Object localObject = null;

            try {
                localMethod.setAccessible(true);
                localObject = localMethod.invoke(localContext, new Object[0]);
            } catch (InvocationTargetException localInvocationTargetException) {
                // Rethrows the invoked method's own exception instead of the
                // InvocationTargetException wrapper; the outer catch passes it on unchanged
                // through rethrow.
                Throwable localThrowable = localInvocationTargetException.getCause();
                throw localThrowable;
            }
            Resources resources = (Resources) localObject;
            Object packageNameObject = null;
            localContext = KonyMain.getAppContext();

            // A second reflective call on the application context yields the String used as the
            // package for getIdentifier.
            Class<?> contextClass = Class.forName(
                    AppBootstrap.decodeWithKeys("",
                            (short) (RandomSource.nextInt() ^ 0x58a5), (short) (RandomSource.nextInt() ^ 0x7a48)));

            short methodKey = (short) (SeedGenerator.getSeedInt() ^ 0x7a6);
            short methodShift = (short) (SeedGenerator.getSeedInt() ^ 0x59ba);
            // Each inline decoding loop fills a fixed-size array with one mapped code point per
            // cursor step, and only the filled prefix, from 0 to the step count, becomes the
            // String.
            int[] methodChars = new int[14];
            StringCursor methodCursor = new StringCursor("");
            int i = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                methodChars[i] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (methodKey + i) + methodShift);
                i++;
            }
            Method method = contextClass.getMethod(new String(methodChars, 0, i), new Class[0]);

            try {
                method.setAccessible(true);
                packageNameObject = method.invoke(localContext, new Object[0]);
            } catch (InvocationTargetException localInvocationTargetException) {
                Throwable localThrowable = localInvocationTargetException.getCause();
                throw localThrowable;
            }
            String packageName = (String) packageNameObject;

            short idKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffecba);
            short idStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffad34);
            int[] idChars = new int[13];
            StringCursor idCursor = new StringCursor("");
            int j = 0;
            while (idCursor.hasNext()) {
                int codePoint = idCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                idChars[j] = mapper.getValueAt((j * idStep ^ idKey) + mapper.getIndexOf(codePoint));
                j++;
            }
            String resourceName = new String(idChars, 0, j);

            short typeKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffcf9b);
            short typeShift = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe0ad);
            int[] typeChars = new int[4];
            StringCursor typeCursor = new StringCursor("");
            int k = 0;
            while (typeCursor.hasNext()) {
                int codePoint = typeCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                typeChars[k] = mapper.getValueAt(typeKey + k + mapper.getIndexOf(codePoint) + typeShift);
                k++;
            }
            // getIdentifier returns 0 when no resource matches the name, type and package.
            int result = resources.getIdentifier(resourceName, new String(typeChars, 0, k), packageName);

            // The single id becomes the attribute array for the styled-attributes call, so the
            // resulting TypedArray holds one entry, at index 0.
            int[] attsArr = { result };

            localObject = null;
            KonyMain activity = KonyMain.getActivityContext();

            short classKey = (short) (LazyKeyHolder.getKey() ^ 0x6cc2);
            int[] classChars = new int[23];
            StringCursor classCursor = new StringCursor("");
            int m = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                classChars[m] = mapper.getValueAt((classKey ^ m) + mapper.getIndexOf(codePoint));
                m++;
            }
            // Loads a class by a decoded name, then finds on it a method taking an int[], which is
            // invoked on the current activity to produce the TypedArray.
            Class<?> contextClass1 = Class.forName(new String(classChars, 0, m));

            Class[] arrayOfClass = new Class[1];
            arrayOfClass[0] = int[].class;

            short styledKey = (short) (LazyKeyHolder.getKey() ^ 0x2cc1);
            int[] styledChars = new int[22];
            StringCursor styledCursor = new StringCursor("");
            int n = 0;
            while (styledCursor.hasNext()) {
                int codePoint = styledCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                styledChars[n] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (styledKey + styledKey + n));
                n++;
            }
            Method method1 = contextClass1.getMethod(new String(styledChars, 0, n), arrayOfClass);

            try {
                method1.setAccessible(true);
                Object[] arrayOfObject = new Object[1];
                arrayOfObject[0] = attsArr;
                localObject = method1.invoke(activity, arrayOfObject);
            } catch (InvocationTargetException localInvocationTargetException1) {
                Throwable localThrowable1 = localInvocationTargetException1.getCause();
                throw localThrowable1;
            }
            TypedArray types = (TypedArray) localObject;
            // Reads the one requested attribute at index 0; -1 comes back when that attribute has
            // no value.
            int lHeight = types.getDimensionPixelSize(0, -1);
            // recycle() must follow the read, because the TypedArray may not be used once it has
            // been recycled.
            types.recycle();
            return lHeight;
        } catch (Throwable thrown) {
            // rethrow never returns, so the throw keyword only satisfies the compiler; any
            // Throwable, checked or not, reaches the caller unwrapped.
            throw rethrow(thrown);
        }
    }

    public static void setEnabled(boolean enabled) {
        ActionBarHelper.enabled = enabled;
    }

    private static void setOverflowIcon2(String overflowIcon) {
        // Loads the icon by name and records the name in ModuleOwner.storedIconName, which
        // applyOverflowIcon compares against to skip redundant reloads.
        Toolbar toolbar = KonyMain.getActContext().Uz();
        toolbar.setOverflowIcon(KonyMain.getActivityContext().Iz(overflowIcon));
        ModuleOwner.storedIconName = overflowIcon;
    }

    public static void setTitle2(String titleFromUI, SkinStyle skin) {
        if (enabled) {
            // A skin switches the bar to a custom TextView so the skin's text appearance can be
            // applied to it; without a skin the standard title display is restored.
            if (skin != null) {
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);

                if (titleView == null) {
                    titleView = new TextView(KonyMain.getActivityContext());
                    titleView.setGravity(Gravity.CENTER_VERTICAL);
                    ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                            ActionBar.LayoutParams.WRAP_CONTENT);
                    titleView.setLayoutParams(lp);

                }
                titleView.setText(titleFromUI);
                skin.applyTextAppearance(titleView);
                actionBar.setCustomView(titleView);
                // Returns early, so the activity title is not set in the skinned case.
                return;
            } else {
                actionBar.setDisplayShowCustomEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
            }
        }
        // Reached when disabled or when no skin is given.
        KonyMain.getActivityContext().setTitle(titleFromUI);
    }

    public static String getAppMenuIcon() {
        // Reads application.properties through CommonUtil.Jz and returns the appMenuIcon value, or
        // null when the key is absent.
        Properties appProperty = CommonUtil.Jz("application.properties");
        return (appProperty.getProperty("appMenuIcon") != null)
                ? appProperty.getProperty("appMenuIcon").toString()
                : null;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
