// Stand-in for Cordova's CordovaWebViewImpl: joins a web view engine to the host and its plugins.
// A plain stand-in: it keeps what init gives it and loads no plugins.
package org.apache.cordova;

import org.apache.cordova.engine.SystemWebViewEngine;

import java.util.List;

public class CordovaWebViewImpl implements CordovaWebView {
    private final SystemWebViewEngine engine;
    private CordovaInterface cordova;
    private List<PluginEntry> pluginEntries;
    private CordovaPreferences preferences;

    public CordovaWebViewImpl(SystemWebViewEngine engine) {
        this.engine = engine;
    }

    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        if (this.cordova != null) {
            throw new IllegalStateException();
        }
        this.cordova = cordova;
        this.pluginEntries = pluginEntries;
        this.preferences = preferences;
    }
}
