/*
 * Lets checked exceptions be thrown from methods that do not declare them.
 */
package melvoRix.bridge;

public class SneakyThrow {
    public static void sneakyThrow(Throwable throwable) {
        // T is inferred as RuntimeException, so no throws clause is needed; erasure turns the cast
        // into a no-op and the original throwable is thrown unchanged.
        SneakyThrow.<RuntimeException>sneakyThrow2(throwable);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> void sneakyThrow2(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
