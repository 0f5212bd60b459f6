package melvoRix.bridge;

import java.io.Serializable;

public class EventData implements Serializable
{

   int index = -1;
   String label = null;
   String description = null;
   String source = null;
   String content = null;
   int code = -1;
   String message = null;
   String title = null;
   String url = null;
   String category = null;
   double startX = -1;
   double startY = -1;
   double endX = -1;
   double endY = -1;
   double scale = -1;
   String extra = null;
}
