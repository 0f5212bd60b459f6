package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

/**
 * The library behind the data grid namespace (LibraryProxy): a new grid is a DataGridWidget of the
 * script's basic, layout and platform tables, and setData gives a grid the rows that it shows.
 */
public class LibraryFactoryH extends WidgetFunctionLibrary {

	static final String SET_DATA = "setData";

	public LibraryFactoryH() {
		super(SET_DATA);
	}

	@Override
	public Object createInstance(Object[] args, long id) {
		return new DataGridWidget((LuaTable) args[0], (LuaTable) args[1], (LuaTable) args[2]);
	}

	@Override
	protected Object[] call(int index, Object[] args) {
		((LuaWidget) args[0]).setTable(ContextHost.PROP_DATA, args[1]);
		return null;
	}
}
