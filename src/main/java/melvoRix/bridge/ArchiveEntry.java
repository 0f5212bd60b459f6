/*
 * Reads one index record from a SwappingInputStream: an int kind, then a size whose position
 * depends on whether the stream is wide, while the other fields are read and discarded.
 */
package melvoRix.bridge;

import java.io.IOException;

public class ArchiveEntry {

	public final long size;
	public final int kind;

	public ArchiveEntry(SwappingInputStream stream) throws IOException {
		this.kind = stream.readInt();
		if (stream.isWide()) {
			stream.readByte();
			stream.readByte();
			stream.readShort();
			size = stream.readLong();
			stream.readLong64();
		} else {
			size = stream.readLong();
			stream.readInt();
			stream.readByte();
			stream.readByte();
			stream.readShort();
		}
	}

}
