package com.solvavo.js.api;

import com.solvavo.vm.LuaTable;

/**
 * A Java object that stands behind a script object: a table of its properties together with the
 * engine's handle of the script object ({@link #jz}, 0 while there is none).
 */
public class KonyJSObject extends LuaTable {

	/** Handle of the script object in the engine; 0 when none is bound. */
	public long jz;

	public KonyJSObject() {
		super();
		this.jz = 0L;
	}

	public long getJSObject() {
		return this.jz;
	}

	public void setJSObject(long handle) {
		this.jz = handle;
	}

	/**
	 * The member call that subclasses route their selectors through; a selector that a subclass
	 * does not handle ends here and selects nothing.
	 */
	public Object DBB(int selector, Object... args) {
		return null;
	}
}
