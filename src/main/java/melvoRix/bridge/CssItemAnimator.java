/*
 * Drives row animations for a RecyclerView-based segment widget by filling in the hooks of
 * PendingItemAnimator. The add-animation and remove-animation factories set a shared state field
 * to STATE_NONE or STATE_ACTIVE. createMoveAnimation reads that field, together with the stored
 * callback, to decide whether to skip a move. When a callback is set, notifyCallback turns an
 * adapter position into section and row indices through rowProvider. It then calls the callback
 * with the widget, a state code, that row and the first and last visible rows. animateRows3 and
 * applyAnimationDefinition read definition, config and callbacks from a Lua table and start them
 * through AnimatorUtil.
 */
package melvoRix.bridge;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Vector;

class  CssItemAnimator extends PendingItemAnimator {

    private static final String TAG = "KonyCSSItemAnimator";
    private static String ROW_INDEX_KEY = "rowIndex";
    private static String SECTION_INDEX_KEY = "sectionIndex";
    private final RecyclerSegUI widget;
    private SegmentState rowProvider;
    private final RecyclerView recyclerView;
    /**
     * NO_POSITION matches the -1 that LinearLayoutManager's find*VisibleItemPosition methods
     * return when no item is visible.
     */
    private final int STATE_NONE = 0, STATE_ACTIVE = 1, NO_POSITION = -1;
    private ValueAnimator animator = null;
    /**
     * Starts at -1, which is neither STATE_NONE nor STATE_ACTIVE, so createMoveAnimation cannot
     * skip on state until an add or remove animation has been created.
     */
    private int state = -1;
    /**
     * Holds a Lua Function. When it is non-null, animateChange3 notifies it instead of running an
     * animation, and moves may be skipped.
     */
    private Object callback = null;


    public CssItemAnimator(LuaWidget widget, RecyclerView recyclerView, SegmentState rowProvider) {
        this.widget = (RecyclerSegUI) widget;
        this.rowProvider = rowProvider;
        this.recyclerView = recyclerView;
        setSupportsChangeAnimations(false);
    }


    /**
     * Returns a two-entry table {sectionIndex, rowIndex} as Doubles for the first visible adapter
     * position. It returns null when there is no layout manager, nothing is visible, or
     * rowProvider has no mapping. It assumes the layout manager is a LinearLayoutManager.
     */
    public LuaTable getFirstVisibleRange() {
        LuaTable visibleItems = null;
        if (recyclerView.getLayoutManager() != null) {
            int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // rowProvider's array is read as data[0] = section and data[1] = row.
            int[] data = (firstVisibleItem != NO_POSITION) ? rowProvider.getItemPositions(firstVisibleItem) : null;
            if (data != null) {
                visibleItems = new LuaTable(2, 0);
                visibleItems.setTable(SECTION_INDEX_KEY, new Double(data[0]));
                visibleItems.setTable(ROW_INDEX_KEY, new Double(data[1]));
            }
        }
        return visibleItems;
    }

    /**
     * Same as getFirstVisibleRange but for the last visible position, so a callback receives both
     * ends of the visible window.
     */
    public LuaTable getLastVisibleRange() {
        LuaTable visibleItems = null;
        if (recyclerView.getLayoutManager() != null) {
            int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            int[] data = (lastVisibleItem != NO_POSITION) ? rowProvider.getItemPositions(lastVisibleItem) : null;
            if (data != null) {
                visibleItems = new LuaTable(2, 0);
                visibleItems.setTable(SECTION_INDEX_KEY, new Double(data[0]));
                visibleItems.setTable(ROW_INDEX_KEY, new Double(data[1]));
            }
        }
        return visibleItems;
    }

    /**
     * Clears any translation left on a recycled view, so an added item starts at its laid-out
     * position.
     */
    @Override
    public void prepareForAdd(ItemViewHolder holder) {
        View itemView = holder.itemView;
        itemView.setTranslationX(0);
        itemView.setTranslationY(0);
    }

    @Override
    public void prepareForRemove(ItemViewHolder holder) {
    }

    @Override
    public void preparePendingMove(ItemViewHolder holder) {
    }

    @Override
    public BaseViewHolder createAddAnimation(ItemViewHolder holder) {
        // Marks the state as STATE_NONE, so a move created afterwards with a callback set returns
        // null.
        View itemView = holder.itemView;
        state = STATE_NONE;
        return new AnimatedItemBinder(this, holder);
    }

    @Override
    public void preparePendingAdd(ItemViewHolder holder) {
        // Only items carrying row or widget data are made transparent; other items keep their
        // current alpha.
        if (holder.rowData != null || holder.widgetData != null) {
            holder.itemView.setAlpha(0);
        }
    }

    @Override
    public ViewHolderBase createMoveAnimation(ItemViewHolder holder, int fromX, int fromY, int toX, int toY) {

        View itemView = holder.itemView;
        // Only offsets toward smaller coordinates are kept. For example, fromY=300 and toY=100
        // give a translation of 200, while fromY=100 and toY=300 give 0, so the item starts at its
        // final spot.
        if ((fromX - toX) > 0)
            fromX = fromX - toX;
        else
            fromX = 0;
        if ((fromY - toY) > 0)
            fromY = fromY - toY;
        else
            fromY = 0;

        // With a callback registered and the last created animation an add, no move animation is
        // produced.
        if (callback != null && state == STATE_NONE) {
            return null;
        }
        itemView.setTranslationX(fromX);
        itemView.setTranslationY(fromY);
        return new MoveAnimationCallback(this, holder, itemView);
    }

    @Override
    public AddAnimation createRemoveAnimation(ItemViewHolder holder) {
        View itemView = holder.itemView;
        // A remove marks the state STATE_ACTIVE, so later moves animate even when a callback is
        // set.
        state = STATE_ACTIVE;
        return new AddAnimationCallback(this, holder);
    }

    @Override
    public void resetViewHolder(ItemViewHolder holder) {
    }

    @Override
    public void resetAnimationState(ItemViewHolder holder) {
    }

    // Runs an animator on the item's view with the timing of the given animator
    private void startMatchingAnimator(RecyclerItemHolder info, ValueAnimator source, AnimationEndRemover listener) {
        // No property holders are passed, so no property changes. Duration, start delay and repeat
        // count are copied from the source, so the listener fires on the source's schedule.
        ObjectAnimator itemAnimator = ObjectAnimator.ofPropertyValuesHolder(info.holder.itemView);
        itemAnimator.setDuration(source.getDuration());
        itemAnimator.addListener(listener);
        itemAnimator.setStartDelay(source.getStartDelay());
        itemAnimator.setRepeatCount(source.getRepeatCount());
        itemAnimator.start();
    }

    /**
     * The static accessors below let helper classes in this package reach private members of a
     * given animator.
     */
    static void startAnimationFor(CssItemAnimator owner, RecyclerItemHolder info, ValueAnimator source, AnimationEndRemover listener) {
        owner.startMatchingAnimator(info, source, listener);
    }

    static void setAnimator(CssItemAnimator owner, ValueAnimator animator) {
        owner.animator = animator;
    }

    static int getState(CssItemAnimator owner) {
        return owner.state;
    }

    static ValueAnimator getAnimator(CssItemAnimator owner) {
        return owner.animator;
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }

    /**
     * Cancels the ValueAnimator stored as the holder's animation object's default value, if one
     * exists.
     */
    public void cancelAnimation(ItemViewHolder holder) {
        WidgetLayoutHelper animationObject = holder.clickListener.getAnimationObject();
        if (animationObject != null) {
            ValueAnimator runningAnimator = (ValueAnimator) animationObject.getDefaultValue();
            if (runningAnimator != null) {
                runningAnimator.cancel();
            }
        }
    }


    /**
     * Returns quietly when the "animation" entry is absent or nil, and throws LuaError 11001 when
     * its definition is nil. Otherwise it prepares one animation object per control and applies
     * them all together with the shared config. Controls that are neither holders nor widgets
     * leave a null slot.
     */
    public void animateRows3(Vector<Object> controls, LuaTable animationTable) {
        LuaTable singularAnim = null;

        Object anim = animationTable.getTable("animation");
        if (anim == null || anim == LuaNil.nil) {
            return;
        }
        WidgetLayoutHelper animObjs[] = null;
        singularAnim = (LuaTable) anim;
        Object animDef = singularAnim.getTable("definition");
        if (animDef == LuaNil.nil) {
            throw new LuaError("Invalid type of arguments to Segment animateRows() API", 11001);
        }
        Object animCB = singularAnim.getTable("callbacks");
        Object animConfig = singularAnim.getTable("config");
        if (controls.size() > 0) {
            animObjs = new WidgetLayoutHelper[controls.size()];
            int i = 0;
            for (Object w : controls) {
                if (w instanceof ItemViewHolder) {
                    ItemViewHolder holder = (ItemViewHolder) w;
                    holder.clickListener.setAnimation(animDef, animConfig, animCB, false);
                    holder.clickListener.applyAnimationButDontStart();
                    holder.position = 5;
                    animObjs[i] = holder.clickListener.getAnimationObject();
                } else if (w instanceof LuaWidget) {
                    LuaWidget widget = (LuaWidget) w;
                    widget.setAnimation(animDef, animConfig, animCB, false);
                    widget.applyAnimationButDontStart();
                    animObjs[i] = widget.getAnimationObject();
                }
                //only the first Item is needed to invoke the callback
                animCB = null;
                i++;
            }
            // Runs only when at least one control was given; an empty vector does nothing after
            // validation.
            AnimatorUtil.applyAnimation(animConfig, animObjs);
        }
    }

    /**
     * With a callback set, the change is only reported as state 3; otherwise the definition is
     * applied to the old holder.
     */
    public void animateChange3(Object animationDefinition, Object animationConfig, ItemViewHolder oldHolder, ItemViewHolder newHolder) {
        if (callback != null) {
            notifyCallback(oldHolder, 3);
        } else {
            applyAnimationDefinition(animationDefinition, animationConfig, oldHolder, newHolder);
        }
    }

    /**
     * A null definition does nothing. Otherwise the definition, callbacks and config are read from
     * the table and set on the old holder's click listener, and the resulting object is applied
     * only if one was created.
     */
    public void applyAnimationDefinition(Object animationDefinition, Object animationConfig, ItemViewHolder oldHolder, ItemViewHolder newHolder) {
        if (animationDefinition != null) {
            LuaTable inputData = (LuaTable) animationDefinition;
            Object animConfig;
            Object animDef = inputData.getTable("definition");
            Object animCB = inputData.getTable("callbacks");
            animConfig = inputData.getTable("config");

            oldHolder.clickListener.setAnimation(animDef, animConfig, animCB, false);
            oldHolder.clickListener.applyAnimationButDontStart();

            WidgetLayoutHelper animImpl = oldHolder.clickListener.getAnimationObject();

            oldHolder.position = 3;
            if (animImpl != null) {
                AnimatorUtil.applyAnimation(animConfig, animImpl);
            }

        }
    }

    /**
     * Uses holder.accessibilityData as the row info when present, or else derives it from the
     * adapter position. It returns without calling when the mapping is null or either visible
     * range is null.
     */
    void notifyCallback(ItemViewHolder holder, int animState) {
        KonyLogger2 KonyCSSLogger;
        if (callback == null) {
            return;
        }

        LuaTable rowInfo = holder.accessibilityData != null ? holder.accessibilityData : null;

        if (holder.accessibilityData == null) {
            rowInfo = new LuaTable();
            int row = holder.getAdapterPosition();
            int data[] = rowProvider.getItemPositions(row);
            if (data == null) {
                return;
            }
            // An empty position array leaves rowInfo as an empty table.
            if (data.length > 0) {
                rowInfo.setTable(SECTION_INDEX_KEY, new Double(data[0]));
                rowInfo.setTable(ROW_INDEX_KEY, new Double(data[1]));
            }
        }
        LuaTable firstVisiblePair = getFirstVisibleRange();
        LuaTable lastVisiblePair = getLastVisibleRange();
        if (firstVisiblePair == null || lastVisiblePair == null) {
            return;
        }
        // Any exception, including a callback that is not a Function, is logged at level 2 rather
        // than propagated to the animator.
        try {
            Function callbackRef = (Function) callback;
            callbackRef.execute(new Object[]{widget, new Double(animState), rowInfo, firstVisiblePair, lastVisiblePair});
        } catch (Exception e) {
            KonyCSSLogger = KonyApplication.rz();
            KonyCSSLogger.logToNative(2, TAG, Log.getStackTraceString(e));
        }
    }

}
