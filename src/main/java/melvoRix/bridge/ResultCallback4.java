/*
 * Callback interface that receives a single CheckItem result.
 */
package melvoRix.bridge;

public interface ResultCallback4 {

    void onResult(CheckItem item);
}
