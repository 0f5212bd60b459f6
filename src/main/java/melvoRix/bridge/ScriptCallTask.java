package melvoRix.bridge;

class ScriptCallTask implements Runnable {
	final String name;
	final Object[] args;
	final ScriptHost host;

	ScriptCallTask(final ScriptHost host,  String name, Object[] args) {
		this.host = host;
		this.name = name;
		this.args = args;
	}

	@Override
	public void run() {
		ScriptHost host = this.host;
		ScriptHost.setResult(host, ScriptHost.invoke(host, name, args));
	}
}
