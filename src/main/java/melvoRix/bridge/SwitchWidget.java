/*
 * Models a two-state switch for the script runtime: its properties live in the inherited key/value
 * table, and a KonySwitch view is built from them when needed. The constructors copy only the keys
 * present in the configuration tables. getWidget later calls buildSwitchView, which reads the
 * table into the view and sets Fz to KONY_WIDGET_RESTORE. From then on setTable forwards each
 * change to VAz, and kAz applies the keys it knows to the live view, while cleanup drops the view
 * and resets Fz to KONY_WIDGET_BACKUP. A selectedIndex of 0 means checked and any other number
 * means unchecked.
 */
package melvoRix.bridge;

import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

public class SwitchWidget extends LuaWidget implements StateStore
{

    /**
     * Set by buildSwitchView and cleared by cleanup. Methods that call it either check Fz first
     * or, like applySkin and applyBlurOnView, expect it to exist already.
     */
    private KonySwitch switchView=null;
    private String typeName="SWITCH";
    public static String selectedIndexKey="selectedIndex";
    public static String leftSideTextKey="leftSideText";
    public static String rightSideTextKey="rightSideText";
    boolean enabled;
    /**
     * Kept only so createClone can hand the same array to the clone, and it is never applied to
     * the view in this class.
     */
    Object fontColors[];
    public static String onSlideKey="onSlide";
    /**
     * Created once per widget, and reattached by kAz after each selectedIndex change made from
     * script.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener =new SwitchCheckedListener(this);
    
   
    /*****
     * Creates the widget from its basic configuration.
     *
     *
     * @param mBasicConfig - Properties map for Basic configuration Map
     */
    public SwitchWidget (LuaTable mBasicConfig) {
        super(mBasicConfig, SwitchDefaults.getDefaults());
    }
    
    /*****
     * Creates the widget from its basic, layout and PSP configurations.
     *
     *
     * @param mBasicConfig - Properties map for Basic configuration Map
     * @param mLayoutConfig  - Properties map for Layout Configuration Map
     * @param mPspConfig  - Properties map for PSP Configuration Map
     */
    public SwitchWidget (LuaTable mBasicConfig, LuaTable mLayoutConfig, LuaTable mPspConfig) {
        // mBasicConfig must be non-null: the size sum guards it, but the id lookup just below
        // dereferences it. The layout and PSP tables may be null, and their blocks are skipped in
        // that case.
        super(0, ((mBasicConfig != null)?mBasicConfig.map.size():0)+((mLayoutConfig != null)?mLayoutConfig.map.size():0)+((mPspConfig != null)?mPspConfig.map.size():0),1f,true);
        this.mBasicConfig = mBasicConfig;
        this.mLayoutConfig = mLayoutConfig;
        this.mPspConfig = mPspConfig;
        
        super.setTable(LuaWidget.ATTR_WIDGET_ID, mBasicConfig.getTable(LuaWidget.ATTR_WIDGET_ID));
        super.init(mBasicConfig,mLayoutConfig,mPspConfig);
        
        //initBasicConfig
        Object basicConfig;
        
        // skin
        basicConfig = mBasicConfig.getTable(LuaWidget.ATTR_WIDGET_SKIN);
        // Each key is copied only when present, with LuaNil.nil marking a missing entry. Absent
        // keys stay unset, and buildSwitchView applies its own defaults for them.
        if(basicConfig != LuaNil.nil) {
            super.setTable(LuaWidget.ATTR_WIDGET_SKIN, basicConfig);
        }

        // highlightOnParentFocus
        basicConfig = mBasicConfig.getTable("highlightOnParentFocus");
        if(basicConfig != LuaNil.nil) {
            super.setTable("highlightOnParentFocus", basicConfig);
        }

        // text
        basicConfig = mBasicConfig.getTable(leftSideTextKey);
        if(basicConfig != LuaNil.nil) {
            super.setTable(leftSideTextKey, basicConfig);
        }

        basicConfig = mBasicConfig.getTable(rightSideTextKey);
        if(basicConfig != LuaNil.nil) {
            super.setTable(rightSideTextKey, basicConfig);
        }

        // accessibility
        basicConfig = mBasicConfig.getTable(LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG);
        if(basicConfig != LuaNil.nil) {
            super.setTable(LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG, basicConfig);
        }
        
        // visibility
        basicConfig = mBasicConfig.getTable(LuaWidget.ATTR_WIDGET_ISVISIBLE);
        if(basicConfig != LuaNil.nil) {
            super.setTable(LuaWidget.ATTR_WIDGET_ISVISIBLE, basicConfig);
        }
        else {
            // defaults to true
            super.setTable(LuaWidget.ATTR_WIDGET_ISVISIBLE, true);
        }
        
        // onSlide
        basicConfig = mBasicConfig.getTable(SwitchWidget.onSlideKey);
        if(basicConfig != LuaNil.nil) {
            super.setTable(SwitchWidget.onSlideKey, basicConfig);
        }

        basicConfig = mBasicConfig.getTable(SwitchWidget.selectedIndexKey);
        if(basicConfig != LuaNil.nil) {
            super.setTable(SwitchWidget.selectedIndexKey, basicConfig);
        }

        //blur
        basicConfig = mBasicConfig.getTable("blur");
        if(basicConfig != LuaNil.nil) {
            super.setTable("blur", basicConfig);
        }

        // enableHapticFeedback
        basicConfig = mBasicConfig.getTable("enableHapticFeedback");
        if(basicConfig != LuaNil.nil) {
            super.setTable("enableHapticFeedback", basicConfig);
        }

        // enable
        basicConfig = mBasicConfig.getTable(LuaWidget.ATTR_WIDGET_ENABLE);
        if(basicConfig != LuaNil.nil) {
            super.setTable(LuaWidget.ATTR_WIDGET_ENABLE, basicConfig);
        }


        //initLayoutConfig
        if(mLayoutConfig != null)
        {
            // alignment
            Object layoutConfig;
            layoutConfig = mLayoutConfig.getTable(LuaWidget.ATTR_WIDGET_ALIGNMENT);
            if(layoutConfig != LuaNil.nil) {
                super.setTable(LuaWidget.ATTR_WIDGET_ALIGNMENT, layoutConfig);
            }
            
            // weight
            layoutConfig = mLayoutConfig.getTable(LuaWidget.ATTR_WIDGET_CONTAINER_WEIGHT);
            if(layoutConfig != LuaNil.nil) {
                super.setTable(LuaWidget.ATTR_WIDGET_CONTAINER_WEIGHT, (Object)layoutConfig);
            }
            
            // padding
            layoutConfig = mLayoutConfig.getTable(LuaWidget.ATTR_WIDGET_PADDING);
            if(layoutConfig != LuaNil.nil) {
                super.setTable(LuaWidget.ATTR_WIDGET_PADDING, layoutConfig);
            }
            // margin
            layoutConfig = mLayoutConfig.getTable(LuaWidget.ATTR_WIDGET_MARGIN);
            if(layoutConfig != LuaNil.nil) {
                super.setTable(LuaWidget.ATTR_WIDGET_MARGIN, layoutConfig);
            }
            
            // padding in pixel
            layoutConfig = mLayoutConfig.getTable(LuaWidget.ATTR_WIDGET_PADDING_IN_PIXEL);
            if(layoutConfig != LuaNil.nil) {
                super.setTable(LuaWidget.ATTR_WIDGET_PADDING_IN_PIXEL, (Object)layoutConfig);
            }
            // margin in pixel
            layoutConfig = mLayoutConfig.getTable(LuaWidget.ATTR_WIDGET_MARGIN_IN_PIXEL);
            if(layoutConfig != LuaNil.nil) {
                super.setTable(LuaWidget.ATTR_WIDGET_MARGIN_IN_PIXEL, (Object)layoutConfig);
            }
            
            // vExpand
            layoutConfig = mLayoutConfig.getTable(LuaWidget.ATTR_WIDGET_VEXPAND);
            if(layoutConfig != LuaNil.nil) {
                super.setTable(LuaWidget.ATTR_WIDGET_VEXPAND, (Object)layoutConfig);
            }
        }
        
        //init PspConfig
        if(mPspConfig != null)
        {
            // animation
            Object pspConfig;
            pspConfig = mPspConfig.getTable(LuaWidget.ATTR_WIDGET_ANIMATION);
            if(pspConfig != LuaNil.nil) {
                super.setTable(LuaWidget.ATTR_WIDGET_ANIMATION, (Object)pspConfig);
            }
        }
        
    }
    /****
     * Copy constructor; copies the property list and map of the original.
     *
     * @param original - SwitchWidget
     */
    public SwitchWidget (final SwitchWidget original) {
        // The Vector and Hashtable copy constructors give the copy its own containers, but the
        // values inside are shared, so a nested table changed through one widget shows in the
        // other. switchView stays null in the copy.
        this.list = new Vector(original.list);
        this.map = new Hashtable(original.map);
    }    
    // Stores a value without applying it to the switch view
    void superSetTable(Object key, Object value)
    {
        // Unlike this class's setTable, it never reaches VAz, even when Fz is KONY_WIDGET_RESTORE.
        super.setTable(key, value);
    }
    private String getLabelText() {
        // Returns null when no label is set, and a non-String label such as a number is turned
        // into text with toString.
        Object labelTextObj =  super.getTable(LuaWidget.ATTR_WIDGET_LABEL);
        String text;
        if(!(labelTextObj==LuaNil.nil))
            text = (labelTextObj instanceof String) ? (String)labelTextObj : labelTextObj.toString();
        else
            text=null;
        return text;        
    }
    
    /****
     * Method to build the switch view from existing attributes
     *
     */
    private void buildSwitchView() {
        switchView = new KonySwitch(KonyMain.getActContext());
        // The left text labels the on state and the right text labels the off state, and
        // non-String values are converted with toString.
        Object labelTextObj = super.getTable(leftSideTextKey);
        if(labelTextObj != LuaNil.nil) {
            String text = (labelTextObj instanceof String) ? (String) labelTextObj : labelTextObj.toString();
            switchView.setOnText(text);
        }
        labelTextObj = super.getTable(rightSideTextKey);
        if(labelTextObj != LuaNil.nil) {
            String text = (labelTextObj instanceof String) ? (String) labelTextObj : labelTextObj.toString();
            switchView.setOffText(text);
        }
        Object skin =super.getTable(LuaWidget.ATTR_WIDGET_SKIN);
        if (skin != LuaNil.nil) {
            SkinStyle dasUiSkinStyle = SkinResolver.resolveStyle(skin);
            if (dasUiSkinStyle != null) {
                // A skin that resolves to null is skipped, so setOnClick is not called.
                switchView.setOnClick(dasUiSkinStyle);
                    
            }
        }

        //highlightOnParentFocus
        final Object duplicateFocusObject = super.getTable("highlightOnParentFocus");
        if(duplicateFocusObject != LuaNil.nil) {
            switchView.setDuplicateState((boolean)duplicateFocusObject);
        }
        Object visible = super.getTable(LuaWidget.ATTR_WIDGET_ISVISIBLE);
        // Visibility defaults to shown when the key is missing, and only an explicit false goes
        // through lAz.
        boolean isVisible = (visible!=LuaNil.nil)? (boolean)visible: true;
        if (isVisible) {
            switchView.applyVisibility(oj, View.VISIBLE);
        }
        else {
            switchView.applyVisibility(oj, lAz(isVisible));
        }
        //vExpand
        final Object vExpand = super.getTable(LuaWidget.ATTR_WIDGET_VEXPAND);
        // vExpand only ever turns fill height on here, and setHeight is what turns it off.
        if (vExpand != LuaNil.nil && (boolean) vExpand){
            switchView.setFillHeight(true);
     
        }
        //layoutGravity: codes 1-9 run over a 3x3 grid from top-left to bottom-right
        final Object layoutGravity = super.getTable(LuaWidget.ATTR_WIDGET_ALIGNMENT);
        if (layoutGravity != LuaNil.nil) {
            int gravity;
            // Code 5 has no case, so it goes to default along with any out-of-range value, and
            // both give Gravity.CENTER. For example, code 6 gives CENTER_VERTICAL | RIGHT, and
            // because the Double is truncated, 2.9 acts as 2.
            switch (((Double) layoutGravity).intValue()) {
                case 1:
                    gravity = Gravity.TOP | Gravity.LEFT;
                    switchView.setContainerGravity(gravity);
                    break;
                case 2:
                    gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    switchView.setContainerGravity(gravity);
                    break;
                case 3:
                    gravity = Gravity.TOP | Gravity.RIGHT;
                    switchView.setContainerGravity(gravity);
                    break;
                case 4:
                    gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    switchView.setContainerGravity(gravity);
                    break;
                case 6:
                    gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    switchView.setContainerGravity(gravity);
                    break;
                case 7:
                    gravity = Gravity.BOTTOM | Gravity.LEFT;
                    switchView.setContainerGravity(gravity);
                    break;
                case 8:
                    gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    switchView.setContainerGravity(gravity);
                    break;
                case 9:
                    gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    switchView.setContainerGravity(gravity);
                    break;
                default:
                    gravity = Gravity.CENTER;
                    switchView.setContainerGravity(gravity);
                    break;
            }
        }
        //margin
        Object margin = super.getTable(LuaWidget.ATTR_WIDGET_MARGIN);
        if (margin != LuaNil.nil) {
            // Margin and padding go through the same conversions that handleOrientationChange and
            // kAz repeat later for the stored values.
            int[] marginInts = convertMarginsToPixels(margin, Kz);
            switchView.setInsets(marginInts);
        }
        Object padding = super.getTable(LuaWidget.ATTR_WIDGET_PADDING);
        if (padding != LuaNil.nil) {
            int[] paddingInts = convertPaddingToPixels(padding, Kz);
            switchView.setPaddingArray(paddingInts);
        }        
        
        Object a11yTableObj = super.getTable(LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG);
        if (a11yTableObj != LuaNil.nil && a11yTableObj instanceof LuaTable) {
            final LuaTable a11ytable = (LuaTable) a11yTableObj;
            String a11yLabel = LAz(a11ytable, null);
            
            a11yTableObj = a11ytable.getTable(LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG_A11Y_HIDDEN);
            // The hidden flag maps true to 0, false to 1 and absent to -1. Here LAz gets null as
            // its second argument, while kAz passes an empty string.
            int a11yHintValue = (a11yTableObj != LuaNil.nil) ? (boolean) a11yTableObj? 0 : 1 : -1;
            switchView.setAccessibility(a11yLabel, a11yHintValue);
        }

        
        Object selectedIndex =  super.getTable(selectedIndexKey);
        if(selectedIndex!=LuaNil.nil)
        {
            // A selectedIndex of 0 checks the switch, and any other value, such as 1 or 2.5
            // (truncated to 2), leaves it unchecked.
            if((int)(double)selectedIndex==0)
                switchView.setChecked(true);
            else
                switchView.setChecked(false);
        }
        else
        {
            // A missing selectedIndex is written back as 1.0, so later reads of the property see
            // unchecked rather than nil. checkedListener is attached only further down, so these
            // initial setChecked calls are not reported through it.
            super.setTable(selectedIndexKey, (double)1);
            switchView.setChecked(false);
        }

        Object enableHapticFeedback = super.getTable("enableHapticFeedback");
        if(enableHapticFeedback != LuaNil.nil) {
            setEnableHapticFeedback(enableHapticFeedback);
        }

        // Fz changes before setEnabled and setWeight run because both touch switchView only when
        // Fz equals KONY_WIDGET_RESTORE. If this line moved below them, the enabled flag and
        // weight would be stored but never applied to the new view.
        Fz=KONY_WIDGET_RESTORE;     
        
        Object enable = super.getTable(LuaWidget.ATTR_WIDGET_ENABLE);
        if(enable != LuaNil.nil) {
            setEnabled((boolean)enable);
        }
        
        // setWeight sets Pz to true even while no view exists, so a weight set before the build is
        // replayed here.
        if (Pz) {
            setWeight();
        }
        
        // setCheckedCallback receives this widget, which implements StateStore through getState
        // and updateState.
        switchView.setCheckedCallback(SwitchWidget.this);
        switchView.setOnCheckedChangeListener(checkedListener);
        setWidgetEvents();
        
        if (KonyMain.ud) {
                   this.setWidgetID(switchView);
               }
        

    }
    public void applySkin(SkinStyle dasUiSkinStyle) {
        // kAz passes null here when the skin key is cleared.
        switchView.setOnClick(dasUiSkinStyle);
        switchView.releaseResources();
    }
    @Override
    public void applyBlurOnView(Object parent) {
        super.applyBlurOnView(parent);
        // Blur values above 100 are clamped before the ripple starts, so 150 becomes 100.
        // Otherwise mBlurValue is reset to 0 and the ripple is stopped.
        if(mBlurEnabled && mBlurValue > 0)
        {
            if(mBlurValue > 100)
                mBlurValue = 100;
            switchView.startRipple(mBlurValue, getZIndex());
        }
        else if(!mBlurEnabled || mBlurValue <= 0)
        {
            mBlurValue = 0;
            switchView.stopRipple();
        }
    }
    /**
     * This method is used to clean created resources related to widget
     *
     */
    @Override
    public void cleanup() {

        // The background is cleared before the reference is dropped. With Fz back at
        // KONY_WIDGET_BACKUP, setTable, setEnabled, kAz and the other guarded methods only store
        // values, and getWidget rebuilds the view once it reaches its Fz check.
        super.cleanup();
        if(this.switchView != null) {
	        switchView.clearBackground();
        }
	    this.switchView = null;
        Fz = KONY_WIDGET_BACKUP;
    }

    /****
     * This will construct a Clone of this SwitchWidget object
     *
     * @return this object Clone
     */
    @Override
    public LuaWidget createClone() {
        SwitchWidget clonedWidget;
        // Extended widgets are cloned through createExtendedWidgetClone and then copy the
        // reference properties, while plain ones use the copy constructor and copyProperties. Both
        // paths then share this widget's fontColors array.
        if(super.getTable(ATTR_WIDGET_IS_EXTENDED_WIDGET)!=LuaNil.nil && (boolean)super.getTable(ATTR_WIDGET_IS_EXTENDED_WIDGET))
        {
            clonedWidget = (SwitchWidget)createExtendedWidgetClone(this);
            copyReferanceWidgetProperties(clonedWidget);
        }
        else
        {
            clonedWidget = new SwitchWidget(this);
            clonedWidget.copyProperties(this);
        }
        clonedWidget.setSegUIWidgetType();
        clonedWidget.setFontColor(fontColors);
        final Object isVisible =  super.getTable(LuaWidget.ATTR_WIDGET_ISVISIBLE);
        // A stored Boolean visibility is reapplied through setVisibility on the clone.
        if(isVisible!=LuaNil.nil)
            if(isVisible!=null)
            clonedWidget.setVisibility((boolean)isVisible);
        // For right-to-left mirroring, the clone's left and right properties are swapped and its
        // padding is replaced by the swapped values. This step is skipped when isLayoutSwaped is
        // already true.
        if(!isLayoutSwaped && isMirroringFlexPropertiesRequiredForRTL()){
            clonedWidget.swapLeftAndRightProperties();
            final Object padding = clonedWidget.getTable(LuaWidget.ATTR_WIDGET_PADDING);
            if (padding != LuaNil.nil) {
                final Object tempPadding = swapRTLPaddingValues(padding);
                clonedWidget.setTable(LuaWidget.ATTR_WIDGET_PADDING, tempPadding);
            }
        }
        return clonedWidget;
    }
    @Override
    public LuaWidget getChildWidget(String id) {
        // A switch has no children, so both child lookups return null rather than an empty result.
        return null;
    }
    @Override
    public ArrayList<LuaWidget> getChildWidgets() {
        return null;
    }
    public String getID() {
        return super.getTable(LuaWidget.ATTR_WIDGET_ID).toString();
    }
    @Override
    public LuaWidget getParent() {
        return Kz;
    }
    @Override
    public Hashtable getProperties() {
        // Builds a new table on each call, listing only label as string and skin as table.
        Hashtable properties = new Hashtable();
        properties.put(LuaWidget.ATTR_WIDGET_LABEL, "string");
        properties.put(LuaWidget.ATTR_WIDGET_SKIN, "table");
        return properties;
    }
    public Object getProperty(String id) {
        return super.getTable(id);
    }
 @Override
    public String getType() {
        return "Switch";
    }
    public View getViewForAutomation() {
        return this.switchView;
    }
    public View getWidget() {
        // Qz is returned as soon as it is set, so the build and attach steps below run only while
        // it is null.
        if (Qz != null) {
            return Qz;
        }
        if (Fz==KONY_WIDGET_BACKUP) {
            buildSwitchView();
        }
        // Flex parents get the switch view itself, and other parents get its container after
        // attachToParent.
        if(isParentTypeFlex())
        {
            switchView.releaseResources();
            Qz = switchView;
        }
        else {
            switchView.attachToParent();
            Qz = this.switchView.getContainer();
        }
        return Qz;
    }
    @Override
    public String[] getWidgetDefaultEvents()
    {
        return CommonUtil.vj((new String[]{onSlideKey}), super.getWidgetDefaultEvents());
    }
    @Override
    public String getWidgetDefaultProperty() {
        // selectedIndex is the default property, the same key that buildSwitchView and kAz map to
        // the checked state.
        return selectedIndexKey;
    }
    public int getWidth() {
        return 0;
    }
    @Override
    public void handleOrientationChange(int orientation) {
        // Without a built view there is nothing to resize. Otherwise the stored padding and margin
        // are converted to pixels again and pushed to the view.
        if (Fz==KONY_WIDGET_BACKUP) {
            return;
        }
        final Object padding = super.getTable(LuaWidget.ATTR_WIDGET_PADDING);
        if (padding != null && padding != LuaNil.nil) {
            int[] paddingInts = convertPaddingToPixels(padding, Kz);
            switchView.setPaddingArray(paddingInts);
        }
        final Object margin = super.getTable(LuaWidget.ATTR_WIDGET_MARGIN);
        if (margin != null && margin != LuaNil.nil) {
            int[] marginInts  = convertMarginsToPixels(margin, Kz);
            switchView.setInsets(marginInts);
        }
        switchView.noOp();
    }
    @Override
    public boolean isInputWidget()
    {
        return true;
    }
    @Override
    protected void kAz(final Object key, final Object value) {
        // Returns at once when Fz equals KONY_WIDGET_BACKUP, because switchView is not built then.
        // The key must be a String, since it is cast before any comparison.
        if (Fz==KONY_WIDGET_BACKUP) {
            return;
        }
        final String hashKey = ((String) key).intern();
        if (Objects.equals(hashKey, LuaWidget.ATTR_WIDGET_ISVISIBLE)) {
            if (value != null && value != LuaNil.nil) {
                boolean isVisible = (boolean) value;
                switchView.applyVisibility(oj, lAz(isVisible));
            }
        }else if (Objects.equals(hashKey, LuaWidget.ATTR_WIDGET_SKIN)) {
            // A nil or null skin calls applySkin with null, while a skin that resolves to null
            // changes nothing.
            if (value != null && value != LuaNil.nil) {
                SkinStyle dasUiSkinStyle = SkinResolver.resolveStyle(value);
                if (dasUiSkinStyle != null) {
                    applySkin(dasUiSkinStyle);
                }
            } else {
                applySkin(null);
            }
        } else if (Objects.equals(hashKey, LuaWidget.ATTR_WIDGET_MARGIN) && value != LuaNil.nil) {
                // Margin and padding updates are followed by refreshLayout. A nil value fails
                // these conditions, matches none of the later keys, and so reaches super.kAz.
                int[] marginInts = convertMarginsToPixels(value, Kz);
                switchView.setInsets(marginInts);
                switchView.refreshLayout();
        } else if (Objects.equals(hashKey, LuaWidget.ATTR_WIDGET_PADDING) && value != LuaNil.nil) {
                int[] paddingInts = convertPaddingToPixels(value, Kz);
                switchView.setPaddingArray(paddingInts);
                switchView.refreshLayout();
        }else if (Objects.equals(hashKey, LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG)) {
            // A non-nil value that is not a LuaTable matches neither inner branch and is ignored.
            if (value != null && value instanceof LuaTable) {
                LuaTable table = (LuaTable) value;
                String a11yLabel = LAz(table, "");
                
                Object tempValue = table.getTable(LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG_A11Y_HIDDEN);
                int a11yHintValue = (tempValue != LuaNil.nil) ? (boolean) tempValue? 0 : 1 : -1;
                switchView.setAccessibility(a11yLabel, a11yHintValue);
            } else if (value == null || value == LuaNil.nil) {
                //Clearing the a11y objects. 
                switchView.setAccessibility("", -1);
            }
        } else if (Objects.equals(hashKey, "highlightOnParentFocus")) {
            // Clearing highlightOnParentFocus resets the state to false.
            if (value != null && value != LuaNil.nil) {
                switchView.setDuplicateState((boolean) value);
            } else {
                switchView.setDuplicateState(false);
            }
            switchView.releaseResources();
        }
        else if(Objects.equals(hashKey, selectedIndexKey))
        {
            if (value != null && value != LuaNil.nil) {
                // checkedListener is detached around setChecked so that a selectedIndex set from
                // script is not reported back through it. 0 checks the switch and any other number
                // unchecks it.
                switchView.setOnCheckedChangeListener(null);
                if((int)(double)value==0)
                {
                    switchView.setChecked(true);
                }
                else
                {
                    switchView.setChecked(false);
                }
                switchView.setOnCheckedChangeListener(checkedListener);
            }
        }
        else if(Objects.equals(hashKey, leftSideTextKey))
        {
            // Nil or null text leaves the current on or off text in place.
            if (value != null && value != LuaNil.nil) {
                    String text = (value instanceof String) ? (String) value : value.toString();
                    switchView.setOnText(text);
            }
        }
        else if(Objects.equals(hashKey, rightSideTextKey))
        {
            if (value != null && value != LuaNil.nil) {
                    String text = (value instanceof String) ? (String) value : value.toString();
                    switchView.setOffText(text);
            }
        }
        else if(Objects.equals(hashKey, "enableHapticFeedback")) {
            // Passed on even when nil, unlike the build path, which skips nil.
            setEnableHapticFeedback(value);
        }
        else {
            // Keys not handled here go to the superclass with the interned string.
            super.kAz(hashKey, value);
        }
    }
    @Override
    public void setEnabled(boolean enabled) {
        // The flag is kept in the field and as a Boolean in the table, and it reaches the view
        // only once the view is built.
        this.enabled = enabled;
        super.setTable(LuaWidget.ATTR_WIDGET_ENABLE, (Object)new Boolean(enabled));
        if (Fz==KONY_WIDGET_RESTORE) {
            switchView.setEnabledFlag(enabled);
        }
    }
    public void setFocus() {
        if (Fz==KONY_WIDGET_RESTORE) {
            // requestFocus fails in touch mode on a view that is not focusable in touch mode, so
            // that flag is raised just for the request and lowered afterwards.
            switchView.setFocusableInTouchMode(true);
            switchView.requestFocus();
            switchView.setFocusableInTouchMode(false);
        }
    }
    
    public void setFontColor(Object[] fontColors) {
        this.fontColors=fontColors;
    }
    public void setHeight(int aHeight) {
        if (Fz==KONY_WIDGET_RESTORE) {
            // Turning fill height off first lets the fixed height replace an earlier vExpand
            // setting.
            switchView.setFillHeight(false);
            switchView.setHeight(aHeight);
            switchView.refreshLayout();
        }
    }    
    public void setTable(Object key, Object value) {
        super.setTable(key, value);
        if (Fz==KONY_WIDGET_RESTORE) {
            // Values are always stored, but VAz is called only when Fz is KONY_WIDGET_RESTORE.
            // Earlier writes are picked up by buildSwitchView instead.
            VAz(key, value);
        }
    }
    @Override
    public void setVisibility(boolean show) {
        super.setTable(LuaWidget.ATTR_WIDGET_ISVISIBLE, (Object)new Boolean(show));
        if (Fz==KONY_WIDGET_RESTORE) {
            switchView.applyVisibility(oj, lAz(show));
        }
    }
    public void setWeight() {
        // Pz is set before the Fz check, so buildSwitchView can replay the weight later. The
        // weight is a percentage: 50 becomes 0.5, and a zero, negative or nil weight leaves the
        // view unchanged.
        Pz =true;
        if (Fz==KONY_WIDGET_RESTORE) {
            Object weight = super.getTable(LuaWidget.ATTR_WIDGET_CONTAINER_WEIGHT);
            if (weight != LuaNil.nil) {
                float containerWeight = ((Double)weight).floatValue();
                if(containerWeight > 0)
                    switchView.setWeight((float)containerWeight/100.0f);
                }
        }
    }
    public void setWidth(int width) {
        if (Fz == KONY_WIDGET_RESTORE) {
            switchView.setWidth(width);
            switchView.refreshLayout();
        }
    }
    public String toString(){
        return "SwitchWidgetModel: " + this.getTable(LuaWidget.ATTR_WIDGET_ID);
    }

    /**
     * The switch view's reports are stored as they are, without being applied back to the view.
     */
    @Override
    public Object getState(String key) {
        return super.getTable(key);
    }

    @Override
    public void updateState(String key, Object value) {
        super.setTable(key, value);
    }
    
}
