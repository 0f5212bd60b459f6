/*
 * Runnable that applies a new icon to a map marker and, if an anchor is given, sets the marker
 * anchor from its first two values. It then releases the layout's drawing cache.
 */
package melvoRix.bridge;

import android.widget.LinearLayout;

import com.huawei.hms.maps.model.BitmapDescriptor;
import com.huawei.hms.maps.model.Marker;

class MarkerIconUpdater implements Runnable{
	final Marker marker;
	final BitmapDescriptor icon;
	final float[] anchor;
	final LinearLayout layout;
	final HuaweiMapWidget owner;
	
	MarkerIconUpdater(HuaweiMapWidget owner,Marker marker, BitmapDescriptor icon, float[] anchor, LinearLayout layout){
		this.owner = owner;
		this.marker = marker;
		this.icon = icon;
		this.anchor = anchor;
		this.layout = layout;
	}

	@Override
	public void run()
	{
		marker.setIcon(icon);
		float[] anchorPoint = anchor;
		if (anchorPoint != null) {
			// The anchor array must hold at least two values, or this line throws.
			marker.setMarkerAnchor(anchorPoint[0], anchorPoint[1]);
		}
		layout.destroyDrawingCache();
	}
}
