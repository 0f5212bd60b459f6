// Stand-in for Google Play services' SmsRetrieverClient: starts Play services' wait for an
// SMS. Without Play services (GoogleApiAvailability answers) starting fails with the
// availability code; otherwise it succeeds, and only a broadcast sent by a test brings an SMS.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class SmsRetrieverClient {
    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context;
    }

    private Task<Void> start() {
        Task<Void> task = new Task<>();
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (status == ConnectionResult.SUCCESS) {
            task.setResult(null);
        } else {
            task.setException(new ApiException(new Status(status)));
        }
        return task;
    }

    public Task<Void> startSmsRetriever() {
        return start();
    }

    public Task<Void> startSmsUserConsent(String senderPhoneNumber) {
        return start();
    }
}
