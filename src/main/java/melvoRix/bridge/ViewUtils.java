/*
 * Sets scale, translation, rotation, pivot and camera distance on Android views, taken either from
 * transform objects or from a graphics Matrix. It also tests whether a script value is present.
 * The display density is read once, when the class initializes. It comes from the Resources
 * returned by a no-argument method invoked reflectively on the application context. If that lookup
 * fails, class initialization fails and no method here can be used.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.JSNull;
import com.solvavo.vm.JSUndefined;
import com.solvavo.vm.LuaNil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
    /**
     * Set only by the static initializer; applyTransform uses it to scale camera distance.
     */
    private static float density;

    // Decodes a class name and a method name, invokes that method reflectively on the
    // application context and reads the display density from the returned Resources.
    static {
        try {
            Context appContext = KonyMain.getAppContext();
            short seed = (short) (LazyKeyHolder.getKey() ^ 0xffff869b);
            short step = (short) (LazyKeyHolder.getKey() ^ 0xffffc57b);
            // The loop writes one mapped value per code point read, and classNameLength counts the
            // entries written. More than 23 entries overflows the buffer, and that exception goes
            // to the outer catch.
            int[] classNameChars = new int[23];
            StringCursor classNameReader = new StringCursor("");
            int classNameLength = 0;
            while (classNameReader.hasNext()) {
                int codePoint = classNameReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                int index = mapper.getIndexOf(codePoint);
                // Because + binds tighter than ^, the table entry is XORed with (seed + seed +
                // position * step). The mapper index is then added. Table entries repeat
                // cyclically through position modulo the table length.
                classNameChars[classNameLength] = mapper.getValueAt((KeyTable.values[classNameLength % KeyTable.values.length] ^ seed + seed + classNameLength * step) + index);
                classNameLength++;
            }
            Class<?> contextClass = Class.forName(new String(classNameChars, 0, classNameLength));
            // The empty type and argument arrays mean a public method with no parameters is looked
            // up and invoked.
            Class[] paramTypes = new Class[0];
            Object[] args = new Object[0];
            short offset = (short) (LazyKeyHolder.getKey() ^ 0x20d2);
            short base = (short) (LazyKeyHolder.getKey() ^ 0x53f8);
            int[] methodNameChars = new int[12];
            StringCursor methodNameReader = new StringCursor("");
            int methodNameLength = 0;
            while (methodNameReader.hasNext()) {
                int codePoint = methodNameReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Each value depends on its position, because offset plus the position is
                // subtracted before base is added.
                methodNameChars[methodNameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (offset + methodNameLength) + base);
                methodNameLength++;
            }
            Method method = contextClass.getMethod(new String(methodNameChars, 0, methodNameLength), paramTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(appContext, args);
            } catch (InvocationTargetException e) {
                // Unwrapping rethrows the invoked method's own exception instead of the reflective
                // wrapper.
                throw e.getCause();
            }
            // A result that is not a Resources throws ClassCastException, which the catch below
            // rethrows.
            density = ((Resources) result).getDisplayMetrics().density;
        } catch (Throwable t) {
            // sneakyThrow never returns; writing throw satisfies the compiler. A checked or
            // runtime exception here makes class initialization fail, with the JVM wrapping it in
            // ExceptionInInitializerError.
            throw sneakyThrow(t);
        }
    }

    public static void applyTransform(View view, Transform2D transform) {
        view.setScaleX(transform.getScaleX());
        view.setScaleY(transform.getScaleY());
        view.setTranslationX(transform.getTranslationX());
        view.setTranslationY(transform.getTranslationY());
        view.setRotation(transform.getRotation());
        // When animated, the X and Y rotations are set from getRotationX and getRotationYNeg.
        // getRotationZ then replaces the rotation set just above.
        if (transform.isAnimated()) {
            view.setRotationX(transform.getRotationX());
            view.setRotationY(transform.getRotationYNeg());
            view.setRotation(transform.getRotationZ());
        }
        // Camera distance is set only when KonyMain.zo is at least 12. A NaN distance leaves the
        // view's current value in place.
        if (KonyMain.zo >= 12) {
            float cameraDistance = transform.getCameraDistance();
            if (!Float.isNaN(cameraDistance)) {
                // The value is multiplied by density; for example, 1280 at density 2.0 becomes
                // 2560.
                view.setCameraDistance(cameraDistance * density);
            }
        }
    }

    public static void applyMatrix(View view, Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // The values are row-major, so 0 and 1 are the first row. For a matrix from setRotate(30),
        // values[0] is about 0.866 and values[1] is -0.5. atan2 then gives -30 degrees, which is
        // negated to 30.
        float degrees = (float) (0.0d - ((Math.atan2((double) values[1], (double) values[0]) * 180.0d) / 3.141592653589793d));
        // Each scale is the length of a column's first two entries. For that rotation matrix,
        // sqrt(0.866² + 0.5²) gives 1, so pure rotation reports no scaling.
        float scaleX = Double.valueOf(Math.sqrt((double) ((values[0] * values[0]) + (values[3] * values[3])))).floatValue();
        float scaleY = Double.valueOf(Math.sqrt((double) ((values[1] * values[1]) + (values[4] * values[4])))).floatValue();
        // Translation is copied straight from entries 2 and 5, and the perspective row is not
        // read.
        float translationX = values[2];
        float translationY = values[5];
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
        view.setTranslationX(translationX);
        view.setTranslationY(translationY);
        view.setRotation(degrees);
    }

    public static boolean isValidValue(Object value) {
        // Treats Java null and the three script-side nil, undefined and null sentinels, compared
        // by identity, as absent.
        return (value == null || value == LuaNil.nil || value == JSUndefined.jsUndefined || value == JSNull.jsNull) ? false : true;
    }

    public static void applyPivot(View view, float pivotX, float pivotY) {
        // Pivot fractions scale the measured size; for example, 0.5 on a 200-pixel width gives
        // pivot 100. Before measurement the size is 0, so the pivot is 0.
        view.setPivotX(((float) view.getMeasuredWidth()) * pivotX);
        view.setPivotY(((float) view.getMeasuredHeight()) * pivotY);
    }

    public static void resetRotation(View view) {
        view.setRotationX(0.0f);
        view.setRotationY(0.0f);
        view.setRotation(0.0f);
    }

    public static void resetTranslation(View view) {
        view.setTranslationX(0.0f);
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked ones included, propagates
     * undeclared. The RuntimeException return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
