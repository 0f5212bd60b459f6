package com.wellato.sdkcommons.Database.QueryBuilder;

import static org.junit.Assert.assertEquals;

import com.wellato.sdkcommons.Database.Contants.ObjectAttributeDataType;
import com.wellato.sdkcommons.Database.KNYPreparedStatement;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sync.kony.com.syncv2library.Android.Database.KSSyncDatabaseHelper;
import sync.kony.com.syncv2library.core.context.ContextHolder;

@RunWith(RobolectricTestRunner.class)
public class PreparedStatementBuildersTest {

    private static LinkedHashMap<String, Object> column(String name, ObjectAttributeDataType type) {
        LinkedHashMap<String, Object> column = new LinkedHashMap<>();
        column.put(name, null);
        column.put("dataType", type);
        return column;
    }

    @Test
    public void aBulkInsertIsReadBackWithAWhereCondition() throws Exception {
        ContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
        KSSyncDatabaseHelper.executeStatement("CREATE TABLE [Item] ([name] TEXT, [qty] INTEGER)");
        KNYPreparedStatement insert = KNYPreparedStatementBuilderFactory.getPreparedStatementForTableName("Item", KNYPreparedStatementBuilderType.KSPreparedStatementBuilderTypeCreate)
                .addInsertValuesMap(Arrays.asList(column("name", ObjectAttributeDataType.TEXT), column("qty", ObjectAttributeDataType.INTEGER)))
                .addBulkInsertColumnValues(new BulkInsertColumnValues(Arrays.asList(Arrays.<Object>asList("a", 1), Arrays.<Object>asList("b", 2))))
                .build();
        KSSyncDatabaseHelper.executeStatements(Collections.singletonList(insert));

        KNYPreparedStatement read = KNYPreparedStatementBuilderFactory.getPreparedStatementForTableName("Item", KNYPreparedStatementBuilderType.KSPreparedStatementBuilderTypeRead)
                .addWhereConditionAsAString("[name] = ?")
                .addWhereConditionBuilder(new WhereConditionBuilder(new String[]{"b"}))
                .build();
        List<HashMap<String, Object>> rows = KSSyncDatabaseHelper.executeSelect(read);
        assertEquals(1, rows.size());
        assertEquals(2L, rows.get(0).get("qty"));
    }

    @Test
    public void anOrderByListOfEmptyMapsReadsWithoutOrdering() throws Exception {
        ContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
        KSSyncDatabaseHelper.executeStatement("CREATE TABLE [Row] ([name] TEXT)");
        KSSyncDatabaseHelper.executeStatement("INSERT INTO [Row] ([name]) VALUES ('a')");
        KNYPreparedStatement read = KNYPreparedStatementBuilderFactory.getPreparedStatementForTableName("Row", KNYPreparedStatementBuilderType.KSPreparedStatementBuilderTypeRead)
                .addOrderByMap(Collections.singletonList(new HashMap<String, Object>()))
                .build();
        assertEquals(1, KSSyncDatabaseHelper.executeSelect(read).size());
    }
}
