// Stand-in for HMS com.huawei.hms.maps.OnMapReadyCallback: receives the map of a MapView.
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap map);
}
