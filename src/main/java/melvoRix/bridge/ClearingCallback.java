/*
 * When a string arrives, passes it with the owner holder's stored value to
 * ActionHandler.setIdentifiers if that value is set, then clears the value so it is used at most
 * once.
 */
package melvoRix.bridge;

class ClearingCallback implements StringListener {
    final ProviderNotifier owner;

    ClearingCallback(ProviderNotifier owner) {
        this.owner = owner;
    }

    @Override
    public void onString(String value) {
        if(this.owner.holder.value != null) {
            ActionHandler.setIdentifiers(this.owner.holder.owner, value, null, this.owner.holder.value);
        }
        this.owner.holder.value = null;
    }
}
