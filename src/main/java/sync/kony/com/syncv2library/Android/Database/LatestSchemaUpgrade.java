package sync.kony.com.syncv2library.Android.Database;

import java.util.HashMap;

import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;

/**
 * Latest version: a delta context also keeps the batch context of a download in progress.
 */
class LatestSchemaUpgrade {
  static void upgrade() throws OfflineObjectsException {
    for (HashMap<String, Object> column : KSSyncDatabaseHelper.executeSelect("PRAGMA table_info([konysyncOBJECTDELTACONTEXT])")) {
      if ("batchcontext".equals(column.get("name"))) {
        return;
      }
    }
    KSSyncDatabaseHelper.executeStatement("ALTER TABLE [konysyncOBJECTDELTACONTEXT] ADD COLUMN batchcontext TEXT");
  }
}
