/*
 * Entry points that take the current activity, store the caller's callback in the static slot
 * DataProcess reads, and hand the base64 image data to a new SocialShare for sharing.
 */
package io.abstracta.socialshare;

import android.app.Activity;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

public class AndroidAdapter{

    public static void share(String imgData, String extension, Function pCallBack){
        Activity activity = KonyMain.getActivityContext();
        DataProcess.pCallBack = pCallBack;
        new SocialShare(activity).share(imgData, extension);
    }

    public static void shareMulti(String img1, String img2, String img3, String extension, Function pCallBack){
        Activity activity = KonyMain.getActivityContext();
        DataProcess.pCallBack = pCallBack;
        new SocialShare(activity).shareMulti(img1, img2, img3, extension);
    }
}
