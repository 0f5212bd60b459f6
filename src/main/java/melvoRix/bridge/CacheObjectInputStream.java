package melvoRix.bridge;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads back the values that CacheFileStore wrote with an ObjectOutputStream into a cache file.
 */
class CacheObjectInputStream extends ObjectInputStream {

    CacheObjectInputStream(InputStream in) throws IOException {
        super(in);
    }
}
