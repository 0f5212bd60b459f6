/*
 * Turns a file-chooser result into a Message that carries the script callback, and sends it
 * through the handler returned by KonyMain.uz(). The receiver gets three bundle entries: the file
 * data or nil, the byte size and the name.
 */
package melvoRix.bridge;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vmintf.KonyJSVM;

class FileChooserAdapter implements FileChooserCallback {

	final DeviceLibrary host;
	final Function cb;

	FileChooserAdapter(DeviceLibrary host, Function cb) {
		this.host = host;
		this.cb = cb;
	}

	@Override
	public void onFileChosen(boolean success, Uri uri, String name, int byteSize) {
		if (cb != null) {
			final Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = cb;
			final Bundle bundle = new Bundle(3);

			// The data is wrapped as a RawBytes script object only when the choice succeeded and a
			// Uri is present; otherwise LuaNil.nil is stored, so failure and a missing Uri look
			// the same.
			bundle.putSerializable("key0", 
					success && uri != null ? 
							KonyJSVM.createJSObject("kony.types.RawBytes", new Object[] {uri}) : LuaNil.nil);
			bundle.putSerializable("key1", byteSize);

			bundle.putSerializable("key2", name);
			msg.setData(bundle);
			// With a null callback nothing is sent.
			KonyMain.uz().sendMessage(msg);
		}
	}

	public Object dispatch(int id, Object ... args) {
		throw null;
	}
}
