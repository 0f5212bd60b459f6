package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;

/**
 * The library behind the form, widget and calendar namespaces (BridgeLibrary6, WidgetLibraryProxy,
 * DelegatingLibrary): each function calls the method of its name on the form or widget given first.
 */
public class LibraryFactoryA extends WidgetFunctionLibrary {

	static final String SHOW = "show";
	static final String ADD = "add";
	static final String SET_VISIBILITY = "setVisibility";
	static final String SET_DATE = "setDate";
	// the tab pane's (JsLibraryBridge)
	static final String ADD_TAB = "addTab";
	static final String SWITCH_TAB = "switchTab";
	static final String SET_TAB_NAME = "setTabName";

	public LibraryFactoryA() {
		super(SHOW, ADD, SET_VISIBILITY, SET_DATE, ADD_TAB, SWITCH_TAB, SET_TAB_NAME);
	}

	@Override
	protected Object[] call(int index, Object[] args) {
		switch (index) {
			case 0:
				((WidgetController) args[0]).show();
				break;
			case 1:
				// add: the widgets after the form go on it in their order
				WidgetController form = (WidgetController) args[0];
				for (int i = 1; i < args.length; i++) {
					form.attachWidget((LuaWidget) args[i], form.getChildWidgets().size() + 1, null);
				}
				break;
			case 2:
				((LuaWidget) args[0]).setVisibility(Boolean.TRUE.equals(args[1]));
				break;
			case 3:
				// setDate: the calendar's day, month and year
				((ActionContext) args[0]).setDate(((Number) args[1]).intValue(), ((Number) args[2]).intValue(),
						((Number) args[3]).intValue());
				break;
			case 4:
				// addTab: the tab's content widget, id, name and the callback of its first opening
				((ImageWidget) args[0]).addTab((GestureWidget) args[1], (String) args[2], (String) args[3],
						args.length > 4 && args[4] instanceof Function ? (Function) args[4] : null);
				break;
			case 5:
				((ImageWidget) args[0]).switchTab(((Number) args[1]).intValue());
				break;
			case 6:
				// setTabName: the tab's index and its new name
				((ImageWidget) args[0]).setTabName(((Number) args[1]).intValue(), (String) args[2]);
				break;
		}
		return null;
	}
}
