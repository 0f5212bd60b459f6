package com.solvavo.api.db;

/**
 * A compiled SQL statement whose parameters are bound by position (from 1).
 */
public interface IKonySQLStatement {

	void bindObjectToProgram(int index, Object value);

	long executeInsert();

	/** Runs an UPDATE or DELETE with its bound values and returns the number of rows changed. */
	int executeUpdateDelete(IKonySQLDatabase database, String sql, Object[] bindArgs);
}
