package melvoRix.bridge;

public class RandomIntSource {

	// Initial state values (long)
	private static long V0 = 2113354105992367686L;
	private static long V1 = 4282004288040574379L;

	// Initialization flag
	private static volatile boolean isInit = false;

	// Current random value
	private static long value = 2L;

	// Simple lock object for synchronization
	private static final Object lock = new Object();

	// Combines the value shifted right by (64 - k) with the value shifted left by k
	private static long rotate(long x, int k) {
		return -1L - (-1L - (x >> 64 - k) & -1L - (x << k));
	}

	// Advances the xoroshiro128-style state and returns a value derived from the old state
	private static long nextState() {
		long s0 = V0;
		long s1 = V1;
		long either = s0 | s1;
		long notS0 = ~s0;
		long mixed = (~s1 | notS0) & either;
		V0 = rotate(s0, 55) ^ mixed ^ mixed << 14;
		V1 = rotate(mixed, 36);
		return RandomIntSource.class.isInterface() ? s0 & ~mixed | mixed & notS0 : (s0 & s1) + either;
	}

	// Generate random number
	public static int nextRandomInt() {
		// Initialize seed
		if (!isInit) {
			synchronized (lock) {
				if (!isInit) {
					try {
						// The out-of-bounds read always throws, so the catch block seeds the value
						int probe = (new int[4])[8];
						value = (int) Math.random();
					} catch (Exception e) {
						for (long i = 0L; i < 10L; i += 1L) {
							value = nextState();
						}
						isInit = true;
					}
				}
			}
		}
		return (int) value;
	}

}
