package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyWeb;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

/**
 * The browser widget as the script makes it, from its basic, layout and platform tables: its view
 * is a KonyWeb, whose downloads a DownloadHandler takes; the callback under ON_DOWNLOAD_COMPLETE
 * hears how they end. Its page calls the scripts' global functions (KonyJsInterfaceToWebview).
 */
public class BrowserWidget extends InputField {

	public static final String ON_DOWNLOAD_COMPLETE = "onDownloadComplete";

	public BrowserWidget(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
		init(basicConfig, layoutConfig, platformConfig, ON_DOWNLOAD_COMPLETE);
		this.callback = basicConfig.getTable(ON_DOWNLOAD_COMPLETE);
	}

	@Override
	public void setTable(Object key, Object value) {
		super.setTable(key, value);
		if (Objects.equals(key, ON_DOWNLOAD_COMPLETE)) {
			this.callback = value != null ? value : LuaNil.nil;
		}
	}

	@Override
	protected View buildView() {
		this.webView = new KonyWeb(KonyMain.getActivityContext(), 0);
		this.webView.setDownloadListener(new DownloadHandler(this));
		// the page calls the scripts' functions through KonyJsInterfaceToWebview
		this.webView.addKonyJsInterface();
		return this.webView;
	}

	@Override
	public String getType() {
		return JSLibraryRegistry.BrowserLibraryName;
	}
}
