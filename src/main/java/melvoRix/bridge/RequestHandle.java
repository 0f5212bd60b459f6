package melvoRix.bridge;

/**
 * The handle of a request that is on its way; HttpRequest keeps a slot for it.
 */
class RequestHandle {
}
