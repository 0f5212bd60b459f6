/*
 * Decrypts like CipherInputStream, but available() reports the wrapped stream's byte count, not
 * the decrypted bytes already buffered.
 */
package melvoRix.bridge;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class DecryptingInputStream extends CipherInputStream {

	public DecryptingInputStream(
			final InputStream i,
			final Cipher c) {
		super(i, c);
	}

	@Override
	public int available()
			throws IOException {
		return in.available();
	}

}
