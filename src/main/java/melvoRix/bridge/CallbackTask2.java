package melvoRix.bridge;

class CallbackTask2 implements Runnable {
    final String methodName;
    final Object[] args;
    final MainThreadLibrary target;

    CallbackTask2(final MainThreadLibrary mainThreadLibrary, final String methodName, final Object[] args) {
        this.target = mainThreadLibrary;
        this.methodName = methodName;
        this.args = args;
    }

    @Override
    public void run() {
        MainThreadLibrary.setResults(this.target, MainThreadLibrary.dispatch(this.target, this.methodName, this.args));
    }
}
