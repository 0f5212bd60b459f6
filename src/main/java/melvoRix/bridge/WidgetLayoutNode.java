/*
 * Builds a tree that mirrors a widget hierarchy and records each widget's measured layout across
 * repeated passes. update measures the bound widget when its view is visible, stores template
 * flags as properties, gathers child widgets by widget kind and passes them to addChildren.
 * addChildren reuses or creates child nodes keyed by id and recurses according to level. measure
 * and recordOffsets keep the first size and position seen in the int fields and add later
 * differing values to the Double vectors. Static accessors expose these fields to the rest of the
 * package.
 */
package melvoRix.bridge;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Vector;

public class WidgetLayoutNode {
  private String widgetId;
  /**
   * -1 marks a value not yet recorded; the first measurement fills it, and later different values
   * go to the matching vector.
   */
  private int top, left, height, width;
  private Rect margins, paddings;
  /**
   * Each vector holds distinct values that differed from the first recorded one; the contains
   * check keeps duplicates out.
   */
  private Vector<Double> topOffsets, leftOffsets, heights, widths;
  /**
   * Body, container and footer children of a form are kept in separate lists; every other kind of
   * widget uses childNodes only.
   */
  private Vector<WidgetLayoutNode> childNodes, containerChildren, footerChildren;
  private Vector<TaggedValue> properties;
  public String widgetType;
  public WidgetLayoutNode parent;
  /**
   * hidden is set when the widget's view was not visible during an update, and nothing in this
   * class clears it. measured is set once a visible update ran while the dispatcher mode was not
   * 1.
   */
  private boolean ready, measured, hidden;
  final Dispatcher context;
  public LuaWidget widget;

  public WidgetLayoutNode(final Dispatcher ctx) {
    super();
    this.context = ctx;
    this.widget = null;
    this.top = this.left = this.height = this.width = -1;
    this.childNodes = new Vector<WidgetLayoutNode>();
    this.containerChildren = new Vector<WidgetLayoutNode>();
    this.footerChildren = new Vector<WidgetLayoutNode>();
    this.properties = new Vector<TaggedValue>();
    this.widgetId = null;
    this.margins = null;
    this.paddings = null;
    this.topOffsets = new Vector<Double>();
    this.leftOffsets = new Vector<Double>();
    this.heights = new Vector<Double>();
    this.widths = new Vector<Double>();
    this.hidden = false;
    this.ready = false;
    this.measured = false;
  }

  // order 0 searches from the front, any other value from the back
  private Object findProperty(final String key, final int order) {
    // Returns the matching TaggedValue typed as Object, or null when no key matches; with order 0
    // the earliest entry wins.
    int count = this.properties.size();
    if (order == 0) {
      for (int i = 0; i < count; i++) {
        final TaggedValue tag = this.properties.get(i);
        if (Objects.equals(tag.key, key)) {
          return tag;
        }
      }
    } else {
      while (--count > 0) {
        final TaggedValue tag = this.properties.get(count);
        if (Objects.equals(tag.key, key)) {
          return tag;
        }
      }
    }
    return null;
  }

  /**
   * These accessors return the live fields, so callers that change a returned vector change this
   * node's record.
   */
  static Vector<Double> getHeights(final WidgetLayoutNode node) {
    return node.heights;
  }

  /**
   * Linear scan of childNodes by widgetId that returns the first match or null; Objects.equals
   * lets a null id match a child whose id is null.
   */
  private WidgetLayoutNode findChild(final String id, final int order) {
    final int count = this.childNodes.size();
    for (int i = 0; i < count; i++) {
      final WidgetLayoutNode child = this.childNodes.get(i);
      if (Objects.equals(child.widgetId, id)) {
        return child;
      }
    }
    return null;
  }

  static void setPaddings(final WidgetLayoutNode node, final Rect paddings) {
    node.paddings = paddings;
  }

  static void setMargins(final WidgetLayoutNode node, final Rect margins) {
    node.margins = margins;
  }

  static Vector<WidgetLayoutNode> getFooterChildren(final WidgetLayoutNode node) {
    return node.footerChildren;
  }

  static Vector<Double> getLeftOffsets(final WidgetLayoutNode node) {
    return node.leftOffsets;
  }

  private void ignore(final Object o) {
  }

  static Rect getMargins(final WidgetLayoutNode node) {
    return node.margins;
  }

  static Vector<Double> getTopOffsets(final WidgetLayoutNode node) {
    return node.topOffsets;
  }

  static Vector<TaggedValue> getProperties(final WidgetLayoutNode node) {
    return node.properties;
  }

  static int getWidth(final WidgetLayoutNode node) {
    return node.width;
  }

  static Rect getPaddings(final WidgetLayoutNode node) {
    return node.paddings;
  }

  static int getTop2(final WidgetLayoutNode node) {
    return node.top;
  }

  static Vector<Double> getWidths(final WidgetLayoutNode node) {
    return node.widths;
  }

  static int getHeight(final WidgetLayoutNode node) {
    return node.height;
  }

  static Vector<WidgetLayoutNode> getContainerChildren(final WidgetLayoutNode node) {
    return node.containerChildren;
  }

  static String getWidgetId(final WidgetLayoutNode node) {
    return node.widgetId;
  }

  static Vector<WidgetLayoutNode> getChildNodes(final WidgetLayoutNode node) {
    return node.childNodes;
  }

  static boolean isHidden(final WidgetLayoutNode node) {
    return node.hidden;
  }

  static int getLeft2(final WidgetLayoutNode node) {
    return node.left;
  }

  /**
   * Maps the widget to a qualified type name, or "" when no widget is bound. The intern call lets
   * == compare against the literals, since Java interns string literals. For example, type "Label"
   * gives "kony.ui.Label". The class checks win over the type string at their position, so any
   * FlexWidget before the Image2 check is named FlexContainer. Unlisted types are returned
   * unchanged.
   */
  private String computeWidgetType() {
    if (this.widget == null) {
      return "";
    }
    final String type = this.widget.getType().intern();
    if (this.widget instanceof AlertWidget) {
      return "kony.ui.Alert";
    }
    if (type == "Button") {
      return "kony.ui.Button";
    }
    if (type == "Calendar") {
      return "kony.ui.Calendar";
    }
    if (type == "Camera") {
      return "kony.ui.Camera";
    }
    if (type == "CheckBoxGroup") {
      return "kony.ui.CheckBoxGroup";
    }
    if (type == "DataGrid") {
      return "kony.ui.DataGrid";
    }
    if (this.widget instanceof FlexWidget) {
      return "kony.ui.FlexContainer";
    }
    if (this.widget instanceof WidgetController) {
      return "kony.ui.Form2";
    }
    if (type == "Image2") {
      return "kony.ui.Image2";
    }
    if (type == "Label") {
      return "kony.ui.Label";
    }
    if (type == "Line") {
      return "kony.ui.Line";
    }
    if (type == "ListBox") {
      return "kony.ui.ListBox";
    }
    if (type == "Map") {
      return "kony.ui.Map";
    }
    if (type == "PickerView") {
      return "kony.ui.PickerView";
    }
    if (type == "RadioButtonGroup") {
      return "kony.ui.RadioButtonGroup";
    }
    if (type == "RichText") {
      return "kony.ui.RichText";
    }
    if (type == "SegmentedUI2") {
      return "kony.ui.SegmentedUI2";
    }
    if (type == "Slider") {
      return "kony.ui.Slider";
    }
    if (type == "TabPane") {
      return "kony.ui.TabPane";
    }
    if (type == "TextArea2") {
      return "kony.ui.TextArea2";
    }
    if (type == "TextBox2") {
      return "kony.ui.TextBox2";
    }
    if (type == "Browser") {
      return "kony.ui.Browser";
    }
    return type;
  }

  private void measure() {
    if (this.widget == null) {
      return;
    }
    StringBuilder sb = new StringBuilder();
    sb.append("Recording widget ");
    sb.append(this.widget.getTable("id"));
    String message = sb.toString();
    final LuaWidget parent = this.widget.getParent();
    final LuaWidget form = this.widget.getFormWidget();
    // isChild ends false only when the form tracks a non-empty widget list that contains this
    // widget. It is true with no form or with a null or empty list.
    boolean isChild;
    if (parent != null) {
      StringBuilder sb2 = new StringBuilder();
      sb2.append(message);
      sb2.append("; PARENT: ");
      sb2.append(this.widget.getParent().getTable("id"));
      message = sb2.toString();
    }
    if (form != null) {
      StringBuilder sb3 = new StringBuilder();
      sb3.append(message);
      sb3.append("; PARENT FORM: ");
      sb3.append(form.getTable("id"));
      final Vector<LuaWidget> children = ((WidgetController) form).getTrackedWidgets();
      if (children != null && children.size() > 0) {
        if (!children.contains(this.widget)) {
          isChild = true;
        } else {
          isChild = false;
        }
      }
      else isChild = true;
    } else {
      isChild = true;
    }
    View viewToBeMeasured = this.widget.getWidget();
    // With no layoutType on the parent, the listed container kinds are measured through their
    // first child view, not their wrapper. This needs the wrapper to be a ViewGroup.
    if (!(this.widget instanceof WidgetController)
        && this.widget.getParent() != null) {
      final Object layoutType = this.widget.getParent().getTable("layoutType");
      if (layoutType == LuaNil.nil
          && (this.widget instanceof BoxWidget || this.widget instanceof FlexWidget2
              || this.widget instanceof GridWidget || this.widget instanceof TextArea2
              || this.widget instanceof HolderWidget || this.widget instanceof DragController)) {
        viewToBeMeasured = ((ViewGroup) viewToBeMeasured).getChildAt(0);
      }
    }
    if (viewToBeMeasured != null) {
      // 0 is View.VISIBLE, so hidden or gone views are not measured at all.
      if (viewToBeMeasured.getVisibility() == 0) {
        View parentView = null;
        // The reference view for offsets is the parent widget's view, else the form's view, else
        // the dispatcher's content root.
        if (this.widget.getParent() != null) {
          parentView = this.widget.getParent().getWidget();
        } else if (form != null) {
          parentView = ((WidgetController) form).getFormView();
        } else {
          parentView = Dispatcher.getContentRoot(this.context);
        }
        int h = viewToBeMeasured.getHeight();
        int w = viewToBeMeasured.getWidth();
        if (parentView != null) {
          if (parentView.getVisibility() == 0) {
            recordOffsets(parentView, viewToBeMeasured, isChild);
          }
        }
        // Example: the first pass records height 100; a later 120 adds 120.0 to heights, and
        // another 100 adds nothing because it equals the recorded height.
        if (this.height == -1) {
          this.height = viewToBeMeasured.getHeight();
        } else if (this.height != viewToBeMeasured.getHeight()) {
          if (!this.heights.contains(new Double((double) viewToBeMeasured.getHeight()))) {
            this.heights.add(new Double((double) viewToBeMeasured.getHeight()));
          }
        }
        if (this.width == -1) {
          this.width = viewToBeMeasured.getWidth();
        } else {
          if (this.width != viewToBeMeasured.getWidth()) {
            if (!this.widths.contains(new Double((double) viewToBeMeasured.getWidth()))) {
              this.widths.add(new Double((double) viewToBeMeasured.getWidth()));
            }
          }
        }
        // Forms are skipped. Each call replaces margins and paddings with the widget's current
        // four values, passed in order as Rect left, top, right and bottom.
        if (!(this.widget instanceof WidgetController)) {
          int[] margins = this.widget.getWidgetViewMargins();
          this.margins = new Rect(margins[0], margins[1], margins[2], margins[3]);
          margins = this.widget.getWidgetViewPaddings();
          this.paddings = new Rect(margins[0], margins[1], margins[2], margins[3]);
        }
      }
    }
  }

  /**
   * Positions come from getLeft and getTop, which are relative to the view's parent; the third
   * argument does not affect the result.
   */
  private void recordOffsets(final View parent, final View v, final boolean isForm) {
    try {
      int[] loc = new int[2];
      v.getLocationInWindow(loc);
      int l = v.getLeft();
      int t = v.getTop();
      // For these view kinds the immediate parent's offset is added, giving the position one level
      // further up. Example: left 10 inside a parent at left 5 records 15.
      if (v instanceof LabelWidget || v instanceof KonyButton
          || v instanceof ContainerWidget || v instanceof LineView
          || v instanceof FormTextField || v instanceof CheckGroup) {
        l += ((View) v.getParent()).getLeft();
        t += ((View) v.getParent()).getTop();
      }
      if (this.left == -1) {
        this.left = l;
      } else {
        if (this.left != l) {
          if (!this.leftOffsets.contains(new Double((double) l))) {
            this.leftOffsets.add(new Double((double) l));
          }
        }
      }
      if (this.top == -1) {
        this.top = t;
      } else {
        if (this.top != t) {
          if (!this.topOffsets.contains(new Double((double) t))) {
            this.topOffsets.add(new Double((double) t));
          }
        }
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Each widget is matched by id against targetList, so repeated updates reuse nodes and keep
   * their recorded history. Unmatched widgets get a new node parented to this one and appended.
   * Level 1 updates new or matched children at level 0, level -1 passes -1 down the whole subtree,
   * and any other level adds nodes without updating them.
   */
  private void addChildren(final ArrayList<LuaWidget> widgets, final int level, final HashMap<String, Object> templateMap, final Vector<WidgetLayoutNode> targetList) {
    for (int i = 0; i < widgets.size(); i++) {
      final LuaWidget w = widgets.get(i);
      final String id = w.getTable("id").toString();
      WidgetLayoutNode node = null;
      for (final WidgetLayoutNode c : targetList) {
        if (Objects.equals(c.widgetId, id)) {
          node = c;
          break;
        }
      }
      if (node == null) {
        node = new WidgetLayoutNode(this.context);
        node.setWidget(w);
        node.parent = this;
        targetList.add(node);
      }
      // A node found by id may hold a different widget object; rebinding also refreshes its id and
      // type.
      if (node.widget != w) {
        node.setWidget(w);
      }
      if (level == 1) {
        node.update(0, templateMap);
      } else if (level == -1) {
        node.update(-1, templateMap);
      }
    }
  }

  /**
   * Example: refresh(1) updates this node and its direct children at level 0; those add grandchild
   * nodes but do not measure them.
   */
  public void refresh(final int level) {
    this.update(level, null);
  }

  /**
   * The widget must be non-null and its "id" entry must be a String or null, otherwise the cast
   * throws.
   */
  public void setWidget(final LuaWidget w) {
    this.widget = w;
    this.widgetId = (String) this.widget.getTable("id");
    this.widgetType = this.computeWidgetType();
  }

  /**
   * Every call measures the widget if it is visible, rebuilds properties from templateMap, then
   * merges children into the node lists. A null or empty templateMap leaves existing properties in
   * place.
   */
  public void update(final int level, final HashMap<String, Object> templateMap) {
    final Boolean flag = true;
    if (this.widget != null) {
      if (this.widget.getWidget().getVisibility() == 0) {
        final int count = Dispatcher.getMode(this.context);
        this.measure();
        if (count != 1 && !this.measured) {
          this.measured = true;
        }
      } else {
        this.hidden = true;
      }
    }
    // A non-empty template map replaces all previous properties, including an earlier
    // IsVerticalContainer entry, which is added back below for forms.
    if (templateMap != null && templateMap.size() > 0) {
      this.properties.clear();
      new LuaTable();
      for (final String key : templateMap.keySet()) {
        TaggedValue tag = new TaggedValue(this.context);
        tag.key = key;
        tag.value = templateMap.get(key);
        this.properties.add(tag);
      }
    }
    if (this.widget instanceof WidgetController && this.findProperty("IsVerticalContainer", 0) == null) {
      TaggedValue tag = new TaggedValue(this.context);
      tag.key = "IsVerticalContainer";
      tag.value = flag;
      this.properties.add(tag);
    }
    // Only the first matching category among header, footer, segment template and tab template is
    // passed down, as its Child key. Children then pass it on again. Example: a map with IsFooter
    // gives children IsFooterChild, and their children receive IsFooterChild too.
    final HashMap<String, Object> childMap = new HashMap<String, Object>();
    if (templateMap != null && templateMap.size() > 0) {
      if (templateMap.containsKey("IsHeader") || templateMap.containsKey("IsHeaderChild")) {
        childMap.put("IsHeaderChild", flag);
      } else if (templateMap.containsKey("IsFooter") || templateMap.containsKey("IsFooterChild")) {
        childMap.put("IsFooterChild", flag);
      } else if (templateMap.containsKey("IsSegmentTemplate") || templateMap.containsKey("IsSegmentTemplateChild")) {
        childMap.put("IsSegmentTemplateChild", flag);
      } else if (templateMap.containsKey("IsTabTemplate") || templateMap.containsKey("IsTabTemplateChild")) {
        childMap.put("IsTabTemplateChild", flag);
      }
    }
    final ArrayList<LuaWidget> containers = new ArrayList<LuaWidget>();
    final ArrayList<LuaWidget> footers = new ArrayList<LuaWidget>();
    ArrayList<LuaWidget> children = new ArrayList<LuaWidget>();
    // For forms, container, body and footer widgets are copied into three lists, which fill three
    // separate node lists.
    if (this.widget instanceof WidgetController) {
      final WidgetController f = (WidgetController) this.widget;
      final Vector<LuaWidget> temp = f.getContainerWidgets();
      if (temp != null && temp.size() > 0) {
        for (int j = 0; j < temp.size(); j++) {
          containers.add(temp.get(j));
        }
      }
      final Vector<LuaWidget> temp2 = f.getBodyWidgets();
      if (temp2 != null && temp2.size() > 0) {
        for (int j = 0; j < temp2.size(); j++) {
          children.add((LuaWidget) temp2.get(j));
        }
      }
      final Vector<LuaWidget> temp3 = f.getFooterWidgets();
      if (temp3 != null && temp3.size() > 0) {
        for (int j = 0; j < temp3.size(); j++) {
          footers.add(temp3.get(j));
        }
      }
    } else if (this.widget != null && Objects.equals(this.widget.getType().intern(), "SegmentedUI2")) {
      new ArrayList<LuaWidget>();
      ArrayList<LuaWidget> segmentChildren = null;
      // Recycler-based segments expose their template widgets through RecyclerSegUI; any other
      // SegmentedUI2 must implement ContextHost or the cast fails.
      if (this.widget instanceof RecyclerSegUI) {
        segmentChildren = ((RecyclerSegUI) this.widget).getChildWidgets();
      } else {
        segmentChildren = ((ContextHost) this.widget).getChildWidgets();
      }
      if (segmentChildren != null) {
        for (int k = 0, size = segmentChildren.size(); k < size; k++) {
          final LuaWidget w5 = segmentChildren.get(k);
          // The segment-template flag goes into childMap only when the segment has at least one
          // child widget.
          if (childMap.get("IsSegmentTemplate") == null) {
            childMap.put("IsSegmentTemplate", flag);
          }
          if (!children.contains(w5)) {
            children.add(w5);
          }
          // add the widget again only if it is still missing
          final int totalChildren = children.size();
          boolean found = false;
          for (int l = 0; l < totalChildren; l++) {
            if (w5 == children.get(l)) {
              found = true;
              break;
            }
          }
          if (!found) {
            children.add(w5);
          }
        }
      }
    } else if (this.widget != null && Objects.equals(this.widget.getType().intern(), "TabPane")) {
      final ArrayList<LuaWidget> tabs = this.widget.getChildWidgets();
      // tabs must not be null here, since size() is called on it directly.
      final int size2 = tabs.size();
      if (size2 > 0) {
        if (!childMap.containsKey("IsTabTemplate")) {
          childMap.put("IsTabTemplate", flag);
        }
        for (int m = 0; m < size2; m++) {
          final LuaWidget w6 = tabs.get(m);
          children.add(w6);
        }
      }
    } else if (this.widget != null && Objects.equals(this.widget.getType().intern(), "Calendar")) {
      new ArrayList<LuaWidget>();
      // Calendar template widgets get the IsCalendarTemplate flag in the same way as segment
      // children.
      final ArrayList<LuaWidget> events = ((ActionContext) this.widget).getTemplateWidgets();
      if (events != null) {
        for (int n = 0, size3 = events.size(); n < size3; n++) {
          final LuaWidget w7 = events.get(n);
          if (childMap.get("IsCalendarTemplate") == null) {
            childMap.put("IsCalendarTemplate", flag);
          }
          if (!children.contains(w7)) {
            children.add(w7);
          }
          // add the widget again only if it is still missing
          final int totalChildren2 = children.size();
          boolean found = false;
          for (int i2 = 0; i2 < totalChildren2; i2++) {
            if (w7 == children.get(i2)) {
              found = true;
              break;
            }
          }
          if (!found) {
            children.add(w7);
          }
        }
      }
    } else if (this.widget instanceof FlexWidget) {
      // The flex child list itself is used here rather than a copy, and addChildren only reads it.
      children = ((FlexWidget) this.widget).getFlexChildren();
    }
    // Body children are always merged. Container and footer lists are only non-empty for forms, so
    // the checks skip those calls elsewhere.
    this.addChildren(children, level, childMap, this.childNodes);
    if (containers.size() != 0) {
      this.addChildren(containers, level, childMap, this.containerChildren);
    }
    if (footers.size() != 0) {
      this.addChildren(footers, level, childMap, this.footerChildren);
    }
  }

  /**
   * Re-walks the whole subtree at level -1 with no template map, so existing properties stay and
   * every reachable node is measured again.
   */
  void reset() {
    this.refresh(-1);
  }
}
