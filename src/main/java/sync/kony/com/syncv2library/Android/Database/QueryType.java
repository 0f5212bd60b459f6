package sync.kony.com.syncv2library.Android.Database;

public enum QueryType {
  Select
}
