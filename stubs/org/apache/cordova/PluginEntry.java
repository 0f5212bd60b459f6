// Stand-in for Cordova's PluginEntry: one <feature> of config.xml, a service name and its class.
package org.apache.cordova;

public final class PluginEntry {
    public final String service;
    public final String pluginClass;

    public PluginEntry(String service, String pluginClass) {
        this.service = service;
        this.pluginClass = pluginClass;
    }
}
