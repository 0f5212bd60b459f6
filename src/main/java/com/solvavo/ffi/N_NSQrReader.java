/*
 * Exposes two image-reading calls to scripts under the "NSQrReader" namespace. Index 0 is
 * readImage and index 1 is readImageZxing. Each requires exactly one callback, passes it to
 * AndroidAdapter and immediately returns nil with status 0.0.
 */
package com.solvavo.ffi;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

import io.abstracta.qrreader.AndroidAdapter;

public class N_NSQrReader extends JSLibrary {

	public N_NSQrReader() {
	}

	
	/**
	 * Entry order matches the switch in execute: 0 is readImage and 1 is readImageZxing.
	 */
	String methods[] = { 
		"readImage",  		"readImageZxing"
	};
	Library libs[] = null;

	@Override
	public Library[] getClasses() {
		libs = new Library[0];
		return libs;
	}
	
	/* Names of the methods exposed by this library */
 	public static final String readImage = "readImage";
 	public static final String readImageZxing = "readImageZxing";

	
	@Override
	public Object[] execute(int index, Object[] params) {
		int paramsLength = params.length;
		Object[] ret = null;
		
		switch(index) {
			case 0: {
				
				// A count other than one yields {100.0, "Invalid Params"} without touching the
				// adapter.
				if(paramsLength != 1){
					return new Object[] {new Double(100), "Invalid Params"};
				}
				
				Function callback =  null;
				paramsLength = 0;
				
				// A non-Function, non-nil argument throws ClassCastException here.
				callback = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (Function)params[paramsLength] : null;
				paramsLength++;
				
				return readImage(callback);
			}
			case 1: {
				
				if(paramsLength != 1){
					return new Object[] {new Double(100), "Invalid Params"};
				}
				
				Function callback =  null;
				paramsLength = 0;
				
				callback = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (Function)params[paramsLength] : null;
				paramsLength++;
				
				return readImageZxing(callback);
			}
			default:
				break;
		}
		
		// Indexes other than 0 and 1 fall through and return null.
		return ret;
	}

	@Override
	public String[] getMethods() {
		return methods;
	}

	@Override
	public String getNameSpace() {
		return "NSQrReader";
	}


	/*
	 * Method for readImage. It accepts only one param i.e. callback 
	 */
	public final Object[] readImage(Function callback) {
		// Any read result is not part of this return, which carries only nil and 0.0.
		AndroidAdapter.readImage(callback);
		return new Object[] {LuaNil.nil, new Double(0)};
	}
	

	/*
	 * Method for readImageZxing. It accepts only one param i.e. callback 
	 */
	public final Object[] readImageZxing(Function callback) {
		AndroidAdapter.readImageZxing(callback);
		return new Object[] {LuaNil.nil, new Double(0)};
	}
}
