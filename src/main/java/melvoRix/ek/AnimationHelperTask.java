/*
 * Wraps an AnimationHelper as a Runnable, so each run calls update on that helper's controller.
 */
package melvoRix.ek;
import melvoRix.bridge.*;

class AnimationHelperTask
  implements Runnable
{
  final AnimationHelper helper;
  
  AnimationHelperTask(AnimationHelper animationHelper)
  {
    helper = animationHelper;
  }
  
  @Override
  public void run()
  {
    helper.controller.update();
  }
}
