/*
 * Collects absolute paths under a root directory into a list at construction, then hands them out
 * one at a time through Enumeration, backed by one iterator taken when the object is built.
 */
package melvoRix.bridge;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class FileEnumeration implements Enumeration {

	public List<String> paths = new ArrayList<String>();

	public Iterator<String> iterator;

	public FileEnumeration(String rootPath) {
		File root = new File(rootPath);
		// A missing root leaves the list empty, so hasMoreElements is false at once.
		if (root.exists()) {
			collect(root, false);
		}
		iterator = paths.iterator();
	}

	public FileEnumeration(String rootPath, boolean isIncludeFile) {
		File root = new File(rootPath);
		if (root.exists()) {
			collect(root, isIncludeFile);
		}
		iterator = paths.iterator();
	}

	public FileEnumeration(List<String> paths) {
		this.paths = paths;
		iterator = paths.iterator();
	}

	/**
	 * Adds this path first, then each plain child; subdirectories are entered only when
	 * isIncludeFile is true and are otherwise skipped along with their own paths. For /r holding
	 * file a and folder d with file b: false gives /r, /r/a; true gives /r, /r/a, /r/d, /r/d/b,
	 * with children in listFiles order.
	 */
	private void collect(File file, boolean isIncludeFile) {
		paths.add(file.getAbsolutePath());
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					if (isIncludeFile) {
						collect(f, true);
					}
				} else {
					paths.add(f.getAbsolutePath());
				}
			}
		}
	}

	@Override
	public String nextElement() {
		return iterator.next();
	}

	@Override
	public boolean hasMoreElements() {
		return iterator.hasNext();
	}
}
