/*
 * Opens the stored path as a FileInputStream when called. A missing file throws from call, and the
 * caller must close the returned stream.
 */
package melvoRix.bridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

class FileStreamLoader implements Callable {
   final ArVideoNode owner;
   final String      path;

   FileStreamLoader(ArVideoNode instance, String filePath) {
      this.owner = instance;
      this.path = filePath;
   }

   @Override
   public InputStream call() throws Exception {
      return new FileInputStream(new File(this.path));
   }
}
