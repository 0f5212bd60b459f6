package sync.kony.com.syncv2library.core.stats;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Counts of one sync session: records downloaded and changes uploaded per object.
 */
public class SyncStats {
	private final LinkedHashMap<String, Integer> downloaded = new LinkedHashMap<>();
	private final LinkedHashMap<String, Integer> uploaded = new LinkedHashMap<>();

	public void addDownloaded(String objectName, int count) {
		Integer previous = downloaded.get(objectName);
		downloaded.put(objectName, count + (previous == null ? 0 : previous));
	}

	public void addUploaded(String objectName, int count) {
		Integer previous = uploaded.get(objectName);
		uploaded.put(objectName, count + (previous == null ? 0 : previous));
	}

	public HashMap<String, Object> getSummary() {
		int total = 0;
		for (int count : downloaded.values()) {
			total += count;
		}
		HashMap<String, Object> summary = new HashMap<>(4);
		summary.put("totalDownloaded", total);
		total = 0;
		for (int count : uploaded.values()) {
			total += count;
		}
		summary.put("totalUploaded", total);
		return summary;
	}

	/**
	 * The summary, with the per-object counts when detailed.
	 */
	public HashMap<String, Object> getStats(boolean detailed) {
		HashMap<String, Object> stats = getSummary();
		if (detailed) {
			stats.put("objects", new HashMap<>(downloaded));
		}
		return stats;
	}
}
