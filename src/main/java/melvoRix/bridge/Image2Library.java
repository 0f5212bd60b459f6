package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;

/** A script library that JSLibraryRegistry creates for its namespace; nothing else in the code calls it. */
public class Image2Library extends JSLibrary {
}
