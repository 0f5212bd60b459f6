/*
 * Maps ints into the set {0, 128..2047} and back. getValueAt reduces any int modulo 1921 and adds
 * 127. getIndexOf takes 127 off. isSupported accepts exactly that set, and getCount reports the
 * 1921 slots.
 */
package melvoRix.bridge;

public final class CharCodec extends FlagsMapper {
    private static final int modulus = 1921;
    private static final int upperLimit = 2048;
    private static final int offset = 127;

    @Override
    public int getCount() {
        return 1921;
    }

    @Override
    public int getValueAt(int value) {
        int addend = modulus;
        int remainder = value % modulus;
        if(remainder == 0) {
            return 0;
        }
        // Java's % keeps the sign, so the XOR-and-carry loop adds the modulus to a negative
        // remainder; -5 becomes 1916 and returns 2043.
        if(remainder < 0) {
            while(addend != 0) {
                int sum = remainder ^ addend;
                addend = (remainder & addend) << 1;
                remainder = sum;
            }
        }

        return remainder + offset;
    }

    @Override
    public int getIndexOf(int value) {
        // Zero stays zero; any other value loses 127, so 200 gives 73, which getValueAt maps back
        // to 200.
        if(value == 0) {
            return 0;
        }
        int addend = -offset;
        while(addend != 0) {
            int sum = value ^ addend;
            addend = (value & addend) << 1;
            value = sum;
        }

        return value;
    }

    @Override
    public boolean isSupported(int value) {
        return value >= 0 && (value <= 0 || value >= 128) && value < upperLimit;
    }
}
