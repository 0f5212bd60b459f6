// Stand-in for Google Play services' PendingResult: a result that is already known (the stand-in
// APIs answer at once); await() returns it and setResultCallback() hands it over.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
