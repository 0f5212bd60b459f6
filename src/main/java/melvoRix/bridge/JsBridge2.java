package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

/**
 * Base of the segmented widgets, whose rows stand in sections (ListenerRegistry). The sections,
 * the selection and the data handling are those of ContextHost, the name most of the code uses.
 */
public abstract class JsBridge2 extends ContextHost {
   public JsBridge2(LuaTable table, long handle) {
      super(table, handle);
   }

   public JsBridge2(LuaTable table, LuaTable layoutTable, LuaTable platformTable, long handle) {
      super(table, layoutTable, platformTable, handle);
   }
}
