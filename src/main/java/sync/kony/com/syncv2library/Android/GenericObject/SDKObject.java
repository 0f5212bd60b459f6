package sync.kony.com.syncv2library.Android.GenericObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sync.kony.com.syncv2library.Android.Constants.TableType;
import sync.kony.com.syncv2library.internal.metadata.TableDefinition;
import sync.kony.com.syncv2library.query.SQLQueryCreator;

/**
 * An offline object of an object service: its table definition and the records of the download
 * batch being applied.
 */
public class SDKObject {
	private final TableDefinition metadata;
	private final String objectServiceName;
	private List<SyncRecord> records = new ArrayList<>();
	private boolean downloadReconciliationRequired;

	public SDKObject(TableDefinition metadata, String objectServiceName) {
		this.metadata = metadata;
		this.objectServiceName = objectServiceName;
	}

	public String getName() {
		return metadata.getName();
	}

	public String getObjectServiceName() {
		return objectServiceName;
	}

	public TableDefinition getMetadata() {
		return metadata;
	}

	public String getTableNameForTableType(TableType tableType) {
		return SQLQueryCreator.getQuotedTableName(metadata, tableType, false);
	}

	public void setRecords(List<SyncRecord> records) {
		this.records = records;
	}

	/**
	 * Records of the batch by action name; each list holds records of one action, in batch order.
	 */
	public Map<String, List<SyncRecord>> getClassifiedRecordsWithAction() {
		Map<String, List<SyncRecord>> classified = new LinkedHashMap<>();
		for (SyncRecord record : records) {
			List<SyncRecord> list = classified.get(record.getAction().name());
			if (list == null) {
				list = new ArrayList<>();
				classified.put(record.getAction().name(), list);
			}
			list.add(record);
		}
		return classified;
	}

	/**
	 * True once the object has downloaded before, so that rows may have local changes.
	 */
	public boolean isDownloadReconciliationRequired() {
		return downloadReconciliationRequired;
	}

	public void setDownloadReconciliationRequired(boolean required) {
		this.downloadReconciliationRequired = required;
	}
}
