package sync.kony.com.syncv2library.internal.metadata;

import org.json.JSONObject;

/**
 * Column read from the object service metadata, e.g.
 * {"name":"id","type":"INTEGER","nullable":false}.
 */
public class ColumnDefinition extends sync.kony.com.syncv2library.core.metadata.ColumnDefinition {
    public ColumnDefinition(JSONObject json) {
        super(json.optString("name"), json.optString("type", "TEXT"), json.optInt("length"),
                json.optBoolean("autoIncrement"), json.optBoolean("nullable", true),
                json.has("defaultValue") ? json.optString("defaultValue") : null);
    }
}
