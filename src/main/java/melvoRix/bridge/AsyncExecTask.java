package melvoRix.bridge;

class AsyncExecTask implements Runnable {
    final AsyncLibrary p;
    final String methodName;
    final Object[] args;

    AsyncExecTask(final AsyncLibrary owner, final String methodName, final Object[] args) {
        this.p = owner;
        this.methodName = methodName;
        this.args = args;
    }

    @Override
    public void run() {
        AsyncLibrary.postResult(this.p, AsyncLibrary.runMethod(this.p, this.methodName, this.args));
    }
}
