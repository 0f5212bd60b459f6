/*
 * Mutable holder for one sync operation's state: a name, a key list, a total, the record action
 * and a retry count, read and written through plain accessors.
 */
package sync.kony.com.syncv2library.Android.GenericObject;

import java.util.ArrayList;

import sync.kony.com.syncv2library.Android.Constants.RecordAction;

public class SyncOperation {
	private String name;
	private ArrayList<String> keys;
	private int total;
	/**
	 * Starts as update until setOperation replaces it.
	 */
	private RecordAction operation = RecordAction.update;
	private boolean dirty = false;
	/**
	 * Starts at zero and changes only through setRetryCount, so callers do any counting.
	 */
	private int retryCount = 0;

	
	public String getName() {
		return name;
	}
	public ArrayList<String> getKeys() {
		return keys;
	}
	public RecordAction getOperation() {
		return operation;
	}
	public int getTotal() {
		return total;
	}
	public boolean isDirty() {
		return dirty;
	}
	public int getRetryCount() {
		return retryCount;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setKeys(ArrayList<String> keys) {
		// Stores the caller's list itself, so later changes to that list show through getKeys.
		this.keys = keys;
	}
	public void setOperation(RecordAction operation) {
		this.operation = operation;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	
}
