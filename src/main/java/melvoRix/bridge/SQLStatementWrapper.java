/*
 * Adapts an Android SQLiteStatement to the IKonySQLStatement interface. Each public method passes
 * a fixed call code and its arguments to handleCall, whose switch picks the operation by the
 * code's remainder modulo a key-derived divisor. Execution can bind arguments back through
 * bindObjectToProgram, so binding and execution share the one wrapped statement; SQLException from
 * either execution path is rethrown as SqlExceptionWrapper.
 */
package melvoRix.bridge;

import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import com.solvavo.android.KonyMain;
import com.solvavo.api.db.IKonySQLDatabase;
import com.solvavo.api.db.IKonySQLStatement;

public class SQLStatementWrapper implements IKonySQLStatement {

    /**
     * The wrapped statement, set once by the constructor; every case in handleCall acts on it.
     */
    SQLiteStatement statement;

    public SQLStatementWrapper(SQLiteStatement statement) {
        this.statement = statement;
    }
    // the operation is selected by the remainder of the call code
    private java.lang.Object handleCall(int sign1, java.lang.Object... params){
        switch (sign1%(LazyKeyHolder.getKey()^0x318826d3)){
            case 1349: {
                long result = -1;
                try {
                    // Android's executeInsert returns the new row's ID, or -1 if no row was
                    // inserted.
                    result = statement.executeInsert();
                } catch (SQLException e) {
                    throw new SqlExceptionWrapper(e);
                }
                return result;
            }
            case 1352: {
                // execute
                IKonySQLDatabase database = (IKonySQLDatabase)params[0];
                // params arrive in the order database, SQL text, bind arguments, matching the
                // arguments of executeUpdateDelete.
                String sqlString = (String)params[1];
                Object[] bindArgs = (Object[])params[2];
                int ret = -1;
                try {
                    // When KonyMain.zo is at least 11, the prepared statement is bound and run
                    // directly; otherwise the SQL text is run on the database and the change count
                    // read afterwards.
                    if (KonyMain.zo >= 11) {
                        if (bindArgs!=null) {
                            int i = 0;
                            for(Object obj : bindArgs) {
                                // SQLite bind positions start at 1, so the array element at index
                                // 0 goes to position 1.
                                bindObjectToProgram(i+1, obj);
                                i++;
                            }
                        }
                        ret = statement.executeUpdateDelete();
                    } else {
                        if (bindArgs!=null)
                        database.execSQL(sqlString, bindArgs);
                        else
                        database.execSQL(sqlString);
                        // The count comes from getLastChangeCount on the database, because execSQL
                        // returns nothing.
                        ret = database.getLastChangeCount();
                    }
                    
                } catch (SQLException e) {
                    throw new SqlExceptionWrapper(e);
                }
                return ret;
            }
            case 852: {
                int index = (Integer)params[0];
                Object value = params[1];
                // DatabaseUtils binds value according to its Java type at the 1-based index.
                DatabaseUtils.bindObjectToProgram(statement, index, value);
                break;
            }
        }
        return null;
    }

    public java.lang.Object dispatchCall(int sign, java.lang.Object... params) {
        return handleCall(sign, params);
    }

    @Override
    public void bindObjectToProgram(int arg0, Object arg1) {
        handleCall(459647, arg0, arg1);
    }

    @Override
    public long executeInsert() {
        // The cast unboxes the Long returned by the insert case; a null result would throw
        // NullPointerException here.
        return (Long)handleCall(58054);
    }

    @Override
    public int executeUpdateDelete(IKonySQLDatabase arg0, String arg1,
            Object[] arg2) {
        // The cast unboxes the affected-row count, which stays -1 only if neither execution path
        // assigned it.
        return (Integer)handleCall(135382, arg0, arg1, arg2);
    }

}
