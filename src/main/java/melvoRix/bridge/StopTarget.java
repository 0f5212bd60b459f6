/*
 * Hosts a React Native app inside this view. start builds a ReactInstanceManager that loads the
 * bundle stored under the app id folder and adds the default package, the bridge package and any
 * packages named by the caller. It then mounts the app, using the app id as the module name.
 * configFlags is begun in start and is finished and cleared when the view attaches to the React
 * instance. stop undoes start: it calls the host destroy callback, unmounts the app, destroys the
 * manager and removes the lifecycle listener. setAppId, and setPackageNames if extra packages are
 * wanted, must be called before start.
 */
package melvoRix.bridge;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.reactNative.bridge.KonyReactNativePackage;
import com.solvavo.vm.LuaTable;

import java.util.Vector;

public class StopTarget extends ReactRootView implements TimeRange, FormHost {

    private static String BUNDLE_NAME = "index.android.bundle";
    private static String TAG = "KonyReactNativeContainer";
    ConfigFlags configFlags;
    ReactInstanceManager hostListener;
    private Vector<String> packageNames;
    private String appId;
    private HostLifecycleListener lifecycleListener = new HostLifecycleListener(this);

    public StopTarget(Context context) {
        super(context);
    }

    @Override
    public long getStartTime() {
        return ResourceReader.getCachedLong("BrowserWidth");
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * A null table keeps any earlier list. Otherwise the table's list is stored as the same
     * reference, so later changes to that list show up when start runs.
     */
    public void setPackageNames(LuaTable luaTable){
        if(luaTable != null)
            this.packageNames = luaTable.list;
    }

    void setVisibilityState(int state) {
        this.setVisibility(state);
    }

    public void start() {
        // Without an app id neither the bundle path nor the module name can be built, so start
        // logs and returns before anything is created.
        if (appId == null) {
            KonyApplication.rz().Wcz(2, TAG, "reactNativeAppID is null");
            return;
        }

        // If there is no activity context, start does nothing and logs nothing.
        if (KonyMain.getActivityContext() != null) {

            // For example, an app id of "demo" loads the asset "demo/index.android.bundle".
            String bundlePath = appId + "/" + BUNDLE_NAME;

            ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                    .setApplication(KonyMain.getActContext().getApplication())
                    .setCurrentActivity(KonyMain.getActivityContext())
                    .setBundleAssetName(bundlePath)
                    .setJSMainModulePath("index")
                    .addPackage(new MainReactPackage())
                    .addPackage(new KonyReactNativePackage())
                    .setInitialLifecycleState(LifecycleState.RESUMED);

            if (packageNames != null) {
                addNativeModules(builder);
            }

            hostListener = builder.build();

            // stop removes this same listener instance, so start and stop must run on the same
            // object.
            ActivityListenerDispatcher.addListener(lifecycleListener);
            configFlags = ConfigFlags.getInstance();
            configFlags.begin("");

            // When Ij() on the activity returns non-null, the flags are marked foreground at once;
            // otherwise that handling is left to StopRunnable.
            if (KonyMain.getActivityContext().Ij() != null) {
                configFlags.markForeground();
            }
            else {

                // Deferred to the view's message queue
                this.post(new StopRunnable(this));
            }

            // The app id is also the JS module name, and no initial props are passed.
            this.startReactApplication(hostListener, appId, null);
        }
    }

    @Override
    public long getEndTime() {
        return ResourceReader.getCachedLong("BrowserHeight");
    }

    /**
     * The null checks on hostListener let stop run after a start that returned early, or a second
     * time. The manager is destroyed only after the app has been unmounted.
     */
    public void stop() {
        if (hostListener != null) {
            hostListener.onHostDestroy(KonyMain.getActivityContext());
        }
        this.unmountReactApplication();
        if (hostListener != null) {
            hostListener.destroy();
            hostListener = null;
        }
        ActivityListenerDispatcher.removeListener(lifecycleListener);
    }

    @Override
    public void onAttachedToReactInstance() {
        super.onAttachedToReactInstance();

        KonyApplication.rz().Wcz(0, TAG, "onAttachedToReactInstance is called");

        // Because configFlags is cleared here, a later attach will not finish it a second time.
        if(configFlags != null) {
            configFlags.finish();
            configFlags = null;
        }
    }

    @Override
    public String getLabel() {
        return "KonyReactNativeContainer";
    }

    /**
     * Each entry must be the fully qualified name of a ReactPackage class that has an accessible
     * no-argument constructor. A name that fails is logged and skipped, so the remaining names are
     * still added.
     */
    public void addNativeModules(ReactInstanceManagerBuilder builder) {
        if (packageNames != null) {

            for (String nativeModulePackage : packageNames) {
            try {
                    KonyApplication.rz().Wcz(0, TAG, "nativeModulePackage class name = " + nativeModulePackage);
                    ReactPackage reactPackage = (ReactPackage) Class.forName(nativeModulePackage).newInstance();
                    builder.addPackage(reactPackage);
                } catch (ClassNotFoundException e) {
                    KonyApplication.rz().Wcz(2, TAG, "ClassNotFoundException for "
                            + e.getMessage() + " ,check are you passing fully qualified class name ? ");
                } catch (InstantiationException | IllegalAccessException e) {
                    KonyApplication.rz().Wcz(2, TAG, e.getMessage());
                }
        }
        }
    }
}
