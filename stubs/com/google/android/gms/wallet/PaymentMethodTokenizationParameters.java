// Stand-in for Google Pay's PaymentMethodTokenizationParameters: how the payment token is made.
package com.google.android.gms.wallet;

import android.os.Bundle;

public final class PaymentMethodTokenizationParameters {
    final Bundle parameters = new Bundle();
    int tokenizationType;

    public static Builder newBuilder() {
        return new PaymentMethodTokenizationParameters().new Builder();
    }

    public final class Builder {
        public Builder addParameter(String name, String value) {
            parameters.putString(name, value);
            return this;
        }

        public Builder setPaymentMethodTokenizationType(int type) {
            tokenizationType = type;
            return this;
        }

        public PaymentMethodTokenizationParameters build() {
            return PaymentMethodTokenizationParameters.this;
        }
    }
}
