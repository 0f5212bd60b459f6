package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

class TableResultListener2 implements TableResultListener {
	
    final Component table;

	TableResultListener2(Component table)
	{
		this.table = table;
	}

	@Override
	public void onTableResult(LuaTable result)
	{
		table.setTable(Component.TABLE_KEY, result);
		Component.refresh(table, true);
	}
}
