// Stand-in for Google Pay's TransactionInfo: the price of a payment.
package com.google.android.gms.wallet;

public final class TransactionInfo {
    String currencyCode;
    String totalPrice;
    int totalPriceStatus;

    public static Builder newBuilder() {
        return new TransactionInfo().new Builder();
    }

    public final class Builder {
        public Builder setCurrencyCode(String code) {
            currencyCode = code;
            return this;
        }

        public Builder setTotalPrice(String price) {
            totalPrice = price;
            return this;
        }

        public Builder setTotalPriceStatus(int status) {
            totalPriceStatus = status;
            return this;
        }

        public TransactionInfo build() {
            return TransactionInfo.this;
        }
    }
}
