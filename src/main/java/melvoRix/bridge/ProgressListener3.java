/*
 * Single-method callback that receives a boolean through onChanged.
 */
package melvoRix.bridge;

public interface ProgressListener3
{
    void onChanged(boolean value);
}
