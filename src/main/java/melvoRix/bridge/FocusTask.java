/*
 * When run, focuses the widget first and then selects its text field range from listIndex to
 * index.
 */
package melvoRix.bridge;

class FocusTask implements Runnable {
   final HolderWidget widget;
   final int index;
   final int listIndex;

   /**
    * The arguments arrive as listIndex then index, matching their order in setSelectionRange.
    */
   FocusTask(HolderWidget widget, int listIndex, int index) {
      this.widget = widget;
      this.listIndex = listIndex;
      this.index = index;
   }

   @Override
   public void run() {
      this.widget.setFocus();
      HolderWidget.getTextField(this.widget).setSelectionRange(this.listIndex, this.index);
   }
}
