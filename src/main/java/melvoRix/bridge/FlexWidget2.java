package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

/**
 * The script side of a text label: its view is the LinearLayout that holds the label's TextView,
 * so it is measured through that first child (WidgetLayoutNode) and reports the TextView's line
 * count and its content size (WidgetInfoRecorder).
 */
public class FlexWidget2 extends SingleViewWidget {
	private LabelWidget label;

	public FlexWidget2(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
		super(basicConfig);
		super.init(basicConfig, layoutConfig, platformConfig);
	}

	/** The label's view, built from the table the first time and after each backup. */
	@Override
	protected View buildView() {
		KonyMain context = KonyMain.getActivityContext();
		if (context == null) {
			return null;
		}
		this.label = new LabelWidget(context);
		this.label.attachContainer();
		this.label.setLabelText(Objects.toString(text(super.getTable(ATTR_WIDGET_LABEL)), ""));
		return this.label.getContainer();
	}

	/** A copy of the label for a row or page that shows its template: its table, with no view yet. */
	@Override
	public LuaWidget createClone() {
		FlexWidget2 copy = new FlexWidget2(this, null, null);
		copy.copyProperties(this);
		return copy;
	}

	/** The text set after the view is built goes to the label. */
	@Override
	protected void applyAttribute(String key, Object value) {
		if (ATTR_WIDGET_LABEL.equals(key)) {
			this.label.setLabelText(Objects.toString(text(value), ""));
		}
	}

	@Override
	public String getType() {
		return LabelWidget.LABEL_TAG;
	}
}
