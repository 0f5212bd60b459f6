package com.solvavo.vm;

import java.util.ArrayList;
import java.util.List;

/** A callback that a script hands to the runtime, as the tests give it: it keeps the arguments of each call. */
public class ScriptCallback extends Function {
	public final List<Object[]> calls = new ArrayList<>();

	@Override
	public synchronized Object[] execute(Object[] args) {
		calls.add(args);
		return null;
	}
}
