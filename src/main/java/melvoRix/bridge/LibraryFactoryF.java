package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;

/** A library that NativeLibraryBridge creates for a proxy library; its functions are native and not here. */
public class LibraryFactoryF extends JSLibrary {
}
