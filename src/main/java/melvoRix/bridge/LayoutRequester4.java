package melvoRix.bridge;

class LayoutRequester4
  implements Runnable
{
  final WrapContentLayoutManager host;
  
  LayoutRequester4(WrapContentLayoutManager manager)
  {
    this.host = manager;
  }
  
  @Override
  public void run()
  {
    WrapContentLayoutManager.getRecyclerView(this.host).requestLayout();
  }
}
