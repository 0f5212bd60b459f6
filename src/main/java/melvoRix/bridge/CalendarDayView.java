/*
 * Draws one day cell of a month grid as a TextView that paints its own background drawable and day
 * label, wrapped in a square container that callers place in the grid. bind sets the date and
 * whether it belongs to the shown month, and setters such as setMarked, setInactive and
 * setHighlighted set flags that onDraw reads. onDraw sizes a square cell rectangle, then
 * drawBackground and drawLabel walk nearly the same order of flags to pick a drawable, skin style
 * and text colour from the shared CalendarStyle. A touch-up or the centre or enter key reports the
 * cell to its QueryListener.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

public class CalendarDayView extends TextView {

	/**
	 * Alpha out of 255 laid over the outside-day text colour; each such branch in drawLabel calls
	 * setAlpha after setColor, because setColor also replaces the paint's alpha.
	 */
	private static final int DISABLED_ALPHA = 0x88;
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private QueryListener listener = null;
	private Paint textPaint = new Paint();
	private RectF cellRect = new RectF();
	private String dayLabel = "";
	private boolean selected = false;
	private boolean highlighted = false;
	private boolean outlined = false;
	private int position;
	private boolean dimmed = false;
	private CalendarStyle style;
	private boolean enabled = true;
	private boolean current = false;
	private boolean pressed = false;
	private int strokeWidth = 1;
	private boolean marked = false;
	private boolean unavailable = false;
	private boolean inactive = false;
	private SquareLayout container = null;
	/**
	 * Sees every touch first in onTouchEvent; when it reports an event as consumed, the press
	 * handling there is skipped.
	 */
	GestureDetector gestureDetector = new GestureDetector(new SwipeGestureListener(this));
	private View attachedView = null;
	/**
	 * Label placement code 1 to 9 that drawLabel reads as a three-by-three grid from top-left to
	 * bottom-right; the default 5 keeps the label centred.
	 */
	private int alignment = 5;
	Context context;

	public CalendarDayView(final CalendarStyle style, Context context, int position, final int size) {
		super(context);
		this.context = context;
		this.style = style;
		this.position = position;

		setFocusable(true);

		// Both sizes are MATCH_PARENT (-1), so the day view fills its square wrapper from the
		// top-left corner.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
		params.addRule(9); // RelativeLayout.ALIGN_PARENT_LEFT
		params.addRule(10); // RelativeLayout.ALIGN_PARENT_TOP
		// This width later insets the cell rectangle on every side in onDraw.
		this.strokeWidth = style.getStrokeWidth();
		this.textPaint.setTypeface(null);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setShader(null);
		this.textPaint.setFakeBoldText(true);
		this.textPaint.setTextSize(size);
		this.textPaint.setUnderlineText(false);
		// The view puts itself inside its own SquareLayout wrapper; callers add getContainer() to
		// the grid, not this view, and the weight of 1 gives the wrapper a share of a LinearLayout
		// parent's space.
		this.container = new SquareLayout(this, context);
		final LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(-1, -1);
		linearLayoutParams.weight = 1.0F;
		this.container.setLayoutParams(linearLayoutParams);
		this.container.addView(this, params);
	}

	/**
	 * Fades a view from half to full opacity over 100 ms; onTouchEvent runs it on the container as
	 * press feedback.
	 */
	public static void animateFadeIn(View view) {
		final Animation alphaAnim = new AlphaAnimation(0.5f, 1.0f);
		alphaAnim.setDuration(100);
		alphaAnim.startNow();
		view.startAnimation(alphaAnim);
	}

	/**
	 * Picks the background by a fixed priority: selected or focused, then an inactive day of the
	 * shown month, marked or unavailable, outlined, highlighted, disabled, and last the outside
	 * drawable. In the first branch selected is assigned after focused, so it wins when both hold;
	 * in selection mode 1 any day outside the shown month uses the outside drawable instead.
	 */
	private void drawBackground(Canvas canvas, boolean focused) {
		Drawable drawable = null;
		if (this.selected || focused) {
			if (this.style.getSelectionMode() == 1 && !this.current) {
				drawable = this.style.getOutsideDrawable();
			} else {
				if (focused) {
					drawable = this.style.getHighlightDrawable();
				}
				if (this.selected) {
					drawable = this.style.getSelectedDrawable();
				}
			}
			// A missing style drawable here leaves the cell without a background.
			if (drawable == null) {
				return;
			}
		} else if (this.inactive && this.current) {
			drawable = this.style.getSelectedRangeDrawable();
			if (drawable == null) {
				return;
			}
		} else if (this.marked || this.unavailable) {
			// For a marked or unavailable day in the shown month, the marked drawable is tried
			// first (only when marked), then the day drawable if highlighted, else the outside
			// drawable; this branch draws and returns by itself, so a null result draws nothing.
			if (this.current) {
				if (this.marked) {
					drawable = this.style.getMarkedDrawable();
				}
				if (drawable == null) {
					if (this.highlighted) {
						drawable = this.style.getDayDrawable();
					} else {
						drawable = this.style.getOutsideDrawable();
					}
				}
			} else {
				drawable = this.style.getOutsideDrawable();

			}
			if (drawable != null) {
				drawable.setBounds((int) this.cellRect.left, (int) this.cellRect.top, (int) this.cellRect.right,
						(int) this.cellRect.bottom);
				drawable.draw(canvas);
			}
			return;
		} else if (this.outlined) {

			// In selection mode 1 an outlined day outside the shown month is drawn as an outside
			// day instead of with the today drawable.
			if (this.style.getSelectionMode() == 1 && !this.current) {
				drawable = this.style.getOutsideDrawable();
			} else {
				drawable = this.style.getTodayDrawable();
			}
			if (drawable == null) {
				return;
			}
		} else if (this.highlighted && this.current) {

			// A dimmed highlighted day takes the weekday drawable instead of the day drawable.
			if (!this.dimmed) {

				drawable = this.style.getDayDrawable();
			} else {
				drawable = this.style.getWeekdayDrawable();
			}
		} else if (!this.enabled && this.current) {
			drawable = this.style.getWeekdayDrawable();
		} else {
			drawable = this.style.getOutsideDrawable();
		}

		// Bounds are the inset square set in onDraw, truncated to whole pixels.
		drawable.setBounds((int) this.cellRect.left, (int) this.cellRect.top, (int) this.cellRect.right,
				(int) this.cellRect.bottom);
		drawable.draw(canvas);

	}

	/**
	 * ascent() is negative, so negating it and adding descent gives the full glyph height; ascent
	 * -23 and descent 7 give 30.
	 */
	private int getTextHeight() {
		return (int) (-this.textPaint.ascent() + this.textPaint.descent());
	}

	static CalendarStyle getStyle(CalendarDayView calendarDayView) {
		return calendarDayView.style;
	}

	public void notifySelected() {
		if (listener != null) {
			listener.onQuery(this);
		}
	}

	public Calendar getDate() {
		// clear() zeroes the time fields so only year, zero-based month and day are set; a lenient
		// Calendar rolls an out-of-range day into the next month.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, this.year);
		calendar.set(Calendar.MONTH, this.month);
		calendar.set(Calendar.DATE, this.day);

		return calendar;
	}

	public void bind(int year, int month, int day, boolean outlined, boolean dimmed, int monthPosition) {
		this.year = year;
		this.month = month;
		this.day = day;
		LocaleStore localStore = LocaleStore.getInstance(KonyMain.getAppContext());
		// The label comes from LocaleStore keyed by the day number as text; a null or empty result
		// falls back to the plain decimal day.
		String label = (String) localStore.queryLocale(new Object[] { "" + this.day });
		dayLabel = (label == null || label.length() <= 0) ? Integer.toString(this.day) : label;

		// Only the month is compared with monthPosition, not the year; both draw methods use this
		// flag to tell days of the shown month from the rest.
		current = this.month == monthPosition;
		this.outlined = outlined;
		this.dimmed = dimmed;
	}

	/**
	 * Like the other flag setters here, this does not invalidate, so the change shows on the next
	 * redraw; setSelected is the one setter that redraws on change.
	 */
	public void setUnavailable(boolean unavailable) {
		this.unavailable = unavailable;
	}

	public boolean isDaySelected() {
		return this.selected;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	/**
	 * Only the last view passed to addChildView is tracked, so only that view is removed here.
	 */
	public void removeChildView() {
		if (this.attachedView != null) {
			this.container.removeView(this.attachedView);
			this.attachedView = null;
		}
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public boolean isHighlighted() {
		return this.highlighted;
	}

	public void dim() {
		this.dimmed = true;

	}

	public View getContainer() {
		return this.container;
	}

	/**
	 * True only for a highlighted cell whose container has focus or which is being pressed; onDraw
	 * passes the result as focused to both draw methods.
	 */
	public boolean isPressedOrFocused() 
	{

		if(highlighted)
		{
			if( container.isFocused() || pressed)
				return true;

		}
		return false;
	}
	public void setListener(QueryListener listener) {
		this.listener = listener;
	}


	/**
	 * Turns a LinearLayout gravity into at most one RelativeLayout rule, testing TOP, then BOTTOM,
	 * then CENTER; for example BOTTOM|CENTER_HORIZONTAL (0x51) fails the TOP test (0x51 & 0x30 =
	 * 0x10) and gets only ALIGN_PARENT_BOTTOM. Other layout params are added with the container's
	 * defaults.
	 */
	public void addChildView(View childView) {

		final ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
		if (layoutParams instanceof LinearLayout.LayoutParams) {
			final LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
			final RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
					linearLayoutParams.width, linearLayoutParams.height);
			final int gravity = linearLayoutParams.gravity;
			if ((gravity & Gravity.TOP) == Gravity.TOP) {
				relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
				relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else if ((gravity & Gravity.CENTER) == Gravity.CENTER) {
				relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			this.container.addView(childView, relativeLayoutParams);

		} else
			container.addView(childView);

		this.attachedView = childView;
	}

	public boolean isCurrentMonth() {
		return current;
	}

	public void setAlignment(int actualAlignment) {
		this.alignment = actualAlignment;
	}

	/**
	 * Places the baseline from alignment, then picks a skin style and text colour by the same flag
	 * order as drawBackground and, in compact mode, applies that style's font before drawing.
	 */
	public void drawLabel(Canvas canvas, boolean focused) {
		textPaint.setUnderlineText(false);
		
		if(this.outlined && !inactive)
			textPaint.setUnderlineText(true);
		
		// Default centred position with integer truncation: for a cell from 1 to 99 (width 98) and
		// a 20-pixel label, textX = 99 - 49 - 10 = 40; with ascent -23 and descent 7, textY = 99 -
		// 49 - 15 + 23 + 1 = 59, the baseline.
		float textX = (int) this.cellRect.right - (int) this.cellRect.width() / 2
				- (int) this.textPaint.measureText(this.dayLabel) / 2;
		float textY = (int) this.cellRect.bottom - (int) this.cellRect.height() / 2 - getTextHeight() / 2
				- (int) this.textPaint.ascent() + 1;

		// Codes 1 to 3 put the baseline at top + textSize - descent and codes 7 to 9 one pixel
		// above the bottom; the left, middle and right columns set textX to left, keep the centred
		// value, or use right minus the label width.
		switch (this.alignment) {
		case 1:
			textX = this.cellRect.left;
			textY = this.cellRect.top + this.textPaint.getTextSize() - this.textPaint.descent();
			break;
		case 2:
			textY = this.cellRect.top + this.textPaint.getTextSize() - this.textPaint.descent();
			break;
		case 3:
			textX = this.cellRect.right - this.textPaint.measureText(this.dayLabel);
			textY = this.cellRect.top + this.textPaint.getTextSize() - this.textPaint.descent();
			break;
		case 4:
			textX = (int) this.cellRect.left;
			break;
		case 6:
			textX = (int) this.cellRect.right - (int) this.textPaint.measureText(this.dayLabel);
			break;
		case 7:
			textX = this.cellRect.left;
			textY = this.cellRect.bottom - 1.0F;
			break;
		case 8:
			textY = this.cellRect.bottom - 1.0F;
			break;
		case 9:
			textX = this.cellRect.right - this.textPaint.measureText(this.dayLabel);
			textY = this.cellRect.bottom - 1.0F;
			break;
		default:
			break;

		}

		// either selected or pressed. Selected trumps highlight.
		SkinStyle skinStyle = null;

		// When both flags hold, the focused assignments run last, so the text uses the highlight
		// style and colour while the background shows the selected drawable.
		if (this.selected || focused) {
			if (this.selected) {
				skinStyle = style.selectedStyle;
				this.textPaint.setColor(style.selectedTextColor);
			}
			if(focused) {
				skinStyle = style.highlightStyle;
				this.textPaint.setColor(style.highlightTextColor);
			}
		} else if (this.inactive && this.current) {
			skinStyle = style.rangeStyle;
			this.textPaint.setColor(style.rangeTextColor);

		} else if (this.marked || this.unavailable) {
			if (!this.current) {
				skinStyle = style.outsideStyle;
				this.textPaint.setColor(style.outsideTextColor);
				this.textPaint.setAlpha(DISABLED_ALPHA);
			} else if (this.marked && style.markedTextColor != -1) {
				this.textPaint.setColor(style.markedTextColor);
				skinStyle = style.markedStyle;
			} else if (!this.highlighted) {
				skinStyle = style.outsideStyle;
				this.textPaint.setColor(style.outsideTextColor);
				this.textPaint.setAlpha(DISABLED_ALPHA);
			} else {
				skinStyle = style.dayStyle;
				this.textPaint.setColor(style.dayTextColor);

			}

		} else if (this.outlined) {
			skinStyle = style.todayStyle;
			this.textPaint.setColor(style.todayTextColor);

		} else if (this.highlighted && this.current) {

			if (!this.dimmed) {
				skinStyle = style.dayStyle;
				this.textPaint.setColor(style.dayTextColor);
			} else {
				skinStyle = style.weekdayStyle;
				this.textPaint.setColor(style.weekdayTextColor);
			}

		} else if (!this.enabled && this.current) {
			skinStyle = style.weekdayStyle;
			this.textPaint.setColor(style.weekdayTextColor);
		} else {
			skinStyle = style.outsideStyle;
			this.textPaint.setColor(style.outsideTextColor);
			this.textPaint.setAlpha(DISABLED_ALPHA);
		}

		// Skin fonts apply only in compact mode; font style 1 or 3 sets fake bold, and 2 or 3 adds
		// the italic skew below.
		if (this.style.compact && skinStyle != null) {

			if (skinStyle.getFontStyle() == 1 || skinStyle.getFontStyle() == 3) {
				this.textPaint.setFakeBoldText(true);
			} else {
				this.textPaint.setFakeBoldText(false);
			}

			this.textPaint.setTypeface(skinStyle.getTypeface());
			float fontSize = skinStyle.getFontSize();
			Context viewContext = getContext();
			// the resources object is obtained from the view's context through a reflective call
			Object resources;
			try {
				Class<?> contextClass = Class.forName(AppBootstrap.decodeWithKey("",
						(short) (RandomIntSource.nextRandomInt() ^ 0xffffb498)));
				Method method = contextClass.getMethod(NativeUtils.decodeString("",
						(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff988f),
						(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff96bf)), new Class[0]);
				try {
					method.setAccessible(true);
					resources = method.invoke(viewContext, new Object[0]);
				} catch (InvocationTargetException e) {
					// The invoked method's own exception is unwrapped so that exception, not the
					// reflection wrapper, propagates through rethrow.
					throw e.getCause();
				}
			} catch (Throwable thrown) {
				throw rethrow(thrown);
			}
			// Unit 2 is COMPLEX_UNIT_SP, so the skin font size is converted to pixels with the
			// display's scaled density.
			this.textPaint.setTextSize(TypedValue.applyDimension(2, fontSize,
					((Resources) resources).getDisplayMetrics()));

			// Italic
			if (skinStyle.getFontStyle() == 2 || skinStyle.getFontStyle() == 3) {
				this.textPaint.setTextSkewX(-0.5f);
			}
			if (skinStyle.isUnderlineEnabled()) {
				this.textPaint.setUnderlineText(true);
			}
		}

		canvas.drawText(this.dayLabel, textX, textY, this.textPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A GONE view skips all drawing.
		if (super.getVisibility() == GONE) {
			return;
		}
		super.onDraw(canvas);

		// The container's measured width serves for both sides, so the cell is square; with width
		// 100 and stroke 1 the inset rectangle spans 1 to 99.
		int height = container.getMeasuredWidth();
		this.cellRect.set(0.0F, 0.0F, height, height);
		this.cellRect.inset(this.strokeWidth, this.strokeWidth);
		boolean focused = isPressedOrFocused();
		drawBackground(canvas, focused);
		// In selection mode 1, days outside the shown month get only a background and no label.
		if (style.getSelectionMode() == 1 && !current) {
			return;
		}
		drawLabel(canvas, focused);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Redraws on every focus change of this view.
		invalidate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean handled = super.onKeyDown(keyCode, keyEvent);
		// 23 and 66 are KEYCODE_DPAD_CENTER and KEYCODE_ENTER; the listener is told after the
		// default handling, whose result is still returned.
		if (keyCode == 23 || keyCode == 66) {
			notifySelected();
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (this.gestureDetector.onTouchEvent(event))
			return true;

		boolean handled = false;
		// DOWN marks the cell pressed, redraws it and fades the container in as feedback.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pressed = true;
			invalidate();
			animateFadeIn(container);
			handled = true;
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			pressed = false;
			invalidate();
			handled = true;
		}

		// MOVE clears the pressed flag without redrawing and without claiming the event.
		if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			pressed = false;
		}
		// UP clears the press and notifies the listener, with no redraw at this point.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			pressed = false;
			notifySelected();
			handled = true;
		}
		return handled;
	}

	/**
	 * Before each accessibility event, sets the content description to a spoken date using the
	 * localized month name, with CalendarNames as fallback when the store returns nothing.
	 */
	@Override
	public void sendAccessibilityEvent(int eventType) {
		LocaleStore localStore = LocaleStore.getInstance(KonyMain.getAppContext());
		String monthLabel = (String)localStore.queryLocale(new Object[] { CalendarStyle.monthKeys[month]});
		if (monthLabel == null || monthLabel.length() == 0) {
			monthLabel = CalendarNames.monthName(month);
		}
		// The prefix of the style's date pattern chooses day-month-year or month-day-year order;
		// when no prefix test matches, the description stays empty.
		String order = style.getDatePattern();
		String dateContentDesc = "";
		if (order.startsWith("")) {
			dateContentDesc = (this.day + "" + " ") + monthLabel + " " + this.year;
		} else if (order.startsWith("") || order.startsWith("")) {
			dateContentDesc = monthLabel + " " + (this.day + "" + " ") + this.year;
		}
		setContentDescription(dateContentDesc);
		super.sendAccessibilityEvent(eventType);
	}

	@Override
	public void setSelected(boolean selected) {
		// Invalidates only when the value changes, so repeated calls cost no redraw.
		if (this.selected != selected) {
			this.selected = selected;
			invalidate();
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Visibility is mirrored on the container, so hiding the day also hides its square wrapper
		// and any child view added to it.
		super.setVisibility(visibility);
		this.container.setVisibility(visibility);
	}

	public void setInactive(boolean inactive) {
		this.inactive = inactive;
	}

	public void setDayEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Throws any Throwable unchanged; the unchecked cast to T lets checked exceptions leave
	 * methods that don't declare them, and the RuntimeException return type lets callers write
	 * throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
