package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

/**
 * The library behind the picker namespace (DelegatingLibrary2): setSelectedKeys turns the
 * picker's wheels to the items of the given keys, one a component, as WidgetSyncTask selects them.
 */
public class LibraryFactoryB extends WidgetFunctionLibrary {

	static final String SET_SELECTED_KEYS = "setSelectedKeys";

	public LibraryFactoryB() {
		super(SET_SELECTED_KEYS);
	}

	@Override
	protected Object[] call(int index, Object[] args) {
		((LuaWidget) args[0]).setTable(DragHandler.SELECTED_KEYS, args[1]);
		return null;
	}
}
