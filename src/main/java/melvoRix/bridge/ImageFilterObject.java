/*
 * Applies one image filter, chosen by a numeric filterName in a parameter map, to an input image,
 * and keeps the output so it can be wrapped later as an image object. applyFilter reads the id,
 * then inputImage, then dispatches to a private method that checks its own parameters and calls
 * BitmapFilters. Bad input ends in a LuaError: code 100 for a missing or too short parameter, 101
 * for an invalid one, and 102 for an unknown filter. The static vector methods supply fixed
 * four-element rows for the invert and matrix filters.
 */
package melvoRix.bridge;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.util.Map;
import java.util.Vector;

public class ImageFilterObject extends KonyJSObject{

    private static final String TAG = "ImageFilter";
    
    // filterType constants
    private static final int BRIGHTNESS     = 1000;
    private static final int BOX_BLUR       = 1001;
    private static final int GAUSSIAN_BLUR  = 1002;
    private static final int MEDIAN         = 1003;
    private static final int DILATE         = 1004;
    private static final int ERODE          = 1005;
    private static final int INVERT         = 1008;
    private static final int MATRIX_FILTER  = 1021;
    
    // composite filter constants
    
    private static final int COMPONENT_RANGE   = 1007;
    /**
     * These filters read vectors of four floats instead of a radius: inputMinComponents and
     * inputMaxComponents, or the R, G, B, A and bias vectors.
     */
    private static final int COLOR_MATRIX   = 1006;
    
    // blend modes
    
    private static final int BLEND_ADD = 1009;
    private static final int BLEND_CLEAR = 1010;
    private static final int BLEND_DARKEN = 1011;
    private static final int BLEND_LIGHTEN = 1012;
    private static final int BLEND_MULTIPLY = 1013;
    private static final int BLEND_OVERLAY = 1014;
    private static final int BLEND_SCREEN = 1015;
    private static final int BLEND_SRC_ATOP = 1016;
    private static final int BLEND_SRC_IN = 1017;
    private static final int BLEND_SRC_OUT = 1018;
    private static final int BLEND_SRC_OVER = 1019;
    private static final int BLEND_XOR = 1020;
    
    
    /**
     * Holds the last successful output. It is null before any applyFilter, after one that throws,
     * and after clearResult.
     */
    private Bitmap result;
    
    /**
     * Only stores the handle in the inherited jz field; result starts as null.
     */
    public ImageFilterObject(long handle){
        super.jz = handle;
    }
    /**
     * Needs inputBrightness. The converted number is passed to BitmapFilters.brightness as a
     * float, with no range check here.
     */
    private Bitmap applyBrightness(Bitmap src, Map params) throws InterruptedException{
        Object brightnessParam = params.get("inputBrightness");
        if (brightnessParam == null || brightnessParam == LuaNil.nil)
            throw new LuaError(100, "Error", "Parameter inputBrightness required");
        
        // When the converter gives null, this is reported as error 101, which is separate from the
        // missing-parameter error 100 above.
        Double brightness = (Double)CommonUtil.Yz(brightnessParam, 1);
        if (brightness == null)
            throw new LuaError(101, "Error", "Invalid value for parameter inputBrightness");
        return BitmapFilters.brightness(src, brightness.floatValue());
    }
     
    /**
     * Logs a notice and then runs the Gaussian blur, so a box-blur request follows the same
     * inputRadius rules and gets the same output.
     */
    private Bitmap applyBoxBlur(Bitmap src, Map params){
        KonyApplication.rz().Wcz(0, TAG, "BOX blur functionality is removed.Gaussian blur is currently being used instead. Please update your code accordingly.");
        
        return applyGaussianBlur(src, params);
     
    }
    
    private Bitmap applyGaussianBlur(Bitmap src, Map params) {
        Object inputRadiusParam = params.get("inputRadius");
        if (inputRadiusParam == null || inputRadiusParam == LuaNil.nil)
            throw new LuaError(100, "Error", "Parameter inputRadius required");
        
        Double radius = (Double)CommonUtil.Yz(inputRadiusParam, 1);
        
        if (radius == null)
            throw new LuaError(101, "Error", "Invalid parameter inputRadius");
        int r = radius.intValue();
        // The range test uses the unrounded value, but the filter gets the truncated int: 7.9
        // passes and blurs with radius 7, while 25.5 fails with 101.
        if (radius <= 0 || radius > 25)
            throw new LuaError(101, "Error","Parameter inputRadius out of range. Supported range 0 < inputRadius <= 25");
        
        return BitmapFilters.gaussianBlur(src, r);
    }
    
    private Bitmap applyMedianRadius(Bitmap src, Map params) {
        Object inputRadiusParam = params.get("inputRadius");
        if (inputRadiusParam == null || inputRadiusParam == LuaNil.nil)
            throw new LuaError(100, "Error", "Parameter inputRadius required");
       
        Double radius = (Double)CommonUtil.Yz(inputRadiusParam, 1);
        if (radius == null)
            throw new LuaError(101, "Error", "Invalid parameter inputRadius");
        int r = radius.intValue();
        // The radius is truncated first and must then be 1 or 2. So 2.9 runs with 2, while 3 or
        // 0.5 (truncated to 0) fail with 101.
        if (r!=1 && r!= 2)
            throw new LuaError(101, "Error", "Parameter inputRadius out of range. Valid values are 1 or 2");
        return BitmapFilters.median(src, r);
    }
    
    /**
     * Uses the same parameter checks as applyMedianRadius, then calls BitmapFilters.dilate.
     */
    private Bitmap applyDilate(Bitmap src, Map params) {
        Object inputRadiusParam = params.get("inputRadius");
        if (inputRadiusParam == null || inputRadiusParam == LuaNil.nil)
            throw new LuaError(100, "Error", "Parameter inputRadius required");
        
        Double radius = (Double)CommonUtil.Yz(inputRadiusParam, 1);
        if (radius == null)
            throw new LuaError(101, "Error", "Invalid parameter inputRadius");
        int r = radius.intValue();
        if (r!=1 && r!= 2)
            throw new LuaError(101, "Error", "Parameter inputRadius out of range. Valid values are 1 or 2");
        return BitmapFilters.dilate(src, r);
    }
    
    /**
     * Uses the same checks as applyMedianRadius, for BitmapFilters.erode; only the message for an
     * invalid value is worded differently.
     */
    private Bitmap applyErode(Bitmap src, Map params) {
        Object inputRadiusParam = params.get("inputRadius");
        if (inputRadiusParam == null || inputRadiusParam == LuaNil.nil)
            throw new LuaError(100, "Error", "Parameter inputRadius required");
        
        Double radius = (Double)CommonUtil.Yz(inputRadiusParam, 1);
        if (radius == null)
            throw new LuaError(101, "Error", "Invalid value for parameter inputRadius");
        int r = radius.intValue();
        if (r!=1 && r!= 2)
            throw new LuaError(101, "Error", "Parameter inputRadius out of range. Valid values are 1 or 2");
        return BitmapFilters.erode(src, r);
    }
    
    /**
     * Passes the rows {-1,0,0,0}, {0,-1,0,0}, {0,0,-1,0}, {0,0,0,1} and the bias {255,255,255,0},
     * in the same r, g, b, a, bias order that applyColorMatrix uses.
     */
    private Bitmap applyInvert(Bitmap src){
        return BitmapFilters.colorMatrix(src, redVector(), grayNeutralVector(), blueVector(), opaqueBlackVector(), whiteVector());
    }
    
    /**
     * Takes no parameters: the three colour rows are each {0.5,0.5,0.5,0}, the alpha row is
     * {0,0,0,1} and the bias is all zero.
     */
    private Bitmap applyMatrixFilter(Bitmap src){
        return BitmapFilters.colorMatrix(src, grayRedVector(), grayVector(), grayBiasVector(), blackVector(), zeroVector());
    }
    
    /**
     * Reads two vectors of four floats; if either is missing or too short, the call fails before
     * any filtering starts.
     */
    private Bitmap applyComponentRange(Bitmap src, Map params) throws InterruptedException{
        float[] minComp = readFloatVector(params, "inputMinComponents");
        float[] maxComp = readFloatVector(params, "inputMaxComponents");
        return BitmapFilters.componentRange(src, minComp, maxComp);
    }
    
    /**
     * All five vectors must be present. They are read in R, G, B, A, bias order, so the first bad
     * one decides which error is reported.
     */
    private Bitmap applyColorMatrix(Bitmap src, Map params){
        float[] rVec = readFloatVector(params, "inputRVector");
        float[] gVec = readFloatVector(params, "inputGVector");
        float[] bVec = readFloatVector(params, "inputBVector");
        float[] aVec = readFloatVector(params, "inputAVector");
        float[] bias = readFloatVector(params, "inputBiasVector");
        return BitmapFilters.colorMatrix(src, rVec, gVec, bVec, aVec, bias);
    }
    
    /**
     * The background comes from inputBackgroundImage and is passed first, with the filtered input
     * second, along with the chosen Porter-Duff mode.
     */
    private Bitmap applyBlend(Bitmap src, Map params, PorterDuff.Mode blendMode ){
        Bitmap back = readImageParam(params, "inputBackgroundImage");
        return BitmapFilters.blend(back, src, blendMode);
    }
    
    /**
     * Image reader used for both image parameters. Null or LuaNil gives 100; a value that is not
     * an ImageCallbackHelper gives 101; a helper whose bitmap is null also gives 101.
     */
    private Bitmap readImageParam(Map params, String key){
        Object in = params.get(key);
        if (in == null || in == LuaNil.nil)
            throw new LuaError(100, "Error", "Parameter " + key +" required");
        
        if (!(in instanceof ImageCallbackHelper))
            throw new LuaError(101, "Error", "Invalid type of value for parameter " + key);
        Bitmap b = ((ImageCallbackHelper)in).getBitmap();
        if (b==null)
            throw new LuaError(101 , "Error" , "Invalid parameter " + key);
        return b;
    }
    
    /**
     * filterName has no separate presence check here; anything the converter turns into null gives
     * 102. The number is truncated, so 1002.0 or 1002.7 both select GAUSSIAN_BLUR.
     */
    private int readFilterId(Map params){
        Object filterIdP = params.get("filterName");
        Object filterId = CommonUtil.Yz(filterIdP, 1);
        if (filterId == null )
            throw new LuaError(102,"Error","Invalid filter name");
        int f = ((Double)filterId).intValue();
        return f;
    }
    
    /**
     * Uses only the first four entries of the table's list vector. Fewer than four gives 100, and
     * extra entries are ignored: {1,0,0} fails, while {1,0,0,0,9} gives [1,0,0,0].
     */
    private float[] readFloatVector(Map params, String key){
        Object in = params.get(key);
        if (in == null || in == LuaNil.nil) 
            throw new LuaError(100, "Error", "Parameter " + key +" required");
        if (!(in instanceof LuaTable))
            throw new LuaError(101, "Error", "Invalid value for paramter " + key);
        Vector v = ((LuaTable)in).list;
        if (v.size() < 4)
            throw new LuaError(100, "Error", "Insufficient values for parameter " + key);
        float[] vec = new float[4];
        for (int i=0;i<4 ;i++ ){
            Double d = (Double)CommonUtil.Yz(v.get(i), 1);
            if (d == null)
                throw new LuaError(101, "Error", "Invalid value for paramter " + key);
            vec[i] = d.floatValue();
        }
        
        return vec;
    }
    
    /**
     * Each vector method builds a new array on every call, so a caller may change the array
     * without affecting later calls.
     */
    public static float[] zeroVector(){
        return new float[]{0, 0 , 0 , 0};
    }
    
    public static float[] whiteVector(){
        return new float[]{255 , 255, 255 ,  0};
    }
    
    public static float[] blackVector(){
        return new float[]{0 , 0, 0 ,  1};
    }
    
    public static float[] grayRedVector(){
        return new float[]{0.5f , 0.5f, 0.5f ,  0};
    }
    
    public static float[] grayVector(){
        return new float[]{0.5f , 0.5f, 0.5f ,  0}; 
    }
    
    public static float[] grayBiasVector(){
        return new float[]{0.5f , 0.5f, 0.5f ,  0}; 
    }
    
    public static float[] opaqueBlackVector(){
        return new float[]{0 , 0 , 0 , 1};
    }
    
    public static float[] redVector(){
        return new float[] {-1 , 0 , 0 , 0};
    }
    
    public static float[] grayNeutralVector(){
        return new float[]{0, -1 , 0 , 0}; 
    }
    
    public static float[] blueVector(){
        return new float[]{0 , 0 , -1 , 0};
    }
    /**
     * Checks run in this order: filterName, then inputImage, then the filter's own parameters. An
     * unknown numeric id is only rejected after inputImage is read, so a call that also lacks the
     * image gets 100, not 102.
     */
    public void applyFilter(Map params) throws InterruptedException{
        // Cleared first, so a call that throws leaves no older output for toImage to return.
        result = null;
        int filterId = readFilterId(params);
        Bitmap src = readImageParam(params, "inputImage");
        Bitmap out;
        PorterDuff.Mode mode;
        switch(filterId){
            case BRIGHTNESS :
                    out = applyBrightness(src, params);
                break;
            case BOX_BLUR :
                    out = applyBoxBlur(src, params);
                break;
            case GAUSSIAN_BLUR :
                    out = applyGaussianBlur(src, params);
                break;
            case MEDIAN:
                    out = applyMedianRadius(src, params);
                break;
            case DILATE:
                    out = applyDilate(src, params);
                break;
            case ERODE:
                    out = applyErode(src, params);
                break;
            case COLOR_MATRIX:
                    out = applyColorMatrix(src, params);
                break;
            case COMPONENT_RANGE:
                    out = applyComponentRange(src, params);
                break;
            case INVERT:
                    out = applyInvert(src);
                break;
            // Each blend case only chooses the PorterDuff.Mode with the matching name; all of them
            // share applyBlend.
            case BLEND_ADD:
                mode = PorterDuff.Mode.ADD;
                    out = applyBlend(src, params, mode);
                break;
            case BLEND_CLEAR:
                mode = PorterDuff.Mode.CLEAR;
                    out = applyBlend(src, params, mode);
                break;
            case BLEND_DARKEN:
                mode = PorterDuff.Mode.DARKEN;
                    out = applyBlend(src, params, mode);
                break;
            case BLEND_LIGHTEN:
                mode = PorterDuff.Mode.LIGHTEN;
                    out = applyBlend(src, params, mode);
                break;
            case BLEND_MULTIPLY:
                mode = PorterDuff.Mode.MULTIPLY;
                    out = applyBlend(src, params, mode);
                break;
            case BLEND_OVERLAY:
                mode = PorterDuff.Mode.OVERLAY;
                    out = applyBlend(src, params, mode);
                break;
            case BLEND_SCREEN:
                mode = PorterDuff.Mode.SCREEN;
                    out = applyBlend(src, params, mode);
                break;
            case BLEND_SRC_ATOP:
                mode = PorterDuff.Mode.SRC_ATOP;
                    out = applyBlend(src, params, mode);
                break;
            case BLEND_SRC_IN:
                mode = PorterDuff.Mode.SRC_IN;
                    out = applyBlend(src, params, mode);
                break;
            case BLEND_SRC_OUT:
                mode = PorterDuff.Mode.SRC_OUT;
                    out = applyBlend(src, params, mode);
                break;
            case BLEND_SRC_OVER:
                mode = PorterDuff.Mode.SRC_OVER;
                    out = applyBlend(src, params, mode);
                break;
            case BLEND_XOR:
                mode = PorterDuff.Mode.XOR;
                    out = applyBlend(src, params, mode);
                break;
            case MATRIX_FILTER:
                    out = applyMatrixFilter(src);
                break;
            default:
                throw new LuaError(102,"Error","Invalid filter name");
        }
        // If BitmapFilters returns null, result stays null and toImage then returns null.
        if (out != null)
            result = out;
    }
    
    public ImageCallbackHelper toImage(){
        if (result != null){
            // Wraps the bitmap as a kony.image.Image JS object. Because it is an
            // ImageCallbackHelper, it can be passed back as inputImage or inputBackgroundImage in
            // a later applyFilter.
            return (ImageCallbackHelper)KonyJSVM.createJSObject("kony.image.Image" , new Object[]{result});
        }
        return null;
    }
    
    /**
     * Only drops the reference to the last output; the bitmap itself is not recycled here.
     */
    public void clearResult(){
        result = null;
    }
}
