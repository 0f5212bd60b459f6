/*
 * Plain holder of contact, location, locale and path strings, all stored as package-private fields
 * that code in the same package fills in directly. Callers outside the package read them only
 * through the getters. Some fields have no getter, and some getters read a field whose name
 * differs from the getter's.
 */
package melvoRix.bridge;

public class ContactInfo {

	/**
	 * No field is initialised here, so each getter returns null until package code assigns the
	 * field.
	 */
	String phone;
	String title;
	String city;
	String region;
	String country;
	String description;
	String url;
	String address;
	String timeout;
	String locale;
	String userId;
	String displayName;
	String email;
	String sourcePath;
	String i18nPath;
	String resourcePath;
	String configPath;
	String modulePath;
	String workPath;
	String assetsPath;
	String libDir;
	String cacheDir;
	String dataDir;

    public String getUserId() {
        return userId;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public String getCity() {
        return city;
    }

    public String getTitle() {
        return title;
    }

    public String getPhone() {
        return phone;
    }

    public String getLocale() {
        return locale;
    }

    public String getAddress() {
        return address;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getRootPath() {
        return email;
    }

    public String getBasePath() {
        return description;
    }

    public String getResourceDirectory() {
        return resourcePath;
    }

    public String getTaskSdCardPath() {
        return modulePath;
    }
}
