/*
 * Copies settings from a nested Hashtable into a LoggerConfig. setLoggerConfigFromDictionary walks
 * four named sections, hands each non-empty one to a matching apply method, and each of those
 * reads only its own key list. A missing, empty or unconvertible key is skipped, so it leaves the
 * config's current value in place. Two top-level keys, activatedPersistorList and overrideConfig,
 * are read after the sections.
 */
package com.wellato.logger.UserHelperClasses;

import com.wellato.logger.Constants.TimeZonePreferences;
import com.wellato.logger.exceptions.InvalidLogLevelException;
import com.wellato.logger.internal.LogLevelMapper;
import com.wellato.logger.internal.LoggerUtils;
import com.wellato.logger.internal.ValueUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class SetLoggerConfig {

	
	/**
	 * The order here sets the order in which sections are applied; other top-level keys are
	 * ignored.
	 */
	List<String> sectionNames = new ArrayList<String>(
			Arrays.asList("appInfo", "accumulatorConfig", "logFilterConfig", "formatterConfig"));

	List<String> appInfoKeys = new ArrayList<String>(
			Arrays.asList("appID", "appVersion", "sessionID"));

	List<String> accumulatorKeys = new ArrayList<String>(Arrays.asList("bytesLimit", "statementsLimit"));

	List<String> formatterKeys = new ArrayList<String>(
			Arrays.asList("timeFormat", "timeZone"));

	List<String> logFilterKeys = new ArrayList<String>(Arrays.asList("logLevel"));

	/**
	 * Matching uses contains and checks in order, so "UTC+05:00" gives UTC; a string matching none
	 * gives null, which applyFormatterConfig still passes to setTimeZone.
	 */
	private static TimeZonePreferences parseTimeZone(String timeZone) {

		if (timeZone.contains("UTC")) {
			return TimeZonePreferences.UTC;
		} else if (timeZone.contains("LocalTime")) {
			return TimeZonePreferences.LocalTime;
		} else if (timeZone.contains("CustomTime")) {
			return TimeZonePreferences.CustomTimeZone;
		}

		return null;
	}

	private void applyAccumulatorConfig(Hashtable<Object, Object> hash, LoggerConfig config) {
		for (String value : this.accumulatorKeys) {

			Object obj = hash.get(value);
			if (obj == null) {
				continue;
			}
			// A value ValueUtils cannot turn into an Integer is skipped, like a missing one.
			Integer intObj = ValueUtils.toInteger(obj);
			if (intObj == null) {
				continue;
			}

			switch (value) {
			case "statementsLimit":
				config.setStatementsLimit(intObj.intValue());
				break;

			case "bytesLimit":
				config.setBytesLimit(intObj.intValue());
				break;
			}

		}

	}

	private void applyLogFilterConfig(Hashtable<Object, Object> hash, LoggerConfig config) {

		for (String value : this.logFilterKeys) {

			Object obj = hash.get(value);
			if (obj == null) {
				continue;
			}

			switch (value) {
			case "logLevel":
				Integer logLevelIntValue = ValueUtils.toInteger(obj);

				// If LogLevelMapper rejects the value, setLogLevel is never reached, the exception
				// is logged and the current level stays.
				try {
					config.setLogLevel(LogLevelMapper.toLogLevel(logLevelIntValue));
					LoggerUtils.logInternal("LogLevel set  to " + obj);
				} catch (InvalidLogLevelException e) {
					LoggerUtils.logException(e);

				}

			}

		}

	}

	private void applyFormatterConfig(Hashtable<Object, Object> hash, LoggerConfig config) {

		for (String v : this.formatterKeys) {

			// A non-String value here throws ClassCastException rather than being skipped.
			String str = (String) hash.get(v);

			if (str == null || str.isEmpty()) {
				continue;
			}

			switch (v) {
			case "timeZone":

				config.setTimeZone(parseTimeZone(str));
				break;
			case "timeFormat":
				config.setTimeFormat(str);
				break;
			}

		}

	}
	private void applyAppInfoConfig(Hashtable<Object, Object> hash, LoggerConfig config) {

		for (String value : this.appInfoKeys) {

			String appInfo = (String) hash.get(value);
			
			if (appInfo == null || appInfo.isEmpty()) {
				continue;
			}

			switch (value) {
			case "appVersion":
				config.setAppVersion(appInfo);
				break;

			case "appID":
				config.setAppID(appInfo);
				break;
				
			case "sessionID":
				config.setSessionID(appInfo);
				break;
			}
			
		}

	}

	public void setLoggerConfigFromDictionary(Hashtable<Object, Object> hash, LoggerConfig config) {
		for (String value : this.sectionNames) {

			// Each section's value must be a Hashtable, or this cast throws.
			Hashtable tempHash = (Hashtable) hash.get(value); 
			
			if (tempHash == null || tempHash.size() <= 0) {
				continue;
			}

			switch (value)
			{
				case "appInfo":
					applyAppInfoConfig(tempHash, config);
					break;
			
				case "accumulatorConfig":
					applyAccumulatorConfig(tempHash, config);
					break;
			
				case "logFilterConfig":
					applyLogFilterConfig(tempHash, config);
					break;
			
				case "formatterConfig":
					applyFormatterConfig(tempHash, config);
					break;
			
			}
		}
		
		// The value must be an Integer; any other type makes this cast throw.
		if (hash.containsKey("activatedPersistorList"))
		{			
			Integer persistorList = (Integer) hash.get("activatedPersistorList");
			config.setActivatedPersistorList(persistorList.intValue());
		}
		
		if(hash.containsKey("overrideConfig"))
		{
			Object object = hash.get("overrideConfig");
			// A non-Hashtable overrideConfig is ignored without error.
			if (ValueUtils.isHashtable(object))
			{
				Hashtable<Object, Object> _hash = ValueUtils.toHashtable(object);
				config.setOverrideConfig(_hash);
			}
		}

	}

}
