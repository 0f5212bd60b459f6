// Stand-in for com.google.android.gms.wallet.CardInfo (skeleton).
package com.google.android.gms.wallet;

public class CardInfo {
}
