package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.vmintf.KonyJSVM;

/**
 * The filter library (JSLibraryRegistry's "filter" namespace): it makes the script's filter objects through the
 * engine, as the image library (WidgetBridgeLibrary) makes its image objects; the "Filter" library (BridgeLibrary2)
 * creates each one (ImageFilterObject), and its functions apply a filter to an image and give the result.
 */
public class FilterLibrary extends JSLibrary {

	static final String CREATE_FILTER = "createFilter";

	private static final String[] methods = {CREATE_FILTER};

	@Override
	public String[] getMethods() {
		return methods;
	}

	@Override
	public String getNameSpace() {
		return JSLibraryRegistry.FilterLibraryName;
	}

	@Override
	public Object[] execute(int index, Object[] args) {
		if (index != 0) {
			return null;
		}
		return new Object[] {KonyJSVM.createJSObject(JSLibraryRegistry.FilterClassLibraryName, new Object[0])};
	}
}
