package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The Calendar widget (type "Calendar"): its control, which ConnectionFactory makes for the
 * VIEW_TYPE (CalendarField, or the grid PopupGridCalendar), shows the date of DATE_COMPONENTS
 * {day, month, year} and reports the selected date through its StateStore (SegmentStateListener)
 * under the keys below; the grid calendar asks its CalendarViewFactory (CalendarViewFactory2) for
 * the view of a day that has data, built from a template widget.
 */
public class ActionContext extends SingleViewWidget {
	public static final String VIEW_TYPE = "viewType";
	// the keys the control reports the selection under (CalendarField, CalendarStyle)
	public static final String DAY = "day";
	public static final String MONTH = "month";
	public static final String YEAR = "year";
	public static final String DATE_FORMAT = "dateFormat";
	public static final String FORMATTED_DATE = "formattedDate";
	public static final String DATE_TEXT = FORMATTED_DATE;
	public static final String DATE_COMPONENTS = "dateComponents";
	// the month and year that the grid shows
	public static final String SELECTION = "selection";

	// the keys that SegmentStateListener keeps in fields; the data of a calendar in a segment row
	public static final String STRING_VALUE_KEY = FORMATTED_DATE;
	public static final String DATE_FORMAT_KEY = DATE_FORMAT;
	public static final String TABLE_VALUE_KEY = DATE_COMPONENTS;
	public static final String WIDGET_DATA_KEY = DATE_COMPONENTS;

	// the callbacks: a date selected (WidgetVisibilityNotifier), the picker cancelled (CancelListener)
	public static final String SELECTION_KEY = "selectionKey";
	public static final String CANCEL_KEY = "cancel";

	// the grid configuration and the template of a day with data (CalendarViewFactory2)
	public static String viewConfigKey = "viewConfig";
	public static String sourceWidgetKey = "sourceWidget";

	// the control of the calendar
	public WidgetControl viewHolder;
	// the selection as the control last reported it
	public String stringValue;
	public SimpleDateFormat dateFormat;
	public LuaTable tableValue;
	// set while a segment resets the row data, so that the change isn't reported back to it
	public boolean resettingSegmentData = false;
	// the data of the days: day -> table of the template's widget ids and their values
	protected Hashtable<GregorianCalendar, Object> dayData = new Hashtable<>();
	// the template widgets made for the day views now shown
	protected ArrayList<LuaWidget> templateWidgets = new ArrayList<>();

	public ActionContext(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
		init(basicConfig, layoutConfig, platformConfig, VIEW_TYPE, DATE_COMPONENTS, SELECTION_KEY, CANCEL_KEY);
	}

	@Override
	protected View buildView() {
		Object viewType = super.getTable(VIEW_TYPE);
		this.viewHolder = ConnectionFactory.create(viewType instanceof Number ? ((Number) viewType).intValue() : 0);
		this.viewHolder.setOnClick(skinOf(ATTR_WIDGET_SKIN));
		this.viewHolder.setListener(new SegmentStateListener(this));
		applyAttribute(DATE_COMPONENTS, super.getTable(DATE_COMPONENTS));
		return this.viewHolder.getView();
	}

	@Override
	protected void applyAttribute(String key, Object value) {
		if (key == DATE_COMPONENTS && value instanceof LuaTable && ((LuaTable) value).list.size() >= 3) {
			List date = ((LuaTable) value).list;
			this.viewHolder.setColor(((Number) date.get(0)).intValue(), ((Number) date.get(1)).intValue() - 1,
					((Number) date.get(2)).intValue());
		}
	}

	@Override
	public String getType() {
		return "Calendar";
	}

	public WidgetControl getControl() {
		return this.viewHolder;
	}

	/** The widgets of the day views now shown, for the layout tree of automation. */
	public ArrayList<LuaWidget> getTemplateWidgets() {
		return this.templateWidgets;
	}

	static Hashtable<GregorianCalendar, Object> getDayData(ActionContext calendar) {
		return calendar.dayData;
	}

	/** The selection callback of the calendar, if it has one. */
	static Object getCallback(ActionContext calendar) {
		Object callback = calendar.getTable(SELECTION_KEY);
		return callback instanceof Function ? callback : null;
	}

	/** An attribute as stored, without the kind's own lookup. */
	static Object access$2000(ActionContext calendar, String key) {
		return calendar.getStored(key);
	}

	static Object access$1800(ActionContext calendar, String key) {
		return calendar.getStored(key);
	}

	/** Stores what the control reported, without applying it back to the control. */
	static void access$1900(ActionContext calendar, String key, Object value) {
		calendar.store(key, value);
	}

	/** The template widget named by a string. */
	static Object resolveWidget(ActionContext calendar, Object name) {
		return MvcUtils.initializeSubViewController(name);
	}

	/**
	 * The view of a day with data: a copy of the template whose widgets take the day's values (a
	 * table of attributes, or the value of the widget's default attribute).
	 */
	static View createDayView(ActionContext calendar, GestureWidget template, Hashtable viewConfig, Hashtable dayConfig, GregorianCalendar date) {
		LuaWidget copy = template.wrapWidget(null);
		if (copy == null) {
			return null;
		}
		for (Object entry : dayConfig.entrySet()) {
			Map.Entry pair = (Map.Entry) entry;
			Object child = copy.getTable(pair.getKey());
			if (!(child instanceof LuaWidget)) {
				continue;
			}
			LuaWidget widget = (LuaWidget) child;
			Object value = pair.getValue();
			if (value instanceof LuaTable) {
				for (Object property : ((LuaTable) value).map.entrySet()) {
					Map.Entry attribute = (Map.Entry) property;
					widget.setTable(attribute.getKey(), attribute.getValue());
				}
			} else if (value != null && value != LuaNil.nil) {
				widget.setTable(widget.getWidgetDefaultProperty(), value);
			}
		}
		calendar.templateWidgets.add(copy);
		return copy.getWidget();
	}

	/** The grid is about to draw its days again: the day views made before go. */
	static void handleFinish(ActionContext calendar) {
		calendar.templateWidgets.clear();
	}

	private Object getStored(String key) {
		return super.getTable(key);
	}

}
