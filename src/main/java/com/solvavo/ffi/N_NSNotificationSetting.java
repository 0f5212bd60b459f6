package com.solvavo.ffi;

import com.ffi.checkpermissions.CheckPermissions;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

/**
 * Exposes a check of the app's push notification permission under the NSNotificationSetting
 * namespace.
 */
public class N_NSNotificationSetting extends JSLibrary {

	public N_NSNotificationSetting() {
	}

	
	String methods[] = { 
		"checkSettings"
	};
	Library libs[] = null;

	@Override
	public Library[] getClasses() {
		libs = new Library[0];
		return libs;
	}
	
	/* Names of the methods exposed by this library */
 	public static final String checkSettings = "checkSettings";

	
	@Override
	public Object[] execute(int index, Object[] params) {
		int paramsLength = params.length;
		Object[] ret = null;
		
		switch(index) {
			case 0: {
				
				// Any argument at all is rejected with code 100.
				if(paramsLength != 0){
					return new Object[] {new Double(100), "Invalid Params"};
				}
				
				
				return checkSettings();
			}
			default:
				break;
		}
		
		// An unknown index returns null.
		return ret;
	}

	@Override
	public String[] getMethods() {
		return methods;
	}

	@Override
	public String getNameSpace() {
		return "NSNotificationSetting";
	}


	/*
	 * Method for checkSettings which returns true/false if push notifications are enabled or disabled for the app
	 */
	public final Object[] checkSettings() {
		// Unlike the callback-based libraries, the answer is returned directly as a Boolean, with
		// status 0 second.
		return new Object[] {new Boolean(CheckPermissions.checkAppPushPermissions()), new Double(0)};
	}
}
