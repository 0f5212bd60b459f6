/*
 * Host-facing entry points: each stores the callback in the shared static field, then saves one
 * image or up to three stacked images on the current activity, with results arriving only through
 * that callback.
 */
package io.abstracta.photolibrary;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

public class AndroidAdapter {
    public static void save(String base64Image, String subFolder, Function pCallBack) {
        KonyMain activity = KonyMain.getActivityContext();
        DataProcess.pCallBack = pCallBack;

        new PhotoLibrary(activity).save(base64Image, subFolder);
    }
    public static void saveMulti(String base64Image1, String base64Image2, String base64Image3, String subFolder, Function pCallBack) {
        KonyMain activity = KonyMain.getActivityContext();
        DataProcess.pCallBack = pCallBack;

        new PhotoLibrary(activity).saveMulti(base64Image1, base64Image2, base64Image3, subFolder);
    }

}
