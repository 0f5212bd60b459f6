package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetCleanupTask
  implements Runnable
{
  final WidgetController owner;
  final LuaWidget widget;
  
  WidgetCleanupTask(WidgetController controller, LuaWidget widget)
  {
    this.owner = controller;
    this.widget = widget;
  }
  
  @Override
  public void run()
  {
    this.widget.cleanup();
  }
}
