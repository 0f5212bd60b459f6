package com.solvavo.api.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;

import melvoRix.bridge.KonyMapV2View2;

/**
 * The map view of the map layout: a MapView that knows the map widget it shows, once the map is
 * ready.
 */
public class KonyMapV2View extends MapView {
	private KonyMapV2View2 konyMap;

	public KonyMapV2View(Context context) {
		super(context);
	}

	public KonyMapV2View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKonyMap(KonyMapV2View2 konyMap) {
		this.konyMap = konyMap;
	}

	public KonyMapV2View2 getKonyMap() {
		return this.konyMap;
	}
}
