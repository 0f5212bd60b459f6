// Stand-in for Google Play services' Wearable CapabilityApi: which nodes offer a capability.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface CapabilityApi {
    int FILTER_ALL = 0;

    PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client, String capability, int nodeFilter);

    void addCapabilityListener(GoogleApiClient client, CapabilityListener listener, String capability);

    interface CapabilityListener {
        void onCapabilityChanged(CapabilityInfo capabilityInfo);
    }

    class GetCapabilityResult {
        private final Status status;
        private final CapabilityInfo capability;

        public GetCapabilityResult(Status status, CapabilityInfo capability) {
            this.status = status;
            this.capability = capability;
        }

        public Status getStatus() {
            return status;
        }

        public CapabilityInfo getCapability() {
            return capability;
        }
    }
}
