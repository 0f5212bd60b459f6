// Stand-in for Google Pay's PaymentData: what a completed payment returns, carried in the
// payment sheet's result intent.
package com.google.android.gms.wallet;

import android.content.Intent;

import com.google.android.gms.identity.intents.model.UserAddress;

import java.io.Serializable;

public final class PaymentData implements Serializable {
    private static final String EXTRA_PAYMENT_DATA = "paymentData";

    private final String googleTransactionId;
    private final PaymentMethodToken paymentMethodToken;
    private final CardInfo cardInfo;
    private final UserAddress shippingAddress;

    public PaymentData(String googleTransactionId, PaymentMethodToken paymentMethodToken, CardInfo cardInfo,
            UserAddress shippingAddress) {
        this.googleTransactionId = googleTransactionId;
        this.paymentMethodToken = paymentMethodToken;
        this.cardInfo = cardInfo;
        this.shippingAddress = shippingAddress;
    }

    public static PaymentData getFromIntent(Intent data) {
        return data == null ? null : (PaymentData) data.getSerializableExtra(EXTRA_PAYMENT_DATA);
    }

    void putIntoIntent(Intent data) {
        data.putExtra(EXTRA_PAYMENT_DATA, this);
    }

    public String getGoogleTransactionId() {
        return googleTransactionId;
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return paymentMethodToken;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public UserAddress getShippingAddress() {
        return shippingAddress;
    }
}
