package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyWeb;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;
import com.solvavo.vm.ScriptCallback;
import com.solvavo.vmintf.KonyJavaScriptVM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserDownloadTest {

	@After
	public void stop() {
		KonyMain.jT(null);
	}

	@Test
	public void aFinishedDownloadOfThePageReachesTheWidgetsCallback() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		ScriptCallback finished = new ScriptCallback();
		LuaTable basic = new LuaTable();
		basic.setTable(LuaWidget.ATTR_WIDGET_ID, "statementBrowser");
		basic.setTable(BrowserWidget.ON_DOWNLOAD_COMPLETE, finished);
		BrowserWidget browser = new BrowserWidget(basic, new LuaTable(), new LuaTable());
		KonyWeb page = (KonyWeb) browser.getWidget();
		DownloadHandler downloads = (DownloadHandler) shadowOf(page).getDownloadListener();

		// the page starts a download, which asks for the storage permission (PermissionHelper stops at
		// its hidden lookup here); the permission granted:
		new DownloadPermissionListener(downloads, "https://bank.test/statement.pdf", "statement.pdf", "application/pdf")
				.onResult(50002);
		DownloadManager manager = main.getSystemService(DownloadManager.class);
		DownloadManager.Request request = shadowOf(manager).getRequest(DownloadHandler.getDownloadId(downloads));
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, finished.calls.size());
		assertEquals(3, ((Number) ((LuaTable) finished.calls.get(0)[0]).getTable("downloadStatus")).intValue());
	}
}
