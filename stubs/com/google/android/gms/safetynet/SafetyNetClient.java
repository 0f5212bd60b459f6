// Stand-in for Google Play services' SafetyNetClient: device integrity checks run by Play
// services. This runtime cannot run them, so every check fails with an ApiException whose
// status is API_NOT_CONNECTED.
package com.google.android.gms.safetynet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class SafetyNetClient {
    private static <T> Task<T> unavailable() {
        Task<T> task = new Task<>();
        task.setException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
        return task;
    }

    public Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) {
        return unavailable();
    }

    public Task<SafetyNetApi.VerifyAppsUserResponse> isVerifyAppsEnabled() {
        return unavailable();
    }

    public Task<SafetyNetApi.VerifyAppsUserResponse> enableVerifyApps() {
        return unavailable();
    }

    public Task<SafetyNetApi.HarmfulAppsResponse> listHarmfulApps() {
        return unavailable();
    }
}
