/*
 * An abstract unchecked exception whose getMessage, printStackTrace and toString overrides each
 * pass a fixed id to dispatch. dispatch takes the id modulo a value derived from
 * LazyKeyHolder.getKey() and picks a superclass call from the remainder. Any other remainder
 * returns null.
 */
package com.solvavo.api.db;

import melvoRix.bridge.LazyKeyHolder;

public abstract class IKonySQLException extends RuntimeException {

	public IKonySQLException() {

	}

	public IKonySQLException(String message) {
		super(message);
	}

	public Object dispatchCall(int methodId, Object... args) { return dispatch(methodId, args); }

	// Routes the overridden methods to the superclass implementations by id
	private Object dispatch(int methodId, Object... args) {
		switch (methodId % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
			case 7:
				return super.getMessage();
			case 8:
				super.printStackTrace();
				return null;
			case 4952:
				return super.toString();
			default:
				return null;
		}
	}

	@Override public String getMessage() { return (String) dispatch(257757); }

	@Override public void printStackTrace() { dispatch(154658); }

	@Override public String toString() { return (String) dispatch(242082); }

}
