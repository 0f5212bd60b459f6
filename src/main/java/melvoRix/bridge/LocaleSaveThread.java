/*
 * Thread that, when started, asks its LocaleStore to refresh using the second and third stored
 * arguments and the Lua table; run and dispatch both route through handle.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

class LocaleSaveThread extends Thread {
    private Object handle(int arg, Object... objArr) {
        switch (arg % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
            case 4246:
                LocaleStore localeStore = this.store;
                // args must hold at least three entries; the first is not read here.
                localeStore.refreshLocale(this.args[1], this.args[2], this.table);
                return null;
            default:
                return null;
        }
    }

    final LocaleStore store;
    final Object[] args;
    final LuaTable table;

    LocaleSaveThread(LocaleStore localeStore, Object[] args, LuaTable luaTable) {
        this.store = localeStore;
        this.args = args;
        this.table = luaTable;
    }

    public Object dispatch(int arg, Object... objArr) {
        return handle(arg, objArr);
    }

    @Override
    public void run() {
        handle(164051, new Object[0]);
    }
}
