// Stand-in for HMS com.huawei.hms.maps.UiSettings: which map controls are shown; the stand-in
// map draws none of them.
package com.huawei.hms.maps;

public class UiSettings {
    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
