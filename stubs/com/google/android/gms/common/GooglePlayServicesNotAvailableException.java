// Stand-in for Google Play services' GooglePlayServicesNotAvailableException: Play services are
// missing and cannot be repaired; errorCode is the availability code.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
