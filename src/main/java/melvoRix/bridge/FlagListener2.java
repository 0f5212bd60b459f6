/*
 * Single-method callback interface that receives one boolean state value.
 */
package melvoRix.bridge;

public interface FlagListener2 {
  void onFlagChanged(boolean state);
}
