package sync.kony.com.syncv2library.core.database.actions;

/**
 * What a table query built from a table definition does.
 */
public enum QueryAction {
    CREATE,
    UPDATE,
    DELETE
}
