package melvoRix.bridge;

class IndexChangeListener implements CameraFailureListener {
    final LuaController owner;

    IndexChangeListener(LuaController luaController) {
        this.owner = luaController;
    }

    @Override
    public void onCameraFailure(int i) {
        this.owner.reportFailure(i);
    }
}
