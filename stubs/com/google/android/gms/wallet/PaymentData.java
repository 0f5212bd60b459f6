// Stand-in for com.google.android.gms.wallet.PaymentData (skeleton).
package com.google.android.gms.wallet;

public class PaymentData {
}
