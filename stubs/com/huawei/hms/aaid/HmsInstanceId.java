// Stand-in for HMS com.huawei.hms.aaid.HmsInstanceId: the app's anonymous id (AAID) for Push Kit.
// The stand-in never issues an id, so deleting it has nothing to remove.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public void deleteAAID() throws ApiException {
    }

    /** The push token of the app id for the scope ("HCM" for Push Kit); the stand-in issues none. */
    public String getToken(String appId, String scope) throws ApiException {
        return null;
    }
}
