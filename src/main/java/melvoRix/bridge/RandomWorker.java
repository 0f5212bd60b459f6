/*
 * Abstract base for a worker that runs on its own thread. start launches one RandomWorkerTask, and
 * a second start is ignored while a thread is recorded. cancel sets the cancelled flag and drops
 * the thread reference, so the next start can launch a new thread. The class-wide SecureRandom is
 * created once by reflection from a class name built at run time, and it supplies scaledRandom.
 */
package melvoRix.bridge;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RandomWorker {
    private static final SecureRandom secureRandom;

    // Creates the random source through reflection on a decoded class name.
    static {
        try {
            int first = LazyKeyHolder.getKey();
            int second = LazyKeyHolder.getKey();
            // The named class is loaded and its public no-argument constructor is used. The
            // instance is then cast to SecureRandom, so any other type fails class initialisation.
            Class<?> randomClass = Class.forName(SecurityChecks.decodeString("", (short) (~first & 0x77d7 | ~0x77d7 & first),
                    (short) (~second & 0x5484 | ~0x5484 & second)));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            Constructor<?> constructor = randomClass.getConstructor(parameterTypes);
            Object instance;
            try {
                constructor.setAccessible(true);
                instance = constructor.newInstance(arguments);
            } catch (InvocationTargetException e) {
                // The constructor's own exception is unwrapped so that its real cause reaches the
                // outer handler.
                throw e.getCause();
            }
            secureRandom = (SecureRandom) instance;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }

    }


    final int scaledRandom(int scale) {
        // nextInt(40) yields 0 to 39, and the loop below raises this to 80 to 119.
        int value = secureRandom.nextInt(40);
        int carry = 80;

        // Adds 80 to value without using the + operator.
        while (carry != 0) {
            int sum = value ^ carry;
            carry = (value & carry) << 1;
            value = sum;
        }

        int seed = LazyKeyHolder.getKey();
        // 0x8524a098 and 0x7adb5f67 are complements, so the divisor's bits are NOT (seed XOR
        // 0x8524a098), read as a float. value * scale is int multiplication done before the float
        // division, so with value 100 and scale 3 the numerator is 300.
        return (int) (value * scale / Float.intBitsToFloat((~seed | 0x8524a098) & (0x7adb5f67 | seed)));
    }

    /**
     * start resets this flag to false and cancel sets it to true.
     */
    final AtomicBoolean cancelled = new AtomicBoolean(false);

    private Thread worker;

    protected abstract void doWork();



    public void cancel() {
        synchronized (this) {
            synchronized (this) {
                this.cancelled.set(true);
                this.worker = null;
            }
        }
    }

    public void start(int first, int second) {
        synchronized (this) {
            synchronized (this) {
                // A thread is still recorded, so this call does nothing and the running worker is
                // not restarted.
                if (this.worker != null) {
                    return;
                }

                this.cancelled.set(false);
            }

            // The thread is created after the inner block but still under the outer lock, so a
            // concurrent cancel cannot slip in between the check and the assignment.
            this.worker = new Thread(new RandomWorkerTask(this, first, second));
            this.worker.start();
        }
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked ones included, is thrown
     * unwrapped. The RuntimeException return type only lets callers write throw
     * rethrowUnchecked(e).
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
