/*
 * Asks the script loader of the PendingResult owner's owner to load the script for key, passing
 * results through a ScriptStringAdapter; with no loader it signals the pending result's task
 * directly instead.
 */
package melvoRix.bridge;

class ScriptLoadTask implements Runnable {
   final PendingResult owner;
   final String key;

   ScriptLoadTask(PendingResult owner, String key) {
      this.owner = owner;
      this.key = key;
   }

   public void run() {
      if(ActionHandler.getScriptLoader(this.owner.owner) != null) {
         ActionHandler.getScriptLoader(this.owner.owner).loadScript(this.key, new ScriptStringAdapter(this));
      } else {
         this.owner.task.signal();
      }

   }
}
