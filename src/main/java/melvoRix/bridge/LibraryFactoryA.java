package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

/**
 * The library behind the form and widget namespaces (BridgeLibrary6, WidgetLibraryProxy): each
 * function calls the method of its name on the form or widget given first.
 */
public class LibraryFactoryA extends WidgetFunctionLibrary {

	static final String SHOW = "show";
	static final String ADD = "add";
	static final String SET_VISIBILITY = "setVisibility";

	public LibraryFactoryA() {
		super(SHOW, ADD, SET_VISIBILITY);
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
		}
		return null;
	}
}
