package melvoRix.bridge;

class ClearingCallback implements StringListener {
    final ProviderNotifier owner;

    ClearingCallback(ProviderNotifier owner) {
        this.owner = owner;
    }

    @Override
    public void onString(String value) {
        if(this.owner.holder.callback != null) {
            ActionHandler.setIdentifiers(this.owner.holder.target, value, null, this.owner.holder.callback);
        }
        this.owner.holder.callback = null;
    }
}
