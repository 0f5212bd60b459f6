/*
 * Reads a text file line by line and splits each line on a separator. For each line with at least
 * eight fields whose eighth field starts with a given prefix, it keeps that field with its first
 * character removed. The kept values go into a HashSet, so duplicates appear only once and are
 * enumerated in no particular order. The no-argument constructor loads a path built at runtime,
 * and the other constructor loads the path it is given.
 */
package melvoRix.bridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

public class FileEntryEnumeration implements Enumeration<String> {
    public HashSet<String> entries;
    public Iterator<String> iterator;

    public FileEntryEnumeration() {
        int key = LazyKeyHolder.getKey() ^ 0xce77d7f4;
        int key2 = RandomIntSource.nextRandomInt() ^ 0x1e13247f;
        int cached = RuntimeKeyCache.getCachedKeyInt();
        int cached2 = RuntimeKeyCache.getCachedKeyInt();
        loadEntries(NativeUtils.decodeString("", (short) ((~key | ~cached) & (cached | key)), (short) ((~key2 | ~cached2) & (cached2 | key2))));
    }

    public FileEntryEnumeration(String str) {
        loadEntries(str);
    }

    public void loadEntries(String str) {
        // A new set is made on every call, so calling loadEntries again replaces earlier results
        // instead of adding to them.
        this.entries = new HashSet<>();
        try (Reader fileReader = new FileReader(new File(str));
             BufferedReader bufferedReader = new BufferedReader(fileReader)) {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                int seed = LazyKeyHolder.getKey();
                int seed2 = LazyKeyHolder.getKey();
                String[] split = readLine.split(NativeUtils.decodeString("", (short) (~seed & 0x7b4a | ~0x7b4a & seed), (short) ((~seed2 | 0xffff84f6) & (seed2 | 0x7b09))));
                // Lines with fewer than eight fields are skipped, and this check also keeps
                // split[7] within the array's bounds.
                if (split.length >= 8 && split[7].startsWith(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9a35)))) {
                    this.entries.add(split[7].substring(1));
                }
            }
        } catch (Throwable th) {
            // a missing or unreadable file keeps whatever entries were read
        }
        // The iterator is taken only after reading ends and must not outlive a change to the set.
        // An empty or unreadable file gives an enumeration with no elements.
        this.iterator = this.entries.iterator();
    }

    @Override
    public String nextElement() {
        return this.iterator.next();
    }

    @Override
    public boolean hasMoreElements() {
        return this.iterator.hasNext();
    }
}
