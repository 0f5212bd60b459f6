/*
 * Mutable record for one widget owned by an AbstractMapView: size, type, visibility, properties,
 * attached views and two parallel source slots. setSource fills sourceData or sourceText, and
 * setSourceValue fills sourceTable or textValue; after a call each pair keeps at most one side.
 * Tables pass through validateSourceTable, which fills in a default sourceType and anchor, or
 * drops the table when it has no source key. Other values are stored as their toString text, and
 * blank text is stored as null.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Hashtable;

public class WidgetData {
    public String label;
    public String name;
    private String caption;
    /**
     * Stored by reference, so later changes to the caller's Hashtable show through.
     */
    public Hashtable properties;
    /**
     * Separate from enabledFlag: the constructor sets enabledFlag to true but leaves this field
     * false.
     */
    private boolean enabled;
    private boolean ready = false;

    public String textValue = null; //source as a String
    public LuaTable sourceTable = null; //source as a LuaTable
    private Object tag;
    public float width;
    public float height;
    private View contentView;
    public boolean visibleFlag;
    public boolean enabledFlag;
    public String type;
    private LuaTable dataTable;
    public Double zIndex;
    public String sourceText = null;
    public LuaTable sourceData = null;

    public View view;
    final AbstractMapView owner;
    public boolean modified;
    public boolean autoHide;

    /**
     * modified starts false and view starts null; caption, tag, contentView and dataTable stay
     * unset until their setters run.
     */
    public WidgetData(final AbstractMapView owner, final String label, final float width, final float height, final String type, final String name, final boolean visible, final Hashtable properties, final boolean isAutoHide, final Double zIndex) {
        this.owner = owner;
        this.label = label;
        this.width = width;
        this.height = height;
        this.type = type;
        this.name = name;
        this.visibleFlag = visible;
        this.enabledFlag = true;
        this.view = null;
        this.properties = properties;
        this.modified = false;
        this.autoHide = isAutoHide;
        this.zIndex = zIndex;
    }

    private void validateSourceTable(final LuaTable value) {
        // Proceeds only for a non-null table whose map has a source key.
        if (!(value==null) && !(!value.map.containsKey("source"))) {
            if (!value.map.containsKey("sourceType")) {
                // Defaults are written as double and only when the key is absent, so values
                // supplied by the script are kept.
                value.setTable("sourceType", (double) AbstractMapView.DEFAULT_SOURCE_TYPE);
            }

            if (!value.map.containsKey("anchor")) {
                value.setTable("anchor", (double) AbstractMapView.DEFAULT_ANCHOR);
            }
        } else if (value == this.sourceData) {
            this.sourceData = null;
        } else {
            this.sourceTable = null;
        }

    }

    public View getView() {
        return this.view;
    }

    public void setSource(final Object value) {
        // A nil or null value leaves both source fields as they were.
        if (!(value==LuaNil.nil) && !(value==null)) {
            if (value instanceof LuaTable) {
                this.sourceData = (LuaTable)value;
                // Validation may set sourceData back to null when the table has no source key.
                this.validateSourceTable(this.sourceData);
                this.sourceText = null;
            } else {
                this.sourceData = null;
                this.sourceText = value.toString();
                // Example: " a " is kept untrimmed, while "   " trims to empty and is stored as
                // null.
                if (!this.sourceText.trim().equals("")) {
                    return;
                }

                this.sourceText = null;
            }

        }
    }

    public void setTag(final Object tag) {
        this.tag = tag;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setCaption(final String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return this.caption;
    }

    public Object getTag() {
        return this.tag;
    }

    public void setView(final View view) {
        this.view = view;
    }

    public void setContentView(final View contentView) {
        this.contentView = contentView;
    }

    public void setDataTable(final LuaTable dataTable) {
        this.dataTable = dataTable;
    }

    public boolean isReady() {
        return this.ready;
    }

    public LuaTable getDataTable() {
        return this.dataTable;
    }

    public void setEnabledFlag(final boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setReady(final boolean ready) {
        this.ready = ready;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public View getContentView() {
        return this.contentView;
    }

    /**
     * Same rules as setSource, but applied to sourceTable and textValue, a pair this method never
     * shares with setSource.
     */
    public void setSourceValue(Object value) {
        if (!(value==LuaNil.nil) && !(value==null)) {
            if (value instanceof LuaTable) {
                this.sourceTable = (LuaTable)value;
                this.validateSourceTable(this.sourceTable);
                this.textValue = null;
            } else {
                this.sourceTable = null;
                this.textValue = value.toString();
                if (!this.textValue.trim().equals("")) {
                    return;
                }

                this.textValue = null;
            }

        }
    }
}
