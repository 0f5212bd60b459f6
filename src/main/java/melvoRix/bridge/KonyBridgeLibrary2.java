package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.vmintf.KonyJSVM;

/**
 * The file system library (JSLibraryRegistry's "FileSystem" namespace): the script's file object for a path, made
 * through the engine by the File library (FileLibrary2) under the type that FileArrayObject and SessionHandle create,
 * and the directories of StorageDirectoryProvider: the application's data directory, its directory on external
 * storage, and its directories on every storage that is mounted.
 */
public class KonyBridgeLibrary2 extends JSLibrary {

	/** The type of the file objects, as FileArrayObject and SessionHandle name it. */
	static final String FILE_TYPE = "kony.io.File";

	static final String GET_FILE = "getFile";
	static final String GET_ROOT_DIRECTORY = "getRootDirectory";
	static final String GET_TARGET_DIRECTORY = "getTargetDirectory";
	static final String GET_CANDIDATE_DIRECTORIES = "getCandidateDirectories";

	private static final String[] methods = {GET_FILE, GET_ROOT_DIRECTORY, GET_TARGET_DIRECTORY, GET_CANDIDATE_DIRECTORIES};

	@Override
	public String[] getMethods() {
		return methods;
	}

	@Override
	public String getNameSpace() {
		return JSLibraryRegistry.FileSystemLibraryName;
	}

	@Override
	public Object[] execute(int index, Object[] args) {
		switch (index) {
			case 0:
				return new Object[] {KonyJSVM.createJSObject(FILE_TYPE, args)};
			case 1:
				return new Object[] {StorageDirectoryProvider.rootDir};
			case 2:
				return new Object[] {StorageDirectoryProvider.getTargetDirectory(args)};
			case 3:
				return new Object[] {StorageDirectoryProvider.getCandidateDirectories(args)};
			default:
				return null;
		}
	}
}
