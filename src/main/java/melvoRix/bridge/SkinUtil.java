/*
 * Turns skin property tables into setter calls on a SkinStyle for background, border, font, shadow
 * and text shadow. Some tables use camelCase keys with numeric codes; others use snake_case or
 * short keys with names and "$" constant references. The process* methods read one property table,
 * look up each known key and pass the value to an apply* helper. The helpers resolve "$name"
 * references through SkinResolver, parse colors with getColorValue and compute gradient angles.
 * Helpers that change the skin then raise the shared static SkinResolver.refreshPending flag,
 * which nothing here resets. Two methods can clear and refill the table they were given when a "$"
 * reference resolves to a JSONObject, so callers should not rely on that table's content
 * afterwards.
 */
package melvoRix.bridge;

import android.graphics.Typeface;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaTable;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinUtil{

    /**
     * Tag for many of the logToNative calls below; several calls pass the literal "TAG" instead,
     * so log searches need both.
     */
    static String LOG_TAG = "SkinUtil";

    /*--------------------------------------------------------------------------------------------------------------
     *  [START] Border Color Constants
     -------------------------------------------------------------------------------------------------------------*/

    static final int BORDER_COLOR_SOLID = 12 ;
    /**
     * Codes 12 and 13 are the values applyBorderColorByConstant accepts for a solid or gradient
     * border color; the snake_case path in applyBorderColorByType matches 0 and 1 instead.
     */
    static final int BORDER_COLOR_GRADIENT = 13 ;

    /*--------------------------------------------------------------------------------------------------------------
     *   [END] Border Color Constants
     -------------------------------------------------------------------------------------------------------------*/


    /*--------------------------------------------------------------------------------------------------------------
     *  [START] Border Style Constants
     -------------------------------------------------------------------------------------------------------------*/

    static final int BORDER_TYPE_SOLID = 10 ;
    static final int BORDER_TYPE_DASHED = 11 ;
    /**
     * Ids 14 to 17 are mapped by applyBorderStyleId to the border style names plain, rc, cr and
     * custom respectively; any other id is rejected there.
     */
    static final int BORDER_STYLE_PLAIN = 14 ;
    static final int BORDER_STYLE_RC = 15 ;
    static final int BORDER_STYLE_CR = 16 ;
    static final int BORDER_STYLE_CUSTOM = 17 ;

    /*--------------------------------------------------------------------------------------------------------------
     *  [END] Border Style Constants
     -------------------------------------------------------------------------------------------------------------*/


    /*--------------------------------------------------------------------------------------------------------------
     *  [START] Gradient Background Constants
     -------------------------------------------------------------------------------------------------------------*/

    static final int GRADIENT_BOTTOM = 7 ;
    /**
     * Direction codes read by getGradientAngleFromTable: 7 gives 180 degrees, 6 gives 90, 8 gives
     * 270 and 9 takes the table's own angle entry; any other code, or none, gives 0.
     */
    static final int GRADIENT_RIGHT = 6 ;
    static final int GRADIENT_LEFT = 8 ;
    static final int GRADIENT_CUSTOM = 9 ;

    /*--------------------------------------------------------------------------------------------------------------
     *  [END] Gradient Background Constant
     -------------------------------------------------------------------------------------------------------------*/



    /*--------------------------------------------------------------------------------------------------------------
     *  [START] Background Type Constants
     -------------------------------------------------------------------------------------------------------------*/

    static final int BACKGROUND_TYPE_ONE = 1 ;
    /**
     * Codes produced by processBackgroundSkinPropertyFromConstants from its type names; that
     * method also uses the unnamed codes 0 for "single" and 6 for "image". The numeric camelCase
     * path does not use these constants and gives 1 to 4 its own meaning.
     */
    static final int BACKGROUND_TYPE_TWO_STEP = 2 ;
    static final int BACKGROUND_TYPE_TWO = 3 ;
    static final int BACKGROUND_TYPE_MULTI_STEP = 4 ;
    static final int BACKGROUND_TYPE_MS_GRADIENT = 5 ;

    /*--------------------------------------------------------------------------------------------------------------
     *  [END] BackgroundType Constant
     -------------------------------------------------------------------------------------------------------------*/



    /*--------------------------------------------------------------------------------------------------------------
     *  [START] FontStyle Constant
     -------------------------------------------------------------------------------------------------------------*/

    static final int FONT_STYLE_NONE = 18 ;
    /**
     * Style ids 18 to 20 are what applyFontStyle switches on and what applyFontStyleValue produces
     * from the names none, italic and underline.
     */
    static final int FONT_STYLE_ITALIC = 19 ;
    static final int FONT_STYLE_UNDERLINE = 20 ;

    /*--------------------------------------------------------------------------------------------------------------
     *  [END] FontStyle Constant
     -------------------------------------------------------------------------------------------------------------*/


    /*--------------------------------------------------------------------------------------------------------------
     *  [START] FontWeight Constant
     -------------------------------------------------------------------------------------------------------------*/

    static final int FONT_WEIGHT_BOLD = 21 ;
    /**
     * Weight ids 21 and 22 are the only values applyFontWeight acts on; any other id makes it
     * return false.
     */
    static final int FONT_WEIGHT_NORMAL = 22 ;

    /*--------------------------------------------------------------------------------------------------------------
     *  [END] FontWeight Constant
     -------------------------------------------------------------------------------------------------------------*/

    public static Object resolveJsonReference(String expr){
        // Only "$name" references are looked up, through SkinResolver.getColorValue with the
        // leading "$" removed; any other input, null included, yields null. The result stays an
        // Object because callers test it for JSONObject or LuaTable, and a lookup exception is
        // logged and also yields null.
        Object value = null;
        try {
            if (expr != null && expr.startsWith("$")) {
                String identifier = expr.substring(1, expr.length());
                value = SkinResolver.getColorValue(identifier);
            }
        } catch (Exception expception){
            KonyApplication.rz().logToNative(2, "TAG", "getColor:Exception"+expception.toString());
        }
        return value;
    }

    /**
     * Unlike resolveJsonReference, a plain name is accepted too: "$card" and "card" both query
     * SkinResolver.getValueJsonFromConstants2 with "card" and the given property. A null
     * expression, or an exception from the lookup, gives null after the exception is logged.
     */
    public static JSONObject resolveJsonObject(String expr, String property){
        if (expr != null) {
            try {
                return SkinResolver.getValueJsonFromConstants2(expr.startsWith("$") ? expr.substring(1) : expr, property);
            } catch (Exception expception){
                KonyApplication.rz().logToNative(2, "TAG", "getColor:Exception"+expception.toString());
            }
        }
        return null;
    }



    /**
     * Applies a solid (0) or gradient (1) border color taken from a skin constant table.
     * A "$" reference in border_color is resolved; when it is a JSON object its entries replace the table's content.
     * @param hashtable - border properties
     * @param borderColorType - type of border color
     * @param konySkin - skin the border color is applied to
     */
    public static void applyBorderColorByType(Hashtable hashtable, int borderColorType, SkinStyle konySkin){

        KonyApplication.rz().logToNative(0, LOG_TAG, "applyBorderColor is called");
        switch (borderColorType){

            // Solid: resolveColorValue swaps a "$name" for its color string before
            // applySingleBorderColor parses it; a non-String value, including a table, is only
            // logged.
            case 0 :
                Object borderColorObj = hashtable.get("border_color");
                if(borderColorObj instanceof String){
                    applySingleBorderColor(resolveColorValue((String)borderColorObj),konySkin);
                }else{
                    KonyApplication.rz().logToNative(0, LOG_TAG , "borderColor is null or invalid ");
                }
                break;

            // Gradient: border_color may be an inline table, or a "$name" reference that resolves
            // either to a table or to a JSONObject.
            case 1 :
                LuaTable newBorderColorTable = null;
                Object borderColorTable = hashtable.get("border_color");
                if (borderColorTable instanceof LuaTable) {
                    newBorderColorTable = (LuaTable) borderColorTable;
                } else if (borderColorTable != null && borderColorTable.toString().startsWith("$")) {
                    Object obj = resolveJsonReference(borderColorTable.toString());
                    if (obj instanceof JSONObject) {
                        Iterator<String> keys = ((JSONObject) obj).keys();
                        // The caller's table is emptied and refilled with the JSON entries, so its
                        // border_width, border_type and other keys are gone afterwards; only the
                        // resolved object's keys remain, and the fallback at the end reads color,
                        // color_stops and gradient_type from them.
                        hashtable.clear();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Keys are interned before insertion; an entry whose value cannot be
                            // read is printed and skipped, and the rest of the copy continues.
                            key = key.intern();
                            try {
                                hashtable.put(key, ((JSONObject) obj).get(key));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A reference resolving to a LuaTable is used as is and leaves the caller's
                    // table untouched; a result of any other type, or null, leaves
                    // newBorderColorTable null.
                    if (obj instanceof LuaTable) {
                        newBorderColorTable = (LuaTable) obj;
                    }
                }
                // Without a separate table, the caller's table itself (refilled or not) must carry
                // color, color_stops and gradient_type for anything to be drawn.
                if(newBorderColorTable != null){
                    applyGradientBorderColorFromConstants(newBorderColorTable.map, konySkin);
                }else{
                    applyGradientBorderColorFromConstants(hashtable, konySkin);
                }
                break;

            // Any other type is only logged and the skin is left unchanged.
            default :
                KonyApplication.rz().logToNative(0, LOG_TAG, "entered switch default case ");

        }
    }

    /**
     * Reads a snake_case gradient: "color" and "color_stops" are converted by the LuaWidget
     * constant readers, and gradient_type gives the angle. Both arrays must be non-null before
     * anything is set, so a partial gradient never reaches the skin. Returns true only when the
     * gradient was applied; a null table or skin returns false without a log entry.
     */
    public static boolean applyMultiStepGradientFromConstants(Hashtable<String, Object> hashtable, SkinStyle konySkin){
        KonyApplication.rz().logToNative(0, LOG_TAG , "applyMultiStepBackgroundColor is called ");
        if(hashtable != null && konySkin!=null){

            int[] colors = LuaWidget.getGradientBackgroundColorsFromConstant(hashtable.get("color"));
            if(colors != null){

                float[] colorStops = LuaWidget.getGradientBackgroundColorStopsFromConstant(hashtable.get("color_stops"));

                if(colorStops != null){
                    int gradientAngle = getGradientAngle(hashtable);
                    // Setting the gradient also clears the image source, the same step taken by
                    // every background color helper in this class.
                    konySkin.setBackgroundPattern("linear");
                    konySkin.setGradient(null,gradientAngle,colors,colorStops);
                    konySkin.setGradientType("ms_gradient");
                    konySkin.setImageSource(null);
                    SkinResolver.refreshPending = true;
                    return true;
                }else{
                    KonyApplication.rz().logToNative(0, LOG_TAG , "colorStops is invalid or null ");
                }


            }else{
                KonyApplication.rz().logToNative(0, LOG_TAG , "colors is invalid or null ");
            }

        }
        return false;
    }

    /**
     * This method applies a two step gradient background from the given table
     */
    public static boolean applyTwoStepBackgroundColor(LuaTable value, SkinStyle konySkin){

        KonyApplication.rz().logToNative(0, LOG_TAG , "applyTwoStepBackgroundColor is called ");

        // Reads camelCase keys topColor and bottomColor; each must be a String that getColorValue
        // parses, with "$name" references resolved there. Otherwise the method logs which color
        // failed and returns false.
        if(value != null && konySkin != null){

            Hashtable hashTable=value.map;

            // -1 is both the not-set marker and getColorValue's failure result, so a missing key
            // and an unparsable color are handled alike.
            int topColor= -1 ;
            Object topColorObj = hashTable.get("topColor");
            if(topColorObj instanceof String){
                topColor = getColorValue((String)topColorObj);
            }

            if(topColor == -1){
                KonyApplication.rz().logToNative(0, LOG_TAG , "topColor is invalid ");
            }else{

                int bottomColor= -1 ;
                Object bottomColorObj = hashTable.get("bottomColor");
                if(bottomColorObj instanceof String){
                    bottomColor = getColorValue((String)bottomColorObj);
                }

                if(bottomColor == -1){
                    KonyApplication.rz().logToNative(0, LOG_TAG , "bottomColor is invalid ");
                }else{

                    // A numeric style whose integer part is 10 selects the "vs" pattern, e.g. 10.0
                    // or 10.9; any other number, a string or a missing style falls back to "vg".
                    Object styleObj = hashTable.get("style");
                    String style = null ;
                    if(styleObj instanceof Double && ((Double)styleObj).intValue() == 10){
                        style = "vs";
                    }else{
                        style = "vg";
                    }

                    if (topColor != -1 && bottomColor != -1){
                        // Top and bottom become the gradient's start and end colors; the type
                        // "two" and the cleared image source match
                        // applyTwoStepBackgroundColorFromConstant.
                        konySkin.setBackgroundPattern(style);
                        konySkin.setGradientStartColor(topColor);
                        konySkin.setGradientEndColor(bottomColor);
                        konySkin.setGradientType("two");
                        konySkin.setImageSource(null);
                        SkinResolver.refreshPending = true;
                        return true;
                    }
                    return false;
                }
            }
        }else{
            KonyApplication.rz().logToNative(0, LOG_TAG, "value or konySkin is null ");
        }

        return false;

    }

    /**
     * This method applies a two step gradient background from a skin constant table,
     * using the first two colors of its "color" entry
     */
    public static boolean applyTwoStepBackgroundColorFromConstant(Hashtable<String, Object> hashtable, SkinStyle konySkin){

        KonyApplication.rz().logToNative(0, LOG_TAG , "applyTwoStepBackgroundColorFromConstant is called ");

        if(hashtable != null && konySkin != null){

            // Snake_case counterpart of applyTwoStepBackgroundColor: the two colors are the first
            // two entries of the "color" array. An array of three colors uses only the first two,
            // and one with fewer than two is logged and rejected.
            int[] colors = LuaWidget.getGradientBackgroundColorsFromConstant(hashtable.get("color"));
            int topColor;
            int bottomColor;
            if(colors != null && colors.length >= 2){
                topColor = colors[0];
                bottomColor = colors[1];
            }else{
                KonyApplication.rz().logToNative(0, LOG_TAG , "color is invalid ");
                bottomColor = -1;
                topColor = -1;
            }

            // Only the string "vs" keeps the vs pattern; any other string is logged as unsupported
            // and becomes "vg", and a non-String style also becomes "vg" without a log.
            // processBackgroundSkinPropertyFromConstants calls this method only when style is a
            // String.
            Object styleObj = hashtable.get("style");
            String style;
            if(styleObj instanceof String){
                String styleName = (String) styleObj;
                style = "vs";
                if(!Objects.equals(styleName.intern(), "vs")){
                    KonyApplication.rz().logToNative(0, LOG_TAG , styleName + " is not supported ");
                    style = "vg";
                }
            }else{
                style = "vg";
            }

            // Stays false, with nothing set, whenever the color array was unusable, even though
            // the style has already been worked out by then.
            boolean applied = false;
            if (topColor != -1 && bottomColor != -1){
                konySkin.setBackgroundPattern(style);
                konySkin.setGradientStartColor(topColor);
                konySkin.setGradientEndColor(bottomColor);
                konySkin.setGradientType("two");
                konySkin.setImageSource(null);
                SkinResolver.refreshPending = true;
                applied = true;
            }
            return applied;
        }

        // Reached only when the table or the skin is null.
        KonyApplication.rz().logToNative(0, LOG_TAG, "value or konySkin is null ");
        return false;
    }


    /**
     * This method calculates gradient angle based on the gradientType.
     */
    public static int getGradientAngle(Hashtable value) {
        // Direction names map to degrees: toTop 0, toRight 90, toBottom 180, toLeft 270. For
        // "custom" the numeric "angle" entry is truncated, e.g. 45.7 gives 45, and a missing angle
        // keeps 0; a missing or unknown gradient_type also gives 0.
        int angle = 0;
        if(value.containsKey("gradient_type")){
            // gradient_type must be a String when present because it is cast before the switch; a
            // String switch compares with equals, so interning does not change which case matches.
            String gradientType =((String)value.get("gradient_type")).intern();
            switch (gradientType){

                case "toTop" :
                    angle = 0;
                    break;
                case "toRight" :
                    angle = 90;
                    break;
                case "toBottom" :
                    angle = 180;
                    break;
                case "toLeft" :
                    angle = 270;
                    break;
                case "custom" :
                    // Any Number is accepted, so an integer copied in from a JSONObject works as
                    // well as a Lua Double.
                    Number angleObj = (Number)value.get("angle");
                    if(angleObj != null){
                        angle = angleObj.intValue();
                    }
            }
        }
        return angle;
    }

    /**
     * Numeric counterpart of getGradientAngle for camelCase tables: gradientType is cast to Double
     * and matched against the GRADIENT_* codes, so 8.0 gives 270. A null table, a missing
     * gradientType or an unmatched code gives 0.
     */
    public static int getGradientAngleFromTable(LuaTable value) {
        int angle = 0;
        // The instanceof test also serves as the null check, since instanceof is false for null.
        if(value instanceof LuaTable){
            Hashtable hashtable=value.map;
            if(hashtable.containsKey("gradientType")){
                int gradientType= ((Double)hashtable.get("gradientType")).intValue();
                switch (gradientType) {

                    case SkinUtil.GRADIENT_BOTTOM:
                        angle = 180;
                        break;
                    case SkinUtil.GRADIENT_LEFT:
                        angle = 270;
                        break;
                    case SkinUtil.GRADIENT_RIGHT:
                        angle = 90;
                        break;
                    case SkinUtil.GRADIENT_CUSTOM:
                        // Unlike getGradientAngle, the custom angle must be a Double for the cast
                        // to succeed.
                        Double angleObj = (Double)hashtable.get("angle");
                        if(angleObj != null){
                            angle = angleObj.intValue();
                        }
                }
            }

        }
        return angle;
    }

    /**
     * A "$name" value is replaced by SkinResolver.getFontFamilyValue("name"), which may give null;
     * any other string is returned unchanged and null stays null. applyFontFamilyValue uses it for
     * font family values.
     */
    public static String resolveStringReference(String value) {
        if(value != null) {
            if (value.startsWith("$")) {
                return SkinResolver.getFontFamilyValue(value.substring(1));
            }
            return value;
        }
        return null;
    }

    /**
     * This method applies border color on the Skin object
     */
    public static void applySingleBorderColor(String value, SkinStyle konySkin){
        KonyApplication.rz().logToNative(2, "TAG", "applySingleBorderColor is called");
        // The color string may still be a "$name" reference because getColorValue resolves it. A
        // null argument or an unparsable color leaves the skin unchanged and does not raise the
        // refresh flag.
        if(value != null && konySkin != null){
            int borderColor  = getColorValue(value);
            if(borderColor != -1){
                konySkin.setDashLength(borderColor);
                SkinResolver.refreshPending = true;
            }else{
                KonyApplication.rz().logToNative(2, "TAG", "borderColor is invalid");
            }

        }else{
            KonyApplication.rz().logToNative(2, "TAG", "borderColor or konySkin is null");
        }
    }

    /**
     * This method applies a gradient border color on the Skin object
     */
    public static void applyGradientBorderColorFromConstants(Hashtable hashtable,SkinStyle konySkin){

        KonyApplication.rz().logToNative(2, "TAG", "applyGradientBorderColor is called");
        // Reads color, color_stops and gradient_type with the snake_case readers; if either array
        // is null, the skin is left unchanged without a log entry. The result goes to
        // setSecondaryGradient, not the setGradient call used by the background helpers.
        if(hashtable != null && konySkin != null){
            int[] borderGradientColors = LuaWidget.getGradientBackgroundColorsFromConstant(hashtable.get("color"));
            float[] borderGradientColorStops = LuaWidget.getGradientBackgroundColorStopsFromConstant(hashtable.get("color_stops"));

            if(borderGradientColors != null && borderGradientColorStops != null){
                int borderGradientAngle = getGradientAngle(hashtable);
                konySkin.setSecondaryGradient(null,borderGradientAngle,borderGradientColors,borderGradientColorStops);
                SkinResolver.refreshPending = true;
            }


        }else{
            KonyApplication.rz().logToNative(2, "TAG", "value or konySkin is null");
        }

    }

    /**
     * This method applies a gradient border color on the Skin object
     */
    public static void applyGradientBorderColorFromTable(LuaTable value,SkinStyle konySkin){

        KonyApplication.rz().logToNative(2, "TAG", "applyGradientBorderColor is called");
        // Table-based twin of applyGradientBorderColorFromConstants: LuaWidget reads colors and
        // stops straight from the LuaTable, and the angle comes from the numeric gradientType
        // through getGradientAngleFromTable rather than a direction name.
        if(value != null && konySkin != null){
            int[] borderGradientColors = LuaWidget.getGradientBackgroundColors(value);
            float[] borderGradientColorStops = LuaWidget.getGradientBackgroundColorStops(value);

            if(borderGradientColors != null && borderGradientColorStops != null){
                int borderGradientAngle = getGradientAngleFromTable(value);
                konySkin.setSecondaryGradient(null,borderGradientAngle,borderGradientColors,borderGradientColorStops);
                SkinResolver.refreshPending = true;
            }


        }else{
            KonyApplication.rz().logToNative(2, "TAG", "value or konySkin is null");
        }

    }
    /**
     * This method applies font color on the Skin object
     */
    public static boolean applyFontColor(String value, SkinStyle konySkin){

        KonyApplication.rz().logToNative(0, LOG_TAG, "applyFontColor is called  ");

        // A null color returns false silently, while a null skin is logged. getColorValue resolves
        // "$name" references, so callers may pass either form.
        if(value == null){
            return false;
        }else if(konySkin == null){
            KonyApplication.rz().logToNative(0, LOG_TAG, " konySkin is null ");
            return false;
        }else{
            int fontColor = getColorValue(value);
            if(fontColor != -1 ){
                konySkin.setTextColor(fontColor);
                SkinResolver.refreshPending = true;

                return true;
            }else{
                KonyApplication.rz().logToNative(2, LOG_TAG, "fontColor is invalid");
            }
        }
        return false;
    }

    /**
     * Returns the color string behind a "$name" reference from SkinResolver.getColorString, or the
     * input unchanged when it has no "$" prefix. If the lookup throws, the exception is logged and
     * the original "$name" text comes back, so getColorValue will try it again. A lookup that
     * returns null yields null.
     */
    public static String resolveColorValue(String value) {
        try {
            if (value != null && value.startsWith("$")) {
                String identifier = value.substring(1, value.length());
                value = SkinResolver.getColorString(identifier);
            }
        }catch(Exception expception){
            KonyApplication.rz().logToNative(2, "TAG", "getColor:Exception"+expception.toString());
        }
        return value;
    }

    /**
     * This method applies font weight on the Skin object
     */
    public static boolean applyFontWeight(int value, SkinStyle konySkin){

        KonyApplication.rz().logToNative(0, LOG_TAG, "applyFontWeight is called  ");

        // A null skin is logged and gives false. Only weight ids 21 and 22 change the skin, each
        // choosing the new Typeface style from the current one; any other id falls through the
        // switch to false without a log entry.
        if(konySkin == null){
            KonyApplication.rz().logToNative(0, LOG_TAG, " konySkin is null ");
        }else{
            switch (value){
                case SkinUtil.FONT_WEIGHT_BOLD :
                    if(konySkin.getFontStyle() == Typeface.BOLD_ITALIC){
                        konySkin.setFontStyle(Typeface.ITALIC);
                    }else if(konySkin.getFontStyle() == Typeface.BOLD){
                        konySkin.setFontStyle(Typeface.NORMAL);
                    }
                    SkinResolver.refreshPending = true;
                    return true;

                case SkinUtil.FONT_WEIGHT_NORMAL :
                    if(konySkin.getFontStyle() == Typeface.ITALIC){
                        konySkin.setFontStyle(Typeface.BOLD_ITALIC);
                    }else{
                        konySkin.setFontStyle(Typeface.BOLD);
                    }
                    SkinResolver.refreshPending = true;
                    return true;
            }
        }

        return false;
    }


    /**
     * This method applies border style on the Skin object
     */
    public static boolean applyBorderStyleId(int value , SkinStyle konySkin){
        KonyApplication.rz().logToNative(0, LOG_TAG , "applyBorderStyle() is called");

        // Stays null for an unrecognised id, which leads to a logged default case and a false
        // result; e.g. 16 gives "cr" while 13 gives nothing.
        String borderIdentifier = null;

        if(konySkin == null){
            KonyApplication.rz().logToNative(2, "TAG", "konySkin is null");
            return false;
        }else{
            switch (value){

                case SkinUtil.BORDER_STYLE_CR :
                    borderIdentifier = "cr" ;
                    break;

                case SkinUtil.BORDER_STYLE_CUSTOM :
                    borderIdentifier = "custom" ;
                    break;

                case SkinUtil.BORDER_STYLE_RC :
                    borderIdentifier = "rc";
                    break;

                case SkinUtil.BORDER_STYLE_PLAIN:
                    borderIdentifier = "plain";
                    break;

                default:
                    KonyApplication.rz().logToNative(2, LOG_TAG , "entered borderStyle switch default case ");
            }
        }

        if(borderIdentifier != null){
            konySkin.setBorderStyle(borderIdentifier);
            SkinResolver.refreshPending = true;
            return true;
        }

        return false;
    }

    /**
     * Name-based twin of applyBorderStyleId: only the exact lowercase names cr, custom, rc and
     * plain are accepted, and each is passed through unchanged. When the skin is non-null the
     * value must not be null, since switching on a null String throws NullPointerException;
     * processBorderSkinProperty passes only non-null values.
     */
    public static boolean applyBorderStyleName(String value , SkinStyle konySkin){
        KonyApplication.rz().logToNative(0, LOG_TAG , "applyBorderStyle() is called");

        String borderIdentifier = null;

        if(konySkin == null){
            KonyApplication.rz().logToNative(2, "TAG", "konySkin is null");
            return false;
        }else{
            switch (value){

                case "cr" :
                    borderIdentifier = "cr" ;
                    break;

                case "custom" :
                    borderIdentifier = "custom" ;
                    break;

                case "rc" :
                    borderIdentifier = "rc";
                    break;

                case "plain":
                    borderIdentifier = "plain";
                    break;

                default:
                    KonyApplication.rz().logToNative(2, LOG_TAG , "entered borderStyle switch default case ");
            }
        }

        if(borderIdentifier != null){
            konySkin.setBorderStyle(borderIdentifier);
            SkinResolver.refreshPending = true;
            return true;
        }

        return false;
    }


    /**
     * This method applies font family on the Skin object
     */
    public static boolean applyFontFamily(String value, SkinStyle konySkin){

        KonyApplication.rz().logToNative(0, LOG_TAG, "applyFontFamily is called  ");

        // Both null cases return false without logging. Otherwise the name goes to
        // ColorParser.applyFontFamily and the method reports true whatever that call does with it.
        if(value == null){
            return false;
        }else if(konySkin == null){
           return false;
        }else{

                ColorParser.applyFontFamily(value,konySkin);
                SkinResolver.refreshPending = true;
                return true;

        }

    }
    /**
     * Accepts the raw table value: a non-String returns false, and a "$name" that resolves to null
     * also returns false through applyFontFamily's null check.
     */
    public static boolean applyFontFamilyValue(Object value, SkinStyle konySkin){
        if(value instanceof String){
            return applyFontFamily(resolveStringReference((String) value), konySkin);
        }
        return false;
    }

    /**
     * This method applies font style on the Skin object
     */
    public static boolean applyFontStyle(int value , SkinStyle konySkin){

        KonyApplication.rz().logToNative(0, LOG_TAG , "applyFontStyle is called  ");

        if(konySkin == null){
            KonyApplication.rz().logToNative(0, LOG_TAG, "konySkin is null ");
            return false;
        }else{

            // Underline is reset first, so italic and none also switch underline off and only the
            // underline id turns it on. An unrecognised id still returns false after this reset.
            konySkin.setUnderlineEnabled(false);

            switch (value){

                // Italic is added while any bold is kept: BOLD becomes BOLD_ITALIC, BOLD_ITALIC is
                // left alone and any other style becomes ITALIC.
                case SkinUtil.FONT_STYLE_ITALIC :
                    if(konySkin.getFontStyle() == Typeface.BOLD){
                        konySkin.setFontStyle(Typeface.BOLD_ITALIC);
                    }else if(konySkin.getFontStyle() != Typeface.BOLD_ITALIC){
                        konySkin.setFontStyle(Typeface.ITALIC);
                    }
                    break;

                // Underline leaves the Typeface style as it is.
                case SkinUtil.FONT_STYLE_UNDERLINE :
                    konySkin.setUnderlineEnabled(true);
                    break;

                // None removes italic only: BOLD_ITALIC becomes BOLD, BOLD is left alone and any
                // other style becomes NORMAL.
                case SkinUtil.FONT_STYLE_NONE :
                    if(konySkin.getFontStyle() == Typeface.BOLD_ITALIC){
                        konySkin.setFontStyle(Typeface.BOLD);
                    }else if(konySkin.getFontStyle() != Typeface.BOLD){
                        konySkin.setFontStyle(Typeface.NORMAL);
                    }
                    break;
                default:
                    return false;
            }
            SkinResolver.refreshPending = true;
            return true;
        }
    }

    public static boolean applyFontStyleValue(Object value, SkinStyle konySkin){
        // -1 marks that no usable style was found and leads to false; it matches none of the
        // FONT_STYLE ids.
        int styleId = -1;
        if(value instanceof String) {
            // A String, possibly a "$name" resolved through resolveReference, is matched against
            // italic, underline and none. Any other name, or a reference resolving to null, leaves
            // -1.
            String styleName = ( resolveReference((String)value));
            if(styleName != null) {
                styleName = ( styleName.intern());
                if (Objects.equals(styleName, "italic")) {
                    styleId = SkinUtil.FONT_STYLE_ITALIC;
                } else if (Objects.equals(styleName, "underline")) {
                    styleId = SkinUtil.FONT_STYLE_UNDERLINE;
                } else if (Objects.equals(styleName, "none")) {
                    styleId = SkinUtil.FONT_STYLE_NONE;
                }
            }
        }else{
            // A non-String value is passed through CommonUtil.Yz and, when the result is non-null,
            // treated as a Double and truncated, so 19.0 selects italic and 20.0 underline.
            Object coerceValue = CommonUtil.Yz(value, 1);
            if(coerceValue != null){
                styleId = (int) (double) ((Double)coerceValue);
            }
        }

        if(styleId != -1){
            return applyFontStyle(styleId, konySkin);
        }
        return false;
    }

    /**
     * Resolves a "$name" through SkinResolver.getFontStyleValue; other strings are returned as is
     * and null gives null. It differs from resolveStringReference only in which SkinResolver
     * lookup it uses.
     */
    public static String resolveReference(String value) {
        String colors = null;
        if(value != null) {
            if (value.startsWith("$")) {
                colors = SkinResolver.getFontStyleValue(value.substring(1));
            } else {
                colors = value;
            }
        }
        return colors;
    }


    /**
     * Handles a camelCase background table in which a numeric backgroundType chooses the one key
     * that is read and applied. A missing backgroundType ends the method before anything changes,
     * and a null table or skin is only logged.
     */
    public static void processBackgroundSkinProperty2(LuaTable backgroundLuaTable, SkinStyle konySkin){

        KonyLogger2 logger = KonyApplication.rz();
        logger.logToNative(0, LOG_TAG , "processBackgroundSkinProperty() is called ");

        if(backgroundLuaTable == null){
            logger.logToNative(0, LOG_TAG , "backgroundLuaTable is null ");
        }else if(konySkin == null){
            logger.logToNative(0, LOG_TAG , "konySkin is null ");
        }else{
            Hashtable hashTable=backgroundLuaTable.map;

            int backGroundType = -1 ;
            Object backGroundTypeObj = hashTable.get("backgroundType");
            // A non-null result is treated as a Double and truncated, so both 2.0 and 2.5 select
            // case 2.
            Object backGroundTypeValue = CommonUtil.Yz(backGroundTypeObj, 1);
            if(backGroundTypeValue != null){
                backGroundType = ((Double) backGroundTypeValue).intValue();
            }else{
                logger.logToNative(0, LOG_TAG , "backgroundType is not null or invalid ");
                return ;
            }

            // 1: single color, 2: two step gradient, 3: multi step gradient, 4: image
            switch (backGroundType){

                // These cases are literal codes, not the BACKGROUND_TYPE constants: 3 means a
                // multi-step gradient here, although BACKGROUND_TYPE_TWO is also 3.
                case 1 :
                    Object singleColorObj = hashTable.get("backgroundColor");
                    if(singleColorObj instanceof String){
                        applySingleBackgroundColor((String)singleColorObj,konySkin);
                    }else{
                        logger.logToNative(0, LOG_TAG , "backgroundColor is null or invalid ");
                    }
                    break;

                // The two-step case needs a nested table with topColor, bottomColor and an
                // optional numeric style.
                case 2 :
                    Object twoStepGradienObj = hashTable.get("backgroundColorTwoStepGradient");
                    if(twoStepGradienObj instanceof LuaTable){
                        applyTwoStepBackgroundColor( (LuaTable)twoStepGradienObj, konySkin);
                    }else{
                        logger.logToNative(0, LOG_TAG , "backgroundColorTwoStepGradient is null or invalid ");
                    }
                    break;


                case 3 :
                    Object multiStepGradientObj = hashTable.get("backgroundColorMultiStepGradient");
                    if(multiStepGradientObj instanceof LuaTable){
                        applyMultiStepBackgroundColorFromTable(((LuaTable) multiStepGradientObj), konySkin);
                    }else{
                        logger.logToNative(0, LOG_TAG , "backgroundColorMultiStepGradient is null or invalid ");
                    }
                    break;

                // The image name is stored as given, with no "$" resolution, and no gradient
                // setter is called.
                case 4 :
                    Object imageObj = hashTable.get("backgroundImage");
                    if(imageObj instanceof String){
                        konySkin.setImageSource((String) imageObj);
                        SkinResolver.refreshPending = true;
                    }else{
                        logger.logToNative(0, LOG_TAG , "backgroundImage is null or invalid ");
                    }
                    break;
                default:
                    KonyApplication.rz().logToNative(0, LOG_TAG , "entered backgroundType switch default case ");
            }


        }

    }

    /**
     * Applies the background described by a skin constant table. When the table has no "type",
     * it is looked up in background_color, which may be a table or a "$" reference.
     */
    public static void processBackgroundSkinPropertyFromConstants(LuaTable backgroundLuaTable, SkinStyle konySkin){

        KonyLogger2 logger = KonyApplication.rz();
        logger.logToNative(0, LOG_TAG , "processBackgroundSkinPropertyFromConstants() is called ");

        if(backgroundLuaTable == null){
            logger.logToNative(0, LOG_TAG , "backgroundLuaTable is null ");
        }else if(konySkin == null){
            logger.logToNative(0, LOG_TAG , "konySkin is null ");
        }else{
            Hashtable hashTable=backgroundLuaTable.map;

            // The type is read from the top-level table first; the result is later cast to String
            // for the name switch.
            Object backgroundTypeValue = CommonUtil.Yz(hashTable.get("type"), 2);
            if(backgroundTypeValue == null){
                LuaTable backgroundColorTable = null;
                Object backgroundColorObj = hashTable.get("background_color");
                // An inline background_color table replaces the outer table as the source of every
                // key below.
                if (backgroundColorObj instanceof LuaTable) {
                    backgroundColorTable = (LuaTable) backgroundColorObj;
                } else if (backgroundColorObj != null && backgroundColorObj.toString().startsWith("$")) {
                    Object obj = resolveJsonReference(backgroundColorObj.toString());
                    if (obj instanceof JSONObject) {
                        // The outer table is the caller's backgroundLuaTable.map. It is emptied,
                        // which also drops background_color, and refilled with the JSON entries,
                        // so type and colors now come from the resolved object, e.g. one with type
                        // "twoStep", style "vs" and a two-entry color array.
                        hashTable.clear();
                        Iterator<String> keys = ((JSONObject) obj).keys();
                        while (keys.hasNext()) {
                            String key = keys.next().intern();
                            try {
                                hashTable.put(key, ((JSONObject) obj).get(key));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (obj instanceof LuaTable) {
                        backgroundColorTable = (LuaTable) obj;
                    }
                }
                // The inline or resolved table, or else the refilled outer table, now supplies
                // every key; if it has no type either, nothing is applied.
                if(backgroundColorTable != null){
                    hashTable = backgroundColorTable.map;
                }
                backgroundTypeValue = CommonUtil.Yz(hashTable.get("type"), 2);
                if(backgroundTypeValue == null){
                    logger.logToNative(0, LOG_TAG , "backgroundType is not null or invalid ");
                    return;
                }
            }

            // 0 and 1: single color, 2 and 3: two step gradient, 4 and 5: multi step gradient, 6: image
            int backgroundType;
            // Names map to codes before dispatch, e.g. "twoStep" gives BACKGROUND_TYPE_TWO_STEP
            // (2) and lands in the two-step case together with "two". Any unlisted name becomes -1
            // and reaches only the default log.
            switch ((String) backgroundTypeValue){
                case "multiStep" :
                    backgroundType = SkinUtil.BACKGROUND_TYPE_MULTI_STEP;
                    break;
                case "twoStep" :
                    backgroundType = SkinUtil.BACKGROUND_TYPE_TWO_STEP;
                    break;
                case "single" :
                    backgroundType = 0;
                    break;
                case "one" :
                    backgroundType = SkinUtil.BACKGROUND_TYPE_ONE;
                    break;
                case "two" :
                    backgroundType = SkinUtil.BACKGROUND_TYPE_TWO;
                    break;
                case "image" :
                    backgroundType = 6;
                    break;
                case "ms_gradient" :
                    backgroundType = SkinUtil.BACKGROUND_TYPE_MS_GRADIENT;
                    break;
                default:
                    backgroundType = -1;
                    break;
            }

            switch (backgroundType){

                case 0 :
                case SkinUtil.BACKGROUND_TYPE_ONE :
                    Object colorObj = hashTable.get("color");
                    if(colorObj instanceof String){
                        applySingleBackgroundColor((String) colorObj, konySkin);
                    }else{
                        logger.logToNative(0, LOG_TAG , "backgroundColor is null or invalid ");
                    }
                    break;

                case SkinUtil.BACKGROUND_TYPE_TWO_STEP :
                case SkinUtil.BACKGROUND_TYPE_TWO :
                    // The two-step case requires style to be a String, so a table with colors but
                    // no style is logged and skipped rather than defaulting to vg.
                    if(hashTable.get("style") instanceof String){
                        applyTwoStepBackgroundColorFromConstant(hashTable, konySkin);
                    }else{
                        logger.logToNative(0, LOG_TAG , "backgroundColorTwoStepGradient is null or invalid ");
                    }
                    break;

                case SkinUtil.BACKGROUND_TYPE_MULTI_STEP :
                case SkinUtil.BACKGROUND_TYPE_MS_GRADIENT :
                    // The multi-step helper reads color, color_stops and gradient_type from the
                    // same table and logs its own failures.
                    applyMultiStepGradientFromConstants(hashTable, konySkin);
                    break;

                case 6 :
                    // The image key here is snake_case background_image, stored without "$"
                    // resolution.
                    Object imageObj = hashTable.get("background_image");
                    if(imageObj instanceof String){
                        konySkin.setImageSource((String) imageObj);
                        SkinResolver.refreshPending = true;
                    }else{
                        logger.logToNative(0, LOG_TAG , "backgroundImage is null or invalid ");
                    }
                    break;

                default:
                    logger.logToNative(0, LOG_TAG , "entered backgroundType switch default case ");
            }
        }
    }

    /**
     * This method applies single background color
     */
    public static boolean applySingleBackgroundColor(String backGroundColor, SkinStyle konySkin){

        KonyApplication.rz().logToNative(0, LOG_TAG , "applySingleBackgroundColor called ");

        // Parses the color with getColorValue, so "$name" references work. On success it sets the
        // fill color, sets the gradient type to "one" and clears any image source; otherwise it
        // returns false and leaves the skin untouched.
        if(backGroundColor != null && konySkin != null){

            int backgroundColor  = getColorValue(backGroundColor);

            if(backgroundColor != -1){
                konySkin.setFillColor(backgroundColor);
                konySkin.setGradientType("one");
                konySkin.setImageSource(null);
                SkinResolver.refreshPending = true;
                return true;
            }else{
                KonyApplication.rz().logToNative(2, LOG_TAG , "backgroundColor is invalid ");
            }

        }else{
            KonyApplication.rz().logToNative(0, LOG_TAG , " value or konySkin is null ");
        }

        return false;
    }

    /**
     * CamelCase twin of applyMultiStepGradientFromConstants: colors and stops come from
     * LuaWidget's table readers and the angle from the numeric gradientType. Both arrays must be
     * present, and a null table or skin returns false without a log entry.
     */
    public static boolean applyMultiStepBackgroundColorFromTable(LuaTable value, SkinStyle konySkin){

        KonyApplication.rz().logToNative(0, LOG_TAG , "applyMultiStepBackgroundColor is called ");

        if(value != null && konySkin!=null){

            int[] colors = LuaWidget.getGradientBackgroundColors(value);
            if(colors != null){

                float[] colorStops = LuaWidget.getGradientBackgroundColorStops(value);

                if(colorStops != null){
                    int gradientAngle = getGradientAngleFromTable(value);
                    konySkin.setBackgroundPattern("linear");
                    konySkin.setGradient(null, gradientAngle,colors,colorStops);
                    konySkin.setGradientType("ms_gradient");
                    konySkin.setImageSource(null);
                    SkinResolver.refreshPending = true;
                    return true;
                }else{
                    KonyApplication.rz().logToNative(0, LOG_TAG , "colorStops is invalid or null ");
                }


            }else{
                KonyApplication.rz().logToNative(0, LOG_TAG , "colors is invalid or null ");
            }

        }
        return false;
    }


    /**
     * This method applies font color, family, size, style and weight on the Skin object.
     * @param fontLuaTable - This holds font properties which include font color, font family, font size, font weight and font style.
     */
    public static void  processFontSkinProperty2(LuaTable fontLuaTable, SkinStyle konySkin){

        KonyLogger2 logger = KonyApplication.rz();
        logger.logToNative(0, LOG_TAG, "processFontSkinProperty() is called ");

        if(fontLuaTable == null){
            logger.logToNative(0, LOG_TAG, "fontLuaTable is null ");
        }else if(konySkin == null){
            logger.logToNative(0, LOG_TAG, "konySkin is null ");
        }else {
            // Each font key is optional and handled on its own, so a bad value in one key does not
            // stop the others from being applied.
            Hashtable hashTable=fontLuaTable.map;
            Object fontColor = hashTable.get("fontColor");
            if(fontColor instanceof String){
                applyFontColor((String)fontColor,konySkin);
            }


            Object fontFamily = hashTable.get("fontFamily");
            if(fontFamily instanceof String){
                applyFontFamilyValue(fontFamily,konySkin);
            }

            // Once non-null, fontSize is treated as a Double and narrowed to float for
            // setFontSizePercent.
            float fontSize=0 ;
            Object fontSizeObj = CommonUtil.Yz(hashTable.get("fontSize"), 1);
            if(fontSizeObj!=null){
                fontSize = ((Double) fontSizeObj).floatValue();
                konySkin.setFontSizePercent(fontSize);
                SkinResolver.refreshPending = true;

            }

            // Style is applied before weight, and applyFontWeight chooses its result from the
            // style the skin has at that moment, so swapping these two steps would change the
            // final Typeface style.
            Object fontStyle = hashTable.get("fontStyle");
            if(fontStyle != null){
                applyFontStyleValue(fontStyle, konySkin);
            }

            int fontWeight=0 ;
            // The numeric fontWeight is truncated before applyFontWeight, which acts only on 21
            // and 22.
            Object fontWeightObj = CommonUtil.Yz(hashTable.get("fontWeight"), 1);
            if(fontWeightObj!=null){
                fontWeight = ((Double)fontWeightObj).intValue();
                applyFontWeight(fontWeight, konySkin);
            }


        }
    }


    /**
     * Snake_case counterpart of processFontSkinProperty2 with font_color, font_family, font_size,
     * font_style and font_weight keys; here the weight is a name, not a numeric id. The keys are
     * applied in the same order, style before weight.
     */
    public static void processLegacyFontSkin(LuaTable fontLuaTable, SkinStyle konySkin){
        KonyLogger2 logger = KonyApplication.rz();
        logger.logToNative(0, LOG_TAG, "processFontSkinProperty() is called ");

        if (fontLuaTable == null) {
            logger.logToNative(0, LOG_TAG, "fontLuaTable is null ");
        } else if (konySkin == null) {
            logger.logToNative(0, LOG_TAG, "konySkin is null ");
        } else {
            Hashtable hashTable = fontLuaTable.map;
            Object fontColor = hashTable.get("font_color");
            if (fontColor instanceof String) {
                // A "$name" is resolved here first; a reference that resolves to null reaches
                // applyFontColor as null and is skipped with false.
                applyFontColor((resolveColorValue((String) fontColor)), konySkin);
            }


            Object fontFamily = hashTable.get("font_family");
            if (fontFamily instanceof String) {
                applyFontFamilyValue(fontFamily, konySkin);
            }

            float fontSize = 0;
            Object fontSizeObj = CommonUtil.Yz(hashTable.get("font_size"), 1);
            if (fontSizeObj != null) {
                fontSize = ((Double) fontSizeObj).floatValue();
                konySkin.setFontSizePercent(fontSize);
                SkinResolver.refreshPending = true;

            }

            Object fontStyle = hashTable.get("font_style");
            if (fontStyle != null) {
                applyFontStyleValue(fontStyle, konySkin);
            }

            // Weight is a name here: after font_style "italic" has turned a NORMAL skin ITALIC,
            // "bold" makes it BOLD_ITALIC; from any other style, bold sets BOLD.
            Object fontWeight = hashTable.get("font_weight");
            if (fontWeight instanceof String) {
                String fontWeightValue= (String) fontWeight;
                fontWeightValue = fontWeightValue.intern();
                if(Objects.equals(fontWeightValue, "bold") ){
                    if(konySkin.getFontStyle() == Typeface.ITALIC){
                        konySkin.setFontStyle(Typeface.BOLD_ITALIC);
                    }else {
                        konySkin.setFontStyle(Typeface.BOLD);
                    }
                }else if(Objects.equals(fontWeightValue, "normal")){
                    // "normal" replaces the typeface itself with Typeface.DEFAULT rather than
                    // adjusting the style; any other weight name is ignored.
                    konySkin.setTypeface(Typeface.DEFAULT);
                }
            }
        }
    }
    /**
     * This method process shadow skin property.
     * Values missing in the table are taken from the skin's current shadow, if it has one.
     * @param shadowTable - This property holds color, blur radius , x offset and y offset of a shadow
     * @param konySkin - skin the shadow is applied to
     */
    public static boolean processShadowSkinProperty2(LuaTable shadowTable, SkinStyle konySkin){

        KonyLogger2 logger = KonyApplication.rz();
        logger.logToNative(0, LOG_TAG, "processShadowSkinProperty() is called ");

        // color stays -1 until a valid color is found, and the final check refuses the update
        // while it is -1.
        int color = -1;
        int shadowR = 0;
        int shadowX;
        int shadowY;

        if(shadowTable != null && konySkin != null){
            Hashtable hashTable=shadowTable.map;
            Object colorObj = hashTable.get("shadowColor");
            // A given shadowColor must parse; an invalid one ends the method with false before
            // radius and offsets are read.
            if(colorObj instanceof String){
                color = getColorValue((String)colorObj);
                if(color == -1){
                    logger.logToNative(0, LOG_TAG , "invalid shadowColor ");
                    return false;
                }
            }else{
                // Without a shadowColor string the current shadow's color is reused. With no
                // current shadow, color stays -1 and the method returns false at the end.
                if(konySkin.shadow != null) {
                    color = konySkin.shadow.getColor();
                    if(color == -1)
                        return false;
                }
            }
            Object blurObj = hashTable.get("shadowRadius");
            Object arrayElementValue = CommonUtil.Yz(blurObj, 1);

            // Radius comes from shadowRadius, else from the current shadow's radius truncated to
            // int (4.5 becomes 4), else 0.
            if(arrayElementValue != null){
                shadowR = ((Double) arrayElementValue).intValue() ;
            }else{
                if(konySkin.shadow != null)
                    shadowR = (int)konySkin.shadow.getRadius();
                else
                    shadowR = 0;
            }

            Object shadowOffsetObj = hashTable.get("shadowOffset");
            // Inside a shadowOffset table, a missing coordinate becomes -1 and is not taken from
            // the current shadow; only a missing table reuses both current offsets.
            if(shadowOffsetObj instanceof LuaTable){
                Hashtable shadowOffsetValue=((LuaTable)shadowOffsetObj).map;
                Object shadowXObj = shadowOffsetValue.get("x");
                Object arrayElementValueX = CommonUtil.Yz(shadowXObj, 1);

                if(arrayElementValueX != null){
                    shadowX = ((Double) arrayElementValueX).intValue() ;
                }else{
                    shadowX = -1;
                }

                Object shadowYObj = shadowOffsetValue.get("y");
                Object arrayElementValueY = CommonUtil.Yz(shadowYObj, 1);

                if(arrayElementValueY != null){
                    shadowY = ((Double) arrayElementValueY).intValue() ;
                }else{
                    shadowY = -1;
                }
            }else{
                if(konySkin.shadow != null){
                    shadowX = konySkin.shadow.getOffsetX();
                    shadowY = konySkin.shadow.getOffsetY();
                }else{
                    shadowX = -1;
                    shadowY = -1;
                }
            }
            if( color != -1){
                // Arguments are x, y, radius, color; e.g. shadowColor "$accent", offset {x=2} and
                // no radius on a skin without a shadow give (2, -1, 0, the parsed color).
                konySkin.setOutline( shadowX , shadowY, shadowR, color);
                SkinResolver.refreshPending = true;
                return true;
            }

        }else{
            logger.logToNative(0, LOG_TAG , "shadowTable or konySkin is null ");
        }
        return false;
    }

    /**
     * Applies a shadow from a constant table with keys color, br, x and y. Unlike
     * processShadowSkinProperty2, nothing is inherited from the skin's current shadow: a missing
     * br gives 0 and a missing x or y gives -1. An invalid color is only logged, so the method
     * returns false without touching the skin.
     */
    public static boolean processShadowSkinPropertyFromConstant2(LuaTable shadowTable, SkinStyle konySkin){

        KonyLogger2 logger = KonyApplication.rz();
        logger.logToNative(0, LOG_TAG , "processShadowSkinPropertyFromConstant() is called ");

        int color = -1 ;
        int shadowR ;
        int shadowX ;
        int shadowY ;
        boolean applied = false ;

        if(shadowTable != null && konySkin != null){
            Hashtable hashTable=shadowTable.map;
            Object colorObj = hashTable.get("color");
            if(colorObj instanceof String){
                // resolveColorValue handles the "$name" reference before getColorValue parses the
                // string.
                color = getColorValue(resolveColorValue((String)colorObj));
                if(color == -1){
                    logger.logToNative(0, LOG_TAG , "invalid shadowColor ");
                }
            }

            shadowR = 0 ;
            Object blurObj = hashTable.get("br");
            Object arrayElementValue = CommonUtil.Yz(blurObj, 1);

            if(arrayElementValue != null){
                shadowR = ((Double) arrayElementValue).intValue() ;
            }
            shadowX=-1;
            Object shadowXObj = hashTable.get("x");
            Object arrayElementValueX = CommonUtil.Yz(shadowXObj, 1);

            if(arrayElementValueX != null){
                shadowX = ((Double) arrayElementValueX).intValue() ;
            }

            shadowY=-1;
            Object shadowYObj = hashTable.get("y");
            Object arrayElementValueY = CommonUtil.Yz(shadowYObj, 1);

            if(arrayElementValueY != null){
                shadowY = ((Double) arrayElementValueY).intValue() ;
            }

            if( color != -1){
                konySkin.setOutline(shadowX , shadowY, shadowR, color);
                SkinResolver.refreshPending = true;
                applied = true;
            }

        }else{
            logger.logToNative(0, LOG_TAG , "shadowTable or konySkin is null ");
        }
        return applied;
    }

    /**
     * Dispatches a camelCase border color: code 12 reads the borderColor string and 13 the
     * borderColorGradient table, both from the table passed in; any other code is only logged.
     * Unlike applyBorderColorByType, this never modifies the table.
     */
    public static void applyBorderColorByConstant(Hashtable hashtable, int borderColor, SkinStyle konySkin){

        KonyApplication.rz().logToNative(0, LOG_TAG, "applyBorderColor is called");
        switch (borderColor){

            case SkinUtil.BORDER_COLOR_SOLID :
                Object borderColorObj = hashtable.get("borderColor");
                if(borderColorObj instanceof String){
                    applySingleBorderColor((String)borderColorObj,konySkin);
                }else{
                    KonyApplication.rz().logToNative(0, LOG_TAG , "borderColor is null or invalid ");
                }
                break;

            case SkinUtil.BORDER_COLOR_GRADIENT :
                Object borderGradientObj = hashtable.get("borderColorGradient");
                if(borderGradientObj instanceof LuaTable){
                    applyGradientBorderColorFromTable(((LuaTable) borderGradientObj), konySkin);
                }else{
                    KonyApplication.rz().logToNative(0, LOG_TAG , "borderGradient is null or invalid ");
                }
                break;

            default :
                KonyApplication.rz().logToNative(0, LOG_TAG , "entered switch default case ");

        }
    }

    /**
     * Applies a camelCase border table: borderWidth, a numeric borderStyle id, cornerRadius and a
     * numeric borderType that chooses the color source. Each key is optional and handled
     * independently.
     */
    public static void processBorderSkinPropertyCamel(LuaTable borderLuaTable, SkinStyle konySkin){
        KonyLogger2 logger = KonyApplication.rz();
        logger.logToNative(0, LOG_TAG , "processBorderSkinProperty() is called ");

        if(borderLuaTable == null){
            logger.logToNative(0, LOG_TAG , "borderLuaTable is null ");
        }else if(konySkin == null){
            logger.logToNative(0, LOG_TAG , "konySkin is null ");
        }else{
            Hashtable hashTable=borderLuaTable.map;

            int borderWidth = -1 ;
            Object borderWidthObj = hashTable.get("borderWidth");
            Object borderWidthValue = CommonUtil.Yz(borderWidthObj, 1);
            if(borderWidthValue != null){
                borderWidth = ((Double) borderWidthValue).intValue();
            }
            // A missing width stays -1 and, like any negative width, is skipped.
            if(borderWidth >= 0){
                konySkin.setCornerRadius(borderWidth);
                SkinResolver.refreshPending = true;
            }

            int borderStyle = -1 ;
            Object borderStyleObj = hashTable.get("borderStyle");
            Object borderStyleValue = CommonUtil.Yz(borderStyleObj, 1);
            if(borderStyleValue != null){
                borderStyle = ((Double) borderStyleValue).intValue();
                // applyBorderStyleId accepts ids 14 to 17; its result is ignored here, so an
                // unknown id leaves only a log entry.
                applyBorderStyleId(borderStyle, konySkin);
            }

            Object radiusObj = hashTable.get("cornerRadius");
            // cornerRadius reaches setRadius in whatever form the table holds it.
            if(radiusObj != null){
                konySkin.setRadius(radiusObj);
                SkinResolver.refreshPending = true;
            }


            Object borderTypeObj = hashTable.get("borderType");
            Object borderTypeValue = CommonUtil.Yz(borderTypeObj, 1);
            if(borderTypeValue != null){
                int borderType = ((Double) borderTypeValue).intValue();
                // borderType should be 12 or 13, and the color keys are read from this same table.
                applyBorderColorByConstant(hashTable,borderType,konySkin);
            }

        }

    }

    /**
     * Applies a text shadow from keys color, br, x and y. A missing radius gives 0 and missing
     * offsets give -1. The shadow is set only when the color resolves and parses, and a null table
     * or skin returns false at once.
     */
    public static boolean processTextShadowSkin(LuaTable textShadowTable, SkinStyle skin){
        KonyApplication.rz().logToNative(0, LOG_TAG , "processTextShadowSkinProperty() is called ");

        int textShadowColor = -1 ;
        int textShadowBlurRadius = 0 ;
        int textShadowdx = -1;
        int textShadowdy = -1;
        boolean applied = false ;

        if(textShadowTable != null && skin != null){
            Hashtable hashTable=textShadowTable.map;
            Object textShadowColorObj = hashTable.get("color");
            if(textShadowColorObj instanceof String){
                // The color may be a "$name" reference. A failure is logged without an early
                // return, so the remaining keys are still read before the final color check
                // refuses the update.
                textShadowColor = getColorValue(resolveColorValue((String)textShadowColorObj));
                if(textShadowColor == -1){
                    KonyApplication.rz().logToNative(0, LOG_TAG , "invalid textShadowColor ");
                }
            }
            textShadowBlurRadius = 0 ;
            Object blurObj = hashTable.get("br");
            Object arrayElementValue = CommonUtil.Yz(blurObj, 1);

            if(arrayElementValue != null){
                textShadowBlurRadius = ((Double) arrayElementValue).intValue() ;
            }
            textShadowdx=-1;
            Object textShadowXObj = hashTable.get("x");
            Object arrayElementValueX = CommonUtil.Yz(textShadowXObj, 1);

            if(arrayElementValueX != null){
                textShadowdx = ((Double) arrayElementValueX).intValue() ;
            }

            textShadowdy=-1;
            Object textShadowYObj = hashTable.get("y");
            Object arrayElementValueY = CommonUtil.Yz(textShadowYObj, 1);

            if(arrayElementValueY != null){
                textShadowdy = ((Double) arrayElementValueY).intValue() ;
            }

            if( textShadowColor != -1){
                // Calls setShadow rather than the setOutline used by the shadow methods, with the
                // same argument order: x, y, radius, color.
                skin.setShadow(textShadowdx , textShadowdy, textShadowBlurRadius, textShadowColor);
                SkinResolver.refreshPending = true;
                applied = true;
            }


        }else{
            KonyApplication.rz().logToNative(0, LOG_TAG , "textShadowTable or konySkin is null ");
            return false;
        }
        return applied;
    }

    /**
     * CamelCase counterpart of processTextShadowSkin: color from textShadowColor, radius from
     * textShadowRadius and offsets from the x and y of a nested textShadowOffset table. The
     * defaults are the same: radius 0, offsets -1, and nothing is set without a valid color.
     */
    public static boolean processTextShadowSkinCamel(LuaTable textShadowTable, SkinStyle skin){
        KonyApplication.rz().logToNative(0, LOG_TAG , "processTextShadowSkinProperty() is called ");

        int textShadowColor = -1 ;
        int textShadowBlurRadius = 0 ;
        int textShadowdx = -1;
        int textShadowdy = -1;
        boolean applied = false ;

        if(textShadowTable != null && skin != null){
            Hashtable hashTable=textShadowTable.map;
            Object textShadowColorObj = hashTable.get("textShadowColor");
            if(textShadowColorObj instanceof String){
                textShadowColor = getColorValue((String)textShadowColorObj);
                if(textShadowColor == -1){
                    KonyApplication.rz().logToNative(0, LOG_TAG , "invalid textShadowColor ");
                }
            }
            textShadowBlurRadius = 0 ;
            Object blurObj = hashTable.get("textShadowRadius");
            Object arrayElementValue = CommonUtil.Yz(blurObj, 1);

            if(arrayElementValue != null){
                textShadowBlurRadius = ((Double) arrayElementValue).intValue() ;
            }
            textShadowdx=-1;
            textShadowdy=-1;

            Object textShadowOffsetObj = hashTable.get("textShadowOffset");
            // With no textShadowOffset table both offsets stay -1; with one, each coordinate is
            // read on its own, so {x=3} gives dx 3 and dy -1.
            if(textShadowOffsetObj instanceof LuaTable){
                Hashtable offsets = ((LuaTable) textShadowOffsetObj).map;
                Object textShadowXObj = offsets.get("x");
                Object arrayElementValueX = CommonUtil.Yz(textShadowXObj, 1);

                if(arrayElementValueX != null){
                    textShadowdx = ((Double) arrayElementValueX).intValue() ;
                }



                Object textShadowYObj = offsets.get("y");
                Object arrayElementValueY = CommonUtil.Yz(textShadowYObj, 1);

                if(arrayElementValueY != null){
                    textShadowdy = ((Double) arrayElementValueY).intValue() ;
                }
            }

            if( textShadowColor != -1){
                skin.setShadow(textShadowdx , textShadowdy, textShadowBlurRadius, textShadowColor);
                SkinResolver.refreshPending = true;
                applied = true;
            }


        }else{
            KonyApplication.rz().logToNative(0, LOG_TAG , "textShadowTable or konySkin is null ");
            return false;
        }
        return applied;
    }

    /**
     * Color parser shared by the helpers above: returns ColorParser.parseColor's int for a color
     * string, after replacing a "$name" reference with the string from
     * SkinResolver.getColorString. Returns -1 for null input, for a reference that resolves to
     * null, and when resolution or parsing throws; only the throwing case is logged.
     */
    public static int getColorValue(String value) {
        int color = -1;
        if (value != null) {
            try{
                if(value.startsWith("$")) {
                    String identifier = value.substring(1, value.length());
                    value = SkinResolver.getColorString(identifier);
                    // A null resolution returns at once, so ColorParser is never handed null.
                    if(value == null)
                        return -1;
                }
                color = ColorParser.parseColor(value);
            } catch (Exception expception) {
                KonyApplication.rz().logToNative(2, "TAG", "getColor:Exception" + expception.toString());
            }
        }

        return color;
    }

    /**
     * Snake_case twin of processBorderSkinPropertyCamel: border_width, a named border_style,
     * corner_radius and a numeric border_type of 0 or 1. border_type is handled last because
     * applyBorderColorByType can clear and refill this very table when a gradient color is a JSON
     * reference, which would remove keys not yet read.
     */
    public static void processBorderSkinProperty(LuaTable borderLuaTable, SkinStyle konySkin){

        KonyLogger2 logger = KonyApplication.rz();
        logger.logToNative(0, LOG_TAG , "processBorderSkinProperty() is called ");

        if(borderLuaTable == null){
            logger.logToNative(0, LOG_TAG , "borderLuaTable is null ");
        }else if(konySkin == null){
            logger.logToNative(0, LOG_TAG , "konySkin is null ");
        }else{
            Hashtable hashTable=borderLuaTable.map;

            int borderStyle = -1 ;
            Object borderStyleObj = hashTable.get("border_width");
            Object borderStyleValue = CommonUtil.Yz(borderStyleObj, 1);
            if(borderStyleValue != null){
                borderStyle = ((Double) borderStyleValue).intValue();
                if(borderStyle >= 0){
                    konySkin.setCornerRadius(borderStyle);
                    SkinResolver.refreshPending = true;
                }
            }

            Object borderIdObj = hashTable.get("border_style");
            // border_style is passed through CommonUtil.Yz with 2, treated as a String, interned
            // and matched in applyBorderStyleName, which accepts only plain, rc, cr and custom.
            Object borderStyleValue2 = CommonUtil.Yz(borderIdObj, 2);
            if(borderStyleValue2 != null){
                applyBorderStyleName(((String) borderStyleValue2).intern(), konySkin);
            }

            Object radiusValue = hashTable.get("corner_radius");
            // corner_radius reaches setRadius unconverted, as in the camelCase path.
            if(radiusValue != null){
                konySkin.setRadius(radiusValue);
                SkinResolver.refreshPending = true;
            }


            Object borderTypeObj = hashTable.get("border_type");
            Object borderTypeValue = CommonUtil.Yz(borderTypeObj, 1);
            if(borderTypeValue != null){
                int borderType = ((Double) borderTypeValue).intValue();
                applyBorderColorByType(hashTable,borderType,konySkin);
            }

        }

    }


}
