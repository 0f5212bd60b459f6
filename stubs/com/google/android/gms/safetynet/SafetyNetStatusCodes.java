// Stand-in for Google Play services' SafetyNetStatusCodes: the status codes that SafetyNet
// failures carry (read by name through reflection).
package com.google.android.gms.safetynet;

import com.google.android.gms.common.api.CommonStatusCodes;

public class SafetyNetStatusCodes extends CommonStatusCodes {
}
