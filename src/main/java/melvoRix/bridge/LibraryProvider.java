package melvoRix.bridge;

import com.solvavo.libintf.Library;

/**
 * The library that WidgetLibrary4 hands a widget's alert to: the table that it passes, the alert's basic
 * configuration (with AlertWidget's code key) and no platform one, is what NativeLibraryBridge's alert function
 * builds an AlertWidget from, so it is that library. Its statics make the native-backed libraries that
 * BridgeLibrary6 and WidgetLibrary2 hand their calls to.
 */
public class LibraryProvider extends NativeLibraryBridge {

    public static Library getLibrary() {
        return NativeLibraryBridge.createLibraryFactoryA();
    }

    public static Library createFNLibrary() {
        return NativeLibraryBridge.createLibraryFactoryB();
    }
}
