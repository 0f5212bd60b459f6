/*
 * When progress changes, reads the widget's callback under WidgetController.CALLBACK_KEY, caches
 * it in owner.url and, if it is present, sends it in a Message through KonyMain.uz().
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

class ProgressMessenger3 implements ProgressListener3
{
	ProgressMessenger3(WidgetController owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onChanged(boolean includeLua)
	{
		Object obj = owner.getTable(WidgetController.CALLBACK_KEY);
		// Any non-nil value is cast to Function, so a value of another type throws
		// ClassCastException; nil clears url and nothing is sent.
		owner.url = (LuaNil.nil != obj) ? ((Function)obj) : null;
		if(null != owner.url)
		{
			Message msg = Message.obtain();
			msg.what = 7;
			msg.obj = owner.url;
			
			Bundle bdl = new Bundle(2);
			bdl.putSerializable("key0", owner);
			// Stored as a double: 2.0 when includeLua is true, otherwise 1.0.
			bdl.putDouble("key1", includeLua?2:1);
			bdl.putSerializable("hideProgress", Boolean.FALSE);
			
			msg.setData(bdl);
			KonyMain.getActContext();
			KonyMain.uz().sendMessage(msg);
		}
	}

	final WidgetController owner;
}
