// Stand-in for com.google.android.gms.wallet.ShippingAddressRequirements (skeleton).
package com.google.android.gms.wallet;

public class ShippingAddressRequirements {
}
