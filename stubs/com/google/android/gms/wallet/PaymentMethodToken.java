// Stand-in for Google Pay's PaymentMethodToken: the token of a completed payment.
package com.google.android.gms.wallet;

public final class PaymentMethodToken implements java.io.Serializable {
    private final String token;

    public PaymentMethodToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
