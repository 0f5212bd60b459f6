/*
 * Opens the stored path as a new FileInputStream when called, throwing FileNotFoundException if it
 * cannot be opened; the caller must close the stream.
 */
package melvoRix.bridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

class FileStreamCallable implements Callable<InputStream> {

  final ArAnchorView owner;
  final String path;

  FileStreamCallable(ArAnchorView arAnchorView, String path) {
    owner = arAnchorView;
    this.path = path;
  }

  @Override
  public InputStream call() throws Exception {
    return new FileInputStream(new File(path));
  }
}
