package melvoRix.bridge;

import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

/**
 * Base of the segmented widgets, whose rows stand in sections (ListenerRegistry). The sections,
 * the selection and the data handling are those of ContextHost, the name most of the code uses.
 */
public abstract class JsBridge2 extends ContextHost {
   /** Runs the row click on the script thread; MultiTapMessenger posts it with the row's indices. */
   final Function payload = new HostCallFunction(this);

   public JsBridge2(LuaTable table, long handle) {
      super(table, handle);
   }

   public JsBridge2(LuaTable table, LuaTable layoutTable, LuaTable platformTable, long handle) {
      super(table, layoutTable, platformTable, handle);
   }

   /** The clicked row becomes the current row; the view has already set its selection state. */
   static void updateSelection(JsBridge2 host, int sectionIndex, int rowIndex, boolean selected) {
      host.sectionIndex = sectionIndex;
      host.rowIndex = rowIndex;
   }

   /** The script's row click callback (WidgetKeys.KEY_ON_CLICK). */
   static Object getCallback(JsBridge2 host) {
      return host.getTable(WidgetKeys.KEY_ON_CLICK);
   }
}
