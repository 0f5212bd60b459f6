/*
 * Adapts an Android Cursor to the IKonySQLCursor interface. Every interface method, and the public
 * dispatch entry, passes an integer code and boxed arguments to one private handle method, which
 * picks a branch by that code's remainder modulo a key from LazyKeyHolder and returns a boxed
 * result. The typed methods then cast or unbox that result. The per-column type checks need the
 * wrapped cursor to be an AbstractWindowedCursor, which the constructor records once in windowed.
 */
package melvoRix.bridge;

import android.database.AbstractWindowedCursor;
import android.database.Cursor;

import com.solvavo.api.db.IKonySQLCursor;

public class CursorWrapper implements IKonySQLCursor {
    /**
     * Branches that take a column read it from objArr[0] as an Integer, or as a String for the
     * name lookup, so callers must box it that way.
     */
    private Object handle(int arg, Object... objArr) {
        switch (arg % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
            case 976:
                this.cursor.close();
                return null;
            case 1538:
                int intValue = ((Integer) objArr[0]).intValue();
                return this.cursor.getBlob(intValue);
            case 1608:
                return this.cursor.getColumnCount();
            case 1609:
                String str = (String) objArr[0];
                return this.cursor.getColumnIndex(str);
            case 1611:
                int intValue2 = ((Integer) objArr[0]).intValue();
                return this.cursor.getColumnName(intValue2);
            case 1645:
                return this.cursor.getCount();
            // Numeric read with fallback: if getDouble throws, the column is re-read as text and
            // parsed, so "3.5" gives 3.5 while "abc" is returned as the string itself; a null text
            // also comes back as null, since parseDouble throws on it.
            case 1779:
                int intValue3 = ((Integer) objArr[0]).intValue();
                try {
                    double d = this.cursor.getDouble(intValue3);
                    return new Double(d);
                } catch (Exception e) {
                    String str2 = this.cursor.getString(intValue3);
                    try {
                        double d2 = Double.parseDouble(str2);
                        return new Double(d2);
                    } catch (Exception e2) {
                        return str2;
                    }
                }
            // Text-first numeric read: "42" becomes the Double 42.0, and anything unparseable,
            // including null, is returned unchanged.
            case 1936:
                int intValue4 = ((Integer) objArr[0]).intValue();
                String str3 = this.cursor.getString(intValue4);
                try {
                    double d3 = Double.parseDouble(str3);
                    return new Double(d3);
                } catch (Exception e3) {
                    return str3;
                }
            case 2276:
                int intValue5 = ((Integer) objArr[0]).intValue();
                return this.cursor.getString(intValue5);
            // These type checks cast to AbstractWindowedCursor, so on any other cursor they throw
            // ClassCastException; the windowed flag lets callers test that first.
            case 2706:
                int intValue6 = ((Integer) objArr[0]).intValue();
                return Boolean.valueOf(((AbstractWindowedCursor) this.cursor).isBlob(intValue6));
            case 2770:
                int intValue7 = ((Integer) objArr[0]).intValue();
                return Boolean.valueOf(((AbstractWindowedCursor) this.cursor).isFloat(intValue7));
            case 2788:
                return Boolean.valueOf(this.windowed);
            case 2802:
                int intValue8 = ((Integer) objArr[0]).intValue();
                return Boolean.valueOf(((AbstractWindowedCursor) this.cursor).isLong(intValue8));
            case 2819:
                int intValue9 = ((Integer) objArr[0]).intValue();
                return Boolean.valueOf(((AbstractWindowedCursor) this.cursor).isNull(intValue9));
            case 2869:
                int intValue10 = ((Integer) objArr[0]).intValue();
                return Boolean.valueOf(((AbstractWindowedCursor) this.cursor).isString(intValue10));
            case 3048:
                // Moves change the wrapped cursor's position, which every later column read uses.
                return this.cursor.moveToFirst() ? Boolean.TRUE : Boolean.FALSE;
            case 3050:
                return this.cursor.moveToNext() ? Boolean.TRUE : Boolean.FALSE;
            // Any other remainder returns null, which the Integer and Boolean wrappers below would
            // unbox into a NullPointerException.
            default:
                return null;
        }
    }

    private Cursor cursor;
    /**
     * Starts true; the constructor clears it when the cursor is not an AbstractWindowedCursor.
     */
    boolean windowed = true;

    public CursorWrapper(Cursor cursor) {
        this.cursor = cursor;
        if (!(cursor instanceof AbstractWindowedCursor)) {
            this.windowed = false;
        }
    }

    /**
     * Forwards any code and arguments straight to handle, with no conversion of the result.
     */
    public Object dispatch(int arg, Object... objArr) {
        return handle(arg, objArr);
    }

    /**
     * Each interface method passes its own fixed code and boxed argument to handle; the method's
     * return type decides whether the result is cast or unboxed.
     */
    @Override // com.solvavo.api.db.IKonySQLCursor
    public void close() {
        handle(423686, new Object[0]);
    }

    @Override // com.solvavo.api.db.IKonySQLCursor
    public Object getBlob(int i) {
        return handle(1538, Integer.valueOf(i));
    }

    @Override // com.solvavo.api.db.IKonySQLCursor
    public int getColumnCount() {
        return ((Integer) handle(11918, new Object[0])).intValue();
    }

    @Override // com.solvavo.api.db.IKonySQLCursor
    public int getColumnIndex(String str) {
        return ((Integer) handle(259359, str)).intValue();
    }

    @Override // com.solvavo.api.db.IKonySQLCursor
    public String getColumnName(int i) {
        return (String) handle(475871, Integer.valueOf(i));
    }

    @Override // com.solvavo.api.db.IKonySQLCursor
    public int getCount() {
        return ((Integer) handle(104745, new Object[0])).intValue();
    }

    @Override // com.solvavo.api.db.IKonySQLCursor
    public Object getFloat(int i) {
        return handle(450264, Integer.valueOf(i));
    }

    @Override // com.solvavo.api.db.IKonySQLCursor
    public Object getLong(int i) {
        return handle(99881, Integer.valueOf(i));
    }

    @Override // com.solvavo.api.db.IKonySQLCursor
    public String getString(int i) {
        return (String) handle(476536, Integer.valueOf(i));
    }

    @Override // com.solvavo.api.db.IKonySQLCursor
    public boolean isBlob(int i) {
        return ((Boolean) handle(446036, Integer.valueOf(i))).booleanValue();
    }

    @Override // com.solvavo.api.db.IKonySQLCursor
    public boolean isFloat(int i) {
        return ((Boolean) handle(440945, Integer.valueOf(i))).booleanValue();
    }

    @Override // com.solvavo.api.db.IKonySQLCursor
    public boolean isInstanceOfAbstractWindowedCursor() {
        return ((Boolean) handle(121353, new Object[0])).booleanValue();
    }

    @Override // com.solvavo.api.db.IKonySQLCursor
    public boolean isLong(int i) {
        return ((Boolean) handle(44042, Integer.valueOf(i))).booleanValue();
    }

    @Override // com.solvavo.api.db.IKonySQLCursor
    public boolean isNull(int i) {
        return ((Boolean) handle(64679, Integer.valueOf(i))).booleanValue();
    }

    @Override // com.solvavo.api.db.IKonySQLCursor
    public boolean isString(int i) {
        return ((Boolean) handle(85349, Integer.valueOf(i))).booleanValue();
    }

    @Override // com.solvavo.api.db.IKonySQLCursor
    public boolean moveToFirst() {
        return ((Boolean) handle(245333, new Object[0])).booleanValue();
    }

    @Override // com.solvavo.api.db.IKonySQLCursor
    public boolean moveToNext() {
        return ((Boolean) handle(204095, new Object[0])).booleanValue();
    }
}
