/*
 * Returns the external volume names that MediaStore reports for the given context, passing the Set
 * straight through.
 */
package melvoRix.bridge;

import android.content.Context;
import android.provider.MediaStore;

import java.util.Set;

/**
 * Accessor for {@link android.provider.MediaStore#getExternalVolumeNames(Context)}.
 */
public final class MediaVolumeHelper {

    public static Set externalVolumeNames(Context context) {
        return MediaStore.getExternalVolumeNames(context);
    }
}
