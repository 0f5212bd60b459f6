/*
 * Interface for a source of a selectable text range, with position constants and methods to read,
 * check, set and replace it.
 */
package melvoRix.bridge;

public interface TextRangeSource {
   int NONE = 0;
   int START = 1;
   int END = 2;
   int INVALID = -1;


   int getSelectionStart();

   boolean isValidPosition(int pos);

   void setRange(int start, int end, int oldStart);

   void replaceRange(int start, int end, int oldStart);
}
