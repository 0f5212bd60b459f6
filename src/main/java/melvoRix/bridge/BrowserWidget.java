package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyWeb;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;

/**
 * The browser widget as the script makes it, from its basic, layout and platform tables: its view
 * is a KonyWeb, whose downloads a DownloadHandler takes; the callback under ON_DOWNLOAD_COMPLETE
 * hears how they end. Its page calls the scripts' global functions (KonyJsInterfaceToWebview).
 */
public class BrowserWidget extends InputField {

	public static final String ON_DOWNLOAD_COMPLETE = "onDownloadComplete";

	public BrowserWidget(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
		super.setTable(ATTR_WIDGET_ID, basicConfig.getTable(ATTR_WIDGET_ID));
		super.init(basicConfig, layoutConfig, platformConfig);
		Object visible = basicConfig.getTable(ATTR_WIDGET_ISVISIBLE);
		if (visible != LuaNil.nil) {
			super.setTable(ATTR_WIDGET_ISVISIBLE, visible);
		}
		setTable(ON_DOWNLOAD_COMPLETE, basicConfig.getTable(ON_DOWNLOAD_COMPLETE));
	}

	@Override
	public void setTable(Object key, Object value) {
		super.setTable(key, value);
		if (Objects.equals(key, ON_DOWNLOAD_COMPLETE)) {
			this.callback = value != null ? value : LuaNil.nil;
		}
	}

	@Override
	public View getWidget() {
		if (this.webView == null) {
			this.webView = new KonyWeb(KonyMain.getActivityContext(), 0);
			this.webView.setDownloadListener(new DownloadHandler(this));
			// the page calls the scripts' functions through KonyJsInterfaceToWebview
			this.webView.addKonyJsInterface();
		}
		return this.webView;
	}

	@Override
	public String getType() {
		return JSLibraryRegistry.BrowserLibraryName;
	}

	@Override
	public String getID() {
		return super.getTable(ATTR_WIDGET_ID).toString();
	}

	@Override
	public LuaWidget getParent() {
		return Kz;
	}

	@Override
	public LuaWidget getChildWidget(String id) {
		return null;
	}

	@Override
	public ArrayList<LuaWidget> getChildWidgets() {
		return null;
	}

	@Override
	public Hashtable getProperties() {
		return null;
	}

	@Override
	public Object getProperty(String name) {
		return super.getTable(name);
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public void handleOrientationChange(int orientation) {
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void setFontColor(Object[] colors) {
	}

	@Override
	public void setHeight(int height) {
	}

	@Override
	public void setVisibility(boolean visible) {
		super.setTable(ATTR_WIDGET_ISVISIBLE, visible);
	}

	@Override
	public void setWeight() {
	}

	@Override
	public void setWidth(int width) {
	}
}
