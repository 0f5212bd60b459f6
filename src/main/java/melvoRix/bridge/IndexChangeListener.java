/*
 * Forwards each camera failure code to the owning LuaController's postEvent, with no filtering or
 * translation.
 */
package melvoRix.bridge;

class IndexChangeListener implements CameraFailureListener {
    final LuaController owner;

    IndexChangeListener(LuaController luaController) {
        this.owner = luaController;
    }

    @Override
    public void onFailure(int i) {
        this.owner.postEvent(i);
    }
}
