// Stand-in for com.google.android.gms.wallet.IsReadyToPayRequest (skeleton).
package com.google.android.gms.wallet;

public class IsReadyToPayRequest {
}
