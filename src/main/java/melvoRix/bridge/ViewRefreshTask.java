/*
 * Runnable that invalidates its FlexLayout and then passes the stored TwoDScrollView and position
 * to FlexLayout.runChildScroll, in that order.
 */
package melvoRix.bridge;

class ViewRefreshTask implements Runnable
{
  final FlexLayout view;
  final int position;
  final TwoDScrollView item;
  
  ViewRefreshTask(FlexLayout param, TwoDScrollView paramView, int p){
    view = param;
    item = paramView;
    position = p;
  }

  @Override
  public void run()
  {
    view.invalidate();
    FlexLayout.runChildScroll(view, this.item, this.position);
  }



}
