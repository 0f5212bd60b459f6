/*
 * Exposes two device-size queries to a script runtime under the "NSDeviceLibrary" namespace.
 * execute maps index 0 to getRealDeviceWidth and index 1 to getRealDeviceHeight. Each takes
 * exactly one callback argument and hands it to AndroidAdapter. The direct return is nil with
 * status 0.0, so any size value can only come back through the callback.
 */
package com.solvavo.ffi;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

import io.abstracta.devicelibrary.AndroidAdapter;

public class N_NSDeviceLibrary extends JSLibrary {

	public N_NSDeviceLibrary() {
	}

	
	/**
	 * Array order fixes the dispatch: index 0 is width and index 1 is height.
	 */
	String methods[] = { 
		"getRealDeviceWidth",  		"getRealDeviceHeight"
	};
	Library libs[] = null;

	@Override
	public Library[] getClasses() {
		libs = new Library[0];
		return libs;
	}
	
	/* Names of the methods exposed by this library */
 	public static final String getRealDeviceWidth = "getRealDeviceWidth";
 	public static final String getRealDeviceHeight = "getRealDeviceHeight";

	
	@Override
	public Object[] execute(int index, Object[] params) {
		int paramsLength = params.length;
		Object[] ret = null;
		
		switch(index) {
			case 0: {
				
				// With any count other than one, the result is {100.0, "Invalid Params"} and the
				// adapter is not called.
				if(paramsLength != 1){
					return new Object[] {new Double(100), "Invalid Params"};
				}
				
				Function callback =  null;
				paramsLength = 0;
				
				// A nil or null argument reaches the adapter as a Java null callback.
				callback = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (Function)params[paramsLength] : null;
				paramsLength++;
				
				return getRealDeviceWidth(callback);
			}
			case 1: {
				
				if(paramsLength != 1){
					return new Object[] {new Double(100), "Invalid Params"};
				}
				
				Function callback =  null;
				paramsLength = 0;
				
				callback = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (Function)params[paramsLength] : null;
				paramsLength++;
				
				return getRealDeviceHeight(callback);
			}
			default:
				break;
		}
		
		// ret stays null for any index other than 0 or 1.
		return ret;
	}

	@Override
	public String[] getMethods() {
		return methods;
	}

	@Override
	public String getNameSpace() {
		return "NSDeviceLibrary";
	}


	/*
	 * Method getRealDeviceWidth takes one parameter i.e. the callback function handed to the device adapter.
	 */
	public final Object[] getRealDeviceWidth(Function callback) {
		// This returns immediately after the adapter call, without waiting for the callback to
		// run.
		AndroidAdapter.getRealDeviceWidth(callback);
		return new Object[] {LuaNil.nil, new Double(0)};
	}
	

	/*
	 * Method getRealDeviceHeight takes one parameter i.e. the callback function handed to the device adapter.
	 */
	public final Object[] getRealDeviceHeight(Function callback) {
		AndroidAdapter.getRealDeviceHeight(callback);
		return new Object[] {LuaNil.nil, new Double(0)};
	}
}
