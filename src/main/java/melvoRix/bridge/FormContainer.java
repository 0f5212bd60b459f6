/*
 * Holds one row's column values, keyed by column title, and builds, styles and tears down that
 * row's views for its DataGridLayout. buildView creates one LabelWidget or ContainerWidget per
 * column, records each in views and places them in contentView inside rootLayout. setValue and
 * setTemplateOverride always update the stored state, but they touch live views only once
 * rootLayout exists. applyTemplate, applyDefaultStyle and applyFallbackStyle read contentView and
 * views, so they need buildView to have run and dispose not to have run. dispose clears and nulls
 * the maps and the root layout.
 */
package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class FormContainer {
	final DataGridLayout owner;
	private HeaderView data;
	private SkinStyle template;
	private boolean loaded;
	private HashMap<String, View> views;
	int pageIndex;
	Hashtable<String, String> values;
	private Hashtable<String, SkinStyle> templateOverrides;
	BoxLayout contentView;
	LinearLayout rootLayout;
	private Drawable background;

	public FormContainer(DataGridLayout dataGridLayout, HeaderView listViewHeaderItem) {
		this.owner = dataGridLayout;
		this.values = new Hashtable<>();
		this.templateOverrides = new Hashtable<>();
		this.loaded = false;
		this.data = listViewHeaderItem;
		// The capacity is the column count and the load factor is 1.0, so one view per column fits
		// without a rehash.
		this.views = new HashMap<>(this.data.columns.size(), 1.0f);
	}


	/**
	 * The value is kept even before any view exists; buildView later reads it from values when it
	 * creates the cell.
	 */
	public void setValue(String str, String str2) {
		this.values.put(str, str2);
		if (this.rootLayout != null) {
			View view = this.views.get(str);
			if (view instanceof LabelWidget) {
				((LabelWidget) view).setLabelText(str2);
			} else if (view instanceof ContainerWidget) {
				((ContainerWidget) view).setText(str2);
			}
		}
	}

	public void applyTemplate() {
		SkinStyle skinStyle;
		if (this.template == null) {
			// An explicit template wins; otherwise odd pageIndex rows use the alternate skin when
			// one exists, e.g. pageIndex 3 gets the alternate skin and pageIndex 4 gets the row
			// skin.
			if (DataGridLayout.getAlternateSkin(this.owner) == null || this.pageIndex % 2 == 0) {
				skinStyle = DataGridLayout.getRowSkin(this.owner);
			} else {
				skinStyle = DataGridLayout.getAlternateSkin(this.owner);
			}
		} else {
			skinStyle = this.template;
		}
		// The background drawable is cached and rebuilt only while it is null; changeTemplate
		// resets it to null so that the new template takes effect.
		if (!(skinStyle == null || this.background != null || skinStyle == null)) {
			this.background = skinStyle.getCombinedDrawable();
		}
		this.contentView.setBackgroundDrawable(this.background);
		for (String next : this.views.keySet()) {
			View view = this.views.get(next);
			if (view instanceof LabelWidget) {
				LabelWidget labelWidget = (LabelWidget) view;
				// A per-column override takes precedence over the row skin, and with neither
				// present the label falls back to SkinStyle's default style.
				SkinStyle skinStyle2 = this.templateOverrides.get(next);
				if (skinStyle2 != null) {
					labelWidget.setOnClick(skinStyle2);
					labelWidget.releaseResources();
				} else if (skinStyle != null) {
					skinStyle.applyTextAppearance(labelWidget);
				} else {
					SkinStyle.applyDefaultStyle(labelWidget);
				}
			}
		}
	}

	public HashMap<String, View> getViewMap() {
		return this.views;
	}

	public void applyDefaultStyle() {
		this.contentView.setBackgroundDrawable(DataGridLayout.getSelectedDrawable(this.owner));
		for (View next : this.views.values()) {
			if (next instanceof LabelWidget) {
				LabelWidget labelWidget = (LabelWidget) next;
				// The skin's text appearance is applied only to labels that have no normal style
				// of their own; container cells keep their look and only the background changes.
				if (!(labelWidget.getNormalStyle() != null || DataGridLayout.getSkin(this.owner) == null || DataGridLayout.getSkin(this.owner) == null)) {
					DataGridLayout.getSkin(this.owner).applyTextAppearance(labelWidget);
				}
			}
		}
	}

	/**
	 * Each step is guarded by a null check, so calling dispose a second time skips what was
	 * already cleared.
	 */
	public void dispose() {
		HashMap<String, View> hashMap = this.views;
		if (hashMap != null) {
			for (View next : hashMap.values()) {
				if (next instanceof LabelWidget) {
					((LabelWidget) next).clearBackground();
				} else if (next instanceof ContainerWidget) {
					((ContainerWidget) next).clearContent();
				}
			}
			this.views.clear();
			this.views = null;
		}
		BoxLayout boxLayout = this.contentView;
		if (boxLayout != null) {
			boxLayout.setBackgroundDrawable(null);
			this.contentView.releaseResources();
		}
		LinearLayout linearLayout = this.rootLayout;
		if (linearLayout != null) {
			linearLayout.removeAllViews();
			this.rootLayout = null;
		}
		HeaderView headerView = this.data;
		if (headerView != null) {
			headerView.clear();
		}
		Hashtable<String, SkinStyle> hashtable = this.templateOverrides;
		if (hashtable != null) {
			hashtable.clear();
			this.templateOverrides = null;
		}
		this.template = null;
		this.background = null;
	}

	public void applyFallbackStyle() {
		// This mirrors applyDefaultStyle but uses the owner's deselected drawable as the
		// background.
		this.contentView.setBackgroundDrawable(DataGridLayout.getDeselectedDrawable(this.owner));
		for (View next : this.views.values()) {
			if (next instanceof LabelWidget) {
				LabelWidget labelWidget = (LabelWidget) next;
				if (!(labelWidget.getNormalStyle() != null || DataGridLayout.getSkin(this.owner) == null || DataGridLayout.getSkin(this.owner) == null)) {
					DataGridLayout.getSkin(this.owner).applyTextAppearance(labelWidget);
				}
			}
		}
	}

	public Object getValue(String str) {
		return this.values.get(str);
	}

	public HeaderView getData() {
		return this.data;
	}

	/**
	 * Templates are compared by identity, so passing the current instance again does nothing and
	 * keeps the cached background.
	 */
	public void changeTemplate(SkinStyle skinStyle) {
		if (this.template != skinStyle) {
			this.template = skinStyle;
			this.background = null;
			if (this.rootLayout != null) {
				applyTemplate();
			}
		}
	}

	/**
	 * A null style removes the override; the label is then given the null style and applyTemplate
	 * re-styles every label from the row skin.
	 */
	public void setTemplateOverride(String str, SkinStyle skinStyle) {
		if (skinStyle != null) {
			this.templateOverrides.put(str, skinStyle);
		} else {
			this.templateOverrides.remove(str);
		}
		if (this.rootLayout != null) {
			View view = this.views.get(str);
			if (view instanceof LabelWidget) {
				LabelWidget labelWidget = (LabelWidget) view;
				labelWidget.setOnClick(skinStyle);
				labelWidget.releaseResources();
				if (skinStyle == null) {
					applyTemplate();
				}
			}
		}
	}

	/**
	 * The method builds its views only once; later calls return the same rootLayout without
	 * reading values again.
	 */
	protected View buildView() {
		LinearLayout linearLayout = this.rootLayout;
		if (linearLayout != null) {
			return linearLayout;
		}
		this.rootLayout = new LinearLayout(this.owner.context);
		// Orientation 1 is LinearLayout.VERTICAL, so contentView sits above the header view added
		// at the end.
		this.rootLayout.setOrientation(1);
		this.contentView = new BoxLayout(this.owner.context);
		// -2 is WRAP_CONTENT in both directions; the weight of 1 lets contentView take the spare
		// space in the root layout.
		TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(-2, -2);
		layoutParams.weight = 1.0f;
		this.contentView.setLayoutParams(layoutParams);
		// One cell view comes before the first column and one follows every column, so three
		// columns give seven children: four cell views and three column views.
		this.contentView.addChildView(DataGridLayout.createCellView(this.owner, 3));
		int size = this.data.columns.size();
		ArrayList<ColumnInfo> arrayList = this.data.columns;
		for (int i = 0; i < size; i++) {
			boolean isLabel = false;
			ColumnInfo columnInfo = arrayList.get(i);
			View view = null;
			// Text for the new cell comes from values by column title; a missing entry leaves the
			// cell's text unset.
			String str = this.values.get(ColumnInfo.titleOf(columnInfo));
			// TEXT columns become LabelWidget cells; every other field type becomes a
			// ContainerWidget.
			if (ColumnInfo.typeOf(columnInfo) == FieldType.TEXT) {
				view = new LabelWidget(this.owner.context);
				LabelWidget labelWidget = (LabelWidget) view;
				labelWidget.setFillWidth(true);
				labelWidget.setFillHeight(true);
				labelWidget.setContainerGravity(columnInfo.getLength());
				labelWidget.setTextGravity(columnInfo.getLength());
				// The owner's four padding values are copied into a new array in the same order.
				labelWidget.setPaddingValues(new int[]{DataGridLayout.getPadding(this.owner)[0], DataGridLayout.getPadding(this.owner)[1], DataGridLayout.getPadding(this.owner)[2], DataGridLayout.getPadding(this.owner)[3]});
				if (str != null) {
					labelWidget.setLabelText(str);
				}
				labelWidget.setWeight(columnInfo.getIndex());
				labelWidget.attachContainer();
				isLabel = true;
			} else {
				ContainerWidget containerWidget = new ContainerWidget(this.owner.context);
				containerWidget.setStartIndex(columnInfo.getIndex());
				containerWidget.setLength(columnInfo.getLength());
				containerWidget.setPadding(DataGridLayout.getPadding(this.owner)[0], DataGridLayout.getPadding(this.owner)[1], DataGridLayout.getPadding(this.owner)[2], DataGridLayout.getPadding(this.owner)[3]);
				if (str != null) {
					containerWidget.setText(str);
				}
				containerWidget.build();
				view = containerWidget;
			}
			// Views are keyed by column title, so two columns with the same title both appear on
			// screen but only the later one stays reachable through views.
			this.views.put(ColumnInfo.titleOf(columnInfo), view);
			View wrapper = isLabel ? ((LabelWidget) view).getContainer() : ((ContainerWidget) view).getCellView();
			this.contentView.addChildView(wrapper);
			this.contentView.addChildView(DataGridLayout.createCellView(this.owner, 17));
		}
		// Layout and styling are applied before contentView is attached to the root layout.
		this.contentView.applyLayoutOnce();
		applyTemplate();
		this.rootLayout.addView(this.contentView, layoutParams);
		this.rootLayout.addView(DataGridLayout.getHeaderView(this.owner));
		this.rootLayout.setFocusable(true);
		this.rootLayout.setOnFocusChangeListener(this.owner.renderer);
		this.rootLayout.setOnClickListener(this.owner.renderer);
		// The row's root view is tagged with this container, so a handler that receives the view
		// can get the container back through getTag.
		this.rootLayout.setTag(this);
		return this.rootLayout;
	}

	/**
	 * These static accessors let other classes in the package read and set the private state
	 * without going through the public methods.
	 */
	static boolean isLoaded(FormContainer o) {
		return o.loaded;
	}

	static void setTemplate(FormContainer o, SkinStyle template) {
		o.template = template;
	}

	static void setBackground(FormContainer o, Drawable background) {
		o.background = background;
	}

	static void setLoaded(FormContainer o, boolean loaded) {
		o.loaded = loaded;
	}

	static SkinStyle getTemplate(FormContainer o) {
		return o.template;
	}

	static HashMap getViews(FormContainer o) {
		return o.views;
	}

	static Hashtable getTemplateOverrides(FormContainer o) {
		return o.templateOverrides;
	}
}
