/*
 * Gives the source widget a new cloneId from WidgetCloner.newCloneId, then clones source into
 * target recursively with false as the last argument.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetCloneTask implements Runnable
{
	WidgetCloneTask(LuaWidget src, LuaWidget dst)
	{
		super();
		source = src;
		target = dst;
	}
	
	@Override
	public void run()
	{
		source.setTable("cloneId", WidgetCloner.newCloneId());
		WidgetCloner.cloneRecursive(source, target, false);
	}
	
	final LuaWidget	source, target;
}
