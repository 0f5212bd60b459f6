/*
 * JSLibrary registered under the namespace Image2 that routes calls by function name.
 * addOverlayWidgets and removeOverlayWidgets run at once on the calling thread; every other name
 * is handed to a LuaCallTask, and the library returns whatever the shared result field holds when
 * execute returns.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;

import java.util.Objects;

/**Implementation of Image2 library in the framework */
class LuaVm extends JSLibrary {
	/**
	 * Written by direct overlay calls and by other classes through storeResult, and read by
	 * execute.
	 */
	private Object[] result = null;

	/**
	 * Static entry points that give other classes in this package access to the private dispatch
	 * and the result field.
	 */
	static Object[] runOverlay(LuaVm vm, String functionName, Object[] inputTable) {
		return vm.dispatchOverlay(functionName, inputTable);
	}

	static void storeResult(LuaVm vm, Object[] result) {
		vm.result = result;
	}

	@Override
	public Object[] execute(String functionName , Object[] inputTable){
		// Interning gives the name a single canonical instance before it is compared.
		functionName = functionName.intern();

		if( !Objects.equals(functionName ,"addOverlayWidgets") && !Objects.equals(functionName ,"removeOverlayWidgets") ){
			// The task runs separately, so the result returned below can still hold the value of
			// an earlier call.
			KonyMain.yb(new LuaCallTask(this , functionName , inputTable));
		}else{
			result = dispatchOverlay(functionName, inputTable);
		}
		
		return result;
	}

	private Object[] dispatchOverlay( String functionName ,  Object[] inputTable){
		if(Objects.equals(functionName ,"addOverlayWidgets")){
			// The first argument must be a GridWidget; a null table or any other type raises
			// LuaError 11001.
			if( inputTable == null || !( inputTable[0] instanceof GridWidget ) ){
				throw new LuaError("Invalid number of arguments or invalid type of arguments to addOverlayWidgets API ",11001);
			}else{
				GridWidget lWidget = (GridWidget) inputTable[0];
				// The whole argument array, including the grid widget at index 0, is passed to the
				// widget.
				lWidget.addWidgets( inputTable);
				return null;
			}
		}else if(Objects.equals(functionName ,"removeOverlayWidgets")){
			if( inputTable == null || !( inputTable[0] instanceof GridWidget ) ){
				throw new LuaError("Invalid number of arguments or invalid type of arguments to removeOverlayWidgets API ",11001);
			}else{
				GridWidget lWidget = (GridWidget) inputTable[0];
				lWidget.removeWidgets( inputTable);
				return null;
			}
		}else{
			// Unknown names give null, the same value the overlay calls return.
			return null;
		}
	}

	
	@Override
	public String getNameSpace(){
		 return "Image2";
	 }

	@Override
	public String[] getMethods(){
		 // Declares no method list; the int-keyed execute below always returns an empty array.
		 return null;
	 }

	@Override
	public Object[] execute(int methodID,Object[] inputTable){
		return new Object[] {};
	}


}
