// Stand-in for Google Pay's ShippingAddressRequirements: the countries a payment ships to.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

public final class ShippingAddressRequirements {
    final List<String> allowedCountryCodes = new ArrayList<>();

    public static Builder newBuilder() {
        return new ShippingAddressRequirements().new Builder();
    }

    public final class Builder {
        public Builder addAllowedCountryCode(String countryCode) {
            allowedCountryCodes.add(countryCode);
            return this;
        }

        public ShippingAddressRequirements build() {
            return ShippingAddressRequirements.this;
        }
    }
}
