package sync.kony.com.syncv2library.core.utils;

import java.util.Map;

import sync.kony.com.syncv2library.Android.Constants.FlagValue;

public class ParamUtils {
	public static boolean hasSyncStatsOption(Map<String, Object> syncConfig) {
		return syncConfig != null && syncConfig.get("getSyncStats") != null;
	}

	public static FlagValue parseFlag(String value) {
		if ("true".equalsIgnoreCase(value)) {
			return FlagValue.TRUE;
		}
		return "false".equalsIgnoreCase(value) ? FlagValue.FALSE : FlagValue.INVALID;
	}
}
