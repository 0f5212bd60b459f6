package com.solvavo.js.api;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

import melvoRix.bridge.AppContext;
import melvoRix.bridge.PersistentHandleReleaser;

/**
 * Data object holding a JSON string together with its meta data and the
 * handle of the parsed JS object.
 * 
 */

public class KonyJSONString {
	AppContext nativeBridge = null;
	private String content; // JSON String content.
	private LuaTable metaData; // meta data of the content.
	private long jsObject;

	/**
	 * Constructor
	 * 
	 * @param content
	 *            JSON content String
	 * @param metainfo
	 *            meta data of the content
	 */
	public KonyJSONString(String content, LuaTable metainfo) {
		this.content = content;
		this.metaData = metainfo;
		this.jsObject = 0;
		nativeBridge = KonyMain.getCurrentContext();
	}

	public void cleanup() {
		KonyMain.getSettings().cleanupJSONString(this);
		jsObject = 0;
	}

	// Releases the native JS object handle if it is still held.
	@Override
	protected void finalize() throws Throwable {
		if (jsObject != 0)
			nativeBridge.enqueue(new PersistentHandleReleaser(jsObject));
	}

	public String getContent() {
		return content;
	}

	public long getJSObject() {
		return jsObject;
	}

	public LuaTable getMetaData() {
		return metaData;
	}

	public boolean parse() {
		return KonyMain.getSettings().parseJSONString(this);
	}

	public void setJSObject(long jsObject) {
		this.jsObject = jsObject;
	}

	@Override
	public String toString() {
		return content;
	}
}
