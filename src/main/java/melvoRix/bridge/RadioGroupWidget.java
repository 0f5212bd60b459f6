/*
 * Provides a radio group widget wrapped in its own LinearLayout container. Callers place the
 * container, not the group, in a layout. addItem creates a RadioButton for each ListItem, tags the
 * button with that item and pads it using the button's default padding plus configurable extra
 * padding and a style-derived offset. Two SkinStyle objects drive appearance: the base style
 * applies to unselected items, and the active style applies to the checked item while the group is
 * focused. Optional checked and unchecked images become a state selector. A RippleEffect is kept
 * in step with layout and drawing, and destroy releases the drawables and clears the items.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvavo.android.KonyMain;

import java.util.ArrayList;
import java.util.Objects;

public class RadioGroupWidget extends RadioGroup implements ControlHandler {
   private Context context;
   /**
    * The outer view that callers attach; attach puts this group inside it.
    */
   private LinearLayout container = null;
   /**
    * Layout params for the container in its own parent. Width, height, weight and gravity setters
    * write here.
    */
   private LinearLayout.LayoutParams containerParams = null;
   /**
    * Layout params for this group inside the container.
    */
   private LinearLayout.LayoutParams wrapperParams = null;
   private SkinStyle activeStyle = null;
   private Drawable backgroundDrawable = null;
   private Drawable checkedDrawable;
   private Drawable uncheckedDrawable;
   /**
    * -1 means not computed yet. The first addItem replaces it with getBaseOffset and keeps that
    * value afterwards.
    */
   private int baseOffset = -1;
   RippleEffect effect = null;
   TouchListener touchListener;
   ArrayList<ListItem> items;
   private ListItem lastItem = null;
   private float weight = 0.0F;
   /**
    * The last percentage passed to setMode, reused by reset.
    */
   private int scalePercent;
   private boolean interactive = false;
   private SkinStyle baseStyle = null;
   private CompoundButton.OnCheckedChangeListener checkChangeListener;
   boolean attached;
   private int orientationValue;
   private boolean matchParentWidth;
   /**
    * Only the first four entries of each padding array are used; setter arguments must hold at
    * least four values.
    */
   private int[] containerPadding;
   private int[] itemPadding;
   /**
    * Holds the default button padding captured by applyItemPadding, which setMode adds back in.
    */
   private int[] computedPadding;
   /**
    * Default padding of the most recently created button, captured in addItem before any styling.
    */
   private int paddingLeft;
   private int paddingRight;
   private int paddingBottom;
   private int paddingTop;
   public static final int GRAVITY_LEFT_TOP = 19;
   public static final int GRAVITY_LEFT_CENTER = 17;
   public static final int GRAVITY_CENTER_TOP = 49;
   public static final int GRAVITY_CENTER_TOP_START = 51;
   public static final int GRAVITY_CENTER_TOP_END = 53;
   public static final int GRAVITY_BOTTOM_START = 81;
   public static final int GRAVITY_BOTTOM_CENTER = 83;
   public static final int GRAVITY_BOTTOM_CENTER_HORIZONTAL = 85;
   public static final int GRAVITY_LEFT_CENTER_HORIZONTAL = 21;
   public static final String WIDGET_NAME = "KonyRadioGroup";

   public RadioGroupWidget(Context context) {
      super(context);
      this.containerPadding = new int[]{0, 0, 0, 0};
      this.itemPadding = new int[]{0, 0, 0, 0};
      this.computedPadding = new int[]{0, 0, 0, 0};
      this.checkChangeListener = new CheckedChangeHandler(this);
      this.attached = false;
      this.context = context;
      this.container = new LinearLayout(context);
      // -2 is WRAP_CONTENT, so both the container and the group start wrapping their content.
      this.containerParams = new LinearLayout.LayoutParams(-2, -2);
      this.wrapperParams = new LinearLayout.LayoutParams(-2, -2);
      this.items = new ArrayList();
   }

   /**
    * Padding is the default + extra + offset on each side. For example, a default left of 10, an
    * extra left of 4 and an offset of 6 give a left padding of 20. A null item is skipped.
    */
   private void applyItemPadding(ListItem item, int offset) {
      if (item != null) {
         int right;
         int[] computed = this.computedPadding;
         int left = computed[0] = this.paddingLeft;
         right = computed[2] = this.paddingRight;
         int top = computed[1] = this.paddingTop;
         int bottom = computed[3] = this.paddingBottom;
         int[] extra = this.itemPadding;
         left += extra[0] + offset;
         top += extra[1] + offset;
         right += extra[2] + offset;
         bottom += extra[3] + offset;
         item.button.setPadding(left, top, right, bottom);
      }
   }

   public void applyStyle(TextView view, SkinStyle style) {
      if (style != null) {
         view.setTypeface(style.getTypeface(), style.getFontStyle());
         view.setTextColor(style.getTextColor());
         view.setTextSize(style.getFontSize());
      }

   }

   /**
    * The attached flag keeps the group from being added to the container twice, which would fail
    * because a view can have only one parent.
    */
   public void attach() {
      if (!this.attached) {
         this.container.setLayoutParams(this.containerParams);
         this.container.addView(this, this.wrapperParams);
         this.attached = true;
      }
   }

   public void setWeight(float weight) {
      // A width of 0 plus a weight lets the container's parent LinearLayout share out the spare
      // width.
      this.containerParams.width = 0;
      this.containerParams.weight = weight;
   }

   public void clearEffect() {
      if (this.effect != null) {
         this.effect.detachContent();
         this.effect = null;
      }

   }

   public void setContainerPadding(int[] padding) {
      for(int i = 0; i < 4; ++i) {
         this.containerPadding[i] = padding[i];
      }

      // The new padding takes effect on the container through InsetApplier.
      InsetApplier.applyInsets(this.containerPadding, this.container, this.containerParams);
   }

   // Larger corner radius of the base and active styles, never below 0.
   public int getBaseOffset() {
      int offset;
      SkinStyle style;
      if ((style = this.baseStyle) != null && (offset = style.getCornerRadius()) >= 0) {
         ;
      } else {
         offset = 0;
      }

      // Examples: a base radius of 8 and an active radius of 12 give 12. A missing base style and
      // an active radius of -3 give 0, since -3 is not at least 0.
      if ((style = this.activeStyle) != null) {
         int radius;
         if ((radius = style.getCornerRadius()) >= offset) {
            offset = radius;
         }

         return offset;
      } else {
         return offset;
      }
   }

   public void setChildPadding(int[] padding) {
      // Sets the same padding on every child view of the group.
      for(int i = 0; i < this.getChildCount(); ++i) {
         this.getChildAt(i).setPadding(padding[0], padding[1], padding[2], padding[3]);
      }

   }

   public ArrayList<ListItem> getItems() {
      return this.items;
   }

   public void setItemsEnabled(boolean enabled) {
      for(int i = 0; i < this.items.size(); ++i) {
         this.items.get(i).button.setEnabled(enabled);
      }

   }

   public void setContainerGravity(int gravity) {
      this.containerParams.gravity = gravity;
      this.container.setGravity(gravity);
   }

   public void setWrapHeight(boolean matchParent) {
      LinearLayout.LayoutParams params = this.wrapperParams;
      int height;
      if (matchParent) {
         // -1 is MATCH_PARENT and -2 is WRAP_CONTENT for the group's height inside the container.
         height = -1;
      } else {
         height = -2;
      }

      params.height = height;
   }

   public SkinStyle getActiveStyle() {
      return this.activeStyle;
   }

   @Override
   public boolean isEnabled2() {
      return this.interactive;
   }

   @Override
   public void setCallback(SkinStyle style) {
      // The style must be non-null. Its combined drawable is cached here and used as the checked
      // item's background by applyActiveStyle.
      this.activeStyle = style;
      this.backgroundDrawable = style.getCombinedDrawable();
   }

   @Override
   public void setMode(int percent) {
      this.scalePercent = percent;
      int[] padding = new int[]{0, 0, 0, 0};
      int[] extra = this.itemPadding;
      // Integer division truncates. For example, an extra padding of 10 at 150 percent becomes 15,
      // and with an offset of 4 and a computed padding of 6 the side gets 25.
      padding[0] = extra[0] * percent / 100;
      padding[1] = extra[1] * percent / 100;
      padding[2] = extra[2] * percent / 100;
      padding[3] = extra[3] * percent / 100;
      int offset = this.baseOffset;
      int[] computed = this.computedPadding;
      padding[0] += offset + computed[0];
      padding[1] += offset + computed[1];
      padding[2] += offset + computed[2];
      padding[3] += offset + computed[3];
      this.setChildPadding(padding);
   }

   public void addItem(ListItem item) {
      // Only the first item fixes the offset, so style changes made after that do not change it
      // here. setItemPadding, however, recomputes the offset each time it runs.
      if (this.baseOffset == -1) {
         this.baseOffset = this.getBaseOffset();
      }

      this.items.add(item);
      item.button = new RadioButton(this.context);
      item.button.setText(item.text);
      // Default paddings are read before the style or padding is applied, so they reflect the
      // plain RadioButton.
      this.paddingLeft = item.button.getPaddingLeft();
      this.paddingRight = item.button.getPaddingRight();
      this.paddingBottom = item.button.getPaddingBottom();
      this.paddingTop = item.button.getPaddingTop();
      if (item.description != null) {
         item.button.setContentDescription(item.description);
      } else if (KonyMain.zo >= 16) {
         item.button.setImportantForAccessibility(2);
      }

      if (this.baseStyle != null) {
         item.background = this.baseStyle.getCombinedDrawable();
      }

      // The tag links the button back to its item, which getCheckedItem and applyBaseStyle rely
      // on.
      item.button.setTag(item);
      item.button.setOnCheckedChangeListener(this.checkChangeListener);
      // The selector is built only if at least one image was set before this item was added. Items
      // added earlier keep their old button drawable.
      if (this.checkedDrawable != null || this.uncheckedDrawable != null) {
         item.button.setButtonDrawable(this.buildSelector());
      }

      this.applyBaseStyle(item.button);
      this.applyItemPadding(item, this.baseOffset);
      if (this.matchParentWidth) {
         // In a horizontal full-width group, each button gets zero width and weight 1, so all
         // buttons share the width equally. In a vertical group, each button matches the parent's
         // width.
         if (this.orientationValue == 0) {
            this.addView(item.button, new LayoutParams(0, -2, 1.0F));
         } else {
            this.addView(item.button, new LayoutParams(-1, -2));
         }
      } else {
         this.addView(item.button, new LayoutParams(-2, -2));
      }

   }

   /**
    * Views and the item list are cleared together, so the indexes in items keep matching the child
    * buttons.
    */
   public void removeAllItems() {
      this.removeAllViews();
      this.items.clear();
      this.lastItem = null;
   }

   public void refreshStyle() {
      if (this.baseStyle != null) {
         // Re-running the setters refreshes the cached background drawable from the current active
         // style before the items are restyled.
         this.setOnClick(this.baseStyle);
      }

      if (this.activeStyle != null) {
         this.setCallback(this.activeStyle);
      }

      this.refreshItemStyles(this.isFocused());
   }

   public void selectByKey(String key) {
      // A null key clears the selection, but only when a button is actually checked.
      if (key == null) {
         if (this.getCheckedRadioButtonId() != -1) {
            this.clearCheck();
         }

      } else {
         // The first item whose key matches is checked. If no key matches, the current selection
         // stays unchanged.
         for(int i = 0; i < this.items.size(); ++i) {
            ListItem item;
            if (Objects.equals((item = this.items.get(i)).key, key)) {
               item.button.setChecked(true);
               return;
            }
         }

      }
   }

   @Override
   public void releaseResources() {
      this.refreshItemStyles(this.isFocused());
   }

   public void applyContainerParams() {
      this.container.setLayoutParams(this.containerParams);
   }

   public void applyActiveStyle(TextView view) {
      if (this.activeStyle != null) {
         this.activeStyle.applyTextAppearance(view);
         view.setBackgroundDrawable(this.backgroundDrawable);
      }

   }

   @Override
   public void reset() {
      // Reapplies the last percentage so that padding reflects the current offset and computed
      // values.
      this.setMode(this.scalePercent);
   }

   public ListItem getCheckedItem() {
      View view;
      // Returns null when no button is checked. Otherwise it returns the ListItem stored as the
      // button's tag in addItem.
      return (view = this.findViewById(this.getCheckedRadioButtonId())) == null ? null : (ListItem)view.getTag();
   }

   @Override
   protected void dispatchDraw(Canvas canvas) {
      super.dispatchDraw(canvas);
      // The effect is told that drawing has happened after the children draw.
      if (this.effect != null) {
         this.effect.markLaidOut();
      }

   }

   public View getContainer() {
      return this.container;
   }

   public void setContainerVisibility(int visibility) {
      this.setVisibility(visibility);
      this.container.setVisibility(visibility);
   }

   public void setFullWidth(boolean fullWidth) {
      // This updates both layers at once, and the flag affects only items added later.
      this.wrapperParams.width = fullWidth ? -1 : -2;
      LinearLayout.LayoutParams params = this.containerParams;
      byte width;
      if (fullWidth) {
         width = -1;
      } else {
         width = -2;
      }

      params.width = width;
      this.matchParentWidth = fullWidth;
   }

   public void refreshItemStyles(boolean focused) {
      // Without focus, every item's background is reset from the base style and every item except
      // the checked one gets the base appearance. With focus, only the checked item is restyled,
      // using the active style.
      if (!focused) {
         int size = this.items.size();
         for(int i = 0; i < size; ++i) {
            ListItem item;
            if ((item = this.items.get(i)) != null) {
               SkinStyle style = this.baseStyle;
               Drawable background = null;
               if (style != null) {
                  background = style.getCombinedDrawable();
               }

               item.background = background;
               ListItem checked;
               if ((checked = this.getCheckedItem()) == null || checked.button != item.button) {
                  this.applyBaseStyle(item.button);
               }
            }
         }
      } else {
         ListItem checked;
         if ((checked = this.getCheckedItem()) != null) {
            this.applyActiveStyle(checked.button);
         }
      }

   }

   public SkinStyle getBaseStyle() {
      return this.baseStyle;
   }

   public void applyBaseStyle(TextView view) {
      if (this.baseStyle != null) {
         this.baseStyle.applyTextAppearance(view);
         ListItem item;
         // The background comes from the ListItem tag, so views without a tag keep their
         // background.
         if ((item = (ListItem)view.getTag()) != null) {
            view.setBackgroundDrawable(item.background);
         }
      }

   }

   public void setTouchListener(TouchListener listener) {
      this.touchListener = listener;
   }

   public void setItemPadding(int[] padding) {
      for(int i = 0; i < 4; ++i) {
         this.itemPadding[i] = padding[i];
      }

      int size;
      if ((size = this.items.size()) > 0) {
         // Existing items are re-padded using a freshly computed offset, not the cached
         // baseOffset.
         int offset = this.getBaseOffset();

         for(int i = 0; i < size; ++i) {
            this.applyItemPadding(this.items.get(i), offset);
         }
      }

   }

   /**
    * Item backgrounds are dropped first. Then each owned drawable is detached from its callback
    * before it is released, and the listener and effect are cleared last.
    */
   public void destroy() {
      if (this.items != null) {
         for(int i = 0; i < this.items.size(); ++i) {
            ListItem item;
            if ((item = this.items.get(i)) != null) {
               item.background = null;
            }
         }
      }

      this.removeAllItems();
      if (this.uncheckedDrawable != null) {
         this.uncheckedDrawable.setCallback(null);
         SkinStyle.releaseDrawable(this.uncheckedDrawable);
      }

      if (this.checkedDrawable != null) {
         this.checkedDrawable.setCallback(null);
         SkinStyle.releaseDrawable(this.checkedDrawable);
      }

      if (this.backgroundDrawable != null) {
         this.backgroundDrawable.setCallback(null);
         SkinStyle.releaseDrawable(this.backgroundDrawable);
      }

      this.touchListener = null;
      this.clearEffect();
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      // While KonyUtils.isEnabled() returns true, the group intercepts every touch, so no child
      // button receives it and the listener is not notified.
      if (KonyUtils.isEnabled()) {
         return true;
      } else {
         if (this.touchListener != null) {
            this.touchListener.onTouch(event);
         }

         return super.onInterceptTouchEvent(event);
      }
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      if (this.effect != null) {
         // Keeps the effect's bounds in step with the group after each layout pass.
         this.effect.layoutContent(left, top, right, bottom);
      }

   }

   public void setItemHeight(int height) {
      this.containerParams.height = height;
      int size = this.items.size();
      // In a vertical group (orientation 1), the height is split equally between the items. For
      // example, 300 over 4 items gives 75 each. With no items the loop does not run, so there is
      // no division by zero.
      if (this.getOrientation() == 1) {
         for(int i = 0; i < size; ++i) {
            this.items.get(i).button.setHeight(height / size);
         }
      } else {
         for(int i = 0; i < size; ++i) {
            this.items.get(i).button.setHeight(height);
         }
      }

   }

   @Override
   public void setOnClick(SkinStyle style) {
      this.baseStyle = style;
   }

   @Override
   public void setElevation(float elevation) {
      int size = this.items.size();

      // Only items that exist now are updated; items added later keep the default.
      for(int i = 0; i < size; ++i) {
         ButtonElevation.applyElevation(this.items.get(i).button, elevation);
      }

   }

   @Override
   public void setOrientation(int orientation) {
      // The orientation is recorded so that addItem can choose the layout params for new buttons.
      this.orientationValue = orientation;
      super.setOrientation(orientation);
   }

   @Override
   public void setOutlineProvider(ViewOutlineProvider provider) {
      int size = this.items.size();

      for(int i = 0; i < size; ++i) {
         RadioButtonOutlines.applyOutlineProvider(this.items.get(i).button, provider);
      }

   }

   @Override
   public String getLabel() {
      return "KonyRadioGroup";
   }

   /**
    * A description makes the group focusable and, when KonyMain.zo is at least 16, important for
    * accessibility. Otherwise the group is marked not important or its description is blanked, and
    * it is made unfocusable.
    */
   public void setAccessibilityDescription(String description) {
      if (description != null) {
         this.setContentDescription(description);
         this.setFocusable(true);
         if (KonyMain.zo >= 16) {
            this.setImportantForAccessibility(1);
            return;
         }
      } else {
         if (KonyMain.zo >= 16) {
            this.setImportantForAccessibility(2);
         } else {
            this.setContentDescription("");
         }

         this.setFocusable(false);
      }

   }

   public void setCheckedDrawable(Object image) {
      // A String is resolved as an image name, and any other value is converted to a bitmap
      // drawable. The image must be set before addItem for the selector to be used.
      this.checkedDrawable = image instanceof String ? SkinStyle.resolveImage((String)image) : SkinStyle.toBitmapDrawable(image);
   }

   public void setUncheckedDrawable(Object image) {
      this.uncheckedDrawable = image instanceof String ? SkinStyle.resolveImage((String)image) : SkinStyle.toBitmapDrawable(image);
   }

   public void applyEffect(float first, float second) {
      // A single effect is created lazily and reused on later calls.
      if (this.effect == null) {
         this.effect = new RippleEffect();
      }

      this.effect.attachAfter(this, first, (int)second);
   }

   @Override
   public void setVisible(boolean visible) {
      // Only stores the flag that isEnabled2 returns; the view's own visibility is not changed.
      this.interactive = visible;
   }

   public void setContainerShown(boolean shown) {
      // 0 is VISIBLE and 8 is GONE, so a hidden container takes no space in the layout.
      this.container.setVisibility(shown ? 0 : 8);
   }

   public Drawable buildSelector() {
      StateListDrawable selector = new StateListDrawable();
      // 16842912 is android.R.attr.state_checked
      int[] checkedState = new int[]{16842912};
      Drawable source = this.checkedDrawable;
      Drawable copy = source;
      if (source != null) {
         // Each selector gets its own copy from the constant state, so buttons do not share one
         // drawable's state.
         copy = source.getConstantState().newDrawable();
      }

      selector.addState(checkedState, copy);
      // A negative state ID matches when the checked state is absent.
      int[] uncheckedState = new int[]{-16842912};
      source = this.uncheckedDrawable;
      copy = source;
      if (source != null) {
         copy = source.getConstantState().newDrawable();
      }

      selector.addState(uncheckedState, copy);
      return selector;
   }

   public void setItemWidth(int width) {
      this.containerParams.width = width;
      int size = this.items.size();
      // In a horizontal group (orientation 0), the width is split equally between the items using
      // integer division.
      if (this.getOrientation() == 0) {
         for(int i = 0; i < size; ++i) {
            this.items.get(i).button.setWidth(width / size);
         }
      } else {
         for(int i = 0; i < size; ++i) {
            this.items.get(i).button.setWidth(width);
         }
      }

   }
}
