/*
 * Callback interface with one no-argument, no-result notification method.
 */
package melvoRix.bridge;

public interface ResultCallback5 {
	void onResult();
}
