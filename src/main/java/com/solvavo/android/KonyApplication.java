package com.solvavo.android;

import android.app.Application;
import android.content.Context;

import java.util.Properties;

import melvoRix.bridge.AppBootstrap2;
import melvoRix.bridge.NativeLogger;
import melvoRix.bridge.RemoteDebugClient;
import melvoRix.bridge.SecurityChecks;

/**
 * The application: it holds the application context, the runtime's logger and the settings that
 * the startup reads from the application's properties, and starts the runtime (AppBootstrap2).
 */
public class KonyApplication extends Application {

	private static KonyApplication instance;
	private static Context appContext;
	private static NativeLogger logger;
	private static RemoteDebugClient debugClient;
	private static Properties properties;
	private static String propertyValue;
	private static boolean rootDetectionEnabled;

	public static boolean isUniversalApp;
	public static boolean isTabletDevice;
	public static boolean isWearDevice;
	public static boolean automationEnabled;
	public static boolean isRootDetectionPending;
	public static boolean jasmineCodeCoverage;
	public static String projectName;
	public static int pushNotificationType;
	public static double tabDefaultDiagonalInches = 6.5d;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		try {
			AppBootstrap2.getInstance().setup(this, base);
		} catch (Throwable e) {
			// the start's reflective steps name their classes in hidden strings
			rz().logToNative(2, "KonyApplication", "setup stopped: " + e);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		setContext(this);
		// the preferences that the push receiver, the notification settings and the start read and write
		AppBootstrap2.securityManager = new melvoRix.bridge.SharedPrefsWrapper(this);
		// the runtime's logger, as the application's logging properties set it up
		logger = new NativeLogger();
		try {
			AppBootstrap2.getInstance().initialize();
		} catch (Throwable e) {
			rz().logToNative(2, "KonyApplication", "start stopped: " + e);
		}
	}

	public static KonyApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static void setContext(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** AppBootstrap2.setup: the application and its base context. */
	public static void Tz(Object application, Object base) {
		if (application instanceof KonyApplication) {
			instance = (KonyApplication) application;
		}
		if (base instanceof Context) {
			appContext = (Context) base;
		}
	}

	/** The runtime's logger. */
	public static NativeLogger rz() {
		if (logger == null) {
			logger = new NativeLogger();
		}
		return logger;
	}

	public static NativeLogger getLogger() {
		return rz();
	}

	public static NativeLogger getNativeLogger() {
		return rz();
	}

	public static NativeLogger getMFConstant() {
		return rz();
	}

	public void log(int level, String tag, String message) {
		rz().log(level, tag, message);
	}

	public void logVerbose(int level, String tag, String message) {
		rz().logToNative(level, tag, message);
	}

	public void logToNative(int level, String tag, String message) {
		rz().logToNative(level, tag, message);
	}

	/** The remote debugging client of the running project. */
	public static RemoteDebugClient zz() {
		if (debugClient == null) {
			debugClient = new RemoteDebugClient();
		}
		return debugClient;
	}

	public static Properties getProperties() {
		return properties;
	}

	public static void setProperties(Properties appProperties) {
		properties = appProperties;
	}

	public static void Bz(Properties appProperties) {
		setProperties(appProperties);
	}

	public static void setPropertyValue(String value) {
		propertyValue = value;
	}

	/** The application's root detection setting. */
	public static void dz(String rootDetection) {
		rootDetectionEnabled = rootDetection != null;
	}

	/** Whether root detection is on and finds the device rooted. */
	public static boolean lz() {
		if (!rootDetectionEnabled) {
			return false;
		}
		try {
			return SecurityChecks.isRooted();
		} catch (Throwable e) {
			return false;
		}
	}
}
