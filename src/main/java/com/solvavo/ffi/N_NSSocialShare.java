/*
 * Exposes social sharing to scripts under the "NSSocialShare" namespace. execute dispatches index
 * 0 to share (data URI, text, callback) and index 1 to shareMulti (four data URIs and a callback).
 * It first requires the exact argument count and maps null or nil arguments to Java null. Both
 * methods forward to AndroidAdapter and return nil with status 0.0 straight away.
 */
package com.solvavo.ffi;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

import io.abstracta.socialshare.AndroidAdapter;

public class N_NSSocialShare extends JSLibrary {

	public N_NSSocialShare() {
	}

	
	/**
	 * The position of each name is its dispatch index in execute.
	 */
	String methods[] = { 
		"share",  		"shareMulti"
	};
	Library libs[] = null;

	@Override
	public Library[] getClasses() {
		libs = new Library[0];
		return libs;
	}
	
	/* Names of the methods exposed by this library */
 	public static final String share = "share";
 	public static final String shareMulti = "shareMulti";

	
	@Override
	public Object[] execute(int index, Object[] params) {
		int paramsLength = params.length;
		Object[] ret = null;
		
		switch(index) {
			case 0: {
				
				// The expected order is dataUri, text, callback. A call with only two arguments
				// fails the count check instead of defaulting the text.
				if(paramsLength != 3){
					return new Object[] {new Double(100), "Invalid Params"};
				}
				
				String dataUri =  null;
				paramsLength = 0;
				
				dataUri = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (String)params[paramsLength] : null;
				paramsLength++;
				String text =  null;
				
				text = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (String)params[paramsLength] : null;
				paramsLength++;
				Function callback =  null;
				
				callback = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (Function)params[paramsLength] : null;
				paramsLength++;
				
				return share(dataUri, text, callback);
			}
			case 1: {
				
				// All five slots must be present, so sharing two items means passing nil for
				// dataUri3 and dataUri4, which then arrive as null.
				if(paramsLength != 5){
					return new Object[] {new Double(100), "Invalid Params"};
				}
				
				String dataUri1 =  null;
				paramsLength = 0;
				
				dataUri1 = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (String)params[paramsLength] : null;
				paramsLength++;
				String dataUri2 =  null;
				
				dataUri2 = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (String)params[paramsLength] : null;
				paramsLength++;
				String dataUri3 =  null;
				
				dataUri3 = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (String)params[paramsLength] : null;
				paramsLength++;
				String dataUri4 =  null;
				
				dataUri4 = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (String)params[paramsLength] : null;
				paramsLength++;
				Function callback =  null;
				
				callback = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (Function)params[paramsLength] : null;
				paramsLength++;
				
				return shareMulti(dataUri1, dataUri2, dataUri3, dataUri4, callback);
			}
			default:
				break;
		}
		
		// Returns null when the index matches neither case.
		return ret;
	}

	@Override
	public String[] getMethods() {
		return methods;
	}

	@Override
	public String getNameSpace() {
		return "NSSocialShare";
	}


	/*
	 * Method to share a single media to social media. This method takes 3 arguments as input : Path of the file, Text & callback 
	 */
	public final Object[] share(String dataUri, String text, Function callback) {
		// This returns before any share completes. The callback is the only path for a later
		// result.
		AndroidAdapter.share(dataUri, text, callback);
		return new Object[] {LuaNil.nil, new Double(0)};
	}
	

	/*
	 * Method to share multiple photos to social media. This method takes 5 arguments : 4 strings & callback. 
	 */
	public final Object[] shareMulti(String dataUri1, String dataUri2, String dataUri3, String dataUri4, Function callback) {
		AndroidAdapter.shareMulti(dataUri1, dataUri2, dataUri3, dataUri4, callback);
		return new Object[] {LuaNil.nil, new Double(0)};
	}
}
