package com.wellato.sdkcommons.Database.QueryBuilder;

public enum KNYPreparedStatementBuilderType {
    KSPreparedStatementBuilderTypeCreate,
    KSPreparedStatementBuilderTypeInsertOrReplace,
    KSPreparedStatementBuilderTypeRead,
    KSPreparedStatementBuilderTypeUpdate,
    KSPreparedStatementBuilderTypeDelete
}
