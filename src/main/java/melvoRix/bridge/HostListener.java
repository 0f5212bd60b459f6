package melvoRix.bridge;

/** Hears of the script host (WidgetHost.attachListener). */
public interface HostListener {
}
