package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

/**
 * A library whose functions are native (WidgetLibrary4 holds one), and the factory of the native-backed
 * libraries that BridgeLibrary6 and WidgetLibrary2 hand their calls to.
 */
public class LibraryProvider extends JSLibrary {

    public static Library getLibrary() {
        return NativeLibraryBridge.createLibraryFactoryA();
    }

    public static Library createFNLibrary() {
        return NativeLibraryBridge.createLibraryFactoryB();
    }
}
