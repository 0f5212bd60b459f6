package melvoRix.bridge;

class StringCallbackAdapter implements StringListener {
    final ScriptLoadTask owner;

    StringCallbackAdapter(ScriptLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onString(String s) {
        owner.owner.result = s;
        owner.owner.listener.onResultReady();
    }
}
