/*
 * Chooses one of three shared mapper instances for a flag bitmask; subclasses map between values
 * and indices. The checks run in order: zero flags give DEFAULT, a match on the computed mask
 * gives FULL, any of bits 0x780 gives DEFAULT, and anything else gives NONE.
 */
package melvoRix.bridge;

public abstract class FlagsMapper {

	public static final FlagsMapper NONE = new ShiftCodec();
	public static final FlagsMapper DEFAULT = new CharCodec();
	public static final FlagsMapper FULL = new ZeroFlags();

	public static FlagsMapper forFlags(int flags) {

		if (flags == 0) {
			return DEFAULT;
		}

		int randomSeed = SeedSourceE.nextSecureInt();
		int maskInt = (randomSeed | 0x3813A767) & (~randomSeed | 0xC7EC5898);

		if ((flags & maskInt) != 0) {
			return FULL;
		}
		if ((flags & 0x780) != 0) {
			return DEFAULT;
		}
		return NONE;
	}

	public abstract int getCount();

	public abstract int getIndexOf(int value);

	public abstract int getValueAt(int value);

	public abstract boolean isSupported(int value);
}
