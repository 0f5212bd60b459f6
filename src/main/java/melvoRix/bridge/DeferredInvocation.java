/*
 * Defers a selection call: run passes the stored name and arguments to invokeSelection and stores
 * the result on the owner through setLastResult.
 */
package melvoRix.bridge;

class DeferredInvocation implements Runnable {
  final TextboxSelectionLibrary owner;
  final String name;
  final Object[] args;

  DeferredInvocation(TextboxSelectionLibrary library, String methodName, Object[] arguments) {
    owner = library;
    name = methodName;
    args = arguments;
  }

  @Override
  public void run() {
    TextboxSelectionLibrary.setLastResult(owner, TextboxSelectionLibrary.invokeSelection(owner, name, args));
  }
}
