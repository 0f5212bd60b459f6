/*
 * Wraps an output stream and, after every write, reports the running byte count and the expected
 * total to the callback held by a ProgressHttpEntity.
 */
package melvoRix.bridge;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class ProgressOutputStream extends FilterOutputStream {
    /**
     * A long, so counts on large bodies do not overflow; it only grows.
     */
    private long bytesWritten = 0;
    private long totalLength;

    final ProgressHttpEntity entity;

    ProgressOutputStream(ProgressHttpEntity entity, OutputStream stream, long totalLength) {
        super(stream);
        this.entity = entity;
        this.totalLength = totalLength;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        ++bytesWritten;
        ProgressHttpEntity.getCallback(this.entity).onProgress(this.bytesWritten, totalLength);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
        // Adds the requested length, counted only after the underlying write returned without
        // throwing.
        bytesWritten += length;
        ProgressHttpEntity.getCallback(this.entity).onProgress(this.bytesWritten, totalLength);
    }
}
