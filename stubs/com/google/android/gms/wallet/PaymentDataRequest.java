// Stand-in for com.google.android.gms.wallet.PaymentDataRequest (skeleton).
package com.google.android.gms.wallet;

public class PaymentDataRequest {
}
