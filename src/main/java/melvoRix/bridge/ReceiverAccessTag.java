package melvoRix.bridge;

/**
 * Marker argument of ConnectivityReceiver's public constructor, which opens its private one.
 */
public class ReceiverAccessTag {
}
