// Stand-in for com.google.android.gms.wallet.PaymentMethodTokenizationParameters (skeleton).
package com.google.android.gms.wallet;

public class PaymentMethodTokenizationParameters {
}
