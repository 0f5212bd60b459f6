/*
 * Item animator for a recycler-backed segment widget that turns list changes into view offsets,
 * Lua-defined widget animations and calls into a Lua callback. createAddInfo and createRemoveInfo
 * set animationState to idle or active. createMoveAnimation reads that state, together with the
 * registered callback, to decide whether to build a move at all. Adapter positions are mapped
 * through the SectionModel into Lua tables keyed sectionIndex and itemIndex, which
 * notifyItemCallback passes to the callback with the widget and an event code.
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

class CollectionViewCSSItemAnimator extends QueuedItemAnimator{

	private static final String LOG_TAG = "KonyCollectionViewCSSItemAnimator";
	
	private final RecyclerView recyclerView;

	/**
	 * Keys for every index table built here: the SectionModel result's element 0 goes under
	 * sectionIndexKey and element 1 under itemIndexKey.
	 */
	private static String itemIndexKey = "itemIndex";

	private static String sectionIndexKey = "sectionIndex";

	private SectionModel sectionHelper;
	private final RecyclerSegUI widget;
	
	public CollectionViewCSSItemAnimator(LuaWidget widget, RecyclerView recyclerView, SectionModel sectionHelper) {
		this.widget = (RecyclerSegUI) widget;
		this.sectionHelper = sectionHelper;
		this.recyclerView = recyclerView;

		setSupportsChangeAnimations(false);
	}

    /**
     * animationState holds one of these three values. It stays at stateUnset (-1) until the first
     * add or remove info is created, then moves between stateIdle after createAddInfo and
     * stateActive after createRemoveInfo.
     */
    private final int stateIdle = 0;
    private final int stateActive = 1;
    private final int stateUnset = -1;
    private ValueAnimator animator = null;
    private Object callback = null;

    private int animationState = stateUnset;

    static void runAnimateChange(CollectionViewCSSItemAnimator owner, AnimatedItem info, ValueAnimator template, AnimatorCleanupListener listener) {
        owner.animateHolder(info, template, listener);
    }

    static void setAnimator(CollectionViewCSSItemAnimator owner, ValueAnimator animator) {
        owner.animator = animator;
    }

    // Runs an animator on the holder's view with the timing of the given animator
    private void animateHolder(AnimatedItem info, ValueAnimator template, AnimatorCleanupListener listener) {
        ObjectAnimator holderAnimator = ObjectAnimator.ofPropertyValuesHolder(info.holder.itemView);
        // Only the duration, start delay and repeat count are copied from the template, and the
        // listener is attached before start.
        holderAnimator.setDuration(template.getDuration());
        holderAnimator.addListener(listener);
        holderAnimator.setStartDelay(template.getStartDelay());
        holderAnimator.setRepeatCount(template.getRepeatCount());
        holderAnimator.start();
    }

    static int getAnimationState(CollectionViewCSSItemAnimator owner) {
        return owner.animationState;
    }

    static ValueAnimator getAnimator(CollectionViewCSSItemAnimator owner) {
        return owner.animator;
    }

	@Override
	public void startAddAnimation(final ListItemHolder item) {
		// Only holders bound to a cell or header table start fully transparent; any other holder
		// keeps its alpha.
		if (item.cellTable != null || item.headerTable != null){
			View view = item.itemView;
			view.setAlpha(0f);
		}
	}

	/**
	 * Returns null when there is no layout manager, no visible item (NO_POSITION) or no
	 * SectionModel mapping; the cast assumes a LinearLayoutManager. For example, a mapping of {1,
	 * 2} yields sectionIndex 1.0 and itemIndex 2.0.
	 */
	public LuaTable getFirstVisibleRange() {
		int[] sectionAndRow = null;
		int firstItem = -1;
		LuaTable range = null;
		if (recyclerView.getLayoutManager() != null) {
			firstItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
			if(firstItem != RecyclerView.NO_POSITION) {
				sectionAndRow = sectionHelper.getSectionAndRow(firstItem);
			}
			if(sectionAndRow != null) {
				range = new LuaTable(2,0);
				range.setTable(sectionIndexKey, new Double(sectionAndRow[0]));
				range.setTable(itemIndexKey, new Double(sectionAndRow[1]));
			}

		}
		return range;
	}

	@Override
	public void startRemoveAnimation(ListItemHolder item) {}

	@Override
	public void endMoveAnimation(ListItemHolder item) {}

	@Override
	public void startMoveAnimation(ListItemHolder item) {}

	@Override
	public void endAddAnimation(ListItemHolder item) {}

	/**
	 * Clears the translation that createMoveAnimation may have set, so the view does not keep that
	 * offset.
	 */
	@Override
	public void endRemoveAnimation(ListItemHolder item) {
		View view = item.itemView;
		view.setTranslationX(0f);
		view.setTranslationY(0f);
	}
	
	@Override
	public BaseListViewHolder createMoveAnimation(ListItemHolder oldHolder, int fromX, int fromY, int toX, int toY) {
		View view = oldHolder.itemView;
		// Put values in valid range
		fromX = fromX - toX > 0 ? fromX - toX : 0;
		fromY = fromY - toY > 0 ? fromY - toY : 0;
		// With a callback registered and the last info created by createAddInfo (state idle), no
		// move is built and the view is left untouched.
		if ((callback != null) && (animationState == stateIdle)) {
			return null;
		}
		else {
			view.setTranslationX(fromX);
			view.setTranslationY(fromY);
			return new SwipeResetAnimation(this, oldHolder, view);
		}
	}

    /**
     * With a callback set, the change is only reported as event 3. Otherwise animObj's definition,
     * callbacks and config go to the source holder's widget without starting, and its animation
     * object is passed with config to AnimatorUtil. finalHolder is not read.
     */
    public void animateChange2(Object animObj, Object userData, ListItemHolder srcHolder, ListItemHolder finalHolder) {
        if (callback != null) {
            notifyItemCallback(srcHolder, 3);
        } else {
            if (animObj != null) {
                LuaTable animationTable = (LuaTable) animObj;
                Object anim = animationTable.getTable("definition");
                Object callback = animationTable.getTable("callbacks");
                Object config = animationTable.getTable("config");
                srcHolder.gestureWidget.setAnimation(anim, config, callback, false);
                srcHolder.gestureWidget.applyAnimationButDontStart();
                WidgetLayoutHelper animator = srcHolder.gestureWidget.getAnimationObject();
                srcHolder.position = 3;
                if (animator != null) {
                    AnimatorUtil.applyAnimation(config, animator);
                }
            }
        }

    }

    /**
     * A missing or nil animation entry makes this a no-op, while a nil definition raises LuaError
     * 11001.
     */
    public void animateRows2(Vector<Object> genericUIList, LuaTable animationTable) {
        Object animationObj = animationTable.getTable("animation");
        if (animationObj == null || animationObj == LuaNil.nil) {
            return;
        }
        LuaTable animationInfo = (LuaTable)animationObj;
        // Retrieve the animation definition
        Object anim = animationInfo.getTable("definition");
        if (anim != LuaNil.nil) {
            Object callback = animationInfo.getTable("callbacks");
            Object config = animationInfo.getTable("config");
            // apply the definition and configuration on each data item
            if (genericUIList.size() > 0) {
                // There is one slot per element: in a list of 3 whose second element is neither a
                // holder nor a widget, slot 1 stays null because i still advances.
                WidgetLayoutHelper[] widgetHelperArray = new WidgetLayoutHelper[genericUIList.size()];
                int i = 0;
                for (Object item: genericUIList) {
                    if (item instanceof ListItemHolder) {
                        ListItemHolder holder = (ListItemHolder) item;
                        holder.gestureWidget.setAnimation(anim, config, callback, false);
                        holder.gestureWidget.applyAnimationButDontStart();
                        holder.position = 5;
                        widgetHelperArray[i] = holder.gestureWidget.getAnimationObject();
                    } else if (item instanceof LuaWidget) {
                        LuaWidget widget = (LuaWidget) item;
                        widget.setAnimation(anim, config, callback, false);
                        widget.applyAnimationButDontStart();
                        widgetHelperArray[i] = widget.getAnimationObject();
                    }
                    i++;
                    // callbacks are attached to the first item only
                    callback = null;
                }
                AnimatorUtil.applyAnimation(config, widgetHelperArray);
            }
        } else {
            throw new LuaError("Invalid type of arguments to Segment animateRows() API", 11001);
        }
    }

	/**
	 * The default value of the widget's animation object must be a ValueAnimator for this cast.
	 */
	public void cancelAnimation(ListItemHolder item) {
		WidgetLayoutHelper animationObject = item.gestureWidget.getAnimationObject();
		if (animationObject != null) {
			ValueAnimator valueAnimator = (ValueAnimator) animationObject.getDefaultValue();
			if (valueAnimator != null) {
				valueAnimator.cancel();
			}
		}
	}

	@Override
	public RecyclerHolderBase createRemoveInfo(ListItemHolder item) {
		View view = item.itemView;
		animationState = stateActive;
		return new ViewHolderAnimator(this, item);
	}

    @Override
    public RecyclerViewHolder createAddInfo(ListItemHolder item) {
        View view = item.itemView;
        animationState = stateIdle;
        return new AnimatedViewHolder(this, item);
    }

	/**
	 * Calls the Lua function with the widget, the event code as a double, the item's index table
	 * and the first and last visible ranges. The call is dropped when the position has no mapping
	 * or either range is null. Exceptions from the function are logged, not thrown.
	 */
	void notifyItemCallback(ListItemHolder item, int eventType) {
		if (callback == null) {
			return;
		}
		LuaTable itemIndex;
		if (item.dataTable == null) {
			itemIndex = new LuaTable();
			int position = item.getAdapterPosition();
			final int[] rowAndSection = sectionHelper.getSectionAndRow(position);
			if (rowAndSection == null) {
				return;
			}
			// An empty mapping array leaves itemIndex as an empty table instead of dropping the
			// call.
			if (rowAndSection.length > 0) {
				itemIndex.setTable(sectionIndexKey, new Double(rowAndSection[0]));
				itemIndex.setTable(itemIndexKey, new Double(rowAndSection[1]));
			}
		} else {
			itemIndex = item.dataTable;
		}
		LuaTable firstVisibleRange = this.getFirstVisibleRange();
		LuaTable lastVisibleRange = this.getLastVisibleRange();
		if (firstVisibleRange == null || lastVisibleRange == null) {
			return;
		}
		try {
			Function method = (Function) this.callback;
			Object[] arr = new Object[]{this.widget, new Double((double) eventType), itemIndex, firstVisibleRange, lastVisibleRange};
			method.execute(arr);
		} catch (Exception exception) {
			KonyApplication.rz().Wcz(2, LOG_TAG, Log.getStackTraceString(exception));
		}
	}

	/**
	 * Passing null stops callback reporting and lets animateChange2 run animations again.
	 */
	public void setCallback(Object inCallback) {
		this.callback = inCallback;
	}

	/**
	 * Works like getFirstVisibleRange, but for the last visible position.
	 */
	public LuaTable getLastVisibleRange() {
		int[] sectionAndRow = null;
		int lastItem = -1;
		LuaTable range = null;
		if (recyclerView.getLayoutManager() != null) {
			lastItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
			if(lastItem != RecyclerView.NO_POSITION) {
				sectionAndRow = sectionHelper.getSectionAndRow(lastItem);
			}
			if(sectionAndRow != null) {
				range = new LuaTable(2,0);
				range.setTable(sectionIndexKey, new Double(sectionAndRow[0]));
				range.setTable(itemIndexKey, new Double(sectionAndRow[1]));
			}

		}
		return range;
	}
}
