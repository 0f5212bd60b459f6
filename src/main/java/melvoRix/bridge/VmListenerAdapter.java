package melvoRix.bridge;

class VmListenerAdapter implements VmListener {
    final VmLibrary LCLibGetterInfo;

    VmListenerAdapter(VmLibrary vmLibrary) {
        this.LCLibGetterInfo = vmLibrary;
    }

    @Override
    public void onFailure(int i, String str) {
        AMActionHandler.getInstance();
        AMActionHandler.showError(str);
    }

    @Override
    public void onClose() {
        AMActionHandler.getInstance().dismiss();
    }
}
