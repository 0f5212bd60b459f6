/*
 * Draws one straight line between two points read from a Lua table of string pairs, solid or
 * dashed. Call setPointsTable, and setDashTable too for the dashed style, before measure. measure
 * turns the strings into pixel coordinates with CommonUtil.dz against the given width and height,
 * and sets the dash effect on the inherited paint. draw then only replays the stored coordinates.
 */
package melvoRix.bridge;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;

import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaTable;

public class DashedLine extends BaseDrawable {
   private int startX;
   private int startY;
   private int endX;
   private int endY;
   private float[] dashIntervals;
   private LuaTable pointsTable;
   private LuaTable dashTable;
   private int dashStyle = 0;
   public static final int STYLE_SOLID = 0;
   public static final int STYLE_DASHED = 1;

   public DashedLine() {
      super.size = 0;
   }

   @Override
   public void measure(int width, int height) {
      // Expects at least two entries, each a table whose first two list elements are strings;
      // entry 0 is the start point and entry 1 the end point.
      LuaTable startPoint = (LuaTable)this.pointsTable.list.elementAt(0);
      this.startX = CommonUtil.dz((String)startPoint.list.elementAt(0), width);
      this.startY = CommonUtil.dz((String)startPoint.list.elementAt(1), height);
      LuaTable endPoint = (LuaTable)this.pointsTable.list.elementAt(1);
      this.endX = CommonUtil.dz((String)endPoint.list.elementAt(0), width);
      this.endY = CommonUtil.dz((String)endPoint.list.elementAt(1), height);
      // Only style 1 (STYLE_DASHED) adds a path effect, so dashIntervals must already be filled by
      // setDashTable; Android's DashPathEffect rejects fewer than two intervals.
      if (this.dashStyle == 1) {
         super.paint.setPathEffect(new DashPathEffect(this.dashIntervals, 0.0F));
      }

   }

   public LuaTable getDashTable() {
      return this.dashTable;
   }

   @Override
   public void draw(Canvas canvas) {
      canvas.drawLine((float)this.startX, (float)this.startY, (float)this.endX, (float)this.endY, super.paint);
   }

   public void setStrokeWidth(String width) {
      int value = CommonUtil.dz(width, -1);
      super.paint.setStrokeWidth((float)value);
   }

   public void setPointsTable(LuaTable pts) {
      this.pointsTable = pts;
   }

   public void setDashTable(LuaTable dashTable) {
      this.dashTable = dashTable;
      int size = dashTable.list.size();
      this.dashIntervals = new float[size];

      for(int i = 0; i < size; ++i) {
         float value = (float)CommonUtil.dz(dashTable.list.elementAt(i).toString(), 0);
         this.dashIntervals[i] = value;
      }

   }

   public int getDashStyle() {
      return this.dashStyle;
   }

   public void setDashStyle(int style) {
      this.dashStyle = style;
   }
}
