/*
 * Runnable that builds and shows the loading-screen popup for a ConfigFlags controller, dismissing
 * any popup already showing. It configures a new KonyPopup from the controller's mode, dim, theme
 * and accessibility settings and attaches the AnimationHelper instance. It then shows the popup,
 * marks the loading screen active and only after that installs the controller's callback.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;

import java.util.Objects;

class LoadingScreenTask implements Runnable {
    final ConfigFlags controller;

    LoadingScreenTask(ConfigFlags form) {
        this.controller = form;
    }

    @Override
    public void run() {
        KonyMain act = KonyMain.getActContext();
        // Does nothing when there is no current activity or when act.Ij() yields null.
        if (act != null && act.Ij() != null) {
            act.Ej();

            // The showing popup is dismissed through the controller before the controller's popup
            // reference is overwritten below.
            if (ConfigFlags.isShowing()) {
                this.controller.dismissExisting();
            }

            ConfigFlags.setPopup(this.controller, new KonyPopup(act));
            ConfigFlags.getPopup(this.controller).setDismissSuppressed(true);
            ConfigFlags.getPopup(this.controller).setUseRealSize(true);
            if (!ConfigFlags.isDimEnabled(this.controller)) {
                ConfigFlags.getPopup(this.controller).setPendingDim(true);
            }

            ConfigFlags.getPopup(this.controller).addContentView(ConfigFlags.getContentView(this.controller));
            ConfigFlags.getPopup(this.controller).setAnchor(null);
            this.controller.loadingScreen = AnimationHelper.getInstance();
            if (this.controller.loadingScreen != null) {
                this.controller.loadingScreen.attach(this.controller);
            }

            // Non-fullscreen popups default to 100 percent dim; a configured dim other than -1
            // then overrides the dim in either branch.
            if (Objects.equals(ConfigFlags.getMode(this.controller), "fullscreen")) {
                ConfigFlags.getPopup(this.controller).setFullScreen(true);
            } else {
                ConfigFlags.getPopup(this.controller).setFullScreen(false);
                ConfigFlags.getPopup(this.controller).setDimPercent(100);
            }

            if (ConfigFlags.getDimPercent(this.controller) != -1) {
                ConfigFlags.getPopup(this.controller).setDimPercent(ConfigFlags.getDimPercent(this.controller));
            }

            if (ConfigFlags.getTheme(this.controller) != null) {
                ConfigFlags.getPopup(this.controller).setTheme(ConfigFlags.getTheme(this.controller));
            }

            ConfigFlags.getPopup(this.controller).setPosition(5);
            if (ConfigFlags.getProperties(this.controller) != null) {
                // Only a non-nil hint becomes the popup's accessibility description.
                Object loadingScreenHint = ConfigFlags.getProperties(this.controller).getTable(LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG_HINT);
                if (loadingScreenHint != LuaNil.nil) {
                    ConfigFlags.getPopup(this.controller).setAccessibilityDescription(loadingScreenHint.toString());
                }
            }

            // Before show(), the content layout gets the id registered under LOADING_SCREEN.
            int loadingScreenId = KonyMain.dz("LOADING_SCREEN");
            ConfigFlags.getPopup(this.controller).getContentLayout().setId(loadingScreenId);
            ConfigFlags.getPopup(this.controller).show();
            ConfigFlags.setLoadingActive(true);
            // The callback is installed after show() and after the active flag is set.
            ConfigFlags.getPopup(this.controller).setCallback(this.controller.callback);
        }
    }
}
