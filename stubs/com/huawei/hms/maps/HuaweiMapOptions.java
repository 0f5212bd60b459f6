// Stand-in for HMS com.huawei.hms.maps.HuaweiMapOptions: initial settings of a MapView; its
// callers set none.
package com.huawei.hms.maps;

public class HuaweiMapOptions {
}
