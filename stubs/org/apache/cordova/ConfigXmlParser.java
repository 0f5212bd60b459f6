// Stand-in for Cordova's ConfigXmlParser: reads the app's res/xml/config.xml into plugin entries
// (<feature name> with its android-package <param>) and preferences (<preference name value>).
package org.apache.cordova;

import android.content.Context;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

public class ConfigXmlParser {
    private static final String TAG = "ConfigXmlParser";

    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<>();
    private final CordovaPreferences prefs = new CordovaPreferences();

    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    public CordovaPreferences getPreferences() {
        return prefs;
    }

    public void parse(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            Log.e(TAG, "res/xml/config.xml is missing!");
            return;
        }
        parse(context.getResources().getXml(id));
    }

    public void parse(XmlPullParser xml) {
        String service = null;
        String pluginClass = null;
        try {
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = xml.getName();
                    if ("feature".equals(name)) {
                        service = xml.getAttributeValue(null, "name");
                        pluginClass = null;
                    } else if (service != null && "param".equals(name)
                            && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                        pluginClass = xml.getAttributeValue(null, "value");
                    } else if ("preference".equals(name)) {
                        prefs.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    if (pluginClass != null) {
                        pluginEntries.add(new PluginEntry(service, pluginClass));
                    }
                    service = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Error reading config.xml", e);
        }
    }
}
