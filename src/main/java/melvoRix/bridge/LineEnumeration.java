/*
 * Collects unique strings, taken from a file read line by line or from text split by a decoded
 * pattern, and hands them out through the Enumeration methods. Each line passes through addEntry,
 * which splits it on a decoded delimiter and drops lines with too few fields. It then picks a
 * field at a computed index, appends the trailing fields, and may cut off a prefix before storing
 * the result. Entries live in a HashSet, so duplicates collapse and order is unspecified. The
 * iterator is created only after loading ends.
 */
package melvoRix.bridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

public class LineEnumeration implements Enumeration {

    /**
     * Assigned only when loading completes; if reading throws, it stays unset and the enumeration
     * methods fail with NullPointerException.
     */
    public Iterator<String> iterator;

    public HashSet<String> lines;

    public LineEnumeration()
        throws IOException {
        int seed = LazyKeyHolder.getKey();
        loadFile(new File(LibraryLocator.decodeSequence("", (short)(~seed & 0xA84 | ~0xA84 & seed))));
    }

    public LineEnumeration(String text) {
        parseString(text);
    }

    public void loadFile(File file)
        throws IOException {
        if (file == null) {
            throw new FileNotFoundException();
        } else {
            lines = new HashSet<>();
            // try-with-resources closes both readers even when readLine throws, and the
            // IOException still reaches the caller.
            try (
                   Reader fileReader = new FileReader(file);
                   BufferedReader br = new BufferedReader(fileReader);)
            {
                for (String line = br.readLine(); line != null; line = br.readLine())
                    addEntry(line);
            }
        }
        // Calling addEntry after this point changes the set under a live iterator, which makes its
        // next use throw ConcurrentModificationException.
        iterator = lines.iterator();
    }

    @Override
    public String nextElement() {
        // Throws NoSuchElementException once the set is exhausted.
        return iterator.next();
    }

    public void parseString(String text) {
        lines = new HashSet<>();
        int rMask = RuntimeKeyCache.getCachedKeyInt();
        String s0 = LibraryLocator.decodeLiteral("", (short)(~rMask & ~0x5EC8 | 0x5EC8 & rMask));
        // String.split treats the decoded separator as a regular expression and drops trailing
        // empty strings.
        String[] lines_array = text.split(s0);
        // The step (i|1)+(i&1) is i+1, so every element is visited.
        for(int i = 0, n = lines_array.length; i < n; i = (i | 1) + (i & 1)){
            addEntry(lines_array[i]);
        }
        iterator = lines.iterator();
    }

    public void addEntry(String line) {
        final int seedA = RuntimeKeyCache.getCachedKeyInt() ^ 0x1E485819;
        final int seedB = RandomSource.nextInt();
        final int seedC = RandomIntSource.nextRandomInt();
        final short k1 = (short)((~seedA | ~seedC) & (seedC | seedA));
        final short k2 = (short)((~seedB | 0x1B10B30) & (0xFE4EF4CF | seedB) ^ RandomIntSource.nextRandomInt());
        String delimStr;
        {
            StringCursor sc = new StringCursor("");
            int idx = 0;
            int buf[] = new int[3];
            while (sc.hasNext()) {
                int cp = sc.next();
                FlagsMapper flags = FlagsMapper.forFlags(cp);
                int base = flags.getIndexOf(cp);
                int adj = (idx * k2);
                int seg = k1 ^ adj;
                base -= seg;
                buf[idx++] = flags.getValueAt(base);
            }
            delimStr = new String(buf, 0, idx);
        }
        // split takes the decoded delimiter as a regular expression.
        String[] parts = line.split(delimStr);
        int minParts = LazyKeyHolder.getKey() ^ 0x8E39131A;
        if (parts.length < minParts) {
            return;
        }
        int sk = RandomSeed.nextSeedInt();
        // The two constants are bitwise complements, so the index is sk ^ 0x1D527A5E; it must fall
        // inside parts or the access throws.
        int reflective = ~sk & 0x1D527A5E | 0xE2AD85A1 & sk;
        final String base = parts[reflective];
        String s = base;
        if (parts.length > minParts) {
            // rejoin the trailing fields with a decoded separator
            for(int i = 6;; i = (i & 1) + (i | 1)) {
                if (i >= parts.length) {
                    break;
                }
                int tmp1 = RandomSeed.nextSeedInt();
                int tmp2 = ~tmp1 & 0x1D524A5D | 0xE2ADB5A2 & tmp1;
                int tmp3 = RandomSeed.nextSeedInt();
                short rPart = (short)(tmp2 & ~tmp3 | ~tmp2 & tmp3);
                StringCursor sc = new StringCursor("");
                int idx = 0;
                int[] cpArr = new int[1];
                while (sc.hasNext()) {
                    int cp = sc.next();
                    FlagsMapper flags = FlagsMapper.forFlags(cp);
                    int baseIdx = flags.getIndexOf(cp);
                    int adj = rPart + rPart + idx + baseIdx;
                    cpArr[idx++] = flags.getValueAt(adj);
                }
                String decoded = new String(cpArr, 0, idx);

                s += new StringBuilder()
                        .append(decoded)
                        .append(parts[i]).toString();
            }
        }
        final int seedD = LazyKeyHolder.getKey();
        if (s.startsWith(LibraryLocator.decodeLiteral("", (short)((~seedD | 0xCE77F5EA) & (0x31880A15 | seedD) ^ RandomSeed.nextSeedInt())))    ||
            s.startsWith(NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x8E3915BB ^ LazyKeyHolder.getKey()), (short)(LazyKeyHolder.getKey() ^ 0x7B49)))) {
            int a1 = SeedGenerator.getSeedInt();
            String sepArg = LibraryLocator.decodeLiteral("", (short)((~a1 | 0xB2D9CD17) & (0x4D2632E8 | a1) ^ RandomSource.nextInt()));
            // The search starts at index 10; sep + 1 drops only the first character of the match,
            // so a longer separator leaves its remaining characters in the stored value.
            int sep = s.indexOf(sepArg, 10);
            if (sep != -1) {
                String pathPart = s.substring(sep + 1);
                lines.add(pathPart);
                return;
            }
        }
        lines.add(s);
    }

    @Override
    public boolean hasMoreElements() {
        return iterator.hasNext();
    }
}
