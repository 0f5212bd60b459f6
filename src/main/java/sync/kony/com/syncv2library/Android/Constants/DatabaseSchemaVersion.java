package sync.kony.com.syncv2library.Android.Constants;

/**
 * Schema versions of the sync database. The number stored in [konysyncPROPERTIES] is the ordinal,
 * so getNumber() and values()[n] agree.
 */
public enum DatabaseSchemaVersion {
  Version_None,
  Version_Default,
  Version_2,
  Version_3,
  Version_4;

  public int getNumber() {
    return ordinal();
  }

  public static DatabaseSchemaVersion latest() {
    return Version_4;
  }
}
