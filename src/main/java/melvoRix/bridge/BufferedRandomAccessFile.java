package melvoRix.bridge;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/** A file read from any position (ZIP entries, ELF headers); pages of pageSize bytes at a time. */
public class BufferedRandomAccessFile extends RandomAccessFile {

    private static final int DEFAULT_PAGE_SIZE = 8192;

    private final byte[] page;
    private long pageStart = -1;
    private int pageLength;
    private long position;

    public BufferedRandomAccessFile(File file) throws FileNotFoundException {
        this(file, DEFAULT_PAGE_SIZE);
    }

    public BufferedRandomAccessFile(File file, int pageSize) throws FileNotFoundException {
        super(file, "r");
        this.page = new byte[pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE];
    }

    @Override
    public int read() throws java.io.IOException {
        if (pageStart < 0 || position < pageStart || position >= pageStart + pageLength) {
            super.seek(position);
            pageStart = position;
            pageLength = Math.max(super.read(page, 0, page.length), 0);
            if (pageLength == 0) {
                return -1;
            }
        }
        return page[(int) (position++ - pageStart)] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws java.io.IOException {
        int count = 0;
        while (count < length) {
            int b = read();
            if (b < 0) {
                break;
            }
            buffer[offset + count++] = (byte) b;
        }
        return count == 0 && length > 0 ? -1 : count;
    }

    @Override
    public int read(byte[] buffer) throws java.io.IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public void seek(long pos) throws java.io.IOException {
        position = pos;
    }

    @Override
    public long getFilePointer() {
        return position;
    }
}
