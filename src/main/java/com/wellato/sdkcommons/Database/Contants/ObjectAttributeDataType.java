package com.wellato.sdkcommons.Database.Contants;

/**
 * SQL type of a value given to a prepared statement builder.
 */
public enum ObjectAttributeDataType {
    TEXT,
    INTEGER
}
