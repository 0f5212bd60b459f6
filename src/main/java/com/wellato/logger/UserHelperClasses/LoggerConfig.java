package com.wellato.logger.UserHelperClasses;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Constants.TimeZonePreferences;
import com.wellato.logger.Core.KonyNativeFacade;
import com.wellato.logger.internal.LoggerSettings;

import java.util.Hashtable;

/**
 * Logger configuration; each setter takes effect on the shared logger settings at once.
 */
public class LoggerConfig
{
	private Hashtable<Object, Object> overrideConfig;

	public void setStatementsLimit(int statementsLimit)
	{
		LoggerSettings.setStatementsLimit(statementsLimit);
	}

	public void setBytesLimit(int bytesLimit)
	{
		LoggerSettings.setBytesLimit(bytesLimit);
	}

	public void setLogLevel(LogLevel logLevel)
	{
		KonyNativeFacade.setLogLevel(logLevel);
	}

	public void setTimeZone(TimeZonePreferences timeZone)
	{
		LoggerSettings.setTimeZonePreference(timeZone);
	}

	public void setTimeFormat(String timeFormat)
	{
		LoggerSettings.setDateFormat(timeFormat);
	}

	public void setAppVersion(String appVersion)
	{
		LoggerSettings.setAppVersion(appVersion);
	}

	public void setAppID(String appID)
	{
		LoggerSettings.setAppName(appID);
	}

	public void setSessionID(String sessionID)
	{
		LoggerSettings.setSessionId(sessionID);
	}

	/** Activates exactly the persistors whose bits are set. */
	public void setActivatedPersistorList(int persistorList)
	{
		KonyNativeFacade.deactivatePersistors(~persistorList);
		KonyNativeFacade.activatePersistors(persistorList);
	}

	public void setOverrideConfig(Hashtable<Object, Object> overrideConfig)
	{
		this.overrideConfig = overrideConfig;
	}

	public Hashtable<Object, Object> getOverrideConfig()
	{
		return overrideConfig;
	}
}
