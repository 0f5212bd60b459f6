package melvoRix.bridge;

import java.util.Arrays;
import java.util.LinkedHashSet;

/** The modules that the automation script registers (DebugLibrary), in their order. */
public class ModuleRegistry {

    private static final LinkedHashSet<String> modules = new LinkedHashSet<>();

    public static synchronized void register(String[] names) {
        if (names != null) {
            modules.addAll(Arrays.asList(names));
        }
    }

    public static synchronized String[] getModules() {
        return modules.toArray(new String[0]);
    }
}
