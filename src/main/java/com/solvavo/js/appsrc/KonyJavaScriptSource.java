/*
 * Supplies the application's JavaScript sources. getInstance creates a subclass by its fixed class
 * name, and this base class's accessors report nothing: null arrays and names, and a count of
 * zero.
 */
package com.solvavo.js.appsrc;

import android.util.Log;

import com.solvavo.android.KonyApplication;

public class KonyJavaScriptSource {
	
	private static final String LOG_TAG = "KonyJavaScriptSource";
	
	// Loads the application's source class reflectively; falls back to an empty source.
	public static KonyJavaScriptSource getInstance() {
		try {
			// The loaded class must extend this one for the cast to succeed; a ClassCastException
			// is not among the caught exceptions.
			return (KonyJavaScriptSource) Class.forName("com.solvavo.js.appsrc.AppJavaScriptSource").newInstance();
		} catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
			KonyApplication.getLogger().log(2, LOG_TAG,
                    Log.getStackTraceString(e));
		}
		return new KonyJavaScriptSource();
	}
	
	public KonyJavaScriptSource getSource(int index) {
		return null;
	}

	public String[] getSource() {
		return null;
	}
	
	public int getSourceCount() {
		// A zero count means callers looping over getSource(index) do no iterations in this base
		// class.
		return 0;
	}
	
	public String getSourceName() {
		return null;
	}

}
