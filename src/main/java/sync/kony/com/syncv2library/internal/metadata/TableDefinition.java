package sync.kony.com.syncv2library.internal.metadata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import sync.kony.com.syncv2library.core.database.constraints.PrimaryKeyInfo;

/**
 * Table of an offline object read from the object service metadata, e.g.
 * {"name":"Task","primaryKeys":["id"],"columns":[{"name":"id","type":"INTEGER"}, ...]}. The table
 * is named after the object; BLOB columns are kept apart as blob references.
 */
public class TableDefinition extends sync.kony.com.syncv2library.core.metadata.TableDefinition {
    private final List<Relationship> relationships = new ArrayList<>();

    public TableDefinition(JSONObject json) throws JSONException {
        super(json.getString("name"), new LinkedHashMap<>(), new LinkedHashMap<>(), new PrimaryKeyInfo(new ArrayList<>()));
        JSONArray columns = json.getJSONArray("columns");
        for (int i = 0; i < columns.length(); i++) {
            ColumnDefinition column = new ColumnDefinition(columns.getJSONObject(i));
            ("BLOB".equalsIgnoreCase(column.getDataType()) ? getBlobColumns() : getColumns()).put(column.getName(), column);
        }
        JSONArray keys = json.getJSONArray("primaryKeys");
        for (int i = 0; i < keys.length(); i++) {
            getPrimaryKeyInfo().getColumns().add(keys.getString(i));
        }
    }

    public String getTableName() {
        return getName();
    }

    public String getObjectName() {
        return getName();
    }

    public PrimaryKeyInfo getPrimaryKey() {
        return getPrimaryKeyInfo();
    }

    public List<Relationship> getRelationships() {
        return relationships;
    }
}
