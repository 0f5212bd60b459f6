package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

public class SwipeHandler implements LuaWidgetHandler
{

	final LuaWidget widget;
	
	private double startTranslation;
	private boolean translateEnabled;
	private double minSwipeDelta;
	double minBound = 0, maxBound = 0;
	/**
	 * @param luawidget The luaWidget on which Gesture is defined.
	 */
	public SwipeHandler(LuaWidget luawidget){
		widget = luawidget;
		startTranslation = 0;
		translateEnabled = false;
		minSwipeDelta = 30;
	}
	
	private LuaTable findSwipeSegment(LuaWidget widget, double swipeX, LuaTable swipeConfig) {
		// fetch the swipe callback segment(s)
		String swipeAttr = (startTranslation > swipeX) ? LuaWidget.ATTR_WIDGET_SEGMENT_SWIPECONFIG_SWIPE_LEFT
				: LuaWidget.ATTR_WIDGET_SEGMENT_SWIPECONFIG_SWIPE_RIGHT;
		Object swipelst = swipeConfig.getTable(swipeAttr);
		if (swipelst != LuaNil.nil) {
			LuaTable swipeLst = (LuaTable) swipelst;
			// for each swipe callback segment
			int segCount = swipeLst.size();
			for (int i = 0; i < segCount; ++i) {
				LuaTable swipeSeg = (LuaTable) swipeLst.list.get(i);
				LuaTable rangeLst = (LuaTable) swipeSeg
						.getTable(LuaWidget.ATTR_WIDGET_SEGMENT_SWIPECONFIG_TRANSLATE_RANGE);
				// if we have swipe range validation criteria
				if (rangeLst != null) {
					// check if current scroll offset is inside of swipe range
					// validation
					double leftTrap = resolvePosition(widget, rangeLst.list.get(0));
					double rightTrap = resolvePosition(widget, rangeLst.list.get(1));
					if (leftTrap <= swipeX && swipeX <= rightTrap) {
						// we found a swipe callback trap
						return (LuaTable) swipeLst.list.get(i);
					}
				}
			}

		}
		// no swipe trap for given scroll offset
		return null;
	}

	private double clampValue(double value, double minValue,
			double maxValue) {
		if (value < minValue) {
			value = minValue;
		}
		if (value > maxValue) {
			value = maxValue;
		}
		return value;
	}
	
	private double resolvePosition(LuaWidget widget,Object pos){
		double fsize = SizeUnits.resolveSize(SizeUnits.parseSize(pos), ((GestureWidget)widget.getParent()).getDefaultUnitSize(), widget.getParentWidth());
			return fsize;
	}
	
	@Override
	public void applyToWidget(LuaWidget lw, LuaTable evt) {
		Object swipeObj = lw.getTable(LuaWidget.ATTR_WIDGET_SWIPE_MOVE);
		if (swipeObj != LuaNil.nil) {
			
			if(LuaWidget.prevWidget==null){
				LuaWidget.prevWidget = lw;
			}else{
				LuaWidget.prevWidget = LuaWidget.jv(widget,LuaWidget.prevWidget);
			}
			
			LuaTable swipeCfg = (LuaTable) lw.getTable(LuaWidget.ATTR_WIDGET_SWIPE_MOVE);
			View view = lw.getWidget();
			// get the new gesture task state
			int gestureState = (Integer) evt.getTable(LuaWidget.ATTR_WIDGET_GESTURE_STATE);
			// gesture drag x offset
			double newOffset = 0;
			double gestureOriginX;
			if (gestureState == 1) {
				
				if(swipeCfg.getTable(LuaWidget.ATTR_WIDGET_SEGMENT_SWIPECONFIG_XBOUNDARIES)!=LuaNil.nil){
					LuaTable swipeXBounds  = (LuaTable)swipeCfg.getTable(LuaWidget.ATTR_WIDGET_SEGMENT_SWIPECONFIG_XBOUNDARIES);
					minBound = resolvePosition(lw,swipeXBounds.list.get(0));
					maxBound = resolvePosition(lw,swipeXBounds.list.get(1));
				}
				if(swipeCfg.getTable(LuaWidget.ATTR_WIDGET_SEGMENT_SWIPECONFIG_TRANSLATE) != LuaNil.nil) {
					translateEnabled = (Boolean) swipeCfg.getTable(LuaWidget.ATTR_WIDGET_SEGMENT_SWIPECONFIG_TRANSLATE);
				}
				if(swipeCfg.getTable(LuaWidget.ATTR_WIDGET_SEGMENT_SWIPECONFIG_MINDELTATOINITIATESWIPE)!=LuaNil.nil){
					minSwipeDelta = resolvePosition(lw,swipeCfg.getTable(LuaWidget.ATTR_WIDGET_SEGMENT_SWIPECONFIG_MINDELTATOINITIATESWIPE));
				}  
 				
				startTranslation = view.getTranslationX();
			} else if (gestureState == 2) {
				gestureOriginX = Double.parseDouble(evt.getTable(
						LuaWidget.ATTR_WIDGET_SEGMENT_SWIPECONFIG_TRANSLATIONX)
						.toString());
				if (lw instanceof GestureWidget) {
					newOffset = view.getTranslationX() + gestureOriginX;
				}else {
					// new offset = start offset + relative drag offset
					newOffset = startTranslation + gestureOriginX;
				}
				
				newOffset = clampValue(newOffset, minBound, maxBound);
			
				if(newOffset != 0 &&
					       !(newOffset < 0 && newOffset >= -minSwipeDelta) &&
					       !(newOffset > 0 && newOffset <= minSwipeDelta)) {
					{
						widget.zz = evt;
						if(!translateEnabled) {
							return;
						} else {
							if(((LuaWidget) LuaWidget.prevWidget).Uz != null){
								((LuaWidget) LuaWidget.prevWidget).Uz.tVz(lw);
							}
							view.setTranslationX((float) newOffset);
						}
					}
					
				}
				
			} else if (((Integer) evt.getTable(LuaWidget.ATTR_WIDGET_GESTURE_STATE)) == 3) {
				widget.zz = null;
				// gesture drag x offset
				double swipeX = 0;
				
				// fetch the element drag offset
				if (evt.getTable(LuaWidget.ATTR_WIDGET_SEGMENT_SWIPECONFIG_TRANSLATIONX) != LuaNil.nil) {
					swipeX = Double.parseDouble(evt.getTable(
							LuaWidget.ATTR_WIDGET_SEGMENT_SWIPECONFIG_TRANSLATIONX)
							.toString());
				}
				// get the end offset
				if (lw instanceof GestureWidget) {
					swipeX = view.getTranslationX() + swipeX;
				}else {
					// new offset = start offset + relative drag offset
					swipeX = startTranslation + swipeX;
				}
				swipeX = clampValue(swipeX, minBound, maxBound);
				LuaTable swipeSeg = findSwipeSegment(lw, swipeX, swipeCfg);
				if (swipeSeg != null) {
					if(swipeSeg.getTable(LuaWidget.ATTR_WIDGET_SEGMENT_SWIPECONFIG_TRANSLATEPOS)!=LuaNil.nil){
						double end=  resolvePosition(lw,(String)(swipeSeg.getTable(LuaWidget.ATTR_WIDGET_SEGMENT_SWIPECONFIG_TRANSLATEPOS)));
						view.setTranslationX((float)end);
						translateEnabled = Boolean.parseBoolean(swipeSeg
								.getTable(LuaWidget.ATTR_WIDGET_SEGMENT_SWIPECONFIG_TRANSLATE).toString());
					}
					Object callback = swipeSeg.getTable(LuaWidget.ATTR_WIDGET_SEGMENT_SWIPECONFIG_CALLBACK);
					// post the callback lua function to the main handler
					if(callback != LuaNil.nil) {
						LuaTable luatable =null;
						if(widget.Zz != null){
							 luatable=widget.Zz.createTable(view,widget.Uz, true);
						}
						// postMessage to Handler to execute the callback
						// function
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = callback;
						Bundle bundle = new Bundle(3);
						bundle.putSerializable("key0",  widget);
						if(luatable != null) 
						bundle.putSerializable("key1", luatable);
						msg.setData(bundle);
						KonyMain.getActContext();
						KonyMain.uz().sendMessage(msg);
					}
				} else {
					// no swipe segment matched: go back to the start offset
					view.setTranslationX((float) startTranslation);
				}
			}

		}
		
	}

}
