// Stand-in for Google Pay's PaymentData: what a completed payment returns.
package com.google.android.gms.wallet;

import com.google.android.gms.identity.intents.model.UserAddress;

public final class PaymentData {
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
