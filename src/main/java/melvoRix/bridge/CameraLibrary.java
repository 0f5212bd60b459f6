package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;

/**
 * The library that JSLibraryRegistry creates for the lower-case camera namespace. Nothing else in the code calls
 * it, and no class of the code does that namespace's work: the camera widget's functions are the "Camera" library's
 * (Bridge), each acting on a CameraWidget. So nothing tells its functions, and it has none.
 */
public class CameraLibrary extends JSLibrary {
}
