package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

/**
 * The library behind the segment namespace (LibraryBridge): a new segment is the one that
 * WidgetFactory makes of the script's tables by their view type (createInstance, with the engine's
 * handle of the object), and its functions are the segment's own (those of SegmentedUI2,
 * ScriptEngine2, on TableWidgetApi), run on the main thread.
 */
public class LibraryFactoryG extends WidgetFunctionLibrary {

	private final ScriptEngine2 segments = new ScriptEngine2();

	public LibraryFactoryG() {
		super(new ScriptEngine2().getMethods());
	}

	/** The basic table alone, or the basic, layout and platform tables. */
	@Override
	public Object createInstance(Object[] args, long id) {
		if (args.length < 3) {
			return WidgetFactory.createWidget((LuaTable) args[0], id);
		}
		return WidgetFactory.createWidgetWithTemplates((LuaTable) args[0], (LuaTable) args[1], (LuaTable) args[2], id);
	}

	@Override
	protected Object[] call(int index, Object[] args) {
		return ScriptEngine2.invokeOn(this.segments, getMethods()[index], args);
	}
}
