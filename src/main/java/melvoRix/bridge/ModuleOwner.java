package melvoRix.bridge;

import android.graphics.drawable.Drawable;

import com.solvavo.vm.LuaTable;

import java.util.Hashtable;

/**
 * Holds named module entries and the one that is current. Switching (DeferredFontUpdate) makes an
 * entry current, takes its two skins as the shared states and applies its table and source. The
 * action bar keeps here the overflow icon it shows: the name set last and the toolbar's own icon.
 */
class ModuleOwner {
    static SkinStyle primaryState;
    static SkinStyle secondaryState;
    /** The toolbar's own overflow icon, put back when no module icon applies. */
    static Drawable storedOverflowIcon;
    /** Name of the overflow icon now set on the toolbar; null while the toolbar's own one shows. */
    static String storedIconName;
    /** Overflow icon the current module asks for. */
    static String storedIcon;
    private static String currentKey;
    private static ModuleEntry currentEntry;
    private static LuaTable configuration;
    private final Hashtable<String, ModuleEntry> entries = new Hashtable<>();
    private String content;

    static Hashtable<String, ModuleEntry> getEntries(ModuleOwner owner) {
        return owner.entries;
    }

    static void setCurrentKey(String key) {
        currentKey = key;
    }

    static void setCurrentEntry(ModuleEntry entry) {
        currentEntry = entry;
    }

    static ModuleEntry getCurrentEntry() {
        return currentEntry;
    }

    static String getStoredIcon() {
        return storedIcon;
    }

    static void applyConfiguration(LuaTable table) {
        configuration = table;
    }

    void applyContent(String source) {
        this.content = source;
    }
}
