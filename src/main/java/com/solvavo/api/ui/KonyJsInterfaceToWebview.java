/*
 * Lets page scripts in a WebView call script functions in the native runtime. The method finds the
 * named function, parses params into a LuaTable and copies its list entries into a Bundle. It then
 * sends a message with what set to 1, carrying the function, through the handler from
 * getScreenScale(). Unknown function names are ignored.
 */
package com.solvavo.api.ui;

import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.io.Serializable;

import melvoRix.bridge.TableFormatter;

class KonyJsInterfaceToWebview {

	public static final String EMPTY = "";
	/**
	 * WebView calls reach this method on a background thread, and the message hands the work to
	 * the handler.
	 */
	@JavascriptInterface
	public void evaluateJavaScriptInNativeContext(String methodName, String params){
		KonyApplication.getLogger().logToNative(0, EMPTY, "evaluateJavaScriptInNativeContext():: methodName=" + methodName + " params=" + params);
		Function function = KonyMain.getConsoleHost().findFunction(methodName);
		if(function != null) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = function;
			LuaTable payload = null;
			if(params != null){
				payload = TableFormatter.jsonStringToLuaTable(params, 0);
			}
			// When params is null or does not parse, the message carries the function without
			// data.
			if (payload != null) {
				Bundle arguments = new Bundle();
				// Keys follow list order, e.g. ["a", 2.0, true] gives key0 string, key1 double,
				// key2 boolean.
				for(int i = 0; i < payload.list.size(); i++){
					Object argument = payload.list.get(i);
					if(argument instanceof String) {
						arguments.putString("key" + i, (String)argument);
					} else if(argument instanceof Double) {
						arguments.putDouble("key" + i, (double) argument);
					} else if(argument instanceof Boolean) {
						arguments.putBoolean("key" + i, (boolean) argument);
					} else {
						arguments.putSerializable("key"+i,(Serializable)argument);
					}
				}
				msg.setData(arguments);
			}
			KonyMain.getScreenScale().sendMessage(msg);
		}
	}
}
