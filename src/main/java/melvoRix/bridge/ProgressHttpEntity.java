/*
 * Wraps an HTTP entity so that its body is written through a ProgressOutputStream, which gets this
 * entity and the declared content length. The listener given at construction is read back through
 * the static getCallback accessor.
 */
package melvoRix.bridge;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressHttpEntity extends HttpEntityWrapper {
	private final ProgressListener2 callback;

	public ProgressHttpEntity(HttpEntity entity, ProgressListener2 callback) {
		super(entity);
		this.callback = callback;
	}

	/**
	 * This package-level accessor exposes the listener without making the field visible outside.
	 */
	static ProgressListener2 getCallback(ProgressHttpEntity entity) {
		return entity.callback;
	}

	@Override
	public void writeTo(OutputStream stream) throws IOException {
		// Wrap the target stream unless it is already wrapped
		if(!(stream instanceof ProgressOutputStream)) {
			// getContentLength may be negative when the wrapped entity's length is unknown.
			stream = new ProgressOutputStream(this, stream, this.getContentLength());
		}

		this.wrappedEntity.writeTo(stream);
	}
}
