package sync.kony.com.syncv2library.Android.GenericObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import sync.kony.com.syncv2library.Android.Constants.RecordAction;

/**
 * One record of an offline object with the action to apply to it. Its hash sum is taken over its
 * values, so equal records have equal hash sums.
 */
public class SyncRecord {
	private final SDKObject sdkObject;
	private final RecordAction action;
	private final HashMap<String, Object> values;
	private final SyncInfo syncInfo;

	public SyncRecord(SDKObject sdkObject, RecordAction action, HashMap<String, Object> values) {
		this.sdkObject = sdkObject;
		this.action = action;
		this.values = values;
		this.syncInfo = new SyncInfo(Integer.toHexString(new TreeMap<>(values).toString().hashCode()));
	}

	public SDKObject getSdkObject() {
		return sdkObject;
	}

	public SDKObject getObject() {
		return sdkObject;
	}

	public RecordAction getAction() {
		return action;
	}

	public Object getValue(String columnName) {
		return values.get(columnName);
	}

	public Map<String, Object> getValues(List<String> columnNames) {
		Map<String, Object> result = new LinkedHashMap<>(columnNames.size());
		for (String columnName : columnNames) {
			result.put(columnName, values.get(columnName));
		}
		return result;
	}

	/**
	 * A copy of the values, which the caller may change.
	 */
	public HashMap<String, Object> getRecordValues() {
		return new HashMap<>(values);
	}

	public SyncInfo getSyncInfo() {
		return syncInfo;
	}

	public SyncInfo getHashInfo() {
		return syncInfo;
	}

	public static class SyncInfo {
		private final String hashSum;

		SyncInfo(String hashSum) {
			this.hashSum = hashSum;
		}

		public String getHashSum() {
			return hashSum;
		}
	}
}
