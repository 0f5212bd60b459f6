package sync.kony.com.syncv2library.core.context;

import android.content.Context;

/**
 * Holds the application context that the sync database is opened with.
 */
public class ContextHolder {
	private static final ContextHolder instance = new ContextHolder();
	private Context context;

	public static ContextHolder getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context == null ? null : context.getApplicationContext();
	}
}
