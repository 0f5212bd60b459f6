package melvoRix.bridge;

/**
 * The worker that runs an HTTP request in the background; HttpRequest keeps a slot for it.
 */
class ConnectionTask {
}
