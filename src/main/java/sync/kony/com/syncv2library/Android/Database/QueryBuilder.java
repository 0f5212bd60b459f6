package sync.kony.com.syncv2library.Android.Database;

import com.wellato.sdkcommons.Exceptions.KNYDatabaseException;

import java.util.List;
import java.util.Map;

import sync.kony.com.syncv2library.internal.logging.Logger;
import sync.kony.com.syncv2library.internal.util.DataUtils;

public class QueryBuilder {
  private static final String logTag = "";
  
  private List<String> columns;
  
  private Map<String, Object> conditions;
  
  private List<Map<String, String>> orderBy;
  
  private String queryPrefix;
  
  private String tableName;
  
  private String whereClause;
  
  public QueryBuilder(QueryType paramQueryType, String paramString) throws KNYDatabaseException {
    if (paramQueryType == null || DataUtils.isNullOrEmpty(paramString)) {
      Logger.getInstance().error(logTag, "Error: QueryType or Object name cannot be null or empty");
      throw new KNYDatabaseException(2300, "OfflineObjectsError", String.format("", "An error occurred in the ORM operation", new Object[] { "QueryType or Object name cannot be null or empty" }));
    } 
    this.queryPrefix = toSqlKeyword(paramQueryType);
    this.tableName = paramString;
  }
  
  private static String toSqlKeyword(QueryType paramQueryType) {
    switch (paramQueryType) {
      default:
        Logger.getInstance().debug(logTag, "queryType doesn't match with support SQL query type");
        throw new UnsupportedOperationException("Trying to build a query type that is not supported by Query Builder");
      case Select:
        break;
    } 
    return "SELECT";
  }
  
  public String build() throws KNYDatabaseException {
    StringBuilder stringBuilder = new StringBuilder(this.queryPrefix);
    if (this.columns != null && !this.columns.isEmpty()) {
      boolean bool = false;
      for (String str : this.columns) {
        if (str != null) {
          boolean bool3 = str.isEmpty();
          if (!bool3) {
            if (bool)
              stringBuilder.append(','); 
            stringBuilder.append(' ').append(str);
            bool = true;
          } 
        } 
      } 
    } else {
      stringBuilder.append(" *");
    } 
    stringBuilder.append(" FROM ").append(this.tableName);
    if (this.conditions != null && !this.conditions.isEmpty()) {
      boolean bool1 = true;
      for (Map.Entry<String, Object> entry : this.conditions.entrySet()) {
        if (entry.getKey() == null || DataUtils.isNullOrEmpty((String)entry.getKey())) {
          Logger.getInstance().error(logTag, "Primary key can not be null");
          throw new KNYDatabaseException(2305, "OfflineObjectsError", "Primary key values cannot be null or empty");
        } 
        if (entry.getValue() == null || DataUtils.isNullOrEmpty(entry.getValue().toString())) {
          Logger.getInstance().error(logTag, "value of Primary key " + (String)entry.getKey() + " cannot be null or empty");
          throw new KNYDatabaseException(2305, "OfflineObjectsError", String.format("", "Primary key values cannot be null or empty", new Object[] { entry }));
        } 
        if (bool1) {
          stringBuilder.append(" WHERE ");
        } else {
          stringBuilder.append(" AND ");
        } 
        // single quotes are doubled so the value stays inside the SQL literal
        stringBuilder.append(entry.getKey()).append("= '").append(entry.getValue().toString().replace("'", "''")).append('\'');
        bool1 = false;
      } 
    } else if (!DataUtils.isNullOrEmpty(this.whereClause)) {
      stringBuilder.append(" WHERE ").append(this.whereClause);
    } 
    if (this.orderBy != null && !this.orderBy.isEmpty()) {
      boolean bool = true;
      for (Map<String, String> map : this.orderBy) {
        if (map.isEmpty())
          continue; 
        String str1 = map.keySet().iterator().next();
        String str2 = map.get(str1);
        if (DataUtils.isNullOrEmpty(str1)) {
          Logger.getInstance().error(logTag, "Column names can not be null or empty in orderByMap");
          throw new KNYDatabaseException(2306, "OfflineObjectsError", "Property or column names cannot be null or empty in orderByMap option");
        } 
        if (DataUtils.isNullOrEmpty(str2) || !str2.matches(""))
          str2 = ""; 
        stringBuilder.append(bool ? " ORDER BY " : ", ");
        stringBuilder.append(str1).append(' ').append(str2);
        bool = false;
      } 
    } 
    return stringBuilder.append(';').toString();
  }
  
  public QueryBuilder where(String paramString) {
    this.whereClause = paramString;
    return this;
  }
}
