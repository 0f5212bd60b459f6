/*
 * Loads theme JSON from app assets, preview resources, a URL or a string, and turns each theme
 * into a map of named SkinStyle objects plus per-kind constant tables and optional metadata. All
 * of this is static state keyed first by theme name, so the maps are shared by every caller.
 * setCurrentTheme, or initDefaultTheme, picks which theme the lookup methods read, and
 * getThemeStyle also falls back to the theme named "default". setSkinsProperties takes a Lua table
 * of style names to property tables and applies each property to an existing SkinStyle, either
 * inline or through a named constant. Built-in theme names come from an asset or resource listing
 * when the class loads and again on reset.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinResolver {
    /**
     * Read after setSkinsProperties applies its changes, and returned by applySkinProperties. This
     * class only ever sets it to false, so any true value is set by other code during the pass.
     */
    public static boolean refreshPending = false;

    /**
     * Theme name used as the fallback in getThemeStyle and loaded by initDefaultTheme, which reads
     * the file "default.theme".
     */
    public static final String defaultKey = "default";

    /**
     * Log tag for every message in this class except those from readThemeFile.
     */
    private static final String themesTag = "Themes";

    // Type that is passed to the constants
    public static final String backgroundKey = "background";

    public static final String borderKey = "border";

    public static final String fontKey = "font";

    public static final String textShadowKey = "textShadow";

    public static final String shadowKey = "shadow";

    /**
     * Stays null until setCurrentTheme stores a name. Every constant lookup and getThemeStyle keys
     * into the theme maps with this value at call time.
     */
    private static String currentTheme;
    /**
     * Created lazily as a synchronized set by loadThemeFromUrl and loadThemeFromString. Themes
     * read by setCurrentTheme are not added here, so removeTheme and hasTheme do not see them
     * unless they are also built in.
     */
    private static Set<String> loadedThemes;
    /**
     * Names of theme files found in the asset or resource listing, with the theme suffix removed.
     * It is null when the listing fails, no context exists or no file matches.
     */
    private static Vector<String> builtInThemes;
    /**
     * Maps theme name to style name to SkinStyle. isThemeLoaded checks this map, so a theme whose
     * JSON held no object-valued style keys never counts as loaded.
     */
    private static HashMap<String, HashMap<String, SkinStyle>> themeStyles = new HashMap<>(2, 1f);
    /**
     * Maps theme name to its "metadata" value: a LuaTable for JSON objects and arrays, otherwise
     * the raw JSON value. Created on the first theme that has metadata.
     */
    private static HashMap<String, Object> metadata;

    /**
     * Constants for themes parsed from JSON
     */

    // background constants
    public static HashMap<String, HashMap<String, JSONObject>> backgroundConstants;

    // border constants
    public static HashMap<String, HashMap<String, JSONObject>> borderConstants;

    // color constants
    public static HashMap<String, HashMap<String, JSONObject>> colorConstants;

    // font constants
    public static HashMap<String, HashMap<String, JSONObject>> fontConstants;

    // text shadow constants
    public static HashMap<String, HashMap<String, JSONObject>> textShadowConstants;

    // shadow constants
    public static HashMap<String, HashMap<String, JSONObject>> shadowConstants;

    // font family constants
    public static HashMap<String, HashMap<String, Object>> fontFamilyConstants;

    // font style constants
    public static HashMap<String, HashMap<String, Object>> fontStyleConstants;

    // font weight constants
    public static HashMap<String, HashMap<String, Object>> fontWeightConstants;

    // font size constants
    public static HashMap<String, HashMap<String, Object>> fontSizeConstants;


    static {
        // Runs once when the class loads. A non-IO failure inside loadBuiltInThemeNames is
        // rethrown, and an unchecked exception escaping a static initializer surfaces as
        // ExceptionInInitializerError.
        builtInThemes = loadBuiltInThemeNames();
    }

    /**
     * Clears the styles, current theme and loaded-theme set, then rescans built-in names. The
     * constant maps and metadata are not cleared, so a theme's constants stay until that theme is
     * parsed again.
     */
    public static void reset() {
        themeStyles.clear();
        loadedThemes = null;
        currentTheme = null;
        builtInThemes = loadBuiltInThemeNames();
    }

    // Returns the raw constant of the given skin property type for the current theme,
    // falling back to the color constants
    private static Object lookupConstant(String constantKey, String skinPropertyType) {

        // Holds the constant found so far; it stays null when neither the kind-specific map nor
        // the color map has the key.
        Object jsonObject = null;
        HashMap jsonObjectClass = null;

        // A kind matching no case, such as "color", leaves jsonObjectClass null, so only the color
        // map is searched. A null skinPropertyType makes the string switch throw
        // NullPointerException.
        switch (skinPropertyType) {
            case backgroundKey:
                jsonObjectClass = backgroundConstants == null ? null : backgroundConstants.get(currentTheme);
                break;
            case borderKey:
                jsonObjectClass = borderConstants == null ? null : borderConstants.get(currentTheme);
                break;
            case fontKey:
                jsonObjectClass = fontConstants == null ? null : fontConstants.get(currentTheme);
                break;
            case textShadowKey:
                jsonObjectClass = textShadowConstants == null ? null : textShadowConstants.get(currentTheme);
                break;
            case shadowKey:
                jsonObjectClass = shadowConstants == null ? null : shadowConstants.get(currentTheme);
                break;
        }

        // Example: for type "border" and key "primary", borderConstants[currentTheme]["primary"]
        // is used if present, else colorConstants[currentTheme]["primary"].
        if (jsonObjectClass != null) {
            jsonObject = jsonObjectClass.get(constantKey);
        }

        // if still null search in the color constants
        if ((jsonObject == null) && colorConstants != null) {
            HashMap<String, JSONObject> themeColorConstants = colorConstants.get(currentTheme);
            if (themeColorConstants != null) {
                jsonObject = themeColorConstants.get(constantKey);
            }
        }

        return jsonObject;
    }

    /**
     * Builds one theme's color table. Object values are kept as they are, and string values are
     * wrapped as {"type":"single","color":value}, so "accent":"#336699" becomes that two-key
     * object. Numbers, arrays and other values are dropped.
     */
    private static HashMap<String, JSONObject> parseColorConstants2(JSONObject colorsJSONObject) {

        HashMap<String, JSONObject> colorConstantsMap = new HashMap<>();

        for (Iterator i = colorsJSONObject.keys(); i.hasNext(); ) {
            Object key = i.next();
            // org.json keys() yields strings; this check only guards the cast below.
            if (!(key instanceof String)) {
                continue;
            }
            try {
                Object value = colorsJSONObject.get((String) key);
                if (value instanceof JSONObject) {
                    colorConstantsMap.put((String) key, (JSONObject) value);
                } else if (value instanceof String) {
                    // create an JSONObject with that color and fill it in hash map
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "single");
                        jsonObject.put("color", value.toString());
                        colorConstantsMap.put((String) key, jsonObject);
                    } catch (JSONException e) {
                        // A failed conversion drops only this key; the loop continues with the
                        // rest.
                        KonyApplication.rz().log(
                                2, themesTag,
                                "converting string color constant to object failed " + e.toString());
                    }
                }
            } catch (JSONException e) {
                // A failed read of one key is logged and skipped, so a single bad entry does not
                // stop the rest of the section.
                KonyApplication.rz().log(2, themesTag,
                        "parseColorConstants()" + e.toString());
            }
        }
        return colorConstantsMap;
    }

    /**
     * String names go through getThemeStyle (current theme, then default). A ColorParser supplies
     * its own style. Any other input, including null, gives null.
     */
    public static SkinStyle resolveStyle(Object style) {
        if (style instanceof String) {
            return getThemeStyle((String) style);
        } else if (style instanceof ColorParser) {
            return ((ColorParser) style).getSkinStyle();
        }
        return null;
    }

    /**
     * For each of the five property kinds, a LuaTable value is applied as an inline definition. A
     * String value is treated as a constant name and resolved through getThemeTable, which strips
     * a leading "$". The result is refreshPending, not whether anything was applied.
     */
    public static boolean applySkinProperties(SkinStyle konySkin, LuaTable themeLuaTable) {
        KonyApplication.rz().log(0, themesTag, "setSkinPropertiesOfCurrentTheme() is called");
        if (konySkin == null || themeLuaTable == null) {
            KonyApplication.rz().log(0, themesTag, ((konySkin == null) ? "konySkin is null " : "skinPropertiesLuaTable is null "));
            return false;
        }

        // The hash part of the style's Lua table, holding all five property entries.
        Hashtable backgroundSkinLuaTableHashMap = themeLuaTable.map;

        // **************** Background Skin property ************************

        Object backgroundSkinProperty = backgroundSkinLuaTableHashMap.get(backgroundKey);

        // Each kind has one SkinUtil processor for inline tables and a different one for tables
        // built from constant JSON.
        if (backgroundSkinProperty instanceof LuaTable) {
            SkinUtil.processBackgroundSkinProperty2((LuaTable) backgroundSkinProperty, konySkin);
        } else if (backgroundSkinProperty instanceof String) {
            // this can be constant type
            LuaTable constantValue = getThemeTable(backgroundSkinProperty.toString(), backgroundKey);

            // getThemeTable returns null for an unknown constant, so this check also skips
            // unresolved names without any log entry.
            if (constantValue instanceof LuaTable) {
                SkinUtil.processBackgroundSkinPropertyFromConstants(constantValue, konySkin);
            }
        }

        // ********************* Border Skin Property *********************************
        Object borderSkinProperty = backgroundSkinLuaTableHashMap.get(borderKey);

        if (borderSkinProperty instanceof LuaTable) {
            SkinUtil.processBorderSkinPropertyCamel((LuaTable) borderSkinProperty, konySkin);
        } else if (borderSkinProperty instanceof String) {
            // this can be constant type
            LuaTable constantValue = getThemeTable(borderSkinProperty.toString(), borderKey);

            if (constantValue instanceof LuaTable) {
                SkinUtil.processBorderSkinProperty(constantValue, konySkin);
            }
        }

        // ********************** Font Skin Property ****************************************
        Object fontSkinProperty = backgroundSkinLuaTableHashMap.get(fontKey);

        if (fontSkinProperty instanceof LuaTable) {
            SkinUtil.processFontSkinProperty2((LuaTable) fontSkinProperty, konySkin);
        } else if (fontSkinProperty instanceof String) {
            // this can be constant type
            LuaTable constantValue = getThemeTable(fontSkinProperty.toString(), fontKey);

            if (constantValue instanceof LuaTable) {
                SkinUtil.processLegacyFontSkin(constantValue, konySkin);
            }
        }
        // ******************* TextShadow Skin Property **********************************
        Object textShadowSkinProperty = backgroundSkinLuaTableHashMap.get(textShadowKey);

        if (textShadowSkinProperty instanceof LuaTable) {
            SkinUtil.processTextShadowSkinCamel((LuaTable) textShadowSkinProperty, konySkin);
        } else if (textShadowSkinProperty instanceof String) {
            // this can be constant type
            LuaTable constantValue = getThemeTable(textShadowSkinProperty.toString(), textShadowKey);

            if (constantValue instanceof LuaTable) {
                SkinUtil.processTextShadowSkin(constantValue, konySkin);
            }
        }

        // ******************** Shadow SkinProperty **********************************
        Object shadowSkinProperty = backgroundSkinLuaTableHashMap.get(shadowKey);
        if (shadowSkinProperty instanceof LuaTable) {
            SkinUtil.processShadowSkinProperty2((LuaTable) shadowSkinProperty, konySkin);
        } else if (shadowSkinProperty instanceof String) {
            // this can be constant type
            LuaTable constantValue = getThemeTable(shadowSkinProperty.toString(), shadowKey);

            if (constantValue instanceof LuaTable) {
                SkinUtil.processShadowSkinPropertyFromConstant2(constantValue, konySkin);
            }
        }
        // With valid arguments this only reports the flag's current state.
        return refreshPending;
    }


    /**
     * Copies every entry of a JSON object into keysMap, with values left unconverted. Any other
     * input, including JSONObject.NULL, leaves the map untouched.
     */
    private static void addToConstantMap(Object keyObject, HashMap keysMap) {
        if (keyObject instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) keyObject;
            for (Iterator i = jsonObject.keys(); i.hasNext(); ) {
                String key = (String) i.next();
                try {
                    keysMap.put(key, jsonObject.get(key));
                } catch (Exception e) {
                    // A key whose value cannot be read is logged and skipped.
                    KonyApplication.rz().log(2, themesTag, "addToConstantHashMap: key = " + key);
                }
            }
        }
    }

    /**
     * params[0] must be a LuaTable whose keys name styles and whose values are property tables.
     * Each key is resolved through getThemeStyle, so it finds a style in the current theme or else
     * in the default theme. Keys that are not strings, values that are not tables and unknown
     * styles are skipped.
     */
    public static void setSkinsProperties(Object[] params) {
        KonyApplication.rz().log(0, themesTag, "setSkinsProperties api is called");
        if (params == null || !(params[0] instanceof LuaTable)) {
            KonyApplication.rz().log(0, themesTag, "params is null");
            return;
        }

        // Cleared first so that only changes made during this call can trigger a refresh.
        refreshPending = false;

        LuaTable supportedThemesLuaTable = ((LuaTable) params[0]);
        Object[] themeNames = supportedThemesLuaTable.getKeys();

        for (Object themeName : themeNames) {
            if (themeName instanceof String) {
                Object themeLuaTable = supportedThemesLuaTable.getTable(themeName);
                if (themeLuaTable instanceof LuaTable) {
                    // The styles are changed in place, so every holder of these SkinStyle objects
                    // sees the new properties.
                    SkinStyle themeStyle = getThemeStyle((String) themeName);
                    if (themeStyle != null) {
                        applySkinProperties(themeStyle, (LuaTable) themeLuaTable);
                    }
                }
            }
        }

        // A RefreshTask is handed to KonyMain.yb only if the flag was set during the pass. It is
        // then cleared so later direct calls to applySkinProperties start from false.
        if (refreshPending) {
            KonyMain.yb(new RefreshTask());
        }
        refreshPending = false;
    }

    /**
     * Returns the current theme's fontStyle constant only when it is a string; missing keys and
     * non-string values give null.
     */
    public static String getFontStyleValue(String styleKey) {
        KonyApplication.rz().log(0, themesTag, "getFontStyleValueFromConstants() is called ");
        if (styleKey == null) {
            KonyApplication.rz().log(0, themesTag, "fontStyleConstant  is null ");
            return null;
        }
        if (fontStyleConstants == null) {
            KonyApplication.rz().log(0, themesTag, "themesFontsStyleConstants is null ");
            return null;
        }
        String styleValue = null;
        HashMap styleConstants =
            (HashMap) fontStyleConstants.get(currentTheme);

        if (styleConstants != null) {
            Object style = styleConstants.get(styleKey);
            if (style instanceof String) {
                styleValue = (String) style;
            }
        }
        return styleValue;
    }

    /**
     * Keeps only JSON-object values, unlike color parsing, which also wraps strings. A background,
     * font, border or shadow constant written as a plain string is therefore dropped here.
     * lookupConstant may still find a color constant with the same name.
     */
    private static HashMap<String, JSONObject> parseObjectMap(JSONObject backgroundJSONObject) {

        HashMap<String, JSONObject> backgroundColorConstantsMap = new HashMap<>();
        for (Iterator i = backgroundJSONObject.keys(); i.hasNext(); ) {
            Object key = i.next();
            if (!(key instanceof String)) {
                continue;
            }
            try {
                Object value = backgroundJSONObject.get((String) key);
                if (value instanceof JSONObject) {
                    backgroundColorConstantsMap.put((String) key, (JSONObject) value);
                }
            } catch (JSONException e) {
                KonyApplication.rz().log(2, themesTag, "parseColorConstants()" + e.toString());
            }
        }
        return backgroundColorConstantsMap;
    }

    /**
     * Unlike getThemeTable, this does not strip a leading "$", so "$primary" is looked up
     * literally.
     */
    public static JSONObject getValueJsonFromConstants2(String skinKey, String skinType) {
        KonyApplication.rz().log(0, themesTag, "getValueJsonFromConstants() is called " + skinType);
        if (skinKey == null) {
            KonyApplication.rz().log(0, themesTag, "constant key is null ");
            return null;
        }

        Object constant = lookupConstant(skinKey, skinType);
        return (constant instanceof JSONObject ? (JSONObject) constant : null);
    }

    /**
     * Returns <code>true</code> if the application type is 1 or the theme is one
     * of the built-in themes in the current application resources
     *
     * @param theme Name of the theme for which information is desired e.g
     *              "DefaultSkin"
     * @return a boolean indicating if the theme is supported
     */
    public static boolean isThemeSupported(String theme) {
        // App type 1 accepts any theme name; other types accept only names from the built-in
        // listing.
        if (KonyMain.getAppType() == 1) {
            return true;
        } else {
            return builtInThemes != null && builtInThemes.contains(theme);
        }
    }

    /**
     * Returns <code>true</code> if the theme has already been loaded.
     *
     * @param theme Name of the theme for which information is desired e.g
     *              "DefaultSkin"
     * @return a boolean indicating if the theme is loaded
     */
    public static boolean isThemeLoaded(String theme) {
        // True only when the theme has a style map in themeStyles.
        if (themeStyles.get(theme) != null) {
            return true;
        }
        return false;
    }

    /**
     * Any Number constant is widened to Double, so an integer 14 becomes 14.0. Strings and other
     * values give null.
     */
    public static Double getFontSizeValue(String fontsizeKey) {
        KonyApplication.rz().log(0, themesTag, "getFontFamilyValueFromConstants() is called ");
        if (fontsizeKey == null) {
            KonyApplication.rz().log(0, themesTag, "fontFamilyConstant  is null ");
            return null;
        }
        if (fontSizeConstants == null) {
            KonyApplication.rz().log(0, themesTag, "themesFontSizeConstants is null ");
            return null;
        }
        Double fontsizeValue = null;
        HashMap fontSizeConstants1 =
            (HashMap) fontSizeConstants.get(currentTheme);
        if (fontSizeConstants1 != null) {
            Object fontSize = fontSizeConstants1.get(fontsizeKey);
            if (fontSize instanceof Number) {
                fontsizeValue = new Double(((Number) fontSize).doubleValue());
            }
        }
        return fontsizeValue;
    }

    /**
     * Reads the whole response, parses it under the given theme name and records the name in
     * loadedThemes. It does not change currentTheme. IO errors propagate to the caller, while a
     * parse failure just returns false.
     */
    public static boolean loadThemeFromUrl(String path, String theme) throws MalformedURLException, IOException {
        URL url = new URL(path.toString());
        URLConnection connection;
        connection = url.openConnection();
        BufferedReader reader = null;
        StringBuilder stringBuilder;

        try {
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            stringBuilder = new StringBuilder();
            String line;
            // readLine strips line terminators, so lines are joined with no separator; JSON stays
            // valid because strings cannot contain raw newlines.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            // The reader is closed before the original IOException is rethrown.
            if (reader != null) {
                reader.close();
            }
            throw e;
        }

        String jsonString = stringBuilder.toString();
        // Styles and constants already stored under the same name are replaced by the new ones.
        if (parseThemeJson(theme, jsonString)) {
            if (loadedThemes == null) {
                loadedThemes = Collections.synchronizedSet(new HashSet<String>());
            }

            loadedThemes.add(theme);
            return true;
        }
        return false;
    }

    /**
     * Returns a <code>Vector</code> of the <code>String</code> names of all
     * supported themes
     *
     * @return <code>Vector</code> of the <code>String</code> names of all
     * supported themes
     */
    public static Vector<String> getThemeNames() {
        // Built-in names come first, then loaded ones. A name present in both appears twice, since
        // the Vector does no deduplication.
        Vector<String> result;

        int numThemes = builtInThemes != null ? builtInThemes.size() : 0;

        if (loadedThemes != null) {
            numThemes += loadedThemes.size();
        }

        // Capacity is the sum of both sizes, so the two addAll calls do not grow the vector.
        result = new Vector<>(numThemes);

        if (builtInThemes != null) {
            result.addAll(builtInThemes);
        }

        if (loadedThemes != null) {
            result.addAll(loadedThemes);
        }

        return result;
    }

    /**
     * Returns <code>true</code> if the given theme was initialized. If there is
     * no theme with the given name supported, the method will return
     * <code>false</code>
     *
     * @param theme Name of the theme needed to be set as current
     * @return a boolean indicating if the theme was set as current
     */
    public static boolean setCurrentTheme(String theme) {
        // An already loaded theme is switched to without rereading. Otherwise the file theme +
        // ".theme" is read and parsed, e.g. "default" becomes "default.theme". currentTheme is
        // restored if reading or parsing fails, so a failed switch leaves the previous theme
        // active.
        if (isThemeLoaded(theme)) {
            currentTheme = theme;
        } else {
            String oldTheme = currentTheme;

            currentTheme = theme;
            // parseThemeJson returns true even for a file with no styles. The switch then
            // succeeds, but isThemeLoaded stays false, so the next call reads the file again.
            if (!parseThemeJson(theme, readThemeFile(theme + ".theme"))) {
                currentTheme = oldTheme;
                return false;
            }
        }
        return true;
    }

    /**
     * Returns <code>true</code> if the theme JSON was parsed and registered as a
     * loaded theme. If either argument is <code>null</code> or the JSON cannot be
     * parsed, <code>false</code> is returned.
     *
     * @param supportedThemeNames theme JSON content
     * @param jsonPath            name under which the theme is registered
     * @return a boolean indicating if the theme was loaded
     */
    public static boolean loadThemeFromString(String supportedThemeNames, String jsonPath) {
        // On success the theme is recorded in loadedThemes; currentTheme is not changed.
        if (jsonPath == null || supportedThemeNames == null) {
            return false;
        }
        if (parseThemeJson(jsonPath, supportedThemeNames)) {
            if (loadedThemes == null) {
                loadedThemes = Collections.synchronizedSet(new HashSet<String>());
            }
            loadedThemes.add(jsonPath);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the theme file's text with line breaks removed, or null when there is no context or
     * an IOException occurs. Non-zero app types read a preview resource from the activity context;
     * type 0 opens the file from the app assets. Other throwables are rethrown unchecked.
     */
    private static String readThemeFile(String themeName) {
        // Log tag for this method, built at runtime from encoded data.
        String tag = NativeUtils.decodeString("", (short)((int)(LazyKeyHolder.getKey())^29758), (short)((int)(LazyKeyHolder.getKey())^25363));
        String themePath = themeName;
        BufferedReader reader = null;
        try {
            Context appContext = KonyMain.getAppContext();
            if (appContext == null) {
                return null;
            }
            InputStream is = null;
            // On tablet devices running a universal app, the name is prefixed with a string built
            // at runtime before it is opened.
            if (KonyApplication.isUniversalApp && KonyApplication.isTabletDevice) {
                themePath = SecurityChecks.decodeString("", (short)((int)(LazyKeyHolder.getKey())^10711), (short)((int)(LazyKeyHolder.getKey())^6962))
                            + themeName;
            }
            // For non-zero app types, a missing activity context or resource is turned into an
            // IOException so that it reaches the shared handler and returns null.
            if (KonyMain.getAppType() != 0) {

                KonyMain _context = KonyMain.getActContext();
                if (_context != null) {
                    is = _context.getPreviewResource(themePath);
                }
                if (is == null) {
                    throw new IOException();
                }
            } else {
                // The class and the accessor that yields the Resources are resolved by reflection
                Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("", (short)((int)(RandomSeed.nextSeedInt())^27339)));
                short methodKey = (short) (LazyKeyHolder.getKey() ^ -6573);
                // Holds at most 12 decoded characters. Each character is mapped back through its
                // FlagsMapper at an index shifted down by twice methodKey plus the character's
                // position.
                int[] methodChars = new int[12];
                StringCursor encodedChars = new StringCursor("");
                int methodLength = 0;
                while (encodedChars.hasNext()) {
                    int encoded = encodedChars.nextChar();
                    FlagsMapper codec = FlagsMapper.forFlags(encoded);
                    methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(encoded) - (methodKey + methodKey + methodLength));
                    methodLength++;
                }
                Method resourcesGetter = contextClass.getMethod(new String(methodChars, 0, methodLength));
                Object resources;
                try {
                    resourcesGetter.setAccessible(true);
                    resources = resourcesGetter.invoke(appContext);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective failure, so an IOException cause is logged and
                    // returns null while any other cause is rethrown unchecked.
                    throw e.getCause();
                }
                is = ((Resources) resources).getAssets().open(themePath);
            }
            // InputStreamReader here uses the platform default charset.
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (IOException ex) {
            KonyApplication.rz().log(2, tag, LibraryLocator.decodeSequence("", (short)((int)(LazyKeyHolder.getKey())^7158)) + ex);
            return null;
        } catch (Throwable t) {
            // rethrow lets checked throwables leave the method without a throws clause.
            throw rethrow(t);
        } finally {
            // Closing the reader also closes the underlying stream; a close failure is logged, not
            // thrown.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    KonyApplication.rz().log(2, tag, Log.getStackTraceString(ex));
                }
            }
        }
    }

    /**
     * Parses a theme JSON and stores its parts under the given name, in this order: the
     * theme_styles constants first, then "metadata", then every other object-valued key as a
     * style. Non-object values outside metadata are ignored. It returns true even when no styles
     * are found. On any exception it logs and returns false, but constants and metadata stored
     * before the failure remain.
     */
    private static boolean parseThemeJson(String theme, String jsonString) {
        if (jsonString == null) {
            return false;
        }

        try {
            JSONObject rootJson = new JSONObject(jsonString);
            HashMap<String, SkinStyle> parsedStyles = null;
            String key;
            // Removed before the key loop so the constants block is not also parsed as a style.
            Object rawThemeConstant = rootJson.remove("theme_styles");
            if (rawThemeConstant instanceof JSONObject) {
                parseThemeConstants((JSONObject) rawThemeConstant, theme);
            }
            for (Iterator i = rootJson.keys(); i.hasNext(); ) {
                key = (String) i.next();
                Object cur = rootJson.get(key);
                // Example: {"metadata":{"a":1},"btn":{...}} stores a LuaTable with key "a" as
                // metadata and one SkinStyle named "btn".
                if (Objects.equals(key, "metadata")) {
                    if (metadata == null) {
                        metadata = new HashMap<>(2, 1f);
                    }

                    if (cur instanceof JSONObject) {
                        metadata.put(theme, jsonObjectToLuaTable((JSONObject) cur));
                    } else if (cur instanceof JSONArray) {
                        metadata.put(theme, jsonArrayToLuaTable((JSONArray) cur));
                    } else {
                        metadata.put(theme, cur);
                    }
                } else if (cur instanceof JSONObject) {
                    if (parsedStyles == null) {
                        // Sized to the number of remaining top-level keys with load factor 1, so
                        // all styles fit without rehashing.
                        parsedStyles = new HashMap<>(rootJson.length(), 1f);
                    }
                    parsedStyles.put(key, parseThemeStyle((JSONObject) cur));
                }
            }

            if (parsedStyles != null) {
                // The theme's previous style map is replaced as a whole. When no styles were
                // found, any earlier map for this theme is kept.
                themeStyles.put(theme, parsedStyles);
            }
            return true;
        } catch (Exception ee) {
            KonyApplication.rz().log(2, themesTag, "Unable to load theme from JSON String");
            KonyApplication.rz().log(0, themesTag, "" + ee);
            return false;
        }
    }

    /**
     * Converts recursively: nested objects and arrays become LuaTables, and scalars, including
     * JSONObject.NULL, are stored as they are. The hash part is presized to the key count.
     */
    private static LuaTable jsonObjectToLuaTable(JSONObject theRawMetadata) throws JSONException {
        Iterator<String> iterator = theRawMetadata.keys();
        LuaTable metadataTable = new LuaTable(0, theRawMetadata.length());
        while (iterator.hasNext()) {
            String metaKey = iterator.next();
            Object mData = theRawMetadata.get(metaKey);
            if (mData instanceof JSONObject) {
                mData = jsonObjectToLuaTable((JSONObject) mData);
            } else {
                if (mData instanceof JSONArray) {
                    mData = jsonArrayToLuaTable((JSONArray) mData);
                }
            }
            metadataTable.setTable(metaKey, mData);
        }
        return metadataTable;
    }

    /**
     * Returns the color constant of the current theme for the given key
     *
     * @param colorKey Name of the color constant
     * @return a <code>String</code> array, a <code>JSONObject</code>, or
     * <code>null</code> if no such constant is found
     */
    public static Object getColorValue(String colorKey) {
        // Entries stored by parseColorConstants2 are JSONObjects and are returned as they are. The
        // other branches cover string and array values that the public map may hold.
        KonyApplication.rz().log(0, themesTag, "getColorValueFromConstants() is called ");
        if (colorKey == null) {
            KonyApplication.rz().log(0, themesTag, "colorConstant is null ");
            return null;
        }
        if (colorConstants == null) {
            KonyApplication.rz().log(0, themesTag, "themesColorConstants is null ");
            return null;
        }
        HashMap colorHashMap =
            (HashMap) colorConstants.get(currentTheme);
        if (colorHashMap != null) {
            Object obj = colorHashMap.get(colorKey);
            if (obj instanceof String) {
                return new String[] { (String) obj };
            } else if (obj instanceof JSONObject) {
                return (JSONObject) obj;
            } else if (obj instanceof JSONArray) {
                // Example: ["#fff","#000"] becomes a two-element String array. An element that
                // fails to read is left null.
                JSONArray jsonArray = (JSONArray) obj;
                int size = jsonArray.length();
                String[] colorArray = new String[size];
                for (int i = 0; i < size; i++) {
                    try {
                        colorArray[i] = jsonArray.get(i).toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return colorArray;
            }
        }
        return null;
    }

    /**
     * Numbers are normalized to Double before ColorParser.applyProperty, so 12 arrives as 12.0.
     * Other values pass unchanged. Any exception propagates and makes parseThemeJson reject the
     * whole theme.
     */
    private static SkinStyle parseThemeStyle(JSONObject json) throws JSONException {
        SkinStyle style = new SkinStyle();
        String key;
        for (Iterator i = json.keys(); i.hasNext(); ) {
            key = (String) i.next();
            Object cur = json.get(key);
            if (cur instanceof Number) {
                ColorParser.applyProperty(key, new Double(((Number) cur).doubleValue()), style);
            } else {
                ColorParser.applyProperty(key, cur, style);
            }
        }
        return style;
    }

    /**
     * Removes the theme with the given name from memory if it was loaded.
     * Returns <code>true</code> if the theme was removed from memory
     *
     * @param theme Name of the theme to be removed from memory
     * @return a boolean indicating is the theme was removed from memory
     */
    public static boolean removeTheme(String theme) {
        // Only names in loadedThemes can be removed; built-in themes and themes read by
        // setCurrentTheme return false. Constant maps and currentTheme are not touched, even if
        // the removed theme is current.
        if (theme != null && loadedThemes != null && loadedThemes.contains(theme)) {
            loadedThemes.remove(theme);
            if(metadata != null)
                metadata.remove(theme);
            themeStyles.remove(theme);
            return true;
        }
        return false;
    }

    /**
     * The array part is presized to the element count, and elements are appended in order,
     * converting nested objects and arrays recursively.
     */
    private static LuaTable jsonArrayToLuaTable(JSONArray theMetadataArray) throws JSONException {
        int size = theMetadataArray.length();
        LuaTable metadataTable = new LuaTable(size, 0);
        for (int i = 0; i < size; i++) {
            Object mData = theMetadataArray.get(i);
            if (mData instanceof JSONObject) {
                mData = jsonObjectToLuaTable((JSONObject) mData);
            } else {
                if (mData instanceof JSONArray) {
                    mData = jsonArrayToLuaTable((JSONArray) mData);
                }
            }
            metadataTable.add(mData);
        }
        return metadataTable;
    }

    /**
     * Lists the resource directory (app type 3) or the asset root (other types), keeps the entries
     * ending in a theme suffix built at runtime, and strips that suffix. It returns null when
     * there is no context, an IOException occurs or nothing matches.
     */
    public static Vector<String> loadBuiltInThemeNames() {
        Vector<String> tNames = null;
        Context appContext = null;
        try {
            // Decodes the file name suffix that marks a theme
            short suffixKey = (short) (RandomSource.nextInt() ^ 21769);
            // Holds at most six decoded characters; each one is shifted by suffixKey XOR its
            // position.
            int[] suffixChars = new int[6];
            StringCursor encodedSuffix = new StringCursor("");
            int suffixLength = 0;
            while (encodedSuffix.hasNext()) {
                int encoded = encodedSuffix.nextChar();
                FlagsMapper codec = FlagsMapper.forFlags(encoded);
                suffixChars[suffixLength] = codec.getValueAt(codec.getIndexOf(encoded) - (suffixKey ^ suffixLength));
                suffixLength++;
            }
            String tag = new String(suffixChars, 0, suffixLength);
            tNames = new Vector<>(5);
            appContext = KonyMain.getAppContext();
            if (appContext == null) {
                return null;
            }
            String[] list;
            if (KonyMain.getAppType() == 3) {
                File dir = new File(AppPaths.getPathConfig().getResourceDirectory());
                // File.list returns null for a missing directory or a non-directory; the later
                // null check then yields no names.
                list = dir.list();
            } else {
                // The class and the accessor that yields the AssetManager are resolved by reflection
                short classKey = (short) (LazyKeyHolder.getKey() ^ 10429);
                short classStep = (short) (LazyKeyHolder.getKey() ^ 18168);
                // Holds at most 23 decoded characters. Because + binds tighter than ^, each offset
                // is the KeyTable entry XORed with (2 * classKey + position * classStep), then
                // added to the decoded index.
                int[] classChars = new int[23];
                StringCursor encodedClass = new StringCursor("");
                int classLength = 0;
                while (encodedClass.hasNext()) {
                    int encoded = encodedClass.nextChar();
                    FlagsMapper codec = FlagsMapper.forFlags(encoded);
                    int decoded = codec.getIndexOf(encoded);
                    classChars[classLength] = codec.getValueAt((KeyTable.keys[classLength % KeyTable.keys.length] ^ classKey + classKey + classLength * classStep) + decoded);
                    classLength++;
                }
                Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                Method assetsGetter = contextClass.getMethod(ProtectionUtils.decodeString("", (short)((int)(LazyKeyHolder.getKey())^14122), (short)((int)(LazyKeyHolder.getKey())^5680)));
                Object assets;
                try {
                    assetsGetter.setAccessible(true);
                    assets = assetsGetter.invoke(appContext);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective failure so an IOException cause returns null and
                    // other causes are rethrown.
                    throw e.getCause();
                }
                AssetManager assetManager = (AssetManager) assets;
                // An empty path lists the top level of the app assets.
                list = assetManager.list("");
            }

            if (list != null && list.length > 0) {
                for (int i = 0, il = list.length; i < il; i++) {
                    String file = list[i];
                    if (file.endsWith(tag)) {
                        // indexOf finds the first occurrence, so if the suffix text also appears
                        // earlier in a file name, the cut happens at that earlier point.
                        tNames.add(file.substring(0, file.indexOf(tag)));
                    }
                }
            }
        } catch (IOException ex) {
            return null;
        } catch (Throwable t) {
            // Non-IO failures are rethrown unchecked; during static initialization they stop the
            // class from loading.
            throw rethrow(t);
        }
        // An empty result is reported as null, not as an empty vector, which makes
        // isThemeSupported false for every name.
        if (tNames.size() == 0) {
            return null;
        }
        return tNames;
    }

    /**
     * Returns the name of the theme currently in use
     *
     * @return <code>String</code> Name of the theme e.g "DefaultSkin"
     */
    public static String getCurrentTheme() {
        return currentTheme;
    }

    /**
     * Returns an instance of <code>SkinStyle</code> for the specified
     * <code>String</code> name of the style, looking in the current theme and
     * then in the default theme. If no style is found with that
     * name, <code>null</code> is returned
     *
     * @param styleName Name of style for which an instance of
     *                  <code>SkinStyle</code> is desired
     * @return an instance of <code>SkinStyle</code> with the specified name or
     * <code>null</code>
     */
    public static SkinStyle getThemeStyle(String styleName) {
        // Example: if the current theme "dark" has no style "btn", the default theme's "btn" is
        // returned. With null or unknown currentTheme only the default theme is searched.
        SkinStyle konyNativeStyle = themeStyles.get(currentTheme) != null ? themeStyles.get(currentTheme).get(styleName) : null;
        if(konyNativeStyle == null){
            HashMap<String, SkinStyle> defaultThemeStyles = themeStyles.get(defaultKey);
            if(defaultThemeStyles != null)
                konyNativeStyle = defaultThemeStyles.get(styleName);
        }
        return konyNativeStyle;
    }

    /**
     * A stored LuaTable is returned as the same instance, so changes by callers persist. A scalar
     * is wrapped in a one-element table. When the metadata map exists but the current theme has no
     * entry, a new table with null added to it is returned.
     */
    public static LuaTable getMetadata() {
        Object obj = metadata == null ? null : metadata.get(currentTheme);
        LuaTable metadataTable = null;
        if(obj instanceof LuaTable)
            metadataTable = (LuaTable)obj;
        else if(metadata != null){
            metadataTable = new LuaTable(1, 0);
            metadataTable.add(obj);
        }
        return metadataTable;
    }

    /**
     * Returns <code>true</code> if there is a theme with the given name was
     * loaded or is a built-in theme. Returns false if the theme is unknown
     *
     * @param theme Name of the theme to check e.g "DefaultSkin"
     * @return <code>boolean</code> indiciating if a theme with the given name
     * was loaded or is a built-in theme
     */
    public static boolean hasTheme(String theme) {
        // Themes read only through setCurrentTheme count here only if they are also built in.
        if (builtInThemes == null) {
            // do nothing
        } else if (builtInThemes.contains(theme)) {
            return true;
        }

        if (loadedThemes == null) {
            return false;
        } else if (loadedThemes.contains(theme)) {
            return true;
        }

        return false;
    }

    /**
     * Loads the default theme and makes it the current one.
     */

    public static void initDefaultTheme() {
        // On failure currentTheme keeps whatever value it had before, possibly null.
        boolean result = setCurrentTheme(defaultKey);
        if (!result) {
            KonyApplication.rz().log(2, themesTag, "Unable to initialize default theme");
        }
    }

    /**
     * Only string values are returned, so a numeric weight such as 700 gives null.
     */
    public static String getFontWeightValue(String fontWeightKey) {
        KonyApplication.rz().log(0, themesTag, "getFontFamilyValueFromConstants() is called ");
        if (fontWeightKey == null) {
            KonyApplication.rz().log(0, themesTag, "fontFamilyConstant  is null ");
            return null;
        }
        if (fontWeightConstants == null) {
            KonyApplication.rz().log(0, themesTag, "themesFontWeightConstants is null ");
            return null;
        }
        String fontWeightValue = null;
        HashMap fontWeightConstants1 =
            (HashMap) fontWeightConstants
            .get(currentTheme);
        if (fontWeightConstants1 != null) {
            Object fontWeight = fontWeightConstants1.get(fontWeightKey);
            if (fontWeight instanceof String) {
                fontWeightValue = (String) fontWeight;
            }
        }
        return fontWeightValue;
    }

    /**
     * Returns a color as specified for the given color constant in the current theme
     *
     * @param colorKey Name of the color constant
     * @return <code>String</code> color of the constant, or <code>null</code>
     */
    public static String getColorString(String colorKey) {
        // A string constant is returned as it is, and an object constant yields its "color" field.
        // An object without "color", such as a gradient definition, makes get throw JSONException,
        // which is printed and leaves null.
        KonyApplication.rz().log(0, themesTag, "getColorValueFromConstants() is called ");
        if (colorKey == null) {
            KonyApplication.rz().log(0, themesTag, "colorConstant is null ");
            return null;
        }
        if (colorConstants == null) {
            KonyApplication.rz().log(0, themesTag, "themesColorConstants is null ");
            return null;
        }
        String colorValue = null;
        HashMap colorConstantsHashMap =
            (HashMap) colorConstants.get(currentTheme);
        if (colorConstantsHashMap != null) {
            Object colorValue1 = colorConstantsHashMap.get(colorKey);
            if (colorValue1 instanceof String) {
                colorValue = (String) colorValue1;
            } else if (colorValue1 instanceof JSONObject) {
                try {
                    colorValue = ((JSONObject) colorValue1).get("color").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return colorValue;
    }

    /**
     * Returns the current theme's fontFamily constant only when it is a string; otherwise null.
     */
    public static String getFontFamilyValue(String fontFamilyKey) {
        KonyApplication.rz().log(0, themesTag, "getFontFamilyValueFromConstants() is called ");
        if (fontFamilyKey == null) {
            KonyApplication.rz().log(0, themesTag, "fontFamilyConstant  is null ");
            return null;
        }
        if (fontFamilyConstants == null) {
            KonyApplication.rz().log(0, themesTag, "themesFontFamilyConstants is null ");
            return null;
        }
        String fontFamilyValue = null;
        HashMap fontFamilyHashMap =
            (HashMap) fontFamilyConstants.get(currentTheme);
        if (fontFamilyHashMap != null) {
            Object fontFamilyObj = fontFamilyHashMap.get(fontFamilyKey);
            if (fontFamilyObj instanceof String) {
                fontFamilyValue = (String) fontFamilyObj;
            }
        }
        return fontFamilyValue;
    }

    /**
     * Each recognized section replaces this theme's entry in its map, and unknown sections are
     * ignored. The first six kinds skip non-object sections. The four font* kinds always store a
     * new map, which is empty when the section is not an object. An exception stops the remaining
     * sections, but those already stored remain.
     */
    private static void parseThemeConstants(JSONObject rawThemeConstant, String theme) {
        KonyApplication.rz().log(0, themesTag, "parseThemeConstants is called ");
        if (rawThemeConstant == null) {
            return;
        }
        try {
            for (Iterator i = rawThemeConstant.keys(); i.hasNext(); ) {
                String constantKey = (String) i.next();
                HashMap tempConstantMap;
                if (Objects.equals(constantKey, "color")) {
                    Object colorObj = rawThemeConstant.get("color");
                    if (!(colorObj instanceof JSONObject)) {
                        continue;
                    }
                    tempConstantMap = parseColorConstants2((JSONObject) colorObj);
                    if (tempConstantMap == null) {
                        continue;
                    }
                    if (colorConstants == null) {
                        colorConstants = new HashMap<>();
                    }
                    colorConstants.put(theme,
                                       tempConstantMap);
                } else if (Objects.equals(constantKey, "background")) {
                    Object backgroundObj = rawThemeConstant.get("background");
                    if (!(backgroundObj instanceof JSONObject)) {
                        continue;
                    }
                    tempConstantMap = parseObjectMap((JSONObject) backgroundObj);
                    if (tempConstantMap == null) {
                        continue;
                    }

                    if (backgroundConstants == null) {
                        backgroundConstants = new HashMap<>();
                    }
                    backgroundConstants.put(theme,
                                            tempConstantMap);
                } else if (Objects.equals(constantKey, "font")) {
                    Object fontObj = rawThemeConstant.get("font");
                    if (!(fontObj instanceof JSONObject)) {
                        continue;
                    }
                    tempConstantMap = parseObjectMap((JSONObject) fontObj);
                    if (tempConstantMap == null) {
                        continue;
                    }

                    if (fontConstants == null) {
                        fontConstants = new HashMap<>();
                    }
                    fontConstants.put(theme, tempConstantMap);
                } else if (Objects.equals(constantKey, "border")) {
                    Object borderObj = rawThemeConstant.get("border");
                    if (!(borderObj instanceof JSONObject)) {
                        continue;
                    }
                    tempConstantMap = parseObjectMap((JSONObject) borderObj);
                    if (tempConstantMap == null) {
                        continue;
                    }
                    if (borderConstants == null) {
                        borderConstants = new HashMap<>();
                    }

                    borderConstants.put(theme, tempConstantMap);
                } else if (Objects.equals(constantKey, "text_shadow")) {
                    Object textShadowObj = rawThemeConstant.get("text_shadow");
                    if (!(textShadowObj instanceof JSONObject)) {
                        continue;
                    }
                    tempConstantMap = parseObjectMap((JSONObject) textShadowObj);
                    if (tempConstantMap == null) {
                        continue;
                    }

                    if (textShadowConstants == null) {
                        textShadowConstants = new HashMap<>();
                    }
                    textShadowConstants.put(theme,
                                            tempConstantMap);
                } else if (Objects.equals(constantKey, "shadow")) {
                    Object shadowObj = rawThemeConstant.get("shadow");
                    if (!(shadowObj instanceof JSONObject)) {
                        continue;
                    }
                    tempConstantMap = parseObjectMap((JSONObject) shadowObj);
                    if (tempConstantMap == null) {
                        continue;
                    }

                    if (shadowConstants == null) {
                        shadowConstants = new HashMap<>();
                    }
                    shadowConstants.put(theme, tempConstantMap);

                } else if (Objects.equals(constantKey, "fontStyle")) {

                    tempConstantMap = new HashMap<>();
                    addToConstantMap(rawThemeConstant.get("fontStyle"), tempConstantMap);

                    if (fontStyleConstants == null) {
                        fontStyleConstants = new HashMap<>();
                    }
                    fontStyleConstants.put(theme, tempConstantMap);
                } else if (Objects.equals(constantKey, "fontFamily")) {

                    tempConstantMap = new HashMap<>();
                    addToConstantMap(rawThemeConstant.get("fontFamily"), tempConstantMap);

                    if (fontFamilyConstants == null) {
                        fontFamilyConstants = new HashMap<>();
                    }
                    fontFamilyConstants.put(theme,
                                            tempConstantMap);
                } else if (Objects.equals(constantKey, "fontWeight")) {

                    tempConstantMap = new HashMap<>();
                    addToConstantMap(rawThemeConstant.get("fontWeight"), tempConstantMap);

                    if (fontWeightConstants == null) {
                        fontWeightConstants = new HashMap<>();
                    }
                    fontWeightConstants.put(theme,
                                            tempConstantMap);
                } else if (Objects.equals(constantKey, "fontSize")) {

                    tempConstantMap = new HashMap<>();
                    addToConstantMap(rawThemeConstant.get("fontSize"), tempConstantMap);

                    if (fontSizeConstants == null) {
                        fontSizeConstants = new HashMap<>();
                    }
                    fontSizeConstants.put(theme,
                                          tempConstantMap);
                }

            }
        } catch (Exception e) {
            KonyApplication.rz().log(2, themesTag, "Exception in parseThemeConstants, message : " + e.toString());
        }
    }

    /**
     * Strips one leading "$", so "$primary" becomes "primary", then looks the name up via
     * lookupConstant with color fallback. A JSON constant is converted to a new LuaTable on every
     * call; a conversion failure is printed and gives null.
     */
    public static LuaTable getThemeTable(String skinKey, String skinType) {
        KonyApplication.rz().log(0, themesTag, "getValueFromThemeConstants() is called " + skinType);
        if (skinKey == null) {
            KonyApplication.rz().log(0, themesTag, "constant key is null ");
            return null;
        }
        LuaTable result = null;
        if (skinKey.startsWith("$")) {
            skinKey = skinKey.substring(1);
        }

        Object constant = lookupConstant(skinKey, skinType);

        if (constant instanceof JSONObject) {
            try {
                result = jsonObjectToLuaTable((JSONObject) constant);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (constant instanceof LuaTable) {
                result = (LuaTable) constant;
            }
        }

        return result;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
