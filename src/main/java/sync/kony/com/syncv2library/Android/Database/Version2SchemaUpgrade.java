package sync.kony.com.syncv2library.Android.Database;

import sync.kony.com.syncv2library.Android.Constants.DatabaseSchemaVersion;
import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;
import sync.kony.com.syncv2library.internal.logging.Logger;

/**
 * Version 2: delta contexts are kept per object and download filter.
 */
class Version2SchemaUpgrade {
  static void upgrade(DatabaseSchemaVersion from) throws OfflineObjectsException {
    Logger.getInstance().debug("Version2SchemaUpgrade", "upgrading database schema from " + from);
    KSSyncDatabaseHelper.executeStatement("CREATE TABLE IF NOT EXISTS [konysyncOBJECTDELTACONTEXT] (objectname TEXT, filter TEXT, deltacontext TEXT, PRIMARY KEY(objectname, filter))");
  }
}
