package melvoRix.bridge;

/**
 * Told when the application runs out of memory (BitmapLoader, on an OutOfMemoryError while
 * decoding); the script VM (KonyMain.fz()) serves as it and frees what it can.
 */
public interface MemoryEventHandler {
    void notifyOutOfMemory(Object detail);
}
