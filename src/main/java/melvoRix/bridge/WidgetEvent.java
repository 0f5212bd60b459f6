package melvoRix.bridge;

/** An event of a widget for the script host (WidgetHost.dispatchEvent, queueEvent). */
public class WidgetEvent {
}
