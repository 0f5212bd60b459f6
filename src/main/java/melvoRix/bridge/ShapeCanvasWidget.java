/*
 * Lua-facing canvas widget that parses line shapes from a shapesData table and hands them to a
 * CanvasWidget for drawing. Parsed drawables live in shapesById and their source tables in
 * shapeDataById, both keyed by shapeid. The view is built lazily in getWidget while Fz is
 * KONY_WIDGET_BACKUP, which then moves Fz to KONY_WIDGET_RESTORE; cleanup moves it back. While
 * restored, kAz applies visibility, skin and shapesData changes to the view, and the append,
 * update, remove and clear methods post tasks through yb instead of redrawing directly.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Vector;

public class ShapeCanvasWidget extends LuaWidget {
    private static final String TYPE_LUA_CANVAS = "LuaCanvas";
    /**
     * Null until buildView runs, and set back to null by cleanup.
     */
    private CanvasWidget canvasView;
    /**
     * A LinkedHashMap keeps shapes in the order they were added, and this same map is what
     * setShapes receives.
     */
    private LinkedHashMap<String, BaseDrawable> shapesById;
    /**
     * Source Lua table per shape id. updateShapes writes accepted values back into these tables,
     * and removeShapes uses them to find the matching entry in the shapesData list.
     */
    private HashMap<String, LuaTable> shapeDataById;
    public static final String KEY_SHAPES_DATA = "shapesData";
    public static final String KEY_SHAPE_ID = "shapeid";
    public static final String KEY_SHAPE_TYPE = "shapeType";
    public static final String KEY_POINTS = "points";
    public static final String KEY_LINE_STYLE = "lineStyle";
    public static final String KEY_STROKE_COLOR = "strokeColor";
    public static final String KEY_LINE_STYLE_CONFIG = "lineStyleConfig";
    public static final String KEY_THICKNESS = "thickness";
    public static final String ERR_INVALID_SHAPES_DATA = "Invalid shapesData";
    public static final String ERR_MISSING_SHAPE_ID = "shapesData does not have mandatory value shapeid";
    public static final String ERR_MISSING_SHAPE_TYPE = "shapesData does not have mandatory value shapeType";
    public static final String ERR_MISSING_POINTS_LINE = "shapesData does not have mandatory value points for shapeType line";
    public static final String ERR_DUPLICATE_SHAPE_ID = "shapesData has duplicate shape identifier ";

    public ShapeCanvasWidget(LuaTable definition) {
        super(definition, SwitchDefaults.getDefaultValue());
        this.canvasView = null;
        this.shapesById = new LinkedHashMap();
        this.shapeDataById = new HashMap();
    }

    /**
     * The capacity hint is the sum of the three tables' map sizes, with a null table counting as
     * 0. definition itself must be non-null because getTable is called on it. The id, skin,
     * visibility and shapesData are copied only when present, so nil values are never stored.
     */
    public ShapeCanvasWidget(LuaTable definition, LuaTable states, LuaTable activeState) {
        super(0, (definition != null ? definition.map.size() : 0) + (states != null ? states.map.size() : 0) + (activeState != null ? activeState.map.size() : 0), 1.0f, true);
        this.canvasView = null;
        this.shapesById = new LinkedHashMap();
        this.shapeDataById = new HashMap();
        super.setTable(ATTR_WIDGET_ID, definition.getTable(ATTR_WIDGET_ID));
        super.init(definition, states, activeState);
        Object skin = definition.getTable(ATTR_WIDGET_SKIN);
        if (skin != LuaNil.nil) {
            super.setTable(ATTR_WIDGET_SKIN, skin);
        }
        Object visible = definition.getTable(ATTR_WIDGET_ISVISIBLE);
        if (visible != LuaNil.nil) {
            super.setTable(ATTR_WIDGET_ISVISIBLE, visible);
        }
        Object shapesData = definition.getTable(KEY_SHAPES_DATA);
        if (shapesData != LuaNil.nil) {
            super.setTable(KEY_SHAPES_DATA, shapesData);
        }
    }

    /**
     * Static accessors that let other classes in the package read the view and the shape map.
     */
    static CanvasWidget getCanvasView(ShapeCanvasWidget widget) {
        return widget.canvasView;
    }

    static LinkedHashMap getShapesById(ShapeCanvasWidget widget) {
        return widget.shapesById;
    }

    /**
     * Order matters: the view must exist before visibility, skin and shapes are applied to it, and
     * Fz changes only after all three are in place.
     */
    private void buildView() {
        this.canvasView = new CanvasWidget(KonyMain.getActContext());
        Object visibilityObj = super.getTable(ATTR_WIDGET_ISVISIBLE);
        if (visibilityObj != LuaNil.nil) {
            Object validated = CommonUtil.Yz(visibilityObj, 0);
            if (validated != null) {
                // 0 and 4 are View.VISIBLE and View.INVISIBLE, so a hidden canvas still keeps its
                // layout space.
                this.canvasView.setVisibility(((Boolean) validated).booleanValue() ? 0 : 4);
            }
        }
        Object skin = super.getTable(ATTR_WIDGET_SKIN);
        if (skin != LuaNil.nil) {
            SkinStyle themeStyle = SkinResolver.resolveStyle(skin);
            this.canvasView.setCanvasModel(themeStyle);
        }
        Object shapesData = super.getTable(KEY_SHAPES_DATA);
        if (shapesData instanceof LuaTable) {
            loadShapesData(shapesData);
        }
        // From here on, setTable, setVisibility, kAz and the shape methods treat canvasView as
        // live.
        this.Fz = KONY_WIDGET_RESTORE;
        setWidgetEvents();
        if (KonyMain.ud) {
            setWidgetID(this.canvasView);
        }
    }

    /**
     * Both maps are cleared first, so a failed parse leaves them empty. The view then gets that
     * empty map before the exception propagates, and never keeps drawables from the previous data.
     */
    private void loadShapesData(Object shapesObj) {
        this.shapesById.clear();
        this.shapeDataById.clear();
        try {
            addShapes((LuaTable) shapesObj);
            this.canvasView.setShapes(this.shapesById);
        } catch (Exception e) {
            this.canvasView.setShapes(this.shapesById);
            throw e;
        }
    }

    /**
     * All or nothing per call. Only the list part is read, and non-table entries are skipped. For
     * input [A valid, B without shapeType], A is stored, B throws 6001, and A is then removed,
     * leaving both maps as they were before the call.
     */
    public void addShapes(LuaTable shapesArray) {
        int shapeCount = shapesArray.list.size();
        if (shapeCount > 0) {
            Vector<String> addedIds = new Vector<>();
            for (int a = 0; a < shapeCount; a++) {
                Object shapeObj = shapesArray.list.elementAt(a);
                if (shapeObj instanceof LuaTable) {
                    LuaTable shapeData = (LuaTable) shapeObj;
                    try {
                        BaseDrawable shape = parseShape(shapeData);
                        addedIds.add(shape.getLabel());
                        this.shapesById.put(shape.getLabel(), shape);
                        this.shapeDataById.put(shape.getLabel(), shapeData);
                    } catch (Exception e) {
                        // Roll back the shapes added by this call
                        Iterator<String> it = addedIds.iterator();
                        while (it.hasNext()) {
                            String id = it.next();
                            this.shapesById.remove(id);
                            this.shapeDataById.remove(id);
                        }
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * Checks run in a fixed order: a non-empty string id, then no existing shape with that id,
     * then a known type, then type-specific data. A missing or empty id throws 6001, a duplicate
     * throws 6002, and a missing or unknown type throws 6001. Because shapesById already holds
     * shapes added earlier in the same addShapes call, a repeated id within one batch also fails
     * as a duplicate.
     */
    private BaseDrawable parseShape(LuaTable shapeData) {
        Object shapeIdObj = CommonUtil.Yz(shapeData.getTable(KEY_SHAPE_ID), 2);
        if (shapeIdObj != null) {
            String shapeId = (String) shapeIdObj;
            if (!shapeId.isEmpty()) {
                if (this.shapesById.containsKey(shapeId)) {
                    throw new LuaError(6002, "Invalid shapesData", ERR_DUPLICATE_SHAPE_ID + shapeId);
                }
                Object typeObj = CommonUtil.Yz(shapeData.getTable(KEY_SHAPE_TYPE), 1);
                if (typeObj != null) {
                    // The number is truncated with intValue, so 0.7 is treated as type 0.
                    int shapeType = ((Double) typeObj).intValue();
                    if (ShapeTypes.isKnown(shapeType)) {
                        switch (shapeType) {
                            case 0:
                                DashedLine line = new DashedLine();
                                if (populateShape(shapeData, line)) {
                                    line.setLabel(shapeId);
                                    return line;
                                }
                                throw new LuaError(6001, "Invalid shapesData", ERR_MISSING_POINTS_LINE);
                            default:
                                // A known type other than 0 yields null instead of a drawable.
                                return null;
                        }
                    }
                }
                throw new LuaError(6001, "Invalid shapesData", ERR_MISSING_SHAPE_TYPE);
            }
        }
        throw new LuaError(6001, "Invalid shapesData", ERR_MISSING_SHAPE_ID);
    }

    /**
     * Points are mandatory and a false return means the shape is rejected. Every other property
     * falls back to a default: color -16777216, dash style 0, and stroke width "". Once points are
     * valid, the result is always true.
     */
    public boolean populateShape(LuaTable shapeData, DashedLine line) {
        if (!applyPoints(shapeData, line, null)) {
            return false;
        }
        if (!applyStrokeColor(shapeData, line, null)) {
            line.setColor(-16777216);
        }
        if (!applyLineStyle(shapeData, line, null)) {
            line.setDashStyle(0);
        } else if (line.getDashStyle() == 1) {
            // Under dash style 1, a missing or rejected config installs a table of two empty
            // strings. A config table with fewer than two entries counts as applied but sets
            // nothing, so no default is installed.
            if (!applyLineStyleConfig(shapeData, line, null)) {
                LuaTable defaultConfig = new LuaTable();
                defaultConfig.list.add("");
                defaultConfig.list.add("");
                line.setDashTable(defaultConfig);
            }
        }
        if (!applyThickness(shapeData, line, null)) {
            line.setStrokeWidth("");
            return true;
        }
        return true;
    }

    /**
     * Needs a table whose size() is 2 and whose list entries all pass isValidPoint. An empty list
     * leaves isValid false. Only on success is the line updated and the raw table copied into
     * target.
     */
    private boolean applyPoints(LuaTable shapeData, DashedLine line, LuaTable target) {
        boolean isValid = false;
        Object pointsObj = shapeData.getTable(KEY_POINTS);
        LuaTable pointsTable = null;
        if (pointsObj instanceof LuaTable) {
            pointsTable = (LuaTable) pointsObj;
            if (pointsTable.size() == 2) {
                Enumeration<Object> elements = pointsTable.list.elements();
                while (true) {
                    if (!elements.hasMoreElements()) {
                        break;
                    }
                    Object point = elements.nextElement();
                    isValid = isValidPoint(point);
                    if (!isValid) {
                        break;
                    }
                }
            }
        }
        if (isValid) {
            if (target != null) {
                target.setTable(KEY_POINTS, pointsObj);
            }
            line.setPointsTable(pointsTable);
        }
        return isValid;
    }

    /**
     * A point must be a two-element list whose entries both give a non-null result from Yz with 2
     * and pass Tj against Tz. Any other shape of input returns false.
     */
    private boolean isValidPoint(Object pointObj) {
        if (pointObj instanceof LuaTable) {
            LuaTable pointTable = (LuaTable) pointObj;
            if (pointTable.list.size() == 2) {
                Object xObj = pointTable.list.elementAt(0);
                Object yObj = pointTable.list.elementAt(1);
                Object xVal = CommonUtil.Yz(xObj, 2);
                Object yVal = CommonUtil.Yz(yObj, 2);
                return xVal != null && yVal != null && CommonUtil.Tj((String) xVal, CommonUtil.Tz) && CommonUtil.Tj((String) yVal, CommonUtil.Tz);
            }
            return false;
        }
        return false;
    }

    /**
     * Only string values are tried. A parse failure is caught and returns false, leaving the
     * drawable's color as it was: populateShape then uses its default, and updateShapes keeps the
     * previous color.
     */
    private boolean applyStrokeColor(LuaTable shapeData, BaseDrawable drawable, LuaTable target) {
        Object colorObj = shapeData.getTable(KEY_STROKE_COLOR);
        if (colorObj instanceof String) {
            try {
                drawable.setColor(ColorParser.parseColor(colorObj));
                if (target != null) {
                    target.setTable(KEY_STROKE_COLOR, colorObj);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Only styles 0 and 1 are accepted. A value such as 2 leaves the line's style unchanged and
     * returns false. On success, target receives the Yz result rather than the raw value.
     */
    private boolean applyLineStyle(LuaTable shapeData, DashedLine line, LuaTable target) {
        Object styleObj = shapeData.getTable(KEY_LINE_STYLE);
        boolean isValid = false;
        Object validStyle = CommonUtil.Yz(styleObj, 1);
        if (validStyle != null) {
            switch (((Double) validStyle).intValue()) {
                case 0:
                    line.setDashStyle(0);
                    isValid = true;
                    break;
                case 1:
                    line.setDashStyle(1);
                    isValid = true;
                    break;
            }
        }
        if (isValid && target != null) {
            target.setTable(KEY_LINE_STYLE, validStyle);
        }
        return isValid;
    }

    /**
     * A non-table value returns false. A table with fewer than two entries returns true without
     * setting anything. Otherwise one rejected string entry fails the whole config: {"4","2"} is
     * applied only if both pass Tj, and then nothing is set.
     */
    private boolean applyLineStyleConfig(LuaTable shapeData, DashedLine line, LuaTable target) {
        boolean isValid = false;
        Object configObj = shapeData.getTable(KEY_LINE_STYLE_CONFIG);
        if (configObj instanceof LuaTable) {
            LuaTable configTable = (LuaTable) configObj;
            if (configTable.size() >= 2) {
                isValid = true;
                Enumeration<Object> elements = configTable.list.elements();
                while (true) {
                    if (!elements.hasMoreElements()) {
                        break;
                    }
                    Object lengthObj = elements.nextElement();
                    String length = (String) CommonUtil.Yz(lengthObj, 2);
                    // Entries without a string value are skipped
                    if (length != null && !CommonUtil.Tj(length, BaseDrawable.defaults)) {
                        isValid = false;
                        break;
                    }
                }
                if (isValid) {
                    line.setDashTable(configTable);
                    if (target != null) {
                        target.setTable(KEY_LINE_STYLE_CONFIG, configObj);
                    }
                }
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * A string thickness that passes Tj is applied and recorded in target. Anything else returns
     * false and leaves the stroke width untouched.
     */
    private boolean applyThickness(LuaTable shapeData, DashedLine line, LuaTable target) {
        Object thicknessObj = CommonUtil.Yz(shapeData.getTable(KEY_THICKNESS), 2);
        if (thicknessObj != null) {
            String thickness = (String) thicknessObj;
            if (CommonUtil.Tj(thickness, BaseDrawable.defaults)) {
                line.setStrokeWidth(thickness);
                if (target != null) {
                    target.setTable(KEY_THICKNESS, thicknessObj);
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The clone takes the current visibility only when the stored value gives a non-null result
     * from Yz. Left and right properties are mirrored for RTL only if this widget's layout has not
     * already been swapped.
     */
    @Override
    public LuaWidget createClone() {
        ShapeCanvasWidget clone = new ShapeCanvasWidget(this);
        clone.copyProperties(this);
        clone.setSegUIWidgetType();
        Object visibilityObj = CommonUtil.Yz(super.getTable(ATTR_WIDGET_ISVISIBLE), 0);
        if (visibilityObj != null) {
            clone.setVisibility(((Boolean) visibilityObj).booleanValue());
        }
        if (!isLayoutSwaped && isMirroringFlexPropertiesRequiredForRTL()) {
            clone.swapLeftAndRightProperties();
        }
        return clone;
    }

    @Override
    public String getType() {
        return TYPE_LUA_CANVAS;
    }

    /**
     * Once Qz holds a view, later calls return it unchanged. The view is built only from the
     * KONY_WIDGET_BACKUP state; in any other state, Qz takes whatever canvasView holds at that
     * moment.
     */
    @Override
    public View getWidget() {
        if (this.Qz != null) {
            return this.Qz;
        }
        if (this.Fz == KONY_WIDGET_BACKUP) {
            buildView();
        }
        this.Qz = this.canvasView;
        return this.Qz;
    }

    /**
     * Changes are ignored until the view is built, because buildView reads these same properties
     * from the table. key must be a String. A shapesData value that is not a table, including nil,
     * clears every shape.
     */
    @Override
    protected void kAz(Object key, Object value) {
        if (this.Fz == KONY_WIDGET_BACKUP) {
            return;
        }
        String keyStr = ((String) key).intern();
        if (Objects.equals(keyStr, ATTR_WIDGET_ISVISIBLE)) {
            Object validated = CommonUtil.Yz(value, 0);
            if (validated != null) {
                this.canvasView.setVisibility(((Boolean) validated).booleanValue() ? 0 : 4);
            }
        } else if (Objects.equals(keyStr, ATTR_WIDGET_SKIN)) {
            // Both null and LuaNil.nil clear the canvas model instead of resolving a style.
            if (value == null || value == LuaNil.nil) {
                this.canvasView.setCanvasModel(null);
            } else {
                SkinStyle themeStyle = SkinResolver.resolveStyle(value);
                this.canvasView.setCanvasModel(themeStyle);
            }
        } else if (Objects.equals(keyStr, KEY_SHAPES_DATA)) {
            if (value instanceof LuaTable) {
                loadShapesData(value);
                this.canvasView.requestLayout();
            } else {
                clearShapes();
            }
        } else {
            super.kAz(keyStr, value);
        }
    }

    @Override
    public String getID() {
        return super.getTable(ATTR_WIDGET_ID).toString();
    }

    @Override
    public LuaWidget getParent() {
        return Kz;
    }

    /**
     * The value is always stored, but VAz is reached only once the view exists. Properties set
     * earlier are picked up by buildView instead.
     */
    @Override
    public void setTable(Object key, Object value) {
        super.setTable(key, value);
        if (this.Fz == KONY_WIDGET_RESTORE) {
            VAz(key, value);
        }
    }

    @Override
    public Object getProperty(String key) {
        return super.getTable(key);
    }

    @Override
    public Hashtable getProperties() {
        // Returns a new empty Hashtable on every call.
        return new Hashtable();
    }

    /**
     * The following overrides are no-ops for this widget.
     */
    @Override
    public void setFontColor(Object[] attributeValue) {
    }

    @Override
    public void setWeight() {
    }

    @Override
    public void setFocus() {
    }

    @Override
    public void handleOrientationChange(int orientation) {
    }

    @Override
    public void setVisibility(boolean isVisible) {
        // Stored even before the view exists, so buildView applies it later.
        super.setTable(ATTR_WIDGET_ISVISIBLE, new Boolean(isVisible));
        if (this.Fz == KONY_WIDGET_RESTORE) {
            this.canvasView.setVisibility(isVisible ? 0 : 4);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public int getWidth() {
        return Kz.getWidth();
    }

    @Override
    public void setWidth(int width) {
    }

    @Override
    public void setHeight(int height) {
    }

    /**
     * Returning Fz to KONY_WIDGET_BACKUP makes kAz ignore changes and lets getWidget run buildView
     * again.
     */
    @Override
    public void cleanup() {
        if (this.canvasView != null) {
            this.canvasView.clearWidgets();
            this.canvasView = null;
        }
        this.shapesById.clear();
        this.shapeDataById.clear();
        this.Fz = KONY_WIDGET_BACKUP;
        super.cleanup();
    }

    @Override
    public LuaWidget getChildWidget(String id) {
        return null;
    }

    @Override
    public ArrayList<LuaWidget> getChildWidgets() {
        return null;
    }

    /**
     * addShapes runs first, so a failure throws before the shapesData list is touched, keeping
     * list and maps in step. The whole input list is then appended, including entries addShapes
     * skipped as non-tables. If shapesData is not a table, the new shapes live only in the maps.
     */
    public void appendShapes(LuaTable shapesArray) {
        addShapes(shapesArray);
        Object existing = super.getTable(KEY_SHAPES_DATA);
        if (existing instanceof LuaTable) {
            ((LuaTable) existing).list.addAll(shapesArray.list);
        }
        if (this.Fz == KONY_WIDGET_RESTORE) {
            KonyMain.yb(new RestoreRunnable(this));
        }
    }

    /**
     * Each entry must name an existing shape. If it gives a type, that type must equal the
     * drawable's getSize. Unknown ids, mismatched types and non-table entries are skipped without
     * error. For {shapeid:"a", thickness:"2"} on line "a", the thickness is applied if it passes
     * Tj, it is written into a's stored table, and a layout task is posted.
     */
    public void updateShapes(LuaTable shapesArray) {
        int shapeCount = shapesArray.list.size();
        if (shapeCount > 0) {
            boolean needsLayout = false;
            for (int a = 0; a < shapeCount; a++) {
                Object shapeObj = shapesArray.list.elementAt(a);
                if (shapeObj instanceof LuaTable) {
                    LuaTable shapeData = (LuaTable) shapeObj;
                    Object idObj = CommonUtil.Yz(shapeData.getTable(KEY_SHAPE_ID), 2);
                    if (idObj != null) {
                        String id = (String) idObj;
                        if (!id.isEmpty()) {
                            BaseDrawable drawable = this.shapesById.get(id);
                            if (drawable != null) {
                                LuaTable existingData = this.shapeDataById.get(id);
                                Object typeObj = CommonUtil.Yz(shapeData.getTable(KEY_SHAPE_TYPE), 1);
                                if (typeObj == null || ((Double) typeObj).intValue() == drawable.getSize()) {
                                    switch (drawable.getSize()) {
                                        case 0:
                                            if (applyLineProperties(shapeData, (DashedLine) drawable, existingData)) {
                                                needsLayout = true;
                                                break;
                                            } else {
                                                break;
                                            }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A layout task is posted only when at least one property was applied and the view is
            // live.
            if (needsLayout && this.Fz == KONY_WIDGET_RESTORE) {
                KonyMain.yb(new LayoutRestoreTask(this));
            }
        }
    }

    /**
     * Every apply step runs, since none is short-circuited, and each writes accepted values into
     * existingData so shapesData reflects the update. The dash config is checked against the
     * line's current style, whether that style came from this update or an earlier one.
     */
    private boolean applyLineProperties(LuaTable shapeData, DashedLine line, LuaTable existingData) {
        boolean modified = applyPoints(shapeData, line, existingData);
        boolean modified2 = applyStrokeColor(shapeData, line, existingData);
        boolean modified3 = applyLineStyle(shapeData, line, existingData);
        boolean modified4 = false;
        if (line.getDashStyle() == 1) {
            modified4 = applyLineStyleConfig(shapeData, line, existingData);
            // The default dash table is installed only when the line has none. It does not set
            // modified4, so on its own it does not count as a change.
            if (!modified4 && line.getDashTable() == null) {
                LuaTable defaultConfig = new LuaTable();
                defaultConfig.list.add("");
                defaultConfig.list.add("");
                line.setDashTable(defaultConfig);
                if (existingData != null) {
                    existingData.setTable(KEY_LINE_STYLE_CONFIG, defaultConfig);
                }
            }
        }
        boolean modified5 = applyThickness(shapeData, line, existingData);
        return modified || modified2 || modified3 || modified4 || modified5;
    }

    /**
     * Ids are looked up in maps with String keys, so a non-string entry never matches, and unknown
     * ids are ignored. A matching shape's stored table is also removed from the shapesData list,
     * where it was added by the constructor or appendShapes.
     */
    public void removeShapes(LuaTable shapeIds) {
        int idCount = shapeIds.list.size();
        if (idCount > 0) {
            boolean needsLayout = false;
            for (int a = 0; a < idCount; a++) {
                Object id = shapeIds.list.elementAt(a);
                if (this.shapesById.remove(id) != null) {
                    Object shapeData = this.shapeDataById.remove(id);
                    Object existing = super.getTable(KEY_SHAPES_DATA);
                    if (existing instanceof LuaTable) {
                        ((LuaTable) existing).list.remove(shapeData);
                    }
                    needsLayout = true;
                }
            }
            if (needsLayout && this.Fz == KONY_WIDGET_RESTORE) {
                KonyMain.yb(new WidgetLayoutTask(this));
            }
        }
    }

    public void clearShapes() {
        // Goes through super.setTable, so this class's override, and with it VAz, is not called
        // from here.
        super.setTable(KEY_SHAPES_DATA, null);
        this.shapesById.clear();
        this.shapeDataById.clear();
        if (this.Fz == KONY_WIDGET_RESTORE) {
            KonyMain.yb(new ShapesClearedTask(this));
        }
    }

    @Override
    public String toString() {
        return "LuaCanvas: " + getTable(ATTR_WIDGET_ID);
    }
}
