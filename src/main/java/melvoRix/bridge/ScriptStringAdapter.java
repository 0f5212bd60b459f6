/*
 * Stores the received string as the result on the owner's owner, then signals that owner's task.
 * This order means a waiting caller sees the result once it wakes.
 */
package melvoRix.bridge;

class ScriptStringAdapter implements StringListener {
    final ScriptLoadTask owner;

    ScriptStringAdapter(ScriptLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onString(String s) {
        owner.owner.result = s;
        owner.owner.task.signal();
    }
}
