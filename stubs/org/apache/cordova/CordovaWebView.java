// Stand-in for Cordova's CordovaWebView: a web view that hosts Cordova plugins.
package org.apache.cordova;

import java.util.List;

public interface CordovaWebView {
    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);
}
