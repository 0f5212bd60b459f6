package melvoRix.bridge;

import com.huawei.hms.maps.Projection;

class MapCameraState {
    double latitude;
    double longitude;
    float bearing;
    float tilt;
    float zoom;
    Projection projection;
    final HuaweiMapWidget settings;

    MapCameraState(HuaweiMapWidget settings) {
        this.settings = settings;
    }
}
