package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

/**
 * Runnable that applies options only if the owning activity is active.
 */
class ActivityGatedTask implements Runnable {

  final AlertWidget owner;
  final LuaTable firstTable;
  final LuaTable secondTable;

  ActivityGatedTask(AlertWidget core, LuaTable addOptionsDict, LuaTable alertOptionsDict) {
    owner = core;
    firstTable = addOptionsDict;
    secondTable = alertOptionsDict;
  }

  @Override
  public void run() {
    // Only proceed if the activity is still available.
    if (KonyMain.getActContext() != null) {
      AlertWidget.populate(owner, firstTable, secondTable);
    }
  }
}
