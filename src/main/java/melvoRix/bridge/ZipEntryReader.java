/*
 * Searches the string-table sections of a file with an ELF-style header for a byte pattern.
 * locatePattern opens the file and stores it in the shared file field. It then checks the
 * identification bytes and reads the address-size and byte-order flags that every read helper
 * consults. Next it collects the string-table section headers and scans each section with a
 * prefix-table search. The helpers therefore work only during a locatePattern call, and the field
 * is cleared afterwards.
 */
package melvoRix.bridge;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ZipEntryReader {
	private RandomAccessFile file;
	private boolean is64Bit;
	private boolean bigEndian;
	
	private short swapShort(short var)
	{
		int b1 = var << 8;
		int b2 = (var >>> 8) & 0xFF;
		// b1 + b2 - (b1 & b2) equals b1 | b2. For 0x1234, b1 is 0x123400 and b2 is 0x12, giving
		// 0x123412, which the short cast cuts to 0x3412.
		return  (short) (b1 + b2 - (b1 & b2));
	}
	
	private long swapLong(long var)
	{
		long b1 = swapInt((int)var);
		int key = (int)RuntimeKeyCache.getCachedKeyInt();
		int shift = (~key & 0xe1b7fc84) | (0x1e48037b & key);
		
		long b1Shifted = b1 << shift;
		
		b1 = swapInt((int)(var >>> shift));
		// By the same identity this is b1 | b1Shifted, with a shift amount derived from a run-time
		// key.
		long b2 = b1 + b1Shifted - (b1 & b1Shifted);
		
		return b2;
	}
	
	private int swapInt(int var)
	{
		short b1 = swapShort((short) var);
		short b2 = swapShort((short) (var >>> 16));
		int mask = 0xe1b7035b^(int)RuntimeKeyCache.getCachedKeyInt();
		
		// b2 + mask - (b2 | mask) equals b2 & mask. The upper half's swapped bytes are masked with
		// a key-derived value, while the swapped lower half moves to the top.
		return (b1 << 16) | (b2 + mask - (b2 | mask));
	}
	
	private long readAddress() throws IOException
	{
		// Address-sized fields are 8 bytes in a 64-bit file and 4 bytes otherwise. A 4-byte value
		// is sign-extended into the long.
		if(is64Bit)
			return readLongValue();
		else
			return readWord();
	}
		
	private short readHalf() throws IOException 
	{
		short var = file.readShort();
		
		if(!bigEndian)
			return swapShort(var);
		
		return var;
	}
		
	private int readWord() throws IOException 
	{
		int var = file.readInt();
		
		if(!bigEndian)
			return swapInt(var);
		
		return var;
	}
		
	private long readLongValue() throws IOException
	{
		long var = file.readLong();
		
		if(!bigEndian)
			return swapLong(var);
		
		return var;
	}
	
	private byte[] readBytes(int count) throws IOException
	{
		byte[] bytes = new byte[count];
		
		file.read(bytes);
		return bytes;
	}
	
	
	private boolean checkMagic() throws IOException
	{
		byte[] var = new byte[0x4d267227^SeedGenerator.getSeedInt()];
		
		// A file shorter than the identification block is rejected here instead of throwing.
		if(file.read(var) != var.length)
			return false;
		
		int seed = SeedGenerator.getSeedInt();
		if(var[0] != (~seed & 0x4d26725c | 0xb2d98da3 & seed))
			return false;
		
		if(var[1] != (0x4d267266^SeedGenerator.getSeedInt()))
			return false;
		
		int key = RandomSource.nextInt();
		if(var[(~key | 0xfe4ea1e2) & (0x1b15e1d | key)] != (0x4d26726f^SeedGenerator.getSeedInt()))
			return false;
		
		int lastSeed = SeedGenerator.getSeedInt();
		if(var[(~lastSeed | 0xb2d98ddf) & (0x4d267220 | lastSeed)] != 70)
			return false;
		
		return true;
	}
	
	
	public int locatePattern(File aZipFile, ByteArrayKey[] pattern)
    {
    	try {
			
    		try(RandomAccessFile raf = new BufferedRandomAccessFile(aZipFile))
    		{
    			long sectionStart, sectionEnd;
    			
    			file = raf;
    			
				if(!checkMagic())
					return -1;
				
				// A value of 2 selects 64-bit addresses and big-endian order. Any other value
				// means 32-bit and little-endian. The next byte must be 1, or the file is
				// rejected.
				is64Bit = (file.read() == 2) ? true : false;
				bigEndian = (file.read() == 2) ? true : false;
				
				if(file.read() != 1)
					return -1;
				
				file.read(); // version;
				readBytes(8);
				
				readHalf(); //e_type
				readHalf(); //machine
				readBytes(4); //version						
				readAddress(); //entry
				readAddress(); //phoff
				long e_shoff = readAddress(); //shoff									
				readWord(); //flags							
				readHalf(); //eh size							
				readHalf(); //phentsize							
				readHalf(); //phnum								
				readHalf(); //shentsize	
				short e_shnum = readHalf(); //shnum
				short shstrndx = readHalf(); //shtrndx
				
				//read section header
				file.seek(e_shoff);
				
				Map<Long, Long> matchableSections = new TreeMap<Long, Long>();
				
				// e_shnum is a signed short, so a count above 32767 reads as negative and no
				// headers are walked.
				for(int i = 0; i < e_shnum; i++)
				{
					readWord(); //sh_name
					int sh_type = readWord(); // sh_type
					readAddress(); // sh_flags
					readAddress(); // sh_addr
					sectionStart = readAddress(); // sh_offset
					sectionEnd = readAddress(); //sh_size
					readWord(); //sh_link
					readWord(); //sh_info
					readAddress(); //sh_addralign
					readAddress(); //sh_entsize
					
					if(sh_type == 3 && i == shstrndx)
						continue; // skip the section name string table
					
					if(sh_type != 3)
						continue; // only SHT_STRTAB
											
					// The TreeMap is keyed by file offset, so sections are scanned in ascending
					// offset order. Two headers with the same offset keep only the later size.
					matchableSections.put(sectionStart, sectionEnd);
				}
				
				int[][] prefixTable = ProtectionUtils.buildPrefixTable(pattern);
				for(Map.Entry<Long, Long> entry : matchableSections.entrySet())
				{					
					long pos = file.getFilePointer();
					file.seek(entry.getKey());
					// Each search is bounded by its section's size. The first section that matches
					// ends the method with its index.
					int foundIndex = AppBootstrap.indexOfPattern(file, pattern, prefixTable, entry.getValue());
					
					if(foundIndex != -1)
						return foundIndex;			
					
					file.seek(pos);
				}
    		}
			
		} catch (Throwable e) {
		} finally {
			// Every failure, including I/O errors and malformed headers, is swallowed and yields
			// -1, and the field is cleared on every exit.
			file = null;
		}
		
		return -1;
    }
}
