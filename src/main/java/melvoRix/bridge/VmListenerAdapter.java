/*
 * Maps VM permission results onto ActionHandler3. A failure reports the message through the static
 * reportError and ignores the code; a grant resets the singleton's value.
 */
package melvoRix.bridge;

class VmListenerAdapter implements VmListener {
    final VmLibrary LCLibGetterInfo;

    VmListenerAdapter(VmLibrary vmLibrary) {
        this.LCLibGetterInfo = vmLibrary;
    }

    @Override
    public void onPermissionFailure(int i, String str) {
        ActionHandler3.getInstance();
        ActionHandler3.reportError(str);
    }

    @Override
    public void onPermissionGranted() {
        ActionHandler3.getInstance().resetValue();
    }
}
