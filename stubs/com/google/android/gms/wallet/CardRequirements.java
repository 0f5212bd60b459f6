// Stand-in for com.google.android.gms.wallet.CardRequirements (skeleton).
package com.google.android.gms.wallet;

public class CardRequirements {
}
