/*
 * When the dialog is cancelled, reports status 2002 with the request code to the holder's
 * resultCallback, then registers a null result listener for that code.
 */
package melvoRix.bridge

import android.content.DialogInterface

import com.solvavo.android.KonyMain
import com.solvavo.api.util.CommonUtil
import com.solvavo.vm.LuaTable

class RequestCancelListener(val requestCode: Int, val holder: GooglePlayServiceManager) : DialogInterface.OnCancelListener {


    override fun onCancel(dialog: DialogInterface?) {
        val response = LuaTable()
        response.map.put("requestCode", requestCode)
        response.map.put("statusCode", 2002)
        CommonUtil.Xz(response, holder.resultCallback)
        KonyMain.getActContext().registerActivityResultListener(requestCode, null)
    }
}
