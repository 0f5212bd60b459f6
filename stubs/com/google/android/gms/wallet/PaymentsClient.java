// Stand-in for Google Pay's PaymentsClient. No Google Pay account exists here: the ready check
// answers `readyToPay` (false unless a test sets it), and a payment request ends unpaid, its
// task failing with status CANCELED, unless a test sets the `paymentData` that the payment returns.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class PaymentsClient {
    /** CommonStatusCodes.CANCELED: the payment sheet was closed without paying. */
    static final int CANCELED = 16;

    public static boolean readyToPay = false;

    public static PaymentData paymentData = null;

    final Wallet.WalletOptions options;

    PaymentsClient(Wallet.WalletOptions options) {
        this.options = options;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        Task<Boolean> task = new Task<>();
        task.setResult(readyToPay);
        return task;
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        Task<PaymentData> task = new Task<>();
        if (paymentData != null) {
            task.setResult(paymentData);
        } else {
            task.setException(new ApiException(new Status(CANCELED)));
        }
        return task;
    }
}
