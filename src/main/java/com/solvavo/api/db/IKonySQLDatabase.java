package com.solvavo.api.db;

/**
 * A SQL database as the database library uses it: opened by name, queried with parameters,
 * changed inside transactions.
 */
public interface IKonySQLDatabase {

	void beginTransaction();

	void close();

	IKonySQLStatement compileStatement(String sql);

	void endTransaction();

	void execSQL(String sql);

	void execSQL(String sql, Object[] bindArgs);

	int getLastChangeCount();

	int getVersion();

	IKonySQLDatabase openDatabase(String name, String extra, boolean readOnly);

	IKonySQLDatabase openOrCreateDatabase(String name, String extra);

	IKonySQLCursor rawQuery(String sql, String[] selectionArgs);

	void setTransactionSuccessful();
}
