package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

/**
 * Tag of a page view of a segment's page view: the Spacing fields hold the section (start), the row
 * (end) and the page position (top); row is the row's data.
 */
public class BaseTag extends Spacing {
    LuaTable row;
}
