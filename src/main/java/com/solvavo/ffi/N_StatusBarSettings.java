/*
 * Lets scripts set the status bar style under the "StatusBarSettings" namespace. execute accepts
 * only index 0, requires exactly two arguments (style, then callback), maps nil to null and
 * forwards both to AndroidAdapter. The direct result is nil with status 0.0.
 */
package com.solvavo.ffi;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

import io.abstracta.statusbar.AndroidAdapter;

public class N_StatusBarSettings extends JSLibrary {

	public N_StatusBarSettings() {
	}

	
	String methods[] = { 
		"statusBarStyle"
	};
	Library libs[] = null;

	@Override
	public Library[] getClasses() {
		libs = new Library[0];
		return libs;
	}
	
	/* Names of the methods exposed by this library */
 	public static final String statusBarStyle = "statusBarStyle";

	
	@Override
	public Object[] execute(int index, Object[] params) {
		int paramsLength = params.length;
		Object[] ret = null;
		
		switch(index) {
			case 0: {
				
				// Any count but two returns {100.0, "Invalid Params"}.
				if(paramsLength != 2){
					return new Object[] {new Double(100), "Invalid Params"};
				}
				
				String style =  null;
				paramsLength = 0;
				
				// The style string is passed through unchanged. No value check happens here.
				style = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (String)params[paramsLength] : null;
				paramsLength++;
				Function callback =  null;
				
				callback = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (Function)params[paramsLength] : null;
				paramsLength++;
				
				return statusBarStyle(style, callback);
			}
			default:
				break;
		}
		
		// Any index besides 0 returns null.
		return ret;
	}

	@Override
	public String[] getMethods() {
		return methods;
	}

	@Override
	public String getNameSpace() {
		return "StatusBarSettings";
	}


	/*
	 * Method for statusBarStyle which takes 2 arguments as input i.e the status bar style & callback.  
	 */
	public final Object[] statusBarStyle(String style, Function callback) {
		// This returns immediately after the adapter receives the style and callback.
		AndroidAdapter.statusBarStyle(style, callback);
		return new Object[] {LuaNil.nil, new Double(0)};
	}
}
