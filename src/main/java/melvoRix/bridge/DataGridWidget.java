package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

/**
 * The data grid widget: its view is a DataGridLayout whose header (HeaderView) has a column
 * (ColumnInfo) for each table of COLUMNS, and whose rows (FormContainer) are the tables of its data,
 * each cell showing the row's value under its column's id. New data replaces the rows.
 */
public class DataGridWidget extends SingleViewWidget {

	public static final String COLUMNS = "columns";
	/** The key of a column's values in the rows. */
	public static final String COLUMN_ID = "columnId";
	public static final String COLUMN_HEADER = "columnHeader";
	/** A FieldType name; TEXT where none is given. */
	public static final String COLUMN_TYPE = "columnType";
	/** The column's share of the width. */
	public static final String COLUMN_WEIGHT = "columnWeight";

	private DataGridLayout grid;
	private HeaderView header;

	public DataGridWidget(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
		init(basicConfig, layoutConfig, platformConfig, COLUMNS, ContextHost.PROP_DATA);
	}

	@Override
	protected View buildView() {
		this.grid = new DataGridLayout(KonyMain.getActivityContext());
		this.header = new HeaderView(this.grid);
		Object columns = super.getTable(COLUMNS);
		if (columns instanceof LuaTable) {
			for (Object entry : ((LuaTable) columns).list) {
				LuaTable column = (LuaTable) entry;
				Object type = column.getTable(COLUMN_TYPE);
				ColumnInfo info = new ColumnInfo(this.grid, type instanceof String ? FieldType.fromName((String) type) : FieldType.TEXT);
				info.setTitle(text(column.getTable(COLUMN_ID)));
				info.setAlias(text(column.getTable(COLUMN_HEADER)));
				Object weight = column.getTable(COLUMN_WEIGHT);
				info.setIndex(weight instanceof Number ? ((Number) weight).intValue() : 1);
				this.header.addColumn(info);
			}
		}
		this.grid.applyLayout();
		this.grid.setHeader(this.header);
		showRows(super.getTable(ContextHost.PROP_DATA));
		return this.grid;
	}

	private void showRows(Object data) {
		this.grid.clearRows();
		if (!(data instanceof LuaTable)) {
			return;
		}
		for (Object entry : ((LuaTable) data).list) {
			FormContainer row = new FormContainer(this.grid, this.header);
			LuaTable cells = (LuaTable) entry;
			for (Object key : cells.map.keySet()) {
				row.setValue(key.toString(), text(cells.map.get(key)));
			}
			this.grid.appendRow(row);
		}
	}

	@Override
	protected void applyAttribute(String key, Object value) {
		if (key.equals(ContextHost.PROP_DATA)) {
			showRows(value);
		}
	}

	@Override
	public String getType() {
		return JSLibraryRegistry.DataGridClassLibraryName;
	}
}
