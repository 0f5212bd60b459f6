package com.solvavo.api.db;

/**
 * A result set of a query, read row by row; numbers come back boxed (Double or Long), blobs as
 * byte arrays.
 */
public interface IKonySQLCursor {

	void close();

	Object getBlob(int column);

	int getColumnCount();

	int getColumnIndex(String name);

	String getColumnName(int column);

	int getCount();

	Object getFloat(int column);

	Object getLong(int column);

	String getString(int column);

	boolean isBlob(int column);

	boolean isFloat(int column);

	boolean isInstanceOfAbstractWindowedCursor();

	boolean isLong(int column);

	boolean isNull(int column);

	boolean isString(int column);

	boolean moveToFirst();

	boolean moveToNext();
}
