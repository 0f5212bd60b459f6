package com.solvavo.js.api;

import com.solvavo.vm.LuaTable;

/**
 * A table whose entries a subclass computes on demand (overriding getTable and setTable) and hands
 * to scripts as a plain table.
 */
public class JSTable extends LuaTable {

	public JSTable() {
		super();
	}

	/**
	 * The member call that subclasses route their selectors through; a selector that a subclass
	 * does not handle ends here and selects nothing.
	 */
	public Object DBB(int selector, Object... args) {
		return null;
	}
}
