// Stand-in for com.google.android.gms.wallet.AutoResolveHelper (skeleton).
package com.google.android.gms.wallet;

public class AutoResolveHelper {
}
