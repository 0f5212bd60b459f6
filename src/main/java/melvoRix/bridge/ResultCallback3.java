/*
 * Receives one outcome as a success flag plus a message and a detail string.
 */
package melvoRix.bridge;

public interface ResultCallback3 {
  void onResult(boolean success, String message, String detail);
}
