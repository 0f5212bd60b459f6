package melvoRix.bridge;

/** The owner of an IdleStringHandler; the handler only keeps it. */
class OwnerRef {
}
