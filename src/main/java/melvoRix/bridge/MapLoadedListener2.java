/*
 * Forwards the map-loaded event to the view's plugin, if there is one. It then marks the fragment
 * as attached, even when no plugin is set.
 */
package melvoRix.bridge;

import com.google.android.gms.maps.GoogleMap;

class MapLoadedListener2 implements GoogleMap.OnMapLoadedCallback
{
	final KonyMapV2View2 mapView;
	
	MapLoadedListener2(KonyMapV2View2 view) {
		mapView = view;
	}
	
	public void onMapLoaded()
	{
		if (mapView.plugin != null)
		{
			mapView.plugin.onMapLoaded();
		}
		mapView.fragmentAttached = true;
	}
}
