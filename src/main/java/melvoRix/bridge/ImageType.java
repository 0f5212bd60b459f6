package melvoRix.bridge;

/**
 * Enumeration to hold the supported image type
 */
public enum ImageType {
    DEFAULT_IMAGE_TYPE, ANIMATION_IMAGE_TYPE;

    /**
     * Helper method to retrieve the image type based on name.
     */
    public static ImageType fromName(final String name) {
        return Enum.valueOf(ImageType.class, name);
    }
}
