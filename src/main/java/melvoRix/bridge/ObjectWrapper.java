/*
 * Builds an image classifier from a Lua config table, choosing the class by its optional modelType
 * key and giving either kind the full map and the handle.
 */
package melvoRix.bridge;

import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Hashtable;

public class ObjectWrapper {

    public static ImageClassifier createClassifier(Object config, long handle) {
        // A null config, a non-table config and an empty table each raise LuaError 101.
        if (config == null) {
            throw new LuaError(101, "Error", "config param of kony.ai.ImageClassifier() can't be null ");
        }
        if (config instanceof LuaTable) {
            LuaTable table = (LuaTable) config;
            if (table.map.size() > 0) {
                Hashtable map = table.map;
                Object modelTypeValue = map.get("modelType");
                int modelType;
                if (modelTypeValue != null) {
                    // The converted value is truncated by intValue, so 1.7 becomes 1 and selects
                    // ImageNormalizer; a missing key means 0, ByteLookupWriter.
                    modelType = ((Double) CommonUtil.Yz(modelTypeValue, 1)).intValue();
                } else {
                    modelType = 0;
                }
                ImageClassifier classifier;
                if (modelType != 0) {
                    // Any other number, such as 2 or -1, is rejected.
                    if (modelType != 1) {
                        throw new LuaError(101, "Error", "Invalid value passed to \"modelType\" key");
                    }
                    classifier = new ImageNormalizer(map, handle);
                } else {
                    classifier = new ByteLookupWriter(map, handle);
                }
                return classifier;
            }
        }
        throw new LuaError(101, "Error", "Invalid type of argument passed to \"config\" param ,expected JSON object");
    }
}
