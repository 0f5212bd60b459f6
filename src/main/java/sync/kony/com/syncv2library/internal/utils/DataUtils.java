package sync.kony.com.syncv2library.internal.utils;

import com.wellato.sdkcommons.Database.Contants.ObjectAttributeDataType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import sync.kony.com.syncv2library.core.metadata.ColumnDefinition;
import sync.kony.com.syncv2library.internal.metadata.TableDefinition;

public class DataUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * One map per value, {column: value, dataType: type}, the form the prepared statement
     * builders take. INTEGER columns are typed INTEGER, all others TEXT.
     */
    public static ArrayList<LinkedHashMap<String, Object>> toColumnValueList(Map<String, Object> values, TableDefinition definition) {
        ArrayList<LinkedHashMap<String, Object>> list = new ArrayList<>(values.size());
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            ColumnDefinition column = definition.getColumns().get(entry.getKey());
            LinkedHashMap<String, Object> map = new LinkedHashMap<>(4);
            map.put(entry.getKey(), entry.getValue());
            map.put("dataType", column != null && "INTEGER".equalsIgnoreCase(column.getDataType()) ? ObjectAttributeDataType.INTEGER : ObjectAttributeDataType.TEXT);
            list.add(map);
        }
        return list;
    }
}
