/*
 * Renders HTML-like rich text in a TextView that sits inside its own LinearLayout container, with
 * clickable links, images that can be swapped in later, and skin-driven styling. setRichText runs
 * buildRichText, which converts the markup with HtmlImageGetter and ContentTagHandler, replaces
 * each URLSpan with a LinkSpan and records ImageSpans; refreshImage later replaces a recorded span
 * once its drawable arrives. setOnClick stores a SkinStyle and its drawable, and releaseResources
 * pushes background, padding, font and colour onto the view, so it has to run after style or
 * padding changes. setMode rescales padding from the unscaled copy, and recycle cancels image
 * loads and drops the background.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class RichTextView extends TextView implements ControlHandler {
   /**
    * Matches the tag used literally in refreshImage's log calls and the value getLabel returns.
    */
   public static final String TAG8 = "KonyRichText";
   private SkinStyle style = null;
   private SkinStyle linkStyle = null;
   /**
    * Current padding, rescaled by setMode; basePadding keeps the unscaled values from
    * setPaddingValues.
    */
   private Rect padding = null;
   private Rect basePadding = null;
   private Rect margin = null;
   /**
    * The alignment values are android.view.Gravity bit combinations, for example TOP_LEFT 51 = TOP
    * 48 | LEFT 3 and BOTTOM_RIGHT 85 = BOTTOM 80 | RIGHT 5.
    */
   public static final int TOP_LEFT = 51;
   public static final int TOP_CENTER = 49;
   public static final int TOP_RIGHT = 53;
   public static final int LEFT_CENTER = 19;
   public static final int CENTER = 17;
   public static final int RIGHT_CENTER = 21;
   public static final int BOTTOM_LEFT = 83;
   public static final int BOTTOM_CENTER = 81;
   public static final int BOTTOM_RIGHT = 85;
   private EventListener callback;
   private PairCallback linkListener = null;
   private Drawable background;
   private LinearLayout.LayoutParams childParams;
   private LinearLayout container;
   private LinearLayout.LayoutParams containerParams;
   private boolean pending = false;
   /**
    * Guards attachToContainer against adding this view to the container a second time.
    */
   boolean attached = false;
   /**
    * setRichText resets this to false before building; if building sets it, links become clickable
    * through LinkMovementMethod.
    */
   public boolean hasLinks;
   /**
    * Set by setFillHeight; applyHeight adjusts the container's minimum height only when this is
    * true.
    */
   private boolean matchParentHeight;
   SpannableStringBuilder text;
   /**
    * Percentage applied to padding by setMode and applied again by reset.
    */
   private int currentScale;
   private String contentDescription = "";
   /**
    * -1 leaves focusability alone, 0 hides the text from accessibility, and 1 makes the view
    * focusable; see updateContentDescription.
    */
   private int contentDescriptionMode = -1;
   /**
    * When false, setRichText puts the visible text in front of the stored description.
    */
   private boolean appendDescription = true;
   private boolean selectable = false;
   private List<ImageSpan> imageSpans;
   /**
    * Image loads that recycle cancels; filled through the static setter.
    */
   private ArrayList<AsyncTask<String, Void, Drawable>> pendingImageTasks;

   public RichTextView(Context context) {
      super(context);
      this.container = new LinearLayout(context);
      // -2 is WRAP_CONTENT for both the container and the text view inside it, until the fill
      // setters change it.
      this.containerParams = new LinearLayout.LayoutParams(-2, -2);
      this.childParams = new LinearLayout.LayoutParams(-2, -2);
      this.setDrawingCacheEnabled(false);
      this.setLinksClickable(true);
   }

   static void setPendingImageTasks(RichTextView view, ArrayList tasks) {
      view.pendingImageTasks = tasks;
   }

   static SkinStyle getLinkStyle(RichTextView view) {
      return view.linkStyle;
   }

   static EventListener getCallback(RichTextView view) {
      return view.callback;
   }

   private SpannableStringBuilder buildRichText(String html) {
      HtmlImageGetter imageGetter = new HtmlImageGetter(this);
      ContentTagHandler tagHandler = new ContentTagHandler(this);
      SpannableStringBuilder builder = (SpannableStringBuilder)HtmlConverter.fromHtml(html, 0, imageGetter, tagHandler);
      ImageSpan[] images = builder.getSpans(0, builder.length(), ImageSpan.class);
      // Copied into a mutable list so refreshImage can remove spans as their images are replaced.
      if (images != null && images.length > 0) {
         this.imageSpans = new ArrayList<>(Arrays.asList(images));
      }

      int length = builder.length();
      int next;

      // Walks the text one URLSpan boundary at a time; swapping spans leaves the text unchanged,
      // so the length captured before the loop stays valid.
      for(int start = 0; start < builder.length(); start = next) {
         next = builder.nextSpanTransition(start, length, URLSpan.class);
         URLSpan[] urlSpans = builder.getSpans(start, next, URLSpan.class);

         for(URLSpan urlSpan : urlSpans) {
            int spanStart = builder.getSpanStart(urlSpan);
            int spanEnd = builder.getSpanEnd(urlSpan);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not extend
            // the link, and the LinkSpan covers exactly the old URLSpan's range.
            builder.setSpan(new LinkSpan(this, urlSpan.getURL()), spanStart, spanEnd, 33);
            builder.removeSpan(urlSpan);

            // Re-attach colour and underline spans so they sit above the new link span.
            ForegroundColorSpan[] colorSpans = builder.getSpans(spanStart, spanEnd, ForegroundColorSpan.class);
            for(ForegroundColorSpan colorSpan : colorSpans) {
               int colorStart = builder.getSpanStart(colorSpan);
               int colorEnd = builder.getSpanEnd(colorSpan);
               builder.removeSpan(colorSpan);
               builder.setSpan(colorSpan, colorStart, colorEnd, 33);
            }

            UnderlineSpan[] underlineSpans = builder.getSpans(spanStart, spanEnd, UnderlineSpan.class);
            for(UnderlineSpan underlineSpan : underlineSpans) {
               int underlineStart = builder.getSpanStart(underlineSpan);
               int underlineEnd = builder.getSpanEnd(underlineSpan);
               builder.removeSpan(underlineSpan);
               builder.setSpan(underlineSpan, underlineStart, underlineEnd, 33);
            }
         }
      }

      return builder;
   }

   static ArrayList getPendingImageTasks(RichTextView view) {
      return view.pendingImageTasks;
   }

   public void setLinkStyle(SkinStyle linkStyle) {
      this.linkStyle = linkStyle;
   }

   public void initView() {
      // Unlike attachToContainer, this does not add the text view to the container; it only sets
      // layout params, applies styling and tags the container with this view.
      this.container.setLayoutParams(this.containerParams);
      this.releaseResources();
      this.container.setTag(this);
   }

   public void reapplyStyle() {
      // setOnClick only stores the style and drawable; releaseResources is what applies them.
      this.setOnClick(this.style);
      this.releaseResources();
   }

   public void setEnabledFlag(boolean enabled) {
      this.setEnabled(enabled);
   }

   public void setContentGravity(int gravity) {
      // Gravity goes to the container's own params, to the container's layout of its child, and to
      // the text itself.
      this.containerParams.gravity = gravity;
      this.container.setGravity(gravity);
      this.setGravity(gravity);
   }

   public void setPaddingValues(int[] values) {
      // values are left, top, right, bottom and need at least four entries; padding is only stored
      // here and takes effect at the next releaseResources.
      this.padding = new Rect();
      this.padding.left = values[0];
      this.padding.top = values[1];
      this.padding.right = values[2];
      this.padding.bottom = values[3];
      this.basePadding = new Rect();
      this.basePadding.left = values[0];
      this.basePadding.top = values[1];
      this.basePadding.right = values[2];
      this.basePadding.bottom = values[3];
   }

   public void applyHeight(int height) {
      if (this.matchParentHeight) {
         Rect margin;
         if ((margin = this.margin) != null) {
            // The margins from setMarginValues, in left, top, right, bottom order, are passed
            // along to reduce the target height.
            height = InsetApplier.subtractVerticalInsets(height, new int[]{margin.left, this.margin.top, this.margin.right, this.margin.bottom});
         }

         int measuredHeight = this.getMeasuredHeight();
         // The container is resized only when the measured height differs, which avoids a relayout
         // when nothing would change.
         if (measuredHeight != height) {
            this.container.setMinimumHeight(height);
            this.container.requestLayout();
         }
      }
   }

   @Override
   public boolean isEnabled2() {
      // Returns the flag stored by setVisible.
      return this.selectable;
   }

   public void setAccessibility(String description, int mode, boolean append) {
      this.contentDescription = description;
      this.contentDescriptionMode = mode;
      this.appendDescription = append;
      this.updateContentDescription(description);
   }

   @Override
   public void setMode(int scale) {
      this.currentScale = scale;
      if (this.basePadding != null) {
         int left = this.basePadding.left;
         int top = this.basePadding.top;
         int right = this.basePadding.right;
         int bottom = this.basePadding.bottom;
         // Integer scaling truncates: base 15 at scale 33 gives 15*33/100 = 4, and base 20 at
         // scale 150 gives 30.
         this.padding.left = left * scale / 100;
         this.padding.top = top * scale / 100;
         this.padding.right = right * scale / 100;
         this.padding.bottom = bottom * scale / 100;
      }

      // A scale of zero or less updates the stored padding without reapplying styling.
      if (scale > 0) {
         this.releaseResources();
      }

   }

   public View getContainer() {
      return this.container;
   }

   public void attachToContainer() {
      if (!this.attached) {
         this.container.setLayoutParams(this.containerParams);
         this.container.addView(this, this.childParams);
         this.releaseResources();
         this.container.setTag(this);
         this.attached = true;
      }
   }

   @Override
   public void releaseResources() {
      Rect padding = this.padding;
      if (padding != null) {
         Drawable background;
         // Padding goes into a PaddedDrawable background, or straight onto the view when there is
         // no background; any other kind of background gets no padding from here.
         if ((background = this.background) != null && background instanceof PaddedDrawable) {
            ((PaddedDrawable)background).applyPadding(padding);
         }
      }

      // Clearing first forces the drawable to be set again even when it is the same object.
      this.setBackgroundDrawable(null);
      this.setBackgroundDrawable(this.background);
      if (this.padding != null && this.background == null) {
         this.setPadding(this.padding.left, this.padding.top, this.padding.right, this.padding.bottom);
      }

      Typeface typeface = SkinStyle.SYSTEM_TYPEFACE;
      int fontStyle = 0;
      SkinStyle style;
      float fontSize;
      int textColor;
      if ((style = this.style) != null) {
         typeface = style.getTypeface();
         fontStyle = this.style.getFontStyle();
         fontSize = this.style.getFontSize();
         textColor = this.style.getTextColor();
         if (this.style.isUnderlineEnabled()) {
            CharSequence current;
            // Spannable text gets an UnderlineSpan over its whole length; plain text is replaced
            // by the underlined version from SkinStyle.underlineText.
            if ((current = this.getText()) instanceof Spannable) {
               ((Spannable)current).setSpan(new UnderlineSpan(), 0, current.length(), 0);
            } else {
               this.setTextKeepState(SkinStyle.underlineText(current.toString()));
            }
         }

         this.style.applyShadow(this);
         this.style.applyAntiAlias(this);
      } else {
         // Without a style, the view gets the system typeface, normal style, 14 sp
         // (setTextSize(float) uses sp) and -16777216, which is 0xFF000000, opaque black.
         fontSize = 14.0F;
         textColor = -16777216;
      }

      this.setTypeface(typeface, fontStyle);
      this.setTextSize(fontSize);
      this.setTextColor(textColor);
   }

   public void recycle() {
      ArrayList<AsyncTask<String, Void, Drawable>> tasks;
      if ((tasks = this.pendingImageTasks) != null) {
         int size = tasks.size();
         // cancel(true) also interrupts a task that is already running.
         for(int i = 0; i < size; ++i) {
            this.pendingImageTasks.get(i).cancel(true);
         }

         this.pendingImageTasks.clear();
         this.pendingImageTasks = null;
      }

      List<ImageSpan> spans;
      if ((spans = this.imageSpans) != null) {
         spans.clear();
         this.imageSpans = null;
      }

      this.setBackgroundDrawable(null);
      // With the stored drawable dropped, a later releaseResources shows no background until
      // setOnClick supplies one.
      this.background = null;
   }

   public void updateContentDescription(String description) {
      if (KonyMain.zo > 3) {
         int mode;
         // Mode 0 removes focus and clears the description, mode 1 makes the view focusable, and
         // other modes such as the default -1 leave focus as it is.
         if ((mode = this.contentDescriptionMode) == 0) {
            this.setFocusable(false);
            description = null;
         } else if (mode == 1) {
            this.setFocusable(true);
         }

         if (description != null) {
            this.setContentDescription(description);
            if (KonyMain.zo >= 16) {
               // 1 is IMPORTANT_FOR_ACCESSIBILITY_YES, and the 2 below is
               // IMPORTANT_FOR_ACCESSIBILITY_NO.
               this.setImportantForAccessibility(1);
            }
         } else if (KonyMain.zo >= 16) {
            // The stored description is cleared too, so later setRichText calls no longer include
            // it.
            this.contentDescription = "";
            this.setImportantForAccessibility(2);
         } else {
            this.setContentDescription("");
         }
      }

   }

   @Override
   public void reset() {
      // Reapplies the last scale, which also reruns releaseResources when that scale is positive.
      this.setMode(this.currentScale);
   }

   public void setCallback(EventListener callback) {
      this.callback = callback;
   }

   public void setFontSize(int value) {
      // Forwards the value to HyphenationHelper.setHyphenationFrequency; text size is not changed
      // here.
      HyphenationHelper.setHyphenationFrequency(this, value);
   }

   public void setRichText(String richText) {
      this.hasLinks = false;
      // String concatenation turns a null argument into the text "null"; the built text is kept in
      // this.text so refreshImage can edit its spans.
      super.setText(this.text = this.buildRichText("" + richText + ""), TextView.BufferType.SPANNABLE);
      if (this.hasLinks) {
         this.setMovementMethod(LinkMovementMethod.getInstance());
      } else {
         this.setMovementMethod(null);
         // Without links, both the movement method and clickability are removed.
         this.setClickable(false);
      }

      if (!this.appendDescription) {
         // When appendDescription is false, the visible text comes first, followed by the stored
         // description.
         this.updateContentDescription(this.getText() + this.contentDescription);
      } else {
         this.updateContentDescription(this.contentDescription);
      }

      this.requestLayout();
      this.invalidate();
   }

   public void setLinkListener(PairCallback listener) {
      this.linkListener = listener;
   }

   public void refreshImage(String source, Drawable drawable) {
      if (drawable == null) {
         KonyApplication.rz().logToNative(2, "KonyRichText", "Image for " + source + " is null");
         return;
      }

      List<ImageSpan> spans = this.imageSpans;
      if (spans == null) {
         KonyApplication.rz().logToNative(2, "KonyRichText", "RichText doesn't contain Image Spans");
         return;
      }

      for(int i = 0; i < spans.size(); ++i) {
         ImageSpan span = spans.get(i);
         // Objects.equals lets a null source match spans that have no source.
         if (Objects.equals(source, span.getSource())) {
            KonyApplication.rz().logToNative(0, "KonyRichText", "Refreshing image: " + source);
            int spanStart = this.text.getSpanStart(span);
            int spanEnd = this.text.getSpanEnd(span);
            // A span no longer attached to this.text reports -1 and stays in the list untouched.
            if (spanStart != -1 && spanEnd != -1) {
               // The drawable is sized to its intrinsic dimensions before wrapping, because
               // ImageSpan draws within the drawable's bounds.
               drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
               this.text.setSpan(new ImageSpan(drawable), spanStart, spanEnd, 33);
               this.text.removeSpan(span);
               spans.remove(i);
               // The next span moved into this slot; check it as well.
               --i;
            }
         }
      }

      // An emptied list is dropped, so the next refreshImage logs that no image spans remain.
      if (spans.size() == 0) {
         spans.clear();
         this.imageSpans = null;
      }

      // Setting the same builder again redraws the text while keeping selection and scroll state.
      this.setTextKeepState(this.text);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   public void applyBreakStrategy(int value) {
      BreakStrategyHelper.setBreakStrategy(this, value);
   }

   public void setTextGravity(int gravity) {
      this.setGravity(gravity);
   }

   @Override
   public void setOnClick(SkinStyle style) {
      this.style = style;
      // Only the style and drawable are stored here; nothing is drawn until releaseResources.
      this.background = style != null ? style.getCombinedDrawable() : null;
      Drawable background;
      if ((background = this.background) != null && background instanceof PaddedDrawable) {
         ((PaddedDrawable)background).setPadded(true);
      }

   }

   public void setVisibilityMode(int visibility) {
      // Any value other than 0 (VISIBLE) hides the text with 8 (GONE), while the container
      // receives the raw value, for example 4 (INVISIBLE).
      this.setVisibility(visibility == 0 ? 0 : 8);
      this.container.setVisibility(visibility);
   }

   @Override
   public void setHeight(int height) {
      // Also copied into the container's params so the wrapper's size follows the text view.
      this.containerParams.height = height;
      super.setHeight(height);
   }

   @Override
   public void setWidth(int width) {
      this.containerParams.width = width;
      super.setWidth(width);
   }

   @Override
   public String getLabel() {
      return "KonyRichText";
   }

   public void setMarginValues(int[] values) {
      this.margin = new Rect();
      this.margin.left = values[0];
      this.margin.top = values[1];
      this.margin.right = values[2];
      this.margin.bottom = values[3];
      InsetApplier.applyInsets(values, this.container, this.containerParams);
   }

   /**
    * -1 is MATCH_PARENT and -2 is WRAP_CONTENT; the container and child widths both follow the
    * flag.
    */
   public void setFillWidth(boolean fill) {
      LinearLayout.LayoutParams params = this.containerParams;
      byte size;
      if (fill) {
         size = -1;
      } else {
         size = -2;
      }

      params.width = size;
      params = this.childParams;
      if (!fill) {
         size = -2;
      } else {
         size = -1;
      }

      params.width = size;
   }

   public void setFillHeight(boolean fill) {
      // Only the child height changes here; the container grows later through applyHeight.
      LinearLayout.LayoutParams params = this.childParams;
      byte size;
      if (fill) {
         size = -1;
      } else {
         size = -2;
      }

      params.height = size;
      this.matchParentHeight = fill;
   }

   public void setWeight(float weight) {
      // A width of 0 with a weight lets the parent LinearLayout share out horizontal space by
      // weight.
      this.containerParams.width = 0;
      this.containerParams.weight = weight;
   }

   @Override
   public void setVisible(boolean selectable) {
      this.selectable = selectable;
   }

   public void setVisibilityWithMode(int mode, int visibility) {
      // Mode -1 collapses any non-visible value to GONE, as setVisibilityMode does; other modes
      // apply the value unchanged.
      if (mode == -1) {
         this.setVisibility(visibility == 0 ? 0 : 8);
      } else {
         this.setVisibility(visibility);
      }

      this.container.setVisibility(visibility);
   }
}
