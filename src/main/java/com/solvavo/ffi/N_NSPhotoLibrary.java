/*
 * Lets scripts save media to the photo library under the "NSPhotoLibrary" namespace. execute
 * checks the exact argument count for index 0 (save, three arguments) or index 1 (saveMulti, five
 * arguments). It then converts null or nil arguments to Java null, casts them and forwards them to
 * AndroidAdapter. Both methods return nil with status 0.0 at once, leaving any outcome to the
 * callback.
 */
package com.solvavo.ffi;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

import io.abstracta.photolibrary.AndroidAdapter;

public class N_NSPhotoLibrary extends JSLibrary {

	public N_NSPhotoLibrary() {
	}

	
	/**
	 * Index 0 dispatches to "save" and index 1 to "saveMulti". execute relies on this order.
	 */
	String methods[] = { 
		"save",  		"saveMulti"
	};
	Library libs[] = null;

	@Override
	public Library[] getClasses() {
		libs = new Library[0];
		return libs;
	}
	
	/* Names of the methods exposed by this library */
 	public static final String save = "save";
 	public static final String saveMulti = "saveMulti";

	
	@Override
	public Object[] execute(int index, Object[] params) {
		int paramsLength = params.length;
		Object[] ret = null;
		
		switch(index) {
			case 0: {
				
				// Arguments are read positionally as filePath, fileName and then callback. A count
				// other than three returns {100.0, "Invalid Params"}.
				if(paramsLength != 3){
					return new Object[] {new Double(100), "Invalid Params"};
				}
				
				String filePath =  null;
				paramsLength = 0;
				
				filePath = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (String)params[paramsLength] : null;
				paramsLength++;
				String fileName =  null;
				
				fileName = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (String)params[paramsLength] : null;
				paramsLength++;
				Function callback =  null;
				
				callback = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (Function)params[paramsLength] : null;
				paramsLength++;
				
				return save(filePath, fileName, callback);
			}
			case 1: {
				
				// Because the count must be exactly five, a script saving fewer than four items
				// still has to pass nil in the unused path slots. Those slots reach the adapter as
				// null.
				if(paramsLength != 5){
					return new Object[] {new Double(100), "Invalid Params"};
				}
				
				String path1 =  null;
				paramsLength = 0;
				
				path1 = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (String)params[paramsLength] : null;
				paramsLength++;
				String path2 =  null;
				
				path2 = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (String)params[paramsLength] : null;
				paramsLength++;
				String path3 =  null;
				
				path3 = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (String)params[paramsLength] : null;
				paramsLength++;
				String path4 =  null;
				
				path4 = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (String)params[paramsLength] : null;
				paramsLength++;
				Function callback =  null;
				
				callback = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (Function)params[paramsLength] : null;
				paramsLength++;
				
				return saveMulti(path1, path2, path3, path4, callback);
			}
			default:
				break;
		}
		
		// null is returned for any index other than 0 or 1.
		return ret;
	}

	@Override
	public String[] getMethods() {
		return methods;
	}

	@Override
	public String getNameSpace() {
		return "NSPhotoLibrary";
	}


	/*
	 * Method to saving media into photo library. It takes 3 inputs : Media file location, path of the file & callback. 
	 */
	public final Object[] save(String filePath, String fileName, Function callback) {
		AndroidAdapter.save(filePath, fileName, callback);
		return new Object[] {LuaNil.nil, new Double(0)};
	}
	

	/*
	 * Method to saving multiple photos into photo library. It takes 5 inputs : 4 strings & callback. 
	 */
	public final Object[] saveMulti(String path1, String path2, String path3, String path4, Function callback) {
		// Paths go to the adapter in the order received, and the callback goes last.
		AndroidAdapter.saveMulti(path1, path2, path3, path4, callback);
		return new Object[] {LuaNil.nil, new Double(0)};
	}
}
