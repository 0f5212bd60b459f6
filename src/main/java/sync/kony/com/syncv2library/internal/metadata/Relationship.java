package sync.kony.com.syncv2library.internal.metadata;

import java.util.List;

import sync.kony.com.syncv2library.internal.query.model.RelationType;

/**
 * Relationship of an object to the target table: the attributes on each side, pairwise.
 */
public class Relationship {
    private final TableDefinition targetTable;
    private final RelationType relationType;
    private final List<ColumnDefinition> sourceAttributes;
    private final List<ColumnDefinition> targetAttributes;

    public Relationship(TableDefinition targetTable, RelationType relationType,
                        List<ColumnDefinition> sourceAttributes, List<ColumnDefinition> targetAttributes) {
        this.targetTable = targetTable;
        this.relationType = relationType;
        this.sourceAttributes = sourceAttributes;
        this.targetAttributes = targetAttributes;
    }

    public TableDefinition getTargetTable() {
        return targetTable;
    }

    public RelationType getRelationType() {
        return relationType;
    }

    public List<ColumnDefinition> getSourceAttributes() {
        return sourceAttributes;
    }

    public List<ColumnDefinition> getTargetAttributes() {
        return targetAttributes;
    }
}
