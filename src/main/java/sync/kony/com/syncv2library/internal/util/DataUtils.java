package sync.kony.com.syncv2library.internal.util;

public class DataUtils {
  public static boolean isNullOrEmpty(String value) {
    return value == null || value.isEmpty();
  }
}
