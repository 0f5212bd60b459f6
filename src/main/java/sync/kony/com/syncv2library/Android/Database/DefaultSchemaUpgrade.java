package sync.kony.com.syncv2library.Android.Database;

import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;

/**
 * First schema: the table holding each object service's metadata.
 */
class DefaultSchemaUpgrade {
  static void upgrade() throws OfflineObjectsException {
    KSSyncDatabaseHelper.executeStatement("CREATE TABLE IF NOT EXISTS [konysyncMETADATA] (objectServiceName TEXT PRIMARY KEY, metadataJSON TEXT, deltaContext TEXT, version TEXT)");
  }
}
