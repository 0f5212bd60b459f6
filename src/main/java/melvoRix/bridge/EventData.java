/*
 * Serializable holder for one event: identifiers, a status code, text fields and five numeric
 * measurements, each starting at -1 or null until assigned.
 */
package melvoRix.bridge;

import java.io.Serializable;

public class EventData implements Serializable
{

   int sequence = -1;
   String label = null;
   String formId = null;
   String source = null;
   String widgetId = null;
   int statusCode = -1;
   String details = null;
   String hint = null;
   String tag = null;
   String category = null;
   double startValue = -1;
   double endValue = -1;
   double peakValue = -1;
   double averageValue = -1;
   double totalValue = -1;
   String extra = null;
}
