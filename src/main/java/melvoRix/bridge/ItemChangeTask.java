package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class ItemChangeTask implements Runnable {
   final SegmentCollectionView widget;
   final int position;

   ItemChangeTask(SegmentCollectionView widget, int position) {
      this.widget = widget;
      this.position = position;
   }

   @Override
   public void run() {
      if (((LuaWidget)this.widget).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
         SegmentCollectionView.getAdapterOf(this.widget).notifyItemChanged(this.position);
      }

   }
}
