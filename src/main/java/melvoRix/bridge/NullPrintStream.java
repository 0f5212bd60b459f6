/*
 * PrintStream whose overridden print, println, printf, append and write methods discard their
 * input, so none of it reaches the wrapped stream through them. The append and printf overrides
 * return this so chained calls keep working. Methods not overridden here, such as flush and close,
 * keep PrintStream behavior on the wrapped stream.
 */
package melvoRix.bridge;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Locale;

class NullPrintStream extends PrintStream {
   public NullPrintStream(OutputStream stream) {
      // The wrapped stream still receives the inherited flush and close calls.
      super(stream);
   }

   @Override
   public PrintStream append(char c) {
      return this;
   }

   @Override
   public PrintStream append(CharSequence sequence) {
      return this;
   }

   @Override
   public PrintStream append(CharSequence sequence, int start, int end) {
      return this;
   }

   @Override
   public void print(char c) {
   }

   @Override
   public void print(double d) {
   }

   @Override
   public void print(float f) {
   }

   @Override
   public void print(int i) {
   }

   @Override
   public void print(long l) {
   }

   @Override
   public void print(Object o) {
   }

   @Override
   public void print(String s) {
      // The nested lock is reentrant on the same monitor, so it cannot deadlock, and the string is
      // dropped.
      synchronized(this) {
         synchronized(this) {
         }
      }
   }

   @Override
   public void print(boolean b) {
   }

   @Override
   public void print(char[] chars) {
   }

   @Override
   public PrintStream printf(String format, Object... args) {
      return this;
   }

   @Override
   public PrintStream printf(Locale locale, String format, Object... args) {
      return this;
   }

   @Override
   public void println() {
   }

   @Override
   public void println(char c) {
   }

   @Override
   public void println(double d) {
   }

   @Override
   public void println(float f) {
   }

   @Override
   public void println(int i) {
   }

   @Override
   public void println(long l) {
   }

   @Override
   public void println(Object o) {
   }

   @Override
   public void println(String s) {
      // Same reentrant lock as in print(String); the line is dropped.
      synchronized(this) {
         synchronized(this) {
         }
      }
   }

   @Override
   public void println(boolean b) {
   }

   @Override
   public void println(char[] chars) {
   }

   @Override
   public void write(int b) {
      // The single byte is dropped after taking and releasing the monitor.
      synchronized(this) {
         synchronized(this) {
         }
      }
   }

   @Override
   public void write(byte[] bytes) throws IOException {
   }

   @Override
   public void write(byte[] bytes, int offset, int length) {
   }
}
