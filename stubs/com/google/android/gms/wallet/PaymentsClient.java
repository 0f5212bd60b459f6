// Stand-in for com.google.android.gms.wallet.PaymentsClient (skeleton).
package com.google.android.gms.wallet;

public class PaymentsClient {
}
