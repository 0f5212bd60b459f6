package melvoRix.bridge;

/** How RemoteDebugClient reaches its scripts: by default from the app, or from the debug server. */
public enum ConnectionMode {
	DEFAULT,
	SERVER
}
