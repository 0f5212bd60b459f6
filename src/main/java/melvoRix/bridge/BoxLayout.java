/*
 * Extends LinearLayout into a widget box whose setters store layout params, padding, skins and
 * menu data; applyLayoutOnce, applyBackground and refreshLayoutParams then push that state onto
 * the view. Children are added through methods that first take them from any old parent and then
 * refresh the percentage spacer. Touch input is fanned out to GestureDetector and
 * ScaleGestureDetector lists grouped by touch type: moves beyond the touch slop are intercepted,
 * and an up is turned into a cancel when a detector has handled the gesture. A context menu is
 * built from MenuItemData entries, and clicks are reported to a ResultCallback6 listener.
 * releaseResources tears down drawables, the background load and the children.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;

import java.util.Vector;

/**
 * The class registers itself as its own context-menu creator and menu-item click listener, so both
 * callbacks below read this instance's menuItems and menuListener.
 */
public class BoxLayout extends LinearLayout implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener, Labeled {
   /**
    * These position constants are Android Gravity bit combinations. For example, 81 is BOTTOM (80)
    * ORed with CENTER_HORIZONTAL (1), and 17 sets both centre bits (16 | 1).
    */
   public static final int BOTTOM_CENTER = 81;
   public static final int BOTTOM_LEFT = 83;
   public static final int BOTTOM_RIGHT = 85;
   public static final int CENTER = 17;
   public static final int CENTER_LEFT = 19;
   public static final int CENTER_RIGHT = 21;
   public static int centerGravity = 17;
   /**
    * defaultGravity 3 is Gravity.LEFT and rightGravity 5 is Gravity.RIGHT. These statics are
    * mutable and shared by every instance, and the constructor reads defaultGravity when each box
    * is created.
    */
   public static int defaultGravity = 3;
   /**
    * setOrientation compares only against verticalOrientation and maps every other value to
    * horizontalOrientation before passing it to LinearLayout.
    */
   public static int horizontalOrientation = 1;
   public static int rightGravity = 5;
   public static final int TOP_CENTER = 49;
   public static final int TOP_LEFT = 51;
   public static final int TOP_RIGHT = 53;
   public static int verticalOrientation = 0;
   private static final String LOG_TAG = "KonyBoxLayout";
   protected String description;
   protected float percentage;
   protected PercentageHelper percentageHelper;
   protected boolean adhereStrict;
   private SkinStyle background = null;
   private BackgroundLoader backgroundLoader;
   private RippleDrawableBuilder backgroundProvider;
   /**
    * Only stored and returned. dispatchKeyEvent and dispatchTouchEvent test View.isEnabled(), not
    * this flag.
    */
   private boolean enabledFlag;
   private SkinStyle focusSource = null;
   /**
    * Last pointer position seen by onInterceptTouchEvent, set on a down and updated on every move.
    * Move deltas are therefore measured from the previous event, not from the down point.
    */
   private float lastX;
   private float lastY;
   private LayoutParams layoutParams = null;
   private GestureDetector gestureListener;
   private Drawable normalBackground;
   private Drawable focusedBackground;
   private boolean scrollEnabled;
   /**
    * Explicit padding from setPaddingArray. When this is null, applyBackground never calls
    * setPadding, so the view keeps whatever padding the background drawable gives it.
    */
   private Rect padding = null;
   /**
    * The outer key is the touch type given by callers, and the inner key is a per-type sequence
    * number assigned on add. A type is dropped from the outer array once its last detector is
    * removed.
    */
   private SparseArray<SparseArray<GestureDetector>> gestureDetectors = new SparseArray();
   private SparseArray<SparseArray<ScaleGestureDetector>> scaleGestureDetectors = new SparseArray();
   /**
    * Both helpers are built around this view. onSizeChanged schedules idleHandler, and
    * setLayoutWidth and setLayoutHeight post layoutRunnable.
    */
   MessageQueue.IdleHandler idleHandler = new LayoutIdleHandler(this);
   Runnable layoutRunnable = new LayoutUpdateTask(this);
   /**
    * Guards applyLayoutOnce. It is set once and never cleared in this class.
    */
   boolean layoutDone;
   private boolean interactive;
   public int state;
   private Vector<MenuItemData> menuItems;
   private ResultCallback6 menuListener;
   /**
    * Scaled touch slop from ViewConfiguration, in pixels for this display. A move larger than this
    * on either axis makes onInterceptTouchEvent take the gesture.
    */
   private int touchSlop;

   /**
    * Starts with MATCH_PARENT width and WRAP_CONTENT height in its own params, which only
    * applyLayoutOnce installs. Baseline alignment is off, so children are not aligned by their
    * text baselines.
    */
   public BoxLayout(Context context) {
      super(context);
      this.state = 0;
      this.layoutDone = false;
      this.interactive = false;
      this.scrollEnabled = false;
      this.menuItems = null;
      this.menuListener = null;
      super.setBaselineAligned(false);
      this.layoutParams = new LayoutParams(-1, -2);
      this.applyGravity(defaultGravity);
      this.setDrawingCacheEnabled(false);
      ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
      this.touchSlop = configuration.getScaledTouchSlop();
   }

   /**
    * ViewGroup.addView throws IllegalStateException for a child that already has a parent, so each
    * add method calls this first. It logs the move and removes the child from its old parent.
    */
   private void detachFromParent(View child) {
      ViewGroup parent = (ViewGroup)child.getParent();
      if (parent != null) {
         KonyApplication.getLogger()
            .logToNative(0, "KonyBoxLayout", "The child being added already has a parent so removing it");
         parent.removeView(child);
      }
   }

   /**
    * Package-level static setter that swaps the normal drawable without redrawing. The new
    * drawable is shown only after applyBackground runs.
    */
   static void setNormalBackground(BoxLayout boxLayout, Drawable background) {
      boxLayout.normalBackground = background;
   }

   /**
    * An index above the child count is clamped so the child is appended; for example, with 3
    * children, index 7 inserts at 3. Every add method ends with refreshPercentage so the spacer is
    * recomputed for the new set of children.
    */
   public void addChildAt(View view, int index) {
      this.detachFromParent(view);
      int insertIndex = index;
      if (index > this.getChildCount()) {
         insertIndex = this.getChildCount();
      }

      super.addView(view, insertIndex);
      this.refreshPercentage();
   }

   public void addChildView(View view) {
      this.detachFromParent(view);
      super.addView(view);
      this.refreshPercentage();
   }

   public void addChildWithSize(View view, int width, int height) {
      this.detachFromParent(view);
      super.addView(view, width, height);
      this.refreshPercentage();
   }

   public void addChildWithParams(View view, LayoutParams params) {
      this.detachFromParent(view);
      super.addView(view, params);
      this.refreshPercentage();
   }

   public void addGestureDetector(GestureDetector gestureDetector, int touchType) {
      SparseArray detectors;
      if (this.gestureDetectors.indexOfKey(touchType) < 0) {
         detectors = new SparseArray();
      } else {
         detectors = (SparseArray)this.gestureDetectors.get(touchType);
      }

      // The new key is one past the largest existing key, because SparseArray keeps its keys
      // sorted. After a removal leaves keys {0, 2}, the next add gets 3, and an empty list starts
      // at 0. Adding the same instance twice stores it twice, so it sees each event twice.
      detectors.put(detectors.size() == 0 ? 0 : detectors.keyAt(detectors.size() - 1) + 1, gestureDetector);
      // Putting an existing list again changes nothing, but the put is needed for a newly created
      // list.
      this.gestureDetectors.put(touchType, detectors);
   }

   /**
    * Uses the same keying scheme as addGestureDetector, kept in a separate map so the touch
    * handlers can feed both kinds of detector.
    */
   public void addScaleGestureDetector(ScaleGestureDetector gestureDetector, int type) {
      SparseArray detectors;
      if (this.scaleGestureDetectors.indexOfKey(type) < 0) {
         detectors = new SparseArray();
      } else {
         detectors = (SparseArray)this.scaleGestureDetectors.get(type);
      }

      detectors.put(detectors.size() == 0 ? 0 : detectors.keyAt(detectors.size() - 1) + 1, gestureDetector);
      this.scaleGestureDetectors.put(type, detectors);
   }

   /**
    * A drawable built by backgroundProvider takes precedence; otherwise focusedBackground and
    * normalBackground are combined. Padding is set after setBackgroundDrawable because setting a
    * background can replace the view's padding with the drawable's own padding.
    */
   public void applyBackground() {
      Drawable gradientBackground = null;
      if (this.backgroundProvider != null) {
         gradientBackground = this.backgroundProvider.build();
      }

      if (gradientBackground != null) {
         this.setBackgroundDrawable(gradientBackground);
         if (this.padding != null) {
            this.setPadding(this.padding.left, this.padding.top, this.padding.right, this.padding.bottom);
         }
      } else {
         // Without a provider, the explicit padding is first pushed into any PaddedDrawable so the
         // drawable reports it.
         if (this.padding != null && this.focusedBackground instanceof PaddedDrawable) {
            ((PaddedDrawable)this.focusedBackground).applyPadding(this.padding);
         }

         if (this.padding != null && this.normalBackground instanceof PaddedDrawable) {
            ((PaddedDrawable)this.normalBackground).applyPadding(this.padding);
         }

         if (this.focusedBackground != null) {
            // StateListDrawable uses the first added state that matches. Focused is therefore
            // checked before pressed, and both before the plain enabled state; if
            // ENABLED_STATE_SET came first, it would shadow the other two.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(FOCUSED_STATE_SET, this.focusedBackground);
            stateListDrawable.addState(PRESSED_ENABLED_STATE_SET, this.focusedBackground);
            stateListDrawable.addState(ENABLED_STATE_SET, this.normalBackground);
            this.setBackgroundDrawable(stateListDrawable);
         } else {
            this.setBackgroundDrawable(this.normalBackground);
            if (this.padding != null) {
               // For a PaddedDrawable, the padding is read back from the drawable after
               // applyPadding above, instead of being taken directly from this.padding.
               if (this.normalBackground instanceof PaddedDrawable) {
                  Rect padding = new Rect();
                  ((PaddedDrawable)this.normalBackground).getPadding(padding);
                  this.setPadding(padding.left, padding.top, padding.right, padding.bottom);
               } else {
                  this.setPadding(this.padding.left, this.padding.top, this.padding.right, this.padding.bottom);
               }
            }
         }
      }
   }

   public void applyGravity(int gravity) {
      super.setGravity(gravity);
   }

   /**
    * Only the first call applies the background and installs layoutParams; later calls do nothing.
    * After that, changes must go through refreshLayoutParams or the setters that post
    * layoutRunnable.
    */
   public void applyLayoutOnce() {
      if (!this.layoutDone) {
         this.applyBackground();
         super.setLayoutParams(this.layoutParams);
         this.layoutDone = true;
      }
   }

   public void applyVisibility(int visibility) {
      super.setVisibility(visibility);
   }

   public View asView() {
      return this;
   }

   /**
    * While this view is disabled, key and touch events are reported as handled, so they reach
    * neither this view's handlers nor its children.
    */
   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      return this.isEnabled() ? super.dispatchKeyEvent(event) : true;
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      return this.isEnabled() ? super.dispatchTouchEvent(event) : true;
   }

   public String getDescription() {
      return this.description;
   }

   public SkinStyle getBackgroundSource() {
      return this.background;
   }

   public SkinStyle getFocusSource() {
      return this.focusSource;
   }

   @Override
   public String getLabel() {
      return "KonyBoxLayout";
   }

   public int getPlaceholderInt() {
      return 0;
   }

   public int getPlaceholderIntB() {
      return 0;
   }

   public View getPlaceholderView() {
      return null;
   }

   public boolean isAdhereStrict() {
      return this.adhereStrict;
   }

   public boolean isEnabledFlag() {
      return this.enabledFlag;
   }

   public boolean isInteractive() {
      return this.interactive;
   }

   public boolean isScrollEnabled() {
      return this.scrollEnabled;
   }

   /**
    * Fills only an empty menu. Android builds a context menu by calling the pressed view and then
    * each ancestor, so if a nested view has already added items, this layout adds none. Disabled
    * entries are skipped, and each item id is the hash code of the entry's id, which
    * onMenuItemClick matches back.
    */
   @Override
   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      if (this.menuItems != null && menu.size() == 0) {
         for (MenuItemData menuItemData : this.menuItems) {
            if (menuItemData.isEnabled()) {
               MenuItem item = menu.add(0, menuItemData.getId().hashCode(), 0, menuItemData.getTitle());
               item.setOnMenuItemClickListener(this);
            }
         }
      }
   }

   /**
    * The detectors only observe events here; the one case where this method itself intercepts is a
    * move past touchSlop. The block runs only when at least one GestureDetector type is
    * registered, so with scale detectors alone, super's result is returned untouched.
    */
   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      int detectorCount = this.gestureDetectors.size();
      int scaleDetectorCount = this.scaleGestureDetectors.size();
      boolean interceptParent = super.onInterceptTouchEvent(ev);
      if (detectorCount > 0) {
         KonyApplication.getLogger()
            .logToNative(
               0,
               "KonyBoxLayout",
               "onInterceptTouchEvent Action is--------" + ev.getAction() + "" + ev.getX() + "" + ev.getY()
            );
         float y = ev.getY();
         float x = ev.getX();

         switch (ev.getActionMasked()) {
            // 0 and 5 are ACTION_DOWN and ACTION_POINTER_DOWN. The position is recorded and every
            // detector gets the start of the gesture, because events a child consumes never reach
            // onTouchEvent.
            case 0:
            case 5:
               this.lastY = y;
               this.lastX = x;
               if (detectorCount > 0 || scaleDetectorCount > 0) {
                  for (int i = 0; i < detectorCount; i++) {
                     SparseArray<GestureDetector> detectors = this.gestureDetectors.valueAt(i);

                     for (int j = 0; j < detectors.size(); j++) {
                        GestureDetector gestureDetector = detectors.valueAt(j);
                        gestureDetector.onTouchEvent(ev);
                     }
                  }

                  for (int i = 0; i < scaleDetectorCount; i++) {
                     SparseArray<ScaleGestureDetector> detectors = this.scaleGestureDetectors.valueAt(i);

                     for (int jx = 0; jx < detectors.size(); jx++) {
                        ScaleGestureDetector gestureDetector = detectors.valueAt(jx);
                        gestureDetector.onTouchEvent(ev);
                     }
                  }
               }
               break;
            // 2 is ACTION_MOVE. With touchSlop 8, moving y from 100 to 110 gives deltaY 10, which
            // intercepts. Five steps of 5 pixels each never do, because lastY moves with each
            // event.
            case 2:
               int deltaY = (int)Math.abs(y - this.lastY);
               int deltaX = (int)Math.abs(x - this.lastX);
               this.lastY = y;
               this.lastX = x;
               // a move beyond the touch slop keeps the gesture inside this layout
               if (deltaY > this.touchSlop || deltaX > this.touchSlop) {
                  this.getParent().requestDisallowInterceptTouchEvent(true);
                  return true;
               }
               break;
            // 1, 3 and 6 are ACTION_UP, ACTION_CANCEL and ACTION_POINTER_UP. The detectors get a
            // copy changed to ACTION_CANCEL so they reset instead of completing a gesture they saw
            // only in part. The original event goes on unchanged.
            case 1:
            case 3:
            case 6:
               MotionEvent cancelEvent = MotionEvent.obtain(ev);
               cancelEvent.setAction(3);
               if (detectorCount > 0 || scaleDetectorCount > 0) {
                  for (int i = 0; i < detectorCount; i++) {
                     SparseArray<GestureDetector> detectors = this.gestureDetectors.valueAt(i);

                     for (int jx = 0; jx < detectors.size(); jx++) {
                        GestureDetector gestureDetector = detectors.valueAt(jx);
                        gestureDetector.onTouchEvent(cancelEvent);
                     }
                  }

                  for (int i = 0; i < scaleDetectorCount; i++) {
                     SparseArray<ScaleGestureDetector> detectors = this.scaleGestureDetectors.valueAt(i);

                     for (int jx = 0; jx < detectors.size(); jx++) {
                        ScaleGestureDetector gestureDetector = detectors.valueAt(jx);
                        gestureDetector.onTouchEvent(cancelEvent);
                     }
                  }
               }
               break;
            default:
               break;
         }
      }

      // Unless a move has already returned true, interception is whatever LinearLayout decides.
      return interceptParent;
   }

   /**
    * Finds the first entry whose id hash equals the clicked item id and passes it to menuListener.
    * Two ids with equal hash codes resolve to the earlier entry. Returning false when nothing
    * matches, or when no listener is set, leaves the click unconsumed.
    */
   @Override
   public boolean onMenuItemClick(MenuItem menuItem) {
      if (this.menuListener != null && this.menuItems != null) {
         for (MenuItemData menuItemData : this.menuItems) {
            if (menuItem.getItemId() == menuItemData.getId().hashCode()) {
               this.menuListener.onResult(menuItemData);
               return true;
            }
         }
      }

      return false;
   }

   /**
    * The idle handler is rescheduled only when orientation is 0, the value verticalOrientation
    * holds. Removing it before adding keeps a single registration, so several size changes before
    * the queue goes idle run it once. The looper check is needed because Looper.myQueue() cannot
    * work on a thread without a looper.
    */
   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      if (this.getOrientation() == 0) {
         MessageQueue queue = Looper.myLooper() != null ? Looper.myQueue() : null;
         if (queue != null) {
            queue.removeIdleHandler(this.idleHandler);
            queue.addIdleHandler(this.idleHandler);
         }
      }
   }

   /**
    * Every event goes to every detector of both kinds. If any detector reports the event handled,
    * the default handling is skipped; the exception is an up or pointer-up, which is changed to
    * ACTION_CANCEL and still passed to super so the pressed state clears without a click. While
    * detectors exist, the method returns true even when none handled the event, which keeps the
    * rest of the stream coming to this layout.
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      int detectorCount = this.gestureDetectors.size();
      int scaleDetectorCount = this.scaleGestureDetectors.size();
      if (detectorCount > 0 || scaleDetectorCount > 0) {
         boolean preventDefault = false;

         for (int i = 0; i < detectorCount; i++) {
            SparseArray<GestureDetector> detectors = this.gestureDetectors.valueAt(i);

            for (int j = 0; j < detectors.size(); j++) {
               GestureDetector gestureDetector = detectors.valueAt(j);
               if (gestureDetector.onTouchEvent(event)) {
                  preventDefault = true;
               }
            }
         }

         for (int i = 0; i < scaleDetectorCount; i++) {
            SparseArray<ScaleGestureDetector> detectors = this.scaleGestureDetectors.valueAt(i);

            for (int jx = 0; jx < detectors.size(); jx++) {
               ScaleGestureDetector gestureDetector = detectors.valueAt(jx);
               if (gestureDetector.onTouchEvent(event)) {
                  preventDefault = true;
               }
            }
         }

         if (preventDefault && (event.getActionMasked() == 1 || event.getActionMasked() == 6)) {
            // This changes the caller's event object itself, so anything reading it after this
            // method sees ACTION_CANCEL.
            event.setAction(3);
         } else if (preventDefault) {
            return true;
         }

         super.onTouchEvent(event);
         return true;
      } else {
         return super.onTouchEvent(event);
      }
   }

   /**
    * Rebuilds both drawables from the stored SkinStyle objects, which releaseResources leaves in
    * place, then applies them. A skin that has an image URL but no drawable starts a new
    * background load.
    */
   public void reapplyBackgrounds() {
      this.setBackgroundSource(this.background);
      this.setFocusBackgroundSource(this.focusSource);
      this.applyBackground();
   }

   /**
    * Applies the background and sets the current params again, which makes the view request a new
    * layout. getLayoutParams is null before any params have been set, and in that case only the
    * background is applied.
    */
   public void refreshLayoutParams() {
      this.applyBackground();
      ViewGroup.LayoutParams lparams = this.getLayoutParams();
      if (lparams != null) {
         super.setLayoutParams(lparams);
      }
   }

   /**
    * percentageHelper exists only when setAdhereStrict created it; otherwise add and remove calls
    * skip this step.
    */
   public void refreshPercentage() {
      if (this.percentageHelper != null) {
         this.percentageHelper.updateSpacer();
      }
   }

   /**
    * The pending load is cancelled first, and callbacks are cleared so the drawables no longer
    * refer to this view. Only the normal drawable goes through SkinStyle.releaseDrawable. The skin
    * references are kept, so reapplyBackgrounds can rebuild the backgrounds. The percentage helper
    * is dropped only in strict mode.
    */
   public void releaseResources() {
      if (this.backgroundLoader != null) {
         this.backgroundLoader.cancel(true);
      }

      if (this.normalBackground != null) {
         this.normalBackground.setCallback(null);
         SkinStyle.releaseDrawable(this.normalBackground);
      }

      if (this.focusedBackground != null) {
         this.focusedBackground.setCallback(null);
      }

      this.setBackgroundDrawable(null);
      this.normalBackground = null;
      this.focusedBackground = null;
      if (this.adhereStrict) {
         this.percentageHelper = null;
      }

      this.removeAllViews();
   }

   public void removeChildView(View view) {
      super.removeView(view);
      this.refreshPercentage();
   }

   /**
    * Removes the first entry that holds this same instance, since SparseArray compares values by
    * identity. The touch type is dropped once its list is empty, which also lowers the count that
    * onInterceptTouchEvent tests.
    */
   public void removeGestureDetector(GestureDetector gestureDetector, int touchType) {
      SparseArray<GestureDetector> gestureDetectors = this.gestureDetectors.get(touchType);
      if (gestureDetectors != null) {
         int index = gestureDetectors.indexOfValue(gestureDetector);
         gestureDetectors.remove(gestureDetectors.keyAt(index));
         if (gestureDetectors.size() == 0) {
            this.gestureDetectors.remove(touchType);
         }
      }
   }

   /**
    * Works like removeGestureDetector, on the scale detector map.
    */
   public void removeScaleGestureDetector(ScaleGestureDetector gestureDetector, int touchType) {
      SparseArray<ScaleGestureDetector> gestureDetectors = this.scaleGestureDetectors.get(touchType);
      if (gestureDetectors != null) {
         int index = gestureDetectors.indexOfValue(gestureDetector);
         gestureDetectors.remove(gestureDetectors.keyAt(index));
         if (gestureDetectors.size() == 0) {
            this.scaleGestureDetectors.remove(touchType);
         }
      }
   }

   /**
    * Nothing happens below SDK 4, where content descriptions do not exist. With a description, SDK
    * 16 and later mark the view important for accessibility (1), while older versions make it
    * focusable instead. With null, SDK 16 and later mark it not important (2) and keep any old
    * description, while older versions clear both the description and focusability.
    */
   public void setAccessibilityDescription(String description) {
      if (KonyMain.sdkVersionCode > 3) {
         if (description != null) {
            this.setContentDescription(description);
            if (KonyMain.sdkVersionCode >= 16) {
               this.setImportantForAccessibility(1);
            } else {
               setFocusable(true);
            }
         } else {
            if (KonyMain.sdkVersionCode >= 16) {
               this.setImportantForAccessibility(2);
            } else {
               this.setContentDescription("");
               setFocusable(false);
            }
         }
      }
   }

   /**
    * The helper is created only when both the argument and the application property
    * adherePercentageStrictly are true. A missing or LuaNil property counts as false, and any
    * other value must be a Boolean. Passing false keeps a helper created earlier.
    */
   public void setAdhereStrict(boolean stricity) {
      this.adhereStrict = stricity;
      Object stickBoxStrictly = AndroidLibrary.getProperty("adherePercentageStrictly");
      boolean adhereMode = false;
      if (stickBoxStrictly != null && stickBoxStrictly != LuaNil.nil) {
         adhereMode = (Boolean)stickBoxStrictly;
      }

      if (this.adhereStrict && adhereMode) {
         this.percentageHelper = new PercentageHelper(this);
      }
   }

   public void setBackgroundProvider(RippleDrawableBuilder provider) {
      this.backgroundProvider = provider;
   }

   /**
    * Resolves the normal drawable without displaying it, so applyBackground must run afterwards.
    * When the skin has no ready drawable but names an image URL, a BackgroundLoader is started
    * with an ImageLoadCallback for this view.
    */
   public void setBackgroundSource(SkinStyle skinStyle) {
      this.background = skinStyle;
      if (skinStyle != null) {
         this.normalBackground = skinStyle.getCombinedDrawable();
         if (this.normalBackground == null && skinStyle.isImageUrl()) {
            this.backgroundLoader = new BackgroundLoader(skinStyle.getImageSource());
            this.backgroundLoader.setListener(new ImageLoadCallback(this));
            this.backgroundLoader.execute(new String[0]);
         } else if (this.normalBackground instanceof PaddedDrawable) {
            ((PaddedDrawable)this.normalBackground).setPadded(true);
         }
      } else {
         this.normalBackground = null;
      }
   }

   public void setChildStateInherited(boolean inherited) {
      this.setDuplicateParentStateEnabled(inherited);
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public void setEnabledFlag(boolean enabled) {
      this.enabledFlag = enabled;
   }

   /**
    * A focus skin makes the view focusable so the focused state used in applyBackground can occur.
    * Clearing the skin leaves focusability as it was.
    */
   public void setFocusBackgroundSource(SkinStyle focusSource) {
      this.focusSource = focusSource;
      if (focusSource != null) {
         this.focusedBackground = focusSource.getCombinedDrawable();
         if (this.focusedBackground instanceof PaddedDrawable) {
            ((PaddedDrawable)this.focusedBackground).setPadded(true);
         }

         this.setFocusable(true);
      } else {
         this.focusedBackground = null;
      }
   }

   public void setGestureDetector(GestureDetector gDetector) {
      this.gestureListener = gDetector;
   }

   public void setInteractive(boolean isInteractive) {
      this.interactive = isInteractive;
   }

   /**
    * This setter, and the margin, match-parent and weight setters, edit layoutParams in place
    * without requesting a layout. The change takes effect once the params are applied or
    * refreshed.
    */
   public void setLayoutGravity(int gravity) {
      this.layoutParams.gravity = gravity;
   }

   /**
    * A height change refreshes the params at once and also posts layoutRunnable. A width change
    * only posts layoutRunnable, so it waits for that task.
    */
   public void setLayoutHeight(int height) {
      this.layoutParams.height = height;
      this.refreshLayoutParams();
      this.post(this.layoutRunnable);
   }

   public void setLayoutWidth(int width) {
      this.layoutParams.width = width;
      this.post(this.layoutRunnable);
   }

   /**
    * The array order is left, top, right, bottom, and the array must hold at least four values.
    */
   public void setMarginsArray(int[] margins) {
      int left = margins[0];
      int top = margins[1];
      int right = margins[2];
      int bottom = margins[3];
      this.layoutParams.setMargins(left, top, right, bottom);
   }

   /**
    * true gives MATCH_PARENT (-1) and false gives WRAP_CONTENT (-2).
    */
   public void setMatchParentHeight(boolean height) {
      this.layoutParams.height = height ? -1 : -2;
   }

   public void setMenuItems(Vector<MenuItemData> menuItems) {
      this.menuItems = menuItems;
      if (menuItems != null) {
         this.setOnCreateContextMenuListener(this);
      }
   }

   public void setMenuListener(ResultCallback6 listener) {
      this.menuListener = listener;
   }

   /**
    * A value equal to verticalOrientation is passed through unchanged. Every other value becomes
    * horizontalOrientation and also sets gravity to 48, Gravity.TOP, replacing any gravity set
    * earlier through applyGravity.
    */
   @Override
   public void setOrientation(int orientation) {
      if (orientation == verticalOrientation) {
         super.setOrientation(orientation);
      } else {
         super.setOrientation(horizontalOrientation);
         super.setGravity(48);
      }
   }

   /**
    * Only stored, in the same order as setMarginsArray; applyBackground applies it.
    */
   public void setPaddingArray(int[] padding) {
      this.padding = new Rect();
      this.padding.left = padding[0];
      this.padding.top = padding[1];
      this.padding.right = padding[2];
      this.padding.bottom = padding[3];
   }

   public void setPercentage(float percentage) {
      this.percentage = percentage;
   }

   public void setPlaceholderAttribute(StateCallbacks cb) {
   }

   public void setPlaceholderBool(boolean placeholderBool) {
   }

   public void setPlaceholderBoolB(boolean placeholder) {
   }

   public void setPlaceholderBoolC(boolean placeholderBool) {
   }

   public void setPlaceholderBoolD(boolean v) {
   }

   public void setPlaceholderBoolE(boolean v) {
   }

   public void setPlaceholderBoolF(boolean v) {
   }

   public void setPlaceholderBoolG(boolean v) {
   }

   public void setPlaceholderFloat(float f) {
   }

   public void setPlaceholderInt(int placeholderInt) {
   }

   public void setPlaceholderIntB(int i) {
   }

   public void setPlaceholderIntC(int width) {
   }

   public void setPlaceholderIntD(int requiredWidth) {
   }

   public void setPlaceholderIntE(int i) {
   }

   public void setPlaceholderIntF(int i) {
   }

   public void setPlaceholderPair(int width, int height) {
   }

   public void setPlaceholderView(View v) {
   }

   public void setScrollEnabled(boolean enabled) {
      this.scrollEnabled = enabled;
   }

   /**
    * false uses GONE, so the layout also gives up its space, unlike INVISIBLE.
    */
   public void setVisibleFlag(boolean visible) {
      super.setVisibility(visible ? VISIBLE : GONE);
   }

   /**
    * A width of 0 with a weight lets a horizontal LinearLayout parent size this view from its
    * share of the leftover width. This replaces any width set before.
    */
   public void setWeight(float weight) {
      this.layoutParams.width = 0;
      this.layoutParams.weight = weight;
   }

}
