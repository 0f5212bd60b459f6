/*
 * Callback interface that receives a single integer result from an operation.
 */
package melvoRix.bridge;

public interface ResultListener {
   void onResult(int result);
}
