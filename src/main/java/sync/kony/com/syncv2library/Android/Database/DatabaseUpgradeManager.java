package sync.kony.com.syncv2library.Android.Database;

import com.wellato.sdkcommons.Database.KNYSelectPreparedStatement;

import java.util.HashMap;
import java.util.List;

import sync.kony.com.syncv2library.Android.Constants.DatabaseSchemaVersion;
import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;
import sync.kony.com.syncv2library.internal.logging.Logger;
import sync.kony.com.syncv2library.query.SyncSqlQueries;

public class DatabaseUpgradeManager {
  private static final String logTag = "";
  
  private static DatabaseSchemaVersion getSchemaVersion() throws OfflineObjectsException {
    Logger.getInstance().info(logTag, "getting database schema version");
    String str = logTag;
    Logger.getInstance().info(str, "checking for existence of [konysyncPROPERTIES] table");
    DatabaseSchemaVersion databaseSchemaVersion;
    if (KSSyncDatabaseHelper.tableExists("")) {
      Logger.getInstance().info(str, "[konysyncPROPERTIES] table already exists");
      List list = KSSyncDatabaseHelper.executeSelect(new KNYSelectPreparedStatement("SELECT * FROM [konysyncPROPERTIES] where key = ? ;", new String[] { "dbschemaversion" }));
      if (list.size() == 0) {
        Logger.getInstance().debug(str, "no records to fetch from [konysyncPROPERTIES]");
        return DatabaseSchemaVersion.Version_Default;
      } 
      try {
        databaseSchemaVersion = DatabaseSchemaVersion.values()[Integer.parseInt(((HashMap)list.get(0)).get("value").toString())];
      } catch (RuntimeException runtimeException) {
        Logger.getInstance().error("DatabaseUpgradeManager", "database schema upgrade failed");
        throw new OfflineObjectsException(2010, "OfflineObjectsError", String.format("", "Invalid database schema version found, cannot upgrade the database schema", new Object[] { runtimeException.getMessage() }), runtimeException);
      } 
    } else {
      Logger.getInstance().debug(str, "[konysyncPROPERTIES] table doesn't exist, so creating");
      databaseSchemaVersion = DatabaseSchemaVersion.Version_Default;
      KSSyncDatabaseHelper.executeStatement("CREATE TABLE IF NOT EXISTS [konysyncPROPERTIES] ( key TEXT PRIMARY KEY, value TEXT  ) ");
    } 
    Logger.getInstance().debug(str, "returning dbschemaversion value as " + databaseSchemaVersion);
    return databaseSchemaVersion;
  }
  
  private static void setSchemaVersion(int paramInt) throws OfflineObjectsException {
    String str = logTag;
    Logger.getInstance().debug(str, "updating database schema upgrade version into [konysyncPROPERTIES] table");
    String str1 = SyncSqlQueries.buildSchemaVersionQuery(paramInt);
    Logger.getInstance().info(str, "dataabse schema version update query is " + str1);
    KSSyncDatabaseHelper.executeStatement(str1);
  }
  
  public static void upgradeSchema() throws OfflineObjectsException {
    DatabaseSchemaVersion schemaVersion = getSchemaVersion();
    if (schemaVersion != DatabaseSchemaVersion.Version_None && schemaVersion != DatabaseSchemaVersion.latest()) {
      Logger.getInstance().debug(logTag, "database schema upgrade is required");
      int upgradedVersion = 0;
      try {
        // each step falls through to the following ones
        switch (schemaVersion) {
          case Version_Default:
            DefaultSchemaUpgrade.upgrade();
            upgradedVersion = DatabaseSchemaVersion.Version_Default.getNumber();
          case Version_2:
            Version2SchemaUpgrade.upgrade(schemaVersion);
            upgradedVersion = DatabaseSchemaVersion.Version_2.getNumber();
          case Version_3:
          case Version_4:
            LatestSchemaUpgrade.upgrade();
            upgradedVersion = DatabaseSchemaVersion.latest().getNumber();
            break;
          default:
            break;
        }
      } catch (OfflineObjectsException offlineObjectsException) {
        Logger.getInstance().error(logTag, "exception occured while upgarding the db " + offlineObjectsException);
        throw new OfflineObjectsException(2009, "OfflineObjectsError", String.format("", "An error occurred while upgrading database schema", new Object[] { offlineObjectsException.getMessage() }), offlineObjectsException);
      } finally {
        // store the last version that was reached
        if (upgradedVersion != 0) {
          setSchemaVersion(upgradedVersion);
          Logger.getInstance().debug("DatabaseUpgradeManager", "Upgrade Successful");
        }
      }
    } else {
      Logger.getInstance().debug(logTag, "database schema upgrade is not required");
    }
  }
}
