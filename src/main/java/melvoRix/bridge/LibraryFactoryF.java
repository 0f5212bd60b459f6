package melvoRix.bridge;

/**
 * The library behind the browser namespace (KonyDispatchLibrary, which compares the script's
 * function names with hidden ones and hands the call on): each function calls the browser widget's
 * (InputField) method of its name on the widget given first, on the main thread.
 */
public class LibraryFactoryF extends WidgetFunctionLibrary {

	static final String LOAD_URL = "loadUrl";
	static final String LOAD_HTML = "loadHtml";
	static final String EVALUATE_JAVA_SCRIPT = "evaluateJavaScript";
	static final String CLEAR_HISTORY = "clearHistory";

	public LibraryFactoryF() {
		super(LOAD_URL, LOAD_HTML, EVALUATE_JAVA_SCRIPT, CLEAR_HISTORY);
	}

	@Override
	protected Object[] call(int index, Object[] args) {
		InputField browser = (InputField) args[0];
		switch (index) {
			case 0:
				browser.loadUrl((String) args[1]);
				break;
			case 1:
				browser.loadHtml((String) args[1]);
				break;
			case 2:
				// evaluateJavaScript: the script, and the callback that its result reaches
				browser.evaluateJavaScript((String) args[1], args[2]);
				break;
			case 3:
				browser.clearHistory();
				break;
		}
		return null;
	}
}
