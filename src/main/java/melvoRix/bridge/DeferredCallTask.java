/*
 * Runnable that calls ReflectiveInvoker.divideCounter every time it runs.
 */
package melvoRix.bridge;

public final class DeferredCallTask implements Runnable 
{

	@Override
	public final void run() 
	{
		ReflectiveInvoker.divideCounter();
	}

}
