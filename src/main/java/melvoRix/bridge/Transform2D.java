/*
 * Script-visible 2D transform that records the latest scale, translate and rotate requests plus 3D
 * rotation and camera distance. It turns them into a Matrix and decomposed values for a widget.
 * getMatrix builds the matrix from the widget's view matrix on first use per widget, then calls
 * readWidgetState. In copy mode that copies the view's current properties; otherwise it applies
 * the stored ops to the matrix and reads rotation, scale and translation back out. The getters
 * expose these values, the 3D rotations negated. A nonzero handle jz is released through KonyMain
 * on finalize.
 */
package melvoRix.bridge;

import android.graphics.Matrix;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.LuaNil;
import com.solvavo.vmintf.KonyJSVM;

import java.util.ArrayList;

public class Transform2D extends KonyJSObject {
    /**
     * Op type codes stored in TransformOp.opType; each op list is filtered by its own code when
     * replayed.
     */
    public static int AXIS_X = 0;
    public static int AXIS_Y = 1;
    public static int OP_TRANSLATE = 2;
    public static int OP_SCALE = 1;
    public static int OP_ROTATE = 0;

    private LuaWidget widget;
    /**
     * When true, readWidgetState copies the view's live properties instead of replaying the stored
     * ops.
     */
    private boolean copyFlag = false;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    /**
     * NaN marks an unset distance until setCameraDistance runs or copy mode reads one from the
     * view.
     */
    public float cameraDistance=Float.NaN;
    public boolean animated=false;

    /**
     * Identity defaults, replaced by readWidgetState.
     */
    float rotation=0;
    float scaleX=1;
    float scaleY=1;
    float translationX=0;
    float translationY=0;


    /**
     * The add methods remove the previous entry before adding, so each list holds only the latest
     * op of its kind.
     */
    ArrayList<TransformOp> rotateOps;
    ArrayList<TransformOp> scaleOps;
    ArrayList<TransformOp> translateOps;
    private Matrix matrix;

    /**
     * Starts with handle 0, so finalize has nothing to release.
     */
    public Transform2D() {
        jz = 0L;
        rotateOps=new ArrayList<TransformOp>();
        scaleOps=new ArrayList<TransformOp>();
        translateOps=new ArrayList<TransformOp>();

    }

    /**
     * Wraps the VM value in a persistent handle, which finalize later releases.
     */
    public Transform2D(long l) {
        jz = KonyJSVM.createPersistent(l);
        rotateOps = new ArrayList();
        scaleOps = new ArrayList();
        translateOps = new ArrayList();
    }

    public Transform2D(Object constructor){
        super();
        // The argument must be a Transform2D, or the cast throws ClassCastException.
        Transform2D toCopy=(Transform2D)constructor;
        // Shares the source's handle and copy flag and takes new lists holding the same op
        // objects. The matrix and decomposed values start at their defaults.
        jz = toCopy.jz;
        this.copyFlag=toCopy.copyFlag;
        translateOps=new ArrayList<TransformOp>(toCopy.translateOps);
        scaleOps=new ArrayList<TransformOp>(toCopy.scaleOps);
        rotateOps=new ArrayList<TransformOp>(toCopy.rotateOps);
    }

    /**
     * Same empty state as the no-argument constructor, but with the given copy mode.
     */
    public Transform2D(boolean copy) {
        jz = 0L;
        copyFlag=copy;
        rotateOps=new ArrayList<TransformOp>();
        scaleOps=new ArrayList<TransformOp>();
        translateOps=new ArrayList<TransformOp>();
        matrix=null;
    }

    /**
     * A nil argument yields 0, and Double, Float and Integer values are treated as dp and
     * converted through dpToPixels.
     */
    private float parseLength(LuaWidget widget,Object unitObject,int axis){
        if(unitObject==LuaNil.nil)return 0;
        float resultInPx = 0;
        if(unitObject instanceof Double){
            float value=((Double)CommonUtil.Yz(unitObject,1)).floatValue();
            resultInPx=dpToPixels(value);
        }else if(unitObject instanceof Float){
            float value=(Float)unitObject;
            resultInPx=dpToPixels(value);
        }else if(unitObject instanceof Integer){
          int value=(Integer)unitObject;
            resultInPx=dpToPixels(value);
        }else{
            float result;
            String unit =  ((String)unitObject).toLowerCase();
            if (unit.endsWith("")) {
                unit = unit.substring(0, unit.length() - 2);
                Object resultVal = CommonUtil.Yz(unit, 1);
                if (resultVal != null) {
                    result = ((Double) resultVal).floatValue();
                    dpToPixels(result);
                }
            }else if (unit.endsWith("%")) {
                unit = unit.substring(0, unit.length() - 1);
                Object resultVal = CommonUtil.Yz(unit, 1);
                if (resultVal != null) {
                    result = ((Double) resultVal).floatValue();
                    resultInPx = percentToPixels(widget, result, axis);
                }
            }else if(unit.endsWith("")){
                unit = unit.substring(0, unit.length() - 2);
                Object resultVal = CommonUtil.Yz(unit, 1);
                if (resultVal != null) {
                    result = ((Double) resultVal).floatValue();
                    resultInPx=result;
                }
            }
            else{
                Object resultVal = CommonUtil.Yz(unit, 1);
                if (resultVal != null) {
                    result = ((Double) resultVal).floatValue();
                    // no unit suffix: converted like a dp value
                    resultInPx = dpToPixels(result);
                }
            }
        }
        return resultInPx;
    }


    /**
     * Uses the view's measured size, so a view not yet measured gives 0 for any percent. For
     * example, 50 on the X axis of a 300 px wide view gives 150. Any axis other than AXIS_Y uses
     * the width.
     */
    private float percentToPixels(LuaWidget widget, float percentValue,int axis){
        int width = widget.getWidget().getMeasuredWidth();
        int height = widget.getWidget().getMeasuredHeight();
        float valOfAxis=width;
        if(axis==AXIS_Y){
            valOfAxis=height;
        }
        return valOfAxis*(percentValue/100.0f);
    }

    private void readWidgetState(LuaWidget widget) {
        View widgetView = widget.getWidget();
        // The 3D rotations are stored negated and the getters negate them again, so getRotationX
        // returns the view's rotationX unchanged.
        if(copyFlag) {
            translationX = widgetView.getTranslationX();
            translationY = widgetView.getTranslationY();
            rotation = widgetView.getRotation();
            scaleX = widgetView.getScaleX();
            scaleY = widgetView.getScaleY();
            rotationX = -widgetView.getRotationX();
            rotationY = -widgetView.getRotationY();
            rotationZ = -widgetView.getRotation();
            // The camera distance is copied only when KonyMain.zo is at least 16; otherwise the
            // previous value stays.
            if (KonyMain.zo >= 16) {
                cameraDistance = widgetView.getCameraDistance();
            }
        }else {
            // Replay mode resets the decomposed values to identity. The ops then act on the matrix
            // already seeded from the view matrix, which getMatrix must have created first.
            rotation=0;
            scaleX=1;
            scaleY=1;
            translationX=0;
            translationY=0;
            float sx=1;
            float sy=1;


            // A nil component means 1. Double, Float or numeric-string values are read as plain
            // factors without unit conversion.
            for (TransformOp op : scaleOps) {
                if(op.opType==OP_SCALE) {
                    if(op.args[0]!=LuaNil.nil) {
                        if (op.args[0] instanceof Double) {
                            sx = ((Double) CommonUtil.Yz(op.args[0],1)).floatValue();
                        } else if (op.args[0] instanceof Float) {
                            sx = (float) op.args[0];
                        } else {
                            String unit = ((String) op.args[0]).toLowerCase();
                            sx = ((Double) CommonUtil.Yz(unit,1)).floatValue();
                        }
                    }else{
                        sx=1;
                    }
                    if(op.args[1]!=LuaNil.nil) {
                        if (op.args[1] instanceof Double) {
                            sy = ((Double) CommonUtil.Yz(op.args[1], 1)).floatValue();
                        } else if (op.args[1] instanceof Float) {
                            sy = (float) op.args[1];
                        } else {
                            String unit = ((String) op.args[1]).toLowerCase();
                            sy = ((Double) CommonUtil.Yz(unit,1)).floatValue();
                        }
                    }else{
                        sy=1;
                    }

                    matrix.preScale(sx, sy);
                }
            }

            // Each step pre-concatenates, so the result is viewMatrix·S·T·R: a point is rotated
            // first, then translated, then scaled, then mapped by the view matrix.
            for (TransformOp op : translateOps) {
                if(op.opType==OP_TRANSLATE) {

                    // Translation components go through parseLength, so a numeric 10 becomes
                    // dpToPixels(10) pixels.
                    float tx = parseLength(widget, op.args[0], AXIS_X);
                    float ty = parseLength(widget, op.args[1], AXIS_Y);
                    matrix.preTranslate(tx, ty);
                }
            }

            for (TransformOp op : rotateOps) {
                if(op.opType==OP_ROTATE) {
                    float angle = 0;
                    // A nil angle stays 0, so preRotate leaves the matrix unchanged.
                    if(op.args[0]!=LuaNil.nil) {
                        if (op.args[0] instanceof Double) {
                            angle = ((Double) CommonUtil.Yz(op.args[0], 1)).floatValue();
                        } else if (op.args[0] instanceof Float) {
                            angle = (float) op.args[0];
                        } else {
                            String unit = ((String) op.args[0]).toLowerCase();
                            angle = ((Double) CommonUtil.Yz(unit, 1)).floatValue();
                        }
                    }
                    matrix.preRotate(angle);
                }
            }

            float[] matrixVals = new float[9];
            matrix.getValues(matrixVals);
            float m00=matrixVals[Matrix.MSCALE_X];
            float m10=matrixVals[Matrix.MSKEW_X];
            float m01=matrixVals[Matrix.MSKEW_Y];
            float m11=matrixVals[Matrix.MSCALE_Y];

            // Rotation is the angle of the first row (MSCALE_X, MSKEW_X), read with atan2.
            rotation=(float)Math.toDegrees(Math.atan2(m10,m00));
            // Each scale is a row length, so a scale of 2 combined with any rotation still reads
            // back as 2.
            scaleX=Double.valueOf(Math.sqrt((m00*m00)+(m10*m10))).floatValue();
            scaleY=Double.valueOf(Math.sqrt((m11*m11)+(m01*m01))).floatValue();

            // The translation includes the seeded view matrix and the pre-applied scale. On an
            // identity view matrix, translate (tx, ty) after scale (2, 2) reads back as (2tx,
            // 2ty).
            translationX=matrixVals[Matrix.MTRANS_X];
            translationY=matrixVals[Matrix.MTRANS_Y];

        }
    }
    /**
     * Converts by the parent's default unit size. One value selects dp conversion and another a
     * percent of the widget's measured size; any other value returns the input unchanged.
     */
    private float resolveLength(LuaWidget luaWidget,float value,int axis){
        if (getParentFlag(luaWidget) == 2.6843546E08F) {
            return dpToPixels(value);
        } else if (getParentFlag(luaWidget) == 5.368709E08F) {
            return percentToPixels(luaWidget,value,axis);
        }
        else {
            getParentFlag(luaWidget);
            return value;
        }
    }

    private float dpToPixels(float dp){
        // The cast truncates toward zero before conversion, so 1.9 dp converts like 1 dp.
        return SkinStyle.dpToPx((int) dp);
    }

    private float getParentFlag(LuaWidget luaWidget) {
        // The widget's parent must be a GestureWidget, or the cast throws ClassCastException.
        GestureWidget form = (GestureWidget) luaWidget.getParent();
        return form.getDefaultUnitSize();
    }

    public boolean isAnimated(){
        return this.animated;
    }

    public void setRotation3D(Object angle,Object x,Object y,Object z){
        // Marks the transform animated. Each axis whose component is at least 1 takes the angle,
        // so (45, 1, 0, 1) sets rotationX and rotationZ to 45 and leaves rotationY. A component
        // such as 0.5 is ignored.
        this.animated=true;
        float xFloat=((Double)CommonUtil.Yz(x,1)).floatValue();
        float yFloat=((Double)CommonUtil.Yz(y,1)).floatValue();
        float zFloat=((Double)CommonUtil.Yz(z,1)).floatValue();
        float angleFloat=((Double)CommonUtil.Yz(angle,1)).floatValue();

        if(xFloat>=1)this.rotationX=angleFloat;
        if(yFloat>=1)this.rotationY=angleFloat;
        if(zFloat>=1)this.rotationZ=angleFloat;

    }

    public float getRotation() {
        return rotation;
    }

    public void addScaleOp(Object scaleX,Object scaleY){
        Object[] args=new Object[2];
        args[0]=scaleX;
        args[1]=scaleY;
        TransformOp op=new TransformOp(this,OP_SCALE,args);
        // clearing scale ops to ensure only latest transform scale op is applied in case of multiple chaining of scale ops
        if (scaleOps.size() > 0)
            scaleOps.remove(0);
        scaleOps.add(op);
    }

    /**
     * Returns rotationY negated, like getRotationX and getRotationZ.
     */
    public float getRotationYNeg() {
        return -rotationY;
    }

    public void addTranslateOp(Object tX,Object tY){
        Object[] args=new Object[2];
        args[0]=tX;
        args[1]=tY;
        TransformOp op=new TransformOp(this,OP_TRANSLATE,args);
        // clearing translation ops to ensure only latest transform translate op is applied in case of multiple chaining of translation ops
        if (translateOps.size() > 0)
            translateOps.remove(0);
        translateOps.add(op);
    }

    public Matrix getMatrix(LuaWidget luaWidget) {
        View view = luaWidget.getWidget();
        // The matrix is cached per widget: passing a different widget drops it, so it is rebuilt
        // and state is re-read.
        if(luaWidget!=widget){
            matrix=null;
        }
        widget=luaWidget;
        // The widget is remembered before this check, so a widget without a view returns null but
        // still replaces the cached widget.
        if(view==null)return null;
        // The matrix is built only when KonyMain.zo is at least 11; below that it stays null and
        // the values keep their last state.
        if(matrix==null && KonyMain.zo>=11) {
            // Seeded from the widget's mViewMatrix, so replayed ops are layered onto the existing
            // view transform.
            matrix = new Matrix(widget.mViewMatrix);
            readWidgetState(widget);
        }
        return matrix;
    }


    public float getScaleY() {
        return scaleY;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // A handle of 0 means nothing to release; a nonzero one is wrapped in a
        // PersistentHandleReleaser and passed to KonyMain.qz().KUz.
        if(jz!=0){
            KonyMain.qz().KUz(new PersistentHandleReleaser(jz));
        }
    }

    public float getRotationX() {
        return -rotationX;
    }

    public float getRotationZ() {
        return -rotationZ;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getCameraDistance() {
        return cameraDistance;
    }

    public float getTranslationX() {
        return translationX;
    }

    public void setCameraDistance(Object distance){
        // The distance is stored as given, without unit conversion.
        this.cameraDistance=((Double)CommonUtil.Yz(distance,1)).floatValue();
    }
    public void resetMatrix(){
        // Makes the next getMatrix call rebuild the matrix from the view matrix and re-read the
        // state, for example after new ops are added.
        this.matrix=null;
    }
    public void addRotateOp(Object angle){
        Object[] args=new Object[2];
        args[0]=angle;
        // The second slot is padded with 0 so every op carries two arguments; replay reads only
        // the first for rotation.
        args[1]=0f;
        TransformOp op=new TransformOp(this,OP_ROTATE,args);
        // clearing rotate ops to ensure only latest transform rotate op is applied in case of multiple chaining of rotate ops
        if (rotateOps.size() > 0)
            rotateOps.remove(0);
        rotateOps.add(op);
    }

    public float getTranslationY() {
        return translationY;
    }
}
