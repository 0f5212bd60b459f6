/*
 * On each flag change, packs the bridge, both ints and the flag under fixed keys into a message
 * with what 1 and the bridge's payload as obj, and sends it to the handler from KonyMain.uz.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;

class MultiTapMessenger
implements FlagListener {
    final JsBridge2 bridge;

    MultiTapMessenger(JsBridge2 jsBridge2) {
        this.bridge = jsBridge2;
    }

    @Override
    public void onFlagChanged(int first, int second, boolean flag) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = this.bridge.payload;
        Bundle bundle = new Bundle(4);
        // putSerializable needs a Serializable value, so JsBridge2 must implement Serializable.
        bundle.putSerializable("key0", this.bridge);
        bundle.putSerializable("key1", first);
        bundle.putSerializable("key2", second);
        bundle.putSerializable("key3", flag);
        bundle.putSerializable("DropMultipleTaps", true);
        message.setData(bundle);
        KonyMain.uz().sendMessage(message);
    }
}
