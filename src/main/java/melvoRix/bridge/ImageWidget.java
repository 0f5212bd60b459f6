package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;

/**
 * The tab pane widget (its type is the TabPane namespace), as the engine builds it from its basic,
 * layout and platform tables. Its tabs are its templates (WidgetTemplate): a tab's content widget
 * (scope), id (path) and name, and the callback posted the first time the tab opens (handler). Its
 * view (layoutView) is an ItemHost, where each tab is a SelectableView whose detail view
 * (LayoutAnimator) holds the content; ListenerBridge reports the tab that the user opens to the
 * callback under ON_TAB_CLICK, and ItemDispatcher posts a tab's handler when it first opens.
 */
public class ImageWidget extends SingleViewWidget {
	public static final String ON_TAB_CLICK = "onTabClick";

	/** The view of the tabs, once built. */
	View layoutView;
	/** The same view as the tab pane's view (CalendarCell), which selects and names its tabs. */
	CalendarCell handler;
	final ArrayList<WidgetTemplate> templates = new ArrayList<>();
	int currentIndex;

	public ImageWidget(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
		super(basicConfig);
		super.init(basicConfig, layoutConfig, platformConfig);
	}

	static Object getCallback(ImageWidget widget) {
		Object callback = widget.getTable(ON_TAB_CLICK);
		return callback instanceof Function ? callback : null;
	}

	void setCurrentIndex(int index) {
		this.currentIndex = index;
	}

	/** Adds a tab after the others: its content widget, id and name, and its first-open callback. */
	public void addTab(GestureWidget content, String id, String name, Function onFirstOpen) {
		WidgetTemplate tab = new WidgetTemplate(this);
		tab.scope = content;
		tab.path = id;
		tab.name = name;
		tab.handler = onFirstOpen;
		content.setParent(this);
		this.templates.add(tab);
		if (this.layoutView != null) {
			this.addTabView(tab);
		}
	}

	/** Opens the tab at the index and closes the others, as the view selects them; it is the current tab. */
	public void switchTab(int index) {
		this.setCurrentIndex(index);
		if (this.Fz == KONY_WIDGET_RESTORE) {
			this.handler.setPaddings(new int[] {index});
		}
	}

	/** Names the tab at the index; a shown tab shows its new name (WidgetRestoreRunnable). */
	public void setTabName(int index, String name) {
		this.templates.get(index).name = name;
		if (this.Fz == KONY_WIDGET_RESTORE) {
			KonyMain.yb(new WidgetRestoreRunnable(this, name, index));
		}
	}

	private void addTabView(WidgetTemplate tab) {
		ItemHost host = (ItemHost) this.layoutView;
		SelectableView tabView = new SelectableView(host, tab.path, tab.name, null);
		tabView.setChangeListener(new ListenerBridge(this));
		LayoutAnimator detail = new LayoutAnimator(host, tabView);
		detail.setListener(new ItemDispatcher(this));
		detail.attachContainer((ViewGroup) tab.scope.getWidget());
		tabView.setDetailView(detail);
		host.addTab(tabView);
	}

	@Override
	protected View buildView() {
		this.layoutView = new ItemHost(KonyMain.getActivityContext());
		this.handler = (ItemHost) this.layoutView;
		for (WidgetTemplate tab : this.templates) {
			this.addTabView(tab);
		}
		return this.layoutView;
	}

	@Override
	public String getType() {
		return JSLibraryRegistry.TabPaneClassLibraryName;
	}

	@Override
	public LuaWidget getChildWidget(String id) {
		for (WidgetTemplate tab : this.templates) {
			if (id != null && id.equals(tab.scope.getID())) {
				return tab.scope;
			}
		}
		return null;
	}

	@Override
	public ArrayList<LuaWidget> getChildWidgets() {
		ArrayList<LuaWidget> contents = new ArrayList<>();
		for (WidgetTemplate tab : this.templates) {
			contents.add(tab.scope);
		}
		return contents;
	}
}
