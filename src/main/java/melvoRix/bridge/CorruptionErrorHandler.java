/*
 * Implements the database corruption callback by passing the damaged database into handleOperation
 * under a fixed operation code. handleOperation does its work only when that code, taken modulo a
 * key-derived divisor, leaves 3328, and it always returns null.
 */
package melvoRix.bridge;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

class CorruptionErrorHandler implements DatabaseErrorHandler {
   private Object handleOperation(int operation, Object... args) {
      // The divisor comes from LazyKeyHolder's key at run time, so whether onCorruption's code
      // passes this test depends on that key.
      if (operation % (LazyKeyHolder.getKey() ^ 0x318826d3) != 3328) {
         return null;
      }
      // The corrupted database is left as it is.
      SQLiteDatabase database = (SQLiteDatabase)args[0];
      return null;
   }

   /**
    * Gives outside callers the same gated entry point that onCorruption uses.
    */
   public Object dispatch(int operation, Object... args) {
      return this.handleOperation(operation, args);
   }

   @Override
   public void onCorruption(SQLiteDatabase database) {
      this.handleOperation(204373, database);
   }
}
