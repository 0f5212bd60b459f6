/*
 * Exposes QR code generation, decoding, sharing and scanning to a script runtime under the
 * "NSBarcodeScanner" namespace. The runtime calls execute with a method's position in the methods
 * array and the raw arguments. execute checks the argument count, turns null or LuaNil.nil into
 * Java null, casts each argument and calls the typed method. Each typed method forwards to
 * AndroidUtil or AndroidAdapter and returns a two-element array with the value first and status
 * 0.0 second.
 */
package com.solvavo.ffi;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.torredex.androidutilqrcode.wrapper.AndroidUtil;

import io.abstracta.qrcamera.AndroidAdapter;

public class N_NSBarcodeScanner extends JSLibrary {

	public N_NSBarcodeScanner() {
	}

	
	/**
	 * Positions here are the switch indices in execute: "generateQRCode" is 0 and "scanQRZxing" is
	 * 4, so reordering entries would dispatch calls to the wrong method.
	 */
	String methods[] = { 
		"generateQRCode",  		"decodeQRCode",  		"shareQR",  		"scanQR",  		"scanQRZxing"
	};
	Library libs[] = null;

	@Override
	public Library[] getClasses() {
		// A new empty array is built and stored in libs on each call, so this library declares no
		// nested classes.
		libs = new Library[0];
		return libs;
	}
	
	/* Names of the methods exposed by this library */
 	public static final String generateQRCode = "generateQRCode";
 	public static final String decodeQRCode = "decodeQRCode";
 	public static final String shareQR = "shareQR";
 	public static final String scanQR = "scanQR";
 	public static final String scanQRZxing = "scanQRZxing";

	
	@Override
	public Object[] execute(int index, Object[] params) {
		int paramsLength = params.length;
		Object[] ret = null;
		
		switch(index) {
			case 0: {
				
				// Exactly three arguments are needed. Any other count returns {100.0, "Invalid
				// Params"}, which puts the status code first, whereas success puts it second.
				if(paramsLength != 3){
					return new Object[] {new Double(100), "Invalid Params"};
				}
				
				String content =  null;
				// paramsLength is reused as a cursor: after the count check it restarts at 0 and
				// steps through params in order.
				paramsLength = 0;
				
				// Both Java null and the script nil become null here. Any other non-String value
				// throws ClassCastException at the cast.
				content = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (String)params[paramsLength] : null;
				paramsLength++;
				Double width =  null;
				
				width = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (Double)params[paramsLength] : null;
				paramsLength++;
				Double height =  null;
				
				height = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (Double)params[paramsLength] : null;
				paramsLength++;
				
				return generateQRCode(content, width, height);
			}
			case 1: {
				
				if(paramsLength != 1){
					return new Object[] {new Double(100), "Invalid Params"};
				}
				
				String base64Image =  null;
				paramsLength = 0;
				
				base64Image = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (String)params[paramsLength] : null;
				paramsLength++;
				
				return decodeQRCode(base64Image);
			}
			case 2: {
				
				if(paramsLength != 1){
					return new Object[] {new Double(100), "Invalid Params"};
				}
				
				String base64Image =  null;
				paramsLength = 0;
				
				base64Image = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (String)params[paramsLength] : null;
				paramsLength++;
				
				return shareQR(base64Image);
			}
			case 3: {
				
				if(paramsLength != 1){
					return new Object[] {new Double(100), "Invalid Params"};
				}
				
				Function callback =  null;
				paramsLength = 0;
				
				callback = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (Function)params[paramsLength] : null;
				paramsLength++;
				
				return scanQR(callback);
			}
			case 4: {
				
				if(paramsLength != 1){
					return new Object[] {new Double(100), "Invalid Params"};
				}
				
				Function callback =  null;
				paramsLength = 0;
				
				callback = (params[paramsLength] != null && params[paramsLength] != LuaNil.nil) ? (Function)params[paramsLength] : null;
				paramsLength++;
				
				return scanQRZxing(callback);
			}
			default:
				break;
		}
		
		// Only an index outside 0–4 reaches this line, and then ret is still null.
		return ret;
	}

	@Override
	public String[] getMethods() {
		return methods;
	}

	@Override
	public String getNameSpace() {
		return "NSBarcodeScanner";
	}


	/*
	 * This will generate the QR Code based on the given string content
	 * with the given width and height.
	 */
	public final Object[] generateQRCode(String content, Double width, Double height) {
		// intValue truncates toward zero, so a width of 120.7 becomes 120 pixels before
		// AndroidUtil sees it.
		return new Object[] {AndroidUtil.generateQRCode(content, width.intValue(), height.intValue()), new Double(0)};
	}
	

	/*
	 * This will decode the QR Code from the given image content.
	 */
	public final Object[] decodeQRCode(String base64Image) {
		return new Object[] {AndroidUtil.decodeQRCode(base64Image), new Double(0)};
	}
	

	/*
	 * This will share the QR code image.
	 */
	public final Object[] shareQR(String base64Image) {
		AndroidUtil.shareQR(base64Image);
		// Sharing yields no value, so the script receives nil with status 0.0.
		return new Object[] {LuaNil.nil, new Double(0)};
	}
	

	/*
	 * Starts a QR scan; takes one parameter i.e. the callback function handed to the camera adapter.
	 */
	public final Object[] scanQR(Function callback) {
		// This returns as soon as the adapter has the callback. No scan result is carried in this
		// return array.
		AndroidAdapter.scanQR(callback);
		return new Object[] {LuaNil.nil, new Double(0)};
	}
	

	/*
	 * Starts a ZXing QR scan; takes one parameter i.e. the callback function handed to the camera adapter.
	 */
	public final Object[] scanQRZxing(Function callback) {
		AndroidAdapter.scanQRZxing(callback);
		return new Object[] {LuaNil.nil, new Double(0)};
	}
}
