/*
 * Dialog cancel listener that forwards each cancel event to
 * ProviderInstallHelper.onDialogCancelled, along with the stored helper, the request code fixed at
 * construction and the cancelled dialog.
 */
package melvoRix.bridge;

import android.content.DialogInterface;

public final class DialogCancelListener3 implements DialogInterface.OnCancelListener {
    public final ProviderInstallHelper p;
    public final int requestCode;

    public DialogCancelListener3(ProviderInstallHelper providerInstallHelper, int requestCode) {
        this.p = providerInstallHelper;
        this.requestCode = requestCode;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ProviderInstallHelper.onDialogCancelled(this.p, this.requestCode, dialogInterface);
    }
}
