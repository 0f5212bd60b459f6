/*
 * Reads a header of ten fields from a little-endian stream, in the order the fields are declared,
 * all inside the constructor. Fields read as unsigned ints are stored in longs, so values above
 * Integer.MAX_VALUE stay positive.
 */
package melvoRix.bridge;

import java.io.IOException;

public class FileHeader {
   public final int majorVersion;
   public final int minorVersion;
   public final long offset;
   public final long size;
   public final long checksum;
   public final long timestamp;
   public final int flags;
   public final int count;
   public final long length;
   public final long position;

   /**
    * If the stream throws, for example when it runs out of data, the exception escapes and no
    * header object is created.
    */
   public FileHeader(LittleEndianInputStream input) throws IOException {
      this.majorVersion = input.readInt();
      this.minorVersion = input.readInt();
      this.offset = input.readUnsignedInt();
      this.size = input.readUnsignedInt();
      this.checksum = input.readUnsignedInt();
      this.timestamp = input.readUnsignedInt();
      this.flags = input.readInt();
      this.count = input.readInt();
      this.length = input.readUnsignedInt();
      this.position = input.readUnsignedInt();
   }
}
