package sync.kony.com.syncv2library.core.objects.relationships;

import java.util.LinkedHashMap;
import java.util.Map;

import sync.kony.com.syncv2library.Android.Constants.TableType;

public class RelationshipResolver {
    /**
     * Sync bookkeeping columns of a table type with their SQL types, in the order that
     * SyncSqlQueries.getExtraColumnDefinitions creates them.
     */
    public static Map<String, String> getColumnsForTableType(TableType type) {
        Map<String, String> columns = new LinkedHashMap<>(8);
        if (type == TableType.History) {
            columns.put("uploadsessionno", "INTEGER");
            columns.put("konysyncchangetype", "INTEGER");
            columns.put("replaysequencenumber", "INTEGER");
            columns.put("konysyncchangetime", "NUMERIC");
        } else {
            columns.put("konysyncchangetype", "INTEGER");
            columns.put("uploadsessionno", "INTEGER");
        }
        columns.put("konysynchashsum", "TEXT");
        return columns;
    }
}
