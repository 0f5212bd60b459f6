/*
 * Callback interface that receives a changed float value.
 */
package melvoRix.bridge;

public interface FloatCallback {
    void onFloatChanged(float value);
}
