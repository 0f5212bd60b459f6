/*
 * A Huawei MapView that tells an attached HuaweiMapWidget where touches land and keeps parent
 * views from taking gestures on a clickable map. setKonyMap must be called first; until then no
 * position is stored. Each time a finger lifts, dispatchTouchEvent turns the screen point into a
 * map coordinate through the widget's map projection and stores it in anchorLatLng.
 */
package com.solvavo.api.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.hms.maps.HuaweiMapOptions;
import com.huawei.hms.maps.MapView;

import melvoRix.bridge.HuaweiMapWidget;

public class KonyHuaweiMapView extends MapView {
	private HuaweiMapWidget konyMap;

	public KonyHuaweiMapView(Context context, HuaweiMapOptions huaweiMapOptions) {
		super(context, huaweiMapOptions);
	}

	public KonyHuaweiMapView(Context context) {
		super(context);
	}

	public KonyHuaweiMapView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public KonyHuaweiMapView(Context context, AttributeSet attributeSet, int i) {
		super(context, attributeSet, i);
	}

	protected KonyHuaweiMapView(Context context, AttributeSet attributeSet, int i, boolean changeZ) {
		super(context, attributeSet, i, changeZ);
	}

	protected KonyHuaweiMapView(Context context, HuaweiMapOptions huaweiMapOptions, boolean zOrderOnTop) {
		super(context, huaweiMapOptions, zOrderOnTop);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (konyMap != null && ev.getAction() == MotionEvent.ACTION_UP) {
			Point screenLoc = new Point();
			// Coordinates are relative to this view and cut to whole pixels, e.g. 120.7 becomes
			// 120.
			screenLoc.set((int) ev.getX(), (int) ev.getY());
			konyMap.anchorLatLng = (konyMap.map.getProjection().fromScreenLocation(screenLoc));
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Without a widget, or for a non-clickable one, the result comes from super.onTouchEvent,
		// not from super.onInterceptTouchEvent.
		if (konyMap == null || !konyMap.clickable)
			return super.onTouchEvent(ev);

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The request lasts for the current gesture, so a scrolling parent cannot take pans
			// started on the map.
			getParent().requestDisallowInterceptTouchEvent(true);

		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setKonyMap(HuaweiMapWidget konyMap) {
		this.konyMap = konyMap;
	}
}
