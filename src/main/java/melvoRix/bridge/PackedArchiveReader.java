/*
 * Reads an archive file whose constructor does all parsing. It reads a StreamHeader and
 * header.revision FileHeader entries, takes the entry at header.reserved as the name table, and
 * loads primary and secondary record lists plus two key tables whose names match strings derived
 * at run time. getSize searches the primary list against keyStrings, then the secondary list
 * against indexStrings, and returns 0 when neither matches. readEntryData reads an entry's bytes
 * at its offset and throws IOException on a short read.
 */
package melvoRix.bridge;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PackedArchiveReader implements AutoCloseable {

	private final String path;
	private final LittleEndianInputStream file;
	private final StreamHeader header;
	private ByteStringReader indexStrings;
	private RecordList primaryIndex;
	private RecordList secondaryIndex;
	private ByteStringReader keyStrings;
	private ByteStringReader strings;
	private final List<FileHeader> entries = new ArrayList<>();

	public PackedArchiveReader(String path) throws IOException {
		this.path = path;
		this.file = new LittleEndianInputStream(new File(path));

		header = new StreamHeader(file);

		// The entry headers begin at the offset given by header.length.
		file.seek(header.length);
		for (int i = 0; i < header.revision; i++)
			entries.add(new FileHeader(file));

		// read strings
		FileHeader stringHeader = entries.get(header.reserved);
		// The name table is loaded before the loop because KEYS entries and findEntry resolve
		// names through it.
		strings = new ByteStringReader(readEntryData(stringHeader));

		// read indexes and key tables
		for (FileHeader entry : entries) {
			switch (EntryType.fromCode(entry.minorVersion)) {
			case PRIMARY: {
				byte[] primaryData = readEntryData(entry);
				// The record count is the entry's byte length divided by entry.position; for
				// example, 480 bytes with 24-byte records gives 20, and a zero divisor throws
				// ArithmeticException.
				int len = (int) (entry.timestamp / entry.position);
				// The file's wide and byte-swapped flags tell RecordList how to decode each
				// record.
				primaryIndex = new RecordList(primaryData, len, file.isWideValues(), file.isByteSwapped());
				break;
			}
			case SECONDARY: {
				byte[] secondaryData = readEntryData(entry);
				int len = (int) (entry.timestamp / entry.position);
				secondaryIndex = new RecordList(secondaryData, len, file.isWideValues(), file.isByteSwapped());
				break;
			}
			case KEYS: {
				// An entry's name is read from the name table at offset majorVersion.
				String name = strings.readString(entry.majorVersion);

				// table names are decoded at runtime
				short key = (short) (RandomSeed.nextSeedInt() ^ 0x103e);
				int[] codes = new int[7];
				StringCursor iterator = new StringCursor("");
				int length = 0;
				while (iterator.hasNext()) {
					int codePoint = iterator.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					short mask = KeyTable.masks[length % KeyTable.masks.length];
					// The masks cycle with the position modulo their count, and each is XORed with
					// twice the key plus the position before adding the input's index.
					codes[length] = mapper.getValueAt((mask ^ (key + key + length)) + mapper.getIndexOf(codePoint));
					length++;
				}
				String str = new String(codes, 0, length);
				// A match becomes indexStrings, which lookup pairs with the secondary list; if
				// several entries match, the last one read wins.
				if (name.equals(str)) {
					byte[] indexData = readEntryData(entry);
					indexStrings = new ByteStringReader(indexData);
				}

				int mixKey = RuntimeKeyCache.getCachedKeyInt() ^ 0xe1b7a68f;
				String str2 = NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x5b2a),
						(short) (mixKey ^ RandomSeed.nextSeedInt()));
				// A match on the second name becomes keyStrings, which lookup pairs with the
				// primary list.
				if (name.equals(str2)) {
					byte[] indexData = readEntryData(entry);
					keyStrings = new ByteStringReader(indexData);
				}
				
				break;
			}
			default:
				break;
			}
		}
	}

	private ArchiveEntry lookup(String name) throws IOException {
		// The primary list is searched first, so a name present in both lists resolves to the
		// primary record.
		ArchiveEntry entry = lookupIn(name, primaryIndex, keyStrings);

		if (entry != null)
			return entry;
		
		return lookupIn(name, secondaryIndex, indexStrings);
	}
	
	private ArchiveEntry lookupIn(String name, RecordList list, ByteStringReader strings) throws IOException {
		// A missing list or name table yields null instead of failing.
		if (list != null && strings != null) {
			for (ArchiveEntry fileEntry : list.items) {
				// Each record's kind is its name's offset in the paired table.
				String fileName = strings.readString(fileEntry.kind);
				
				if (fileName != null) {
					if (fileName.equals(name))
						return fileEntry;
				}
			}
		}

		return null;
	}

	public byte[] readEntryData(FileHeader entry) throws IOException {
		// timestamp is the entry's byte length and checksum its file offset; the int cast
		// overflows for lengths above Integer.MAX_VALUE.
		byte[] data = new byte[(int) entry.timestamp];

		file.seek(entry.checksum);
		// A single read must return exactly timestamp bytes, so end of file or a partial read
		// throws IOException with a derived message.
		if (!(file.read(data) == entry.timestamp)) {
			// error message is decoded at runtime
			short key = (short) (LazyKeyHolder.getKey() ^ 0x3ba0);
			int[] codes = new int[28];
			StringCursor iterator = new StringCursor("");
			int length = 0;
			while (iterator.hasNext()) {
				int codePoint = iterator.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				codes[length] = mapper.getValueAt(key + key + length + mapper.getIndexOf(codePoint));
				length++;
			}
			String str = new String(codes, 0, length);
			throw new IOException(str);
			
		} else {
			return data;
		}
	}

	public long getSize(String name) throws IOException {
		ArchiveEntry entry = lookup(name);

		if (entry != null)
			return entry.size;
		
		// Zero is also returned for a stored size of zero, so callers cannot tell a missing name
		// from an empty entry.
		return 0;
	}

	public boolean isEncrypted() {
		// Reports the stream's wide-values flag, while isCompressed reports its byte-swapped flag.
		return file.isWideValues();
	}
	
	public boolean isCompressed() {
		return file.isByteSwapped();
	}

	@Override
	public void close() {
		// Close failures are swallowed, so close never throws.
		try {
			file.close();
		} catch (IOException e) {
			// ignored
		}
	}

	public int getVersion() {
		// The result depends on both the wide flag and LazyKeyHolder.getKey().
		if (file.isWideValues())
			return LazyKeyHolder.getKey() ^ 0x38135f6f;
		else
			return LazyKeyHolder.getKey() ^ 0x38135f63;
	}
	
	public FileHeader findEntry(String string) throws IOException {
		for (FileHeader fileHeader : entries) {
			// Headers are matched by their name in the string table, the first match wins, and
			// null is returned when nothing matches.
			String fileName = strings.readString(fileHeader.majorVersion);
			
			if (fileName != null) {
				if (fileName.equals(string))
					return fileHeader;
			}
		}
		
		return null;
	}
}
