/*
 * Parses count consecutive ArchiveEntry records from one byte array into items, reading numbers
 * and strings with separately chosen byte orders.
 */
package melvoRix.bridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordList {

    public final List<ArchiveEntry> items = new ArrayList<>();

    public RecordList(byte[] infoData, int count, boolean numBigEndian, boolean stringBigEndian) throws IOException {

        SwappingInputStream infoStream = new SwappingInputStream(infoData, numBigEndian, stringBigEndian);

        // (i | 1) + (i & 1) equals i + 1: i = 2 gives 3 + 0 and i = 3 gives 3 + 1. So exactly
        // count entries are read, and none when count is zero or negative.
        for (int i = 0; i < count; i = (i | 1) + (i & 1)) {
            items.add(new ArchiveEntry(infoStream));
        }

    }
}
