/*
 * Callback that receives WidgetData for a result and for a callout click.
 */
package melvoRix.bridge;

public interface ResultCallback7 {
    void onResult(WidgetData data);

    void onCalloutClick(WidgetData data);
}
