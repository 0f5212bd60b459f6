/*
 * Writes the fourth argument of a Lua call into the owner's runner at the stored index and key.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaNil;

/**
 * Runnable that stores the selected value in the task runner.
 */
class ValueSetRunnable implements Runnable {

  final TaskRunner owner;
  final Object[] args;
  final int index;
  final String key;

  ValueSetRunnable(TaskRunner owner, Object[] args, int index, String key) {
    this.owner = owner;
    this.args = args;
    this.index = index;
    this.key = key;
  }

  @Override
  public void run() {
    // args must have at least four entries. A LuaNil value is stored as an empty string, and
    // anything else as its toString().
    if (args[3] != LuaNil.nil) {
      TaskRunner.getRunner(owner).setValue(index, key, args[3].toString());
    } else {
      TaskRunner.getRunner(owner).setValue(index, key, "");
    }
  }
}
