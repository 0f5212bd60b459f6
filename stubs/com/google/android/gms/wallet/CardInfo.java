// Stand-in for Google Pay's CardInfo: the card chosen for a payment.
package com.google.android.gms.wallet;

import com.google.android.gms.identity.intents.model.UserAddress;

public final class CardInfo implements java.io.Serializable {
    private final int cardNetwork;
    private final int cardClass;
    private final UserAddress billingAddress;

    public CardInfo(int cardNetwork, int cardClass, UserAddress billingAddress) {
        this.cardNetwork = cardNetwork;
        this.cardClass = cardClass;
        this.billingAddress = billingAddress;
    }

    public int getCardNetwork() {
        return cardNetwork;
    }

    public int getCardClass() {
        return cardClass;
    }

    public UserAddress getBillingAddress() {
        return billingAddress;
    }
}
