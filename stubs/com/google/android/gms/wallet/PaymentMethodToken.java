// Stand-in for com.google.android.gms.wallet.PaymentMethodToken (skeleton).
package com.google.android.gms.wallet;

public class PaymentMethodToken {
}
