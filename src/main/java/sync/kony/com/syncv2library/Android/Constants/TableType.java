package sync.kony.com.syncv2library.Android.Constants;

/**
 * The tables kept for each offline object: Main holds the data, Original the values before local
 * changes, History the local changes in order.
 */
public enum TableType {
  Main,
  Original,
  History
}
