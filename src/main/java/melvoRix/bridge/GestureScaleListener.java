/*
 * Turns Android pinch gestures on one widget into messages for a registered handler, keyed by
 * gesture type 6. onScaleBegin records the starting span and sends state 1. onScale sends state 2
 * with the span ratio, and onScaleEnd sends state 3 and resets the per-gesture state. Each also
 * calls reportUIEvent with a name that carries instanceId. The handler and setup maps, the widget
 * and the optional data provider are shared by all three callbacks and must be filled before a
 * gesture begins.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public class GestureScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	public static final String TAG = "ScaleGestureListenerUtil";
	/**
	 * The only key read from handlers and gestureParams, and also reported as gestureType (6.0) in
	 * every event table.
	 */
	public static final Integer GESTURE_HANDLER_ID = 6;
	/**
	 * The value under key 6 becomes Message.obj; with no entry there, all three callbacks send
	 * nothing and onScaleBegin returns false.
	 */
	public HashMap<Integer, Object> handlers  = new HashMap<Integer, Object>();
	/**
	 * Optional setup table per gesture type; in onScale its continuousEvents entry, when not
	 * LuaNil.nil, is cast to Boolean.
	 */
	public HashMap<Integer, Object> gestureParams = new HashMap<Integer, Object>();
	/**
	 * Span captured in onScaleBegin; the change and end events report the current span divided by
	 * it.
	 */
	float initialSpan;
	private SerializableSource dataProvider;
	private final int STATE_START = 1; 
	private final int STATE_CHANGE = 2;
	private final int STATE_END = 3;
	private LuaWidget widget = null;
	int instanceId;
	/**
	 * Set at the first reported change when events are not continuous, and cleared only in
	 * onScaleEnd.
	 */
	boolean scaling = false;
	/**
	 * Holds a new random UUID from onScaleBegin until onScaleEnd clears it.
	 */
	private String gestureId = null;
	
	public GestureScaleListener(int instanceId) {
		this.instanceId = instanceId;
	}
	
	public void setDataProvider(SerializableSource dataProvider) {
		this.dataProvider = dataProvider;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		boolean retval = false;
		float scale = 1.0f;
		if (handlers.get(GESTURE_HANDLER_ID) != null) {
			Boolean isContinuousEvent = null;
			LuaTable gestureParamLuaTable = null;
			if (gestureParams.get(GESTURE_HANDLER_ID) != null) {
				gestureParamLuaTable = (LuaTable) gestureParams.get(GESTURE_HANDLER_ID);

				if (gestureParamLuaTable.getTable("continuousEvents") != LuaNil.nil) {
					isContinuousEvent = (Boolean)gestureParamLuaTable.getTable("continuousEvents");
				}
			}
			
			// Without continuous events only the first change of a gesture is reported
			if (isContinuousEvent == null || !isContinuousEvent) {
				// Later changes in the same gesture stop here and return true without sending
				// anything, until onScaleEnd clears the flag.
				if (scaling)
					return true;
				scaling = true;
			}
			
			LuaTable gesturePropTableForMessagehandler = new LuaTable();
			
			gesturePropTableForMessagehandler.setTable("gestureType", Double.valueOf(GESTURE_HANDLER_ID));
			gesturePropTableForMessagehandler.setTable("gesturesetUpParams", gestureParamLuaTable);
			gesturePropTableForMessagehandler.setTable("gestureX", Double.valueOf((double)detector.getFocusX()));
			gesturePropTableForMessagehandler.setTable("gestureY", Double.valueOf((double)detector.getFocusY()));
			// The widget must already be set through setWidget or copyForWidget, because it is
			// dereferenced without a check.
			View gestureSourceWidget = widget.getWidget();
			gesturePropTableForMessagehandler.setTable("widgetWidth", Double.valueOf((double)gestureSourceWidget.getWidth()));
			gesturePropTableForMessagehandler.setTable("widgetHeight", Double.valueOf((double)gestureSourceWidget.getHeight()));
			gesturePropTableForMessagehandler.setTable("gestureState", Double.valueOf((double)STATE_CHANGE));
			// This is a ratio to the starting span, so it measures the whole gesture rather than
			// the step since the previous event.
			scale = detector.getCurrentSpan()/initialSpan;
			gesturePropTableForMessagehandler.setTable("scale", Double.valueOf(scale));
			KonyApplication.rz().Wcz(0, TAG, "NA::onScaleChange******** "+scale );
			Serializable dataObj = null;
			
			if(dataProvider != null) {
				dataObj = dataProvider.getSerializable();
			}
			
			// Each callback sends the same shape: what 1, the handler as obj, and a Bundle holding
			// the widget, the event table and the provider data under key0 to key2. The provider
			// is read again for every event, and the data is null when there is no provider.
			Message konyMessage = Message.obtain();
			konyMessage.what = 1;
			konyMessage.obj = handlers.get(GESTURE_HANDLER_ID);
			Bundle bundle = new Bundle(1);
			bundle.putSerializable("key0", widget);
			bundle.putSerializable("key1", gesturePropTableForMessagehandler);
			bundle.putSerializable("key2", dataObj);
			konyMessage.setData(bundle);
			KonyMain.uz().sendMessage(konyMessage);
			
			dispatchToLua(gesturePropTableForMessagehandler, "move", dataObj);
			
			widget.reportUIEvent("Gesture", "SCALE_" + instanceId);
			retval = true;
		}
		return retval;
	}
	
	/**
	 * Returning true only when a handler is registered is what lets the detector go on to call
	 * onScale and onScaleEnd for this gesture.
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		boolean retval = false;
		float scale = 1.0f;
		if(handlers.get(GESTURE_HANDLER_ID) != null) {
			
			LuaTable gesturePropTableForMessagehandler = new LuaTable();
			gesturePropTableForMessagehandler.setTable("gestureType", Double.valueOf(GESTURE_HANDLER_ID));

			Object gestureSetupParamObj = gestureParams.get(GESTURE_HANDLER_ID);
			// Unlike onScale, the setup table is left out when it is absent or LuaNil.nil.
			if (gestureSetupParamObj != null && gestureSetupParamObj != LuaNil.nil) {
				gesturePropTableForMessagehandler.setTable("gesturesetUpParams", gestureSetupParamObj);
			}

			gesturePropTableForMessagehandler.setTable("gestureX", Double.valueOf((double)detector.getFocusX()));
			gesturePropTableForMessagehandler.setTable("gestureY", Double.valueOf((double)detector.getFocusY()));
			View gestureSourceWidget = widget.getWidget();
			gesturePropTableForMessagehandler.setTable("widgetWidth", Double.valueOf((double)gestureSourceWidget.getWidth()));
			gesturePropTableForMessagehandler.setTable("widgetHeight", Double.valueOf((double)gestureSourceWidget.getHeight()));
			gesturePropTableForMessagehandler.setTable("gestureState", Double.valueOf((double)STATE_START));
			// Recorded before any change or end event divides by it; with 200 here and a current
			// span of 300 later, scale becomes 1.5.
			initialSpan = detector.getCurrentSpan();
			// The start event reports the detector's own scale factor, because the span ratio
			// would be 1 here.
			scale = detector.getScaleFactor();
			gesturePropTableForMessagehandler.setTable("scale", Double.valueOf(scale));
			KonyApplication.rz().Wcz(0, TAG, "NA::onScaleBegin******** "+scale );
			Serializable dataObj = null;
			
			if(dataProvider != null) {
				dataObj = dataProvider.getSerializable();
			}
			
			Message konyMessage = Message.obtain();
			konyMessage.what = 1;
			konyMessage.obj = handlers.get(GESTURE_HANDLER_ID);
			Bundle bundle = new Bundle(1);
			bundle.putSerializable("key0", widget);
			bundle.putSerializable("key1", gesturePropTableForMessagehandler);
			bundle.putSerializable("key2", dataObj);
			konyMessage.setData(bundle);
			KonyMain.uz().sendMessage(konyMessage);
			gestureId = UUID.randomUUID().toString();
			dispatchToLua(gesturePropTableForMessagehandler, "start", dataObj);
			
			widget.reportUIEvent("Gesture", "SCALEBEGIN_" + instanceId);
			retval = true;
		}
		return retval;
	}
	
	/**
	 * Sends the final state with the whole-gesture ratio, then clears gestureId and scaling so the
	 * next gesture starts fresh.
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		float scale = 1.0f;
		if(handlers.get(GESTURE_HANDLER_ID) != null) {
			LuaTable gesturePropTableForMessagehandler = new LuaTable();
			gesturePropTableForMessagehandler.setTable("gestureType", Double.valueOf(GESTURE_HANDLER_ID));

			Object gestureSetupParamObj = gestureParams.get(GESTURE_HANDLER_ID);
			if (gestureSetupParamObj != null && gestureSetupParamObj != LuaNil.nil) {
				gesturePropTableForMessagehandler.setTable("gesturesetUpParams", gestureSetupParamObj);
			}

			gesturePropTableForMessagehandler.setTable("gestureX", Double.valueOf((double)detector.getFocusX()));
			gesturePropTableForMessagehandler.setTable("gestureY", Double.valueOf((double)detector.getFocusY()));
			View gestureSourceWidget = widget.getWidget();
			gesturePropTableForMessagehandler.setTable("widgetWidth", Double.valueOf((double)gestureSourceWidget.getWidth()));
			gesturePropTableForMessagehandler.setTable("widgetHeight", Double.valueOf((double)gestureSourceWidget.getHeight()));
			gesturePropTableForMessagehandler.setTable("gestureState", Double.valueOf((double)STATE_END));
			scale = detector.getCurrentSpan()/initialSpan;
			gesturePropTableForMessagehandler.setTable("scale", Double.valueOf(scale));
			KonyApplication.rz().Wcz(0, TAG, "NA::onScaleEnd******** "+scale );
			Serializable dataObj = null;
			
			if(dataProvider != null) {
				dataObj = dataProvider.getSerializable();
			}
			
			Message konyMessage = Message.obtain();
			konyMessage.what = 1;
			konyMessage.obj = handlers.get(GESTURE_HANDLER_ID);
			Bundle bundle = new Bundle(1);
			bundle.putSerializable("key0", widget);
			bundle.putSerializable("key1",
					gesturePropTableForMessagehandler);
			bundle.putSerializable("key2", dataObj);
			konyMessage.setData(bundle);
			KonyMain.uz().sendMessage(konyMessage);
			
			dispatchToLua(gesturePropTableForMessagehandler, "end", dataObj);
			
			gestureId = null;
			widget.reportUIEvent("Gesture", "SCALEEND_" + instanceId);
			scaling = false;
		}
	}
	
	/**
	 * Builds a listener for another widget with the same instanceId and copies of both maps'
	 * entries. The data provider and the scaling and span state are not carried over.
	 */
	public GestureScaleListener copyForWidget(GestureWidget gesture) {
		GestureScaleListener scaler = new GestureScaleListener(this.instanceId);
		scaler.handlers.putAll(handlers);
		scaler.gestureParams.putAll(gestureParams);
		scaler.widget = gesture;
		return scaler;
	}
	
	public void setWidget(LuaWidget w) {
		this.widget = w;
	}
	
	// Intentionally does nothing.
	private void dispatchToLua(LuaTable gesturePropTableForMessagehandler,
			String gestureState, Serializable dataObj) {
	}
}
