/*
 * Splits line-based text into records and returns them one at a time as ResourceLimits objects. A
 * header line begins with a hex key followed by a dash. Only a header that contains the marker
 * starts a record. A record is that header plus the continuation lines that follow it, each
 * followed by a separator. pendingLine acts as a one-line pushback buffer, so a header met while
 * scanning is read again by the next step. hasMore turns false at end of input or on close.
 * nextElement calls hasMoreElements itself before reading.
 */
package melvoRix.bridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class RecordReader implements Enumeration, AutoCloseable {

    private final BufferedReader reader;
    /**
     * One-line pushback buffer: readLine returns this line before reading from the reader again.
     */
    private String pendingLine = null;

    private final String marker;

    private boolean hasMore = true;

    /**
     * Reads from a file whose path is built at run time; the argument is only stored as the
     * marker. Throws IOException before any reader is opened if the file is missing or unreadable.
     */
    public RecordReader(
            final String backtraceLog) throws IOException {
        String filePath;
        {
            int runtimeKey = LazyKeyHolder.getKey();
            // k0 is runtimeKey XOR 0x706f cut to 16 bits. Each character index then has (position
            // XOR k0) added to it.
            short k0 = (short) (~runtimeKey & 0x706f | ~0x706f & runtimeKey);
            filePath = "";
            StringCursor ownerCursor1 = new StringCursor(filePath);
            int[] keyBuffer1 = new int[16];
            int ownerI1 = 0;
            while (ownerCursor1.hasNext()) {
                int ownerOrig1 = ownerCursor1.next();
                FlagsMapper ownerFm1 = FlagsMapper.forFlags(ownerOrig1);
                keyBuffer1[ownerI1] = ownerFm1.getValueAt((~ownerI1 & k0 | ~k0 & ownerI1) + ownerFm1.getIndexOf(ownerOrig1));
                ownerI1++;
            }
            filePath = new String(keyBuffer1, 0, ownerI1);
        }
        File file = new File(filePath);
        if (!file.exists() || !file.canRead()) {
            throw new IOException();
        }

        this.marker = backtraceLog;
        FileReader fileReader = new FileReader(file);
        this.reader = new BufferedReader(fileReader);
    }

    /**
     * Parses text that is already in memory; nothing is checked at construction.
     */
    public RecordReader(String stringContent, String marker) {
        this.marker = marker;
        this.reader = new BufferedReader(new StringReader(stringContent));
    }

    // ---- Parsing helpers ----

    /**
     * A header line starts a new hex-keyed entry: "&lt;hexkey&gt;-&lt;anything&gt;".
     */
    private boolean isHeaderLine(String line) {
        // Example: in "1a2f-x" the dash is at index 4, so "1a2f" is checked as hex. The line is
        // rejected if the dash is at index 0, at index 25 or later, or is the last character.
        int dash = line.indexOf('-');
        return dash > 0 && dash < 25 && dash < line.length() - 1
                && isHexString(line, 0, dash);
    }

    /**
     * A continuation line is long enough, starts with an uppercase letter
     * and contains a decoded token.
     */
    private boolean isContinuationLine(String line) {
        int length = line.length();
        int randomKey = RandomSource.nextInt();
        // Lines shorter than a threshold computed from RandomSource.nextInt are rejected before
        // any other test.
        if (length < (~randomKey & 0x1b15e1b | 0xfe4ea1e4 & randomKey)) return false;
        char c = line.charAt(0);
        if (c >= 'A' && c <= 'Z') {
            int seed = LazyKeyHolder.getKey();
            int seedKey = ~seed & 0x8e392921 | 0x71c6d6de & seed;
            int mask = LazyKeyHolder.getKey();
            short tokenKey = (short) (seedKey & ~mask | ~seedKey & mask);
            String tokenSource = "";
            StringCursor tokenCursor = new StringCursor(tokenSource);
            int[] tokenChars = new int[1];
            int tokenLength = 0;
            while (tokenCursor.hasNext()) {
                int codePoint = tokenCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                int iIndex = mapper.getIndexOf(codePoint);
                // (k & k) + (k | k) is simply 2k; the carry loop below then adds the position to
                // it.
                int offset = (tokenKey & tokenKey) + (tokenKey | tokenKey);
                int carry = tokenLength;
                while (carry != 0) {
                    int sum = offset ^ carry;
                    carry = (offset & carry) << 1;
                    offset = sum;
                }
                tokenChars[tokenLength] = mapper.getValueAt(iIndex - offset);
                // (n | 1) + (n & 1) is n + 1 written bitwise: n = 0 gives 1 + 0 = 1, and n = 1
                // gives 1 + 1 = 2.
                tokenLength = (tokenLength | 1) + (tokenLength & 1);
            }
            if (line.contains(new String(tokenChars, 0, tokenLength))) {
                return true;
            }
        }
        return false;
    }

    private boolean isHexString(String s, int start, int end) {
        for (int i = start; i < end; i++) {
            char c = s.charAt(i);
            // Letters a to f are always accepted. The other allowed ranges, including 'A' up to a
            // computed limit, have bounds derived from keys at run time.
            if ((c < (LazyKeyHolder.getKey() ^ 0x8e39132c) || c > (LazyKeyHolder.getKey() ^ 0xe1b7fc9d))
                    && (c < 'a' || c > 'f')) {
                if (c >= 'A') {
                    int randomKey = RandomSource.nextInt();
                    if (c <= ((~randomKey | 0xfe4ea1a6) & (0x1b15e59 | randomKey))) {
                        continue;
                    }
                }
                // One character outside every accepted range makes the whole span non-hex; an
                // empty span counts as hex.
                return false;
            }
        }
        return true;
    }

    /**
     * Skip forward to the next header line (or EOF).
     * The matched line is buffered in pendingLine for the next nextElement() call to parse.
     */
    private void skipToNextHeader() throws IOException {
        String line;
        while ((line = readLine()) != null) {
            if (isHeaderLine(line)) {
                pendingLine = line;
                return;
            }
        }
        // Reaching end of input without finding a header ends the enumeration.
        hasMore = false;
    }

    /**
     * Read a line from the buffered reader, consuming pendingLine first if present.
     */
    private String readLine() throws IOException {
        String line;
        if (pendingLine != null) {
            line = pendingLine;
            pendingLine = null;
        } else {
            line = reader.readLine();
        }
        return line;
    }

    /**
     * Read the next entry whose header contains the marker and merge its
     * continuation lines, each followed by a decoded separator.
     * Non-matching entries (no marker) are skipped.
     */
    private String readRecord() throws IOException {
        // Skip forward to next header containing the marker
        String line;
        // A header without the marker triggers skipToNextHeader, which pushes the next header back
        // so this loop tests it again. Non-header lines are passed over.
        while ((line = readLine()) != null) {
            if (!isHeaderLine(line)) {
                continue;
            }
            if (line.contains(marker)) {
                break;
            }
            skipToNextHeader();
        }

        if (line == null) {
            hasMore = false;
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(line);
        int lazyKey = LazyKeyHolder.getKey();
        int separatorKey = ~lazyKey & 0x31884cf7 | 0xce77b308 & lazyKey;
        int seed = LazyKeyHolder.getKey();
        String separator = LibraryLocator.decodeLiteral("", (short) (separatorKey & ~seed | ~separatorKey & seed));
        sb.append(separator);

        // Append continuation lines
        String nextLine;
        while ((nextLine = readLine()) != null) {
            if (isHeaderLine(nextLine)) {
                // Another header — buffer it for the next nextElement() call
                pendingLine = nextLine;
                break;
            }
            // Lines that are neither headers nor continuation lines are left out of the record.
            if (isContinuationLine(nextLine)) {
                sb.append(nextLine);
                sb.append(separator);
            }
        }
        // A record that runs to end of input is still returned; hasMore only stops later calls.
        if (nextLine == null) {
            hasMore = false;
        }
        return sb.toString();
    }

    // ---- Enumeration ----

    @Override
    public boolean hasMoreElements() {
        // Skip forward to the next header containing the marker, so that none left reads as false
        try {
            // Throws away any pending header that lacks the marker and keeps scanning, so a true
            // result means a marker header is waiting in pendingLine.
            while (hasMore && (pendingLine == null || !pendingLine.contains(marker))) {
                pendingLine = null;
                skipToNextHeader();
            }
        } catch (IOException e) {
            // a read error is left to nextElement()
        }
        return hasMore;
    }

    @Override
    public ResourceLimits nextElement() {
        if (!hasMoreElements()) {
            throw new NoSuchElementException();
        }
        String recordText = "";
        try {
            recordText = readRecord();
            if (recordText == null) {
                throw new NoSuchElementException();
            }
        } catch (IOException e) {
            // a read error yields an empty record
        }
        return new ResourceLimits(recordText);
    }

    @Override
    public void close() throws IOException {
        // hasMore is cleared first, so later hasMoreElements calls return false without touching
        // the closed reader.
        hasMore = false;
        if (reader != null) {
            reader.close();
        }
    }
}
