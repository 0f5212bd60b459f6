package com.wellato.sdkcommons.Database.QueryBuilder;

/**
 * A where condition given as text with its placeholders' values.
 */
public class WhereConditionBuilder {
    private final String[] conditionValues;

    public WhereConditionBuilder(String[] conditionValues) {
        this.conditionValues = conditionValues;
    }

    public String[] getConditionValues() {
        return conditionValues;
    }
}
