// Stand-in for com.google.android.gms.wallet.Wallet (skeleton).
package com.google.android.gms.wallet;

public class Wallet {
}
