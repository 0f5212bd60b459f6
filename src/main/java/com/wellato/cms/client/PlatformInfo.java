package com.wellato.cms.client;

/**
 * Platform name and SDK version
 */
public class PlatformInfo {
    
    /**
     * Retrieve platform
     */
    public static String getPlatform() {
	    return "android";
    }

    /**
     * Retrieve platform as android-native
     */
    public static String getNativePlatform() {
	    return "android-native";
    }
    
    /**
     * Retrieve version
     */
    public static String getVersion() {
	// Fixed SDK version string, reported unchanged at runtime.
	return "202410.0.10";
    }
    
}
