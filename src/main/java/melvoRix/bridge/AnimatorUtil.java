package melvoRix.bridge;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts and cancels the animators that widget animation helpers prepared without starting them.
 */
class AnimatorUtil {

    /**
     * Starts the prepared animators of the given helpers. The config was already applied to each
     * animator when its animation was set, so it only accompanies the call. Null helpers, and
     * helpers without an animator, are skipped.
     *
     * @return the one animator that was started, an AnimatorSet playing several together, or null
     *         when there was nothing to start
     */
    static Animator applyAnimation(Object config, WidgetLayoutHelper... helpers) {
        List<Animator> animators = new ArrayList<Animator>();
        if (helpers != null) {
            for (WidgetLayoutHelper helper : helpers) {
                if (helper != null && helper.getDefaultValue() instanceof Animator) {
                    animators.add((Animator) helper.getDefaultValue());
                }
            }
        }
        if (animators.isEmpty()) {
            return null;
        }
        if (animators.size() == 1) {
            Animator animator = animators.get(0);
            animator.start();
            return animator;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.start();
        return set;
    }

    /**
     * The animation object of an animation definition (the library's create call): the steps of
     * the definition, each a percentage of the duration with the table of the properties at that
     * step, as the widgets' setAnimation keeps and reads them. Entries that are no step table are
     * left out.
     */
    static LuaTable fromLuaTable(LuaTable definition) {
        LuaTable steps = new LuaTable(0, definition.map.size());
        for (Object entry : definition.map.entrySet()) {
            Map.Entry step = (Map.Entry) entry;
            if (step.getValue() instanceof LuaTable) {
                steps.setTable(step.getKey(), step.getValue());
            }
        }
        return steps;
    }
}
