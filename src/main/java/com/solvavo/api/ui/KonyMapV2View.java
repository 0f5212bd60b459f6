package com.solvavo.api.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;

import melvoRix.bridge.MapV2View;

/**
 * The map view of the map layout: a MapView that knows the map widget it shows, once the map is
 * ready.
 */
public class KonyMapV2View extends MapView {
	private MapV2View konyMap;

	public KonyMapV2View(Context context) {
		super(context);
	}

	public KonyMapV2View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKonyMap(MapV2View konyMap) {
		this.konyMap = konyMap;
	}

	public MapV2View getKonyMap() {
		return this.konyMap;
	}
}
