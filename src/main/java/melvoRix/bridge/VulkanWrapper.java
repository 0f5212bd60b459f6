/*
 * Wraps a VulkanImageProcessor that filters bitmaps off the calling thread. A static initializer
 * tries to load the native vulkan_wrapper library once per class load and logs instead of failing.
 * Each constructor sets the shared static available flag according to whether the processor could
 * be built. processBitmapAsync starts a BlurTask thread only while that flag is true; otherwise
 * the callback is never handed to any task.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Bitmap;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.filters.VulkanImageProcessor;

public class VulkanWrapper {
    private static final String TAG = "VulkanFactoryWrapper";
    private static final String supportedFilters[] = {"blur", "brightness", "colourClamp"};
    public static boolean libraryLoaded = false;
    private VulkanImageProcessor processor;
    /**
     * state and maxState are read and updated by helpers through the static accessors below.
     */
    private int state = 0;
    private int maxState = 2;
    public static boolean available = false;

    static {
        if (!libraryLoaded) {
            try {
                System.loadLibrary("vulkan_wrapper");
                libraryLoaded = true;
            } catch (Exception | UnsatisfiedLinkError e) {
                KonyApplication.rz().logToNative(2, TAG, "unable load vulkan_wrapper library");
            }
        }
    }

    public VulkanWrapper(Context context) {
        try {
            processor = new VulkanImageProcessor(context);
            // available is static, so the most recently constructed wrapper decides it for every
            // instance.
            available = true;
        } catch (Exception e) {
            available = false;
            KonyApplication.rz().logToNative(2, TAG, "unable to intialize  vulkan Context");
        }
    }

    static void setState(VulkanWrapper wrapper, int state) {
        wrapper.state = state;
    }

    static VulkanImageProcessor getProcessor(VulkanWrapper wrapper) {
        return wrapper.processor;
    }

    static int getMaxState(VulkanWrapper wrapper) {
        return wrapper.maxState;
    }

    static int getState(VulkanWrapper wrapper) {
        return wrapper.state;
    }

    public void processBitmapAsync(Bitmap bitmap, float amount, BitmapCallback callback) {
        // Reads the flag while holding this instance's lock; the work itself runs on a new thread.
        synchronized (this) {
            if (available) {
                new Thread(new BlurTask(this, bitmap, amount, callback)).start();
            }
        }

    }


}
