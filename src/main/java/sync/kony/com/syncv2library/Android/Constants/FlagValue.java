package sync.kony.com.syncv2library.Android.Constants;

/**
 * Value of a boolean option given as text; INVALID when the text is neither true nor false.
 */
public enum FlagValue {
  TRUE,
  FALSE,
  INVALID
}
