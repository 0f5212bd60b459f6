/*
 * Finds an entry by file name in a line-based listing and adds that entry's base value to sizes
 * from the parent reader. lookup reads the file at a decoded path and builds a ParsedSpec from
 * each line, skipping lines that fail to parse. It returns the first entry whose suffix file name
 * matches and whose flagA is set. Otherwise it throws an IOException with a decoded message.
 */
package melvoRix.bridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class ArchiveReader extends PackedArchiveReader {
	private final long baseOffset;
	public ArchiveReader(ParsedSpec entry) throws IOException {
		super(entry.suffixText);
		baseOffset = entry.valueA;
	}
	public long sumOffset(String path) throws IOException {
		long checksum = getSize(path);
		// A zero size returns 0 rather than baseOffset.
		if (checksum == 0) {
			return 0;
		}
		// Trace for base 5 and size 3: adj/size go 6/2, 4/4, 0/8, then 8/0, returning 8.
		long adj = baseOffset;
		while (checksum != 0) {
			// carry approach using XOR and AND
			long carry = adj & checksum;
			adj = adj ^ checksum;
			checksum = carry << 1;
		}
		return adj;
	}
	public static ParsedSpec lookup(String targetName) throws IOException {
		int k = RandomSeed.nextSeedInt() ^ 0x1d525d99;
		int seed = LazyKeyHolder.getKey();
		String p = ReflectionUtil.decodeStringWithShift("", (short) (k & ~seed | ~k & seed));
		File f = new File(p);
		try (Reader fr = new FileReader(f);
				BufferedReader br = new BufferedReader(fr);) {
			String line;
			while ((line = br.readLine()) != null) {
				try {
					ParsedSpec entry = new ParsedSpec(line);
					String name = entry.suffixText;
					File file = new File(name);
					if (file.getName().equals(targetName) && entry.flagA | (entry.flagA & entry.flagC)) {
						return entry;
					}
				}
				catch (Throwable ignored) {

				}
			}
		}
		int seedValue = SeedGenerator.getSeedInt();
		short key = (short) ((~seedValue | 0xffff8a34) & (seedValue | 0x75cb));
		int[] codePoints = new int[25];
		StringCursor reader = new StringCursor("");
		int index = 0;
		while (reader.hasNext()) {
			int code = reader.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			codePoints[index] = mapper.getValueAt(mapper.getIndexOf(code) - (key + index));
			index++;
		}
		throw new IOException(new String(codePoints, 0, index));
	}
}
