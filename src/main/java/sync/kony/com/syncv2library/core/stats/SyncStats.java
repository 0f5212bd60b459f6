package sync.kony.com.syncv2library.core.stats;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Counts of one sync session: records downloaded and changes uploaded per object.
 */
public class SyncStats {
	/** Keys of the stats handed to the app: the totals, and the counts of each object. */
	public static final String TOTAL_DOWNLOADED = "totalDownloaded", TOTAL_UPLOADED = "totalUploaded", OBJECTS = "objects";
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
		summary.put(TOTAL_DOWNLOADED, total);
		total = 0;
		for (int count : uploaded.values()) {
			total += count;
		}
		summary.put(TOTAL_UPLOADED, total);
		return summary;
	}

	/**
	 * The summary, with the per-object counts when detailed.
	 */
	public HashMap<String, Object> getStats(boolean detailed) {
		HashMap<String, Object> stats = getSummary();
		if (detailed) {
			stats.put(OBJECTS, new HashMap<>(downloaded));
		}
		return stats;
	}
}
