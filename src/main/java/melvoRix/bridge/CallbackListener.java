/*
 * Callback interface with a completion signal and a status report made of an integer code and a
 * message.
 */
package melvoRix.bridge;

interface CallbackListener {
    void onComplete();

    void onStatus(int status, String message);
}
