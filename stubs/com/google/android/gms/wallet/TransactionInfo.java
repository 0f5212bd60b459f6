// Stand-in for com.google.android.gms.wallet.TransactionInfo (skeleton).
package com.google.android.gms.wallet;

public class TransactionInfo {
}
