/*
 * Builds an Android RippleDrawable from a widget's script-side settings table. The private
 * constructor, reached through create, reads rippleColor, contentLayers and paddingMode once. It
 * sorts layer entries into an ordered list of content descriptors and at most one mask descriptor.
 * build then turns those descriptors into drawables and assembles them with the colour state list,
 * so the parsed state can be built more than once.
 */
package melvoRix.bridge;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

// 根据控件的水波纹配置（颜色、内容裂层、mask 裂层、内边距模式）构建 RippleDrawable
public class RippleDrawableBuilder {

  private static final int PADDING_MODE_INSET = 2;
  private static final int PADDING_MODE_OUTSET = 3;

  /**
   * Holds at most one mask layer. A later entry with mask set overwrites this descriptor's
   * background, type and padding in place, so with two mask entries the second one's values win.
   */
  private DrawableDescriptor overlayLayer;

  private ArrayList<DrawableDescriptor> layers = new ArrayList<DrawableDescriptor>();
  private int paddingMode;
  /**
   * Index 0 is the pressed colour and index 1 the enabled colour, matching the state order in
   * build. The array stays null when rippleColor is absent or of another type.
   */
  private int[] rippleColors;

  private RippleDrawableBuilder(Hashtable kwargs, LuaWidget widget) {

    // rippleColors 的顺序为：按下状态颜色，普通状态颜色
    Object rippleColor = kwargs.get("rippleColor");
    if (rippleColor instanceof String) {
      int color = ColorParser.parseColor(rippleColor);
      // A single colour string gives both states the same colour.
      rippleColors= new int[] {color, color};
    } else if (rippleColor instanceof LuaTable) {
      Hashtable map = ((LuaTable) rippleColor).map;
      int x = ColorParser.parseColor(map.get("normal"));
      int y = ColorParser.parseColor(map.get("pressed"));
      rippleColors = new int[] {y, x};
    }

    Object contentLayers = kwargs.get("contentLayers");
    // Both a Java null and LuaNil mean there are no content layers.
    if (contentLayers != null && contentLayers!= LuaNil.nil) {
      LuaTable contentLayersTable = (LuaTable) contentLayers;
      Vector<Object> vector = contentLayersTable.list;

      Hashtable<Object, Object> contentLayerHashtable;
      String background;
      int type;
      boolean mask;
      LuaTable padding;
      boolean paddingInitByPixel;
      Rect rect;

      DrawableDescriptor descriptor;
      for (int i = 0, len = vector.size(); i < len; i++) {
        // Each list element must be a LuaTable. Missing keys default to a null background, type 0,
        // no mask, no padding and padding that is not in pixels. Numbers arrive as Double.
        contentLayerHashtable= ((LuaTable)vector.get(i)).map;
        background = (String)(contentLayerHashtable.get("background") != null? contentLayerHashtable.get("background"): null) ;
        type =(contentLayerHashtable.get("backgroundType") !=null? ((Double)contentLayerHashtable.get("backgroundType")).intValue(): 0);
        mask = (contentLayerHashtable.get("mask")!= null? ((Boolean)contentLayerHashtable.get("mask")).booleanValue():false) ;
        padding = (contentLayerHashtable.get("padding")!=null?(LuaTable) contentLayerHashtable.get("padding"): null);
        paddingInitByPixel = (contentLayerHashtable.get("paddingInPixel") !=null?((Boolean)contentLayerHashtable.get("paddingInPixel")).booleanValue():false);
        rect= null ;
        if (padding != null) {
          // The padding table is converted against the parent widget, and the four values fill
          // Rect as left, top, right, bottom.
          int[] pixels = widget.convertToScreenPixels(padding, widget.getParent(), paddingInitByPixel );
          rect = new Rect(pixels[0], pixels[1], pixels[2], pixels[3]);
        }
        // mask 对应于 overlay 裂层
        if (mask){
          if (this.overlayLayer!=null){
            descriptor =this.overlayLayer;
            DrawableDescriptor.setBackground(descriptor, background);
            descriptor.type = type;
            DrawableDescriptor.setMask(descriptor, mask);
            DrawableDescriptor.setPadding(descriptor, rect);
          }else{
            this.overlayLayer = new DrawableDescriptor(this, background, type, mask, rect);
          }
        }else{
          descriptor = new DrawableDescriptor(this, background, type, mask, rect);
          layers.add(descriptor);
        }
      }
    }
    // paddingMode 为 2 时取 0，其余（包括未设置）取 1
    Object paddingModeValue = kwargs.get("paddingMode");
    if (paddingModeValue == null || paddingModeValue == LuaNil.nil) {
      paddingMode = 1;
    } else {
      // A mode of 2 gives 0, and any other number, such as 1 or 3, gives 1. A non-numeric value
      // throws ClassCastException.
      paddingMode = (((Double) paddingModeValue).intValue() == 2 ? 0 : 1);
    }
  }


  public static RippleDrawableBuilder create(Hashtable kwargs, LuaWidget widget) {
    return new RippleDrawableBuilder(kwargs, widget);
  }

  public Drawable build() {
    int layersLen  = this.layers.size();
    Drawable[] contentDrawable  = null;
    Drawable drawable  = null;

    // With no content layers the content drawable stays null. A single layer is used as is, and
    // several are stacked in list order in a LayerDrawable, with the first drawn at the bottom.
    if (layersLen>0){
      int count;
      if (layersLen== 1){
        drawable = layers.get(0).createDrawable();
      }else{
        contentDrawable = new Drawable[layersLen];
        count = layersLen;
        for (int idx =0; idx<count; idx++){
          contentDrawable[idx] = this.layers.get(idx).createDrawable();
        }
        drawable= new LayerDrawable(contentDrawable);
      }
    }
    Drawable overLayerDrawable = null ;

    // ColorStateList uses the first state set that matches, so the pressed colour wins while the
    // view is pressed and the enabled colour applies otherwise.
    ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled}}, this.rippleColors);
    if (this.overlayLayer != null) {
      overLayerDrawable = this.overlayLayer.createDrawable();
    }
    // overlayDrawable 可以是 null
    RippleDrawable result = new RippleDrawable(colorStateList, drawable, overLayerDrawable);
    // Applies the stored mode, which is always 0 or 1, to the finished drawable.
    RippleDrawableHelper.applyPaddingMode(result,paddingMode);
    return (Drawable)result;
  }
}
