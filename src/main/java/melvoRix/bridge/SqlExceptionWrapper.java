/*
 * Adapts an Android SQLException to the IKonySQLException type. getMessage, printStackTrace and
 * toString all route through one dispatcher that switches on an operation number. Each operation
 * uses the wrapped SQLException when one is present and falls back to the superclass otherwise.
 * Unmatched operations go to the superclass dispatcher.
 */
package melvoRix.bridge;

import android.database.SQLException;

import com.solvavo.api.db.IKonySQLException;

public class SqlExceptionWrapper extends IKonySQLException {

	/**
	 * Stays null when the instance is built from a description string, so those instances always
	 * take the superclass branch.
	 */
	SQLException sqlError = null;

	public SqlExceptionWrapper(SQLException cause) {
		super();
		this.sqlError = cause;
	}


	public SqlExceptionWrapper(String description) {
		super(description);
	}

	private Object dispatchInternal(int id, Object ... args) {
		// The incoming id is reduced modulo a key-derived value, and only the remainder selects
		// the case.
		int op = id % (LazyKeyHolder.getKey() ^ 0x318826d3);
		Object result = null;
		switch (op) {
			case 3: {
				result = this.sqlError != null ? this.sqlError.getMessage() : super.getMessage();
				break;
			}
			case 4: {
				if (this.sqlError != null) {
					this.sqlError.printStackTrace();
				} else {
					super.printStackTrace();
				}

				result = null;
				break;
			}
			case 4952: {
				result = this.sqlError != null ? this.sqlError.toString() : super.toString();
				break;
			}
			// The reduced op, not the original id, is what the superclass receives.
			default: {
				result = super.dispatchCall(op, args);
			}
		}

		return result;
	}

	@Override
	public Object dispatchCall(int id, Object ... args)  {
		return dispatchInternal(id, args);
	}


	@Override
	public String getMessage() {
		return (String) dispatchInternal(350543);
	}


	@Override
	public void printStackTrace() {
		dispatchInternal(4);
	}


	@Override
	public String toString() {
		return (String) dispatchInternal(118362);
	}
}
