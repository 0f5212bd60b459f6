/*
 * Keeps a registry of named functional modules and records, per thread, which of them have been
 * loaded. initialize fills the registry by parsing an XML definition, which comes either from a
 * file under the app base path or from the app's assets. load, loadInternal and loadAllModules all
 * go through loadInThread. It marks a module as loaded for the current thread before loading it
 * and removes the mark if loading fails. Result callbacks are posted as Message objects to the
 * handler returned by activityResultListeners. Nothing can be loaded until initialize has filled
 * the registry, and reset empties both maps.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class FunctionalModules {
    private static final String MODULES_FILE = "functionalModules.xml";
    private static final String MODULE_TAG = "KonyFunctionalModules";
    /**
     * Insertion-ordered, so loadAllModules visits modules in the order the parser added them.
     */
    private static LinkedHashMap<String, FunctionalModule> modules = new LinkedHashMap<>();
    /**
     * Keyed by the current thread id written as a decimal string. The value is the set of module
     * names loaded on that thread.
     */
    private static HashMap<String, HashSet<String>> loadedByThread = new HashMap<>();

    static boolean isLoaded(String moduleName) {
        return isAlreadyLoaded(moduleName);
    }

    public static void loadModuleAsync(String moduleName, Function successCallback, Function errorCallback) {
        KonyMain.activityResultListeners().postTask(new ModuleLoadTask(moduleName, successCallback, errorCallback));
    }

    /**
     * Checks only the calling thread's set, so a module loaded on another thread still reports
     * false here.
     */
    private static boolean isAlreadyLoaded(String moduleName) {
        String threadKey = "" + Thread.currentThread().getId();
        if (threadKey != null) {
            HashSet<String> loaded = loadedByThread.get(threadKey);
            if (loaded != null && loaded.contains(moduleName)) {
                KonyApplication.getLogger().logToNative(0, MODULE_TAG, "Module \'" + moduleName + "\' already loaded.");
                return true;
            }
        }

        return false;
    }

    public static void postCallback(String moduleName, Function callback) {
        if (callback == null) {
            return;
        }

        // Both callback posts use what = 1, with the Function in obj and the module name under
        // "key0". The error variant adds the code under "key1" and the text under "key2".
        Message message = Message.obtain();
        message.what = 1;
        message.obj = callback;
        Bundle data = new Bundle(1);
        data.putSerializable("key0", moduleName);
        message.setData(data);
        KonyMain.activityResultListeners().sendMessage(message);
    }

    public static void postErrorCallback(String moduleName, Function callback, int errorCode, String errorMessage) {
        if (callback == null) {
            return;
        }

        Message message = Message.obtain();
        message.what = 1;
        message.obj = callback;
        Bundle data = new Bundle(3);
        data.putSerializable("key0", moduleName);
        data.putSerializable("key1", errorCode);
        data.putSerializable("key2", errorMessage);
        message.setData(data);
        KonyMain.activityResultListeners().sendMessage(message);
    }

    public static boolean isRegistered(String moduleName) {
        // Null or blank names give false. Any other name is looked up untrimmed, so " a " passes
        // the blank test but is searched as " a ".
        return moduleName != null && moduleName.trim().length() != 0 ? modules.containsKey(moduleName) : false;
    }

    private static boolean loadInThread(FunctionalModule module, ErrorListener listener) {
        String threadKey = "" + Thread.currentThread().getId();
        HashSet<String> loaded = loadedByThread.get(threadKey);
        if (loaded == null) {
            loaded = new HashSet<>();
            loadedByThread.put("" + Thread.currentThread().getId(), loaded);
        }

        String moduleName = module.getName();
        // The name is marked before loadWith runs, so a load of the same name on this thread
        // during loading already reports it loaded. A failed load removes the mark so that a later
        // call can retry.
        loaded.add(moduleName);
        boolean success = module.loadWith(listener);
        if (!success) {
            loaded.remove(moduleName);
        }

        return success;
    }

    public static boolean load(String moduleName) {
        if (isAlreadyLoaded(moduleName)) {
            return true;
        }

        FunctionalModule module = modules.get(moduleName);
        // Names that are not registered give false without touching the per-thread records.
        return module != null ? loadInThread(module, null) : false;
    }

    static boolean loadInternal(FunctionalModule module, ErrorListener listener) {
        return loadInThread(module, listener);
    }

    public static void clearThreadState(long threadId) {
        // The key is built the same way as in loadInThread, so passing a thread's id drops exactly
        // that thread's set.
        loadedByThread.remove("" + threadId);
    }

    public static void reset() {
        modules.clear();
        loadedByThread.clear();
    }

    /**
     * Returns the live registry map itself, so changes made by a caller affect every later lookup.
     */
    static LinkedHashMap getModules() {
        return modules;
    }

    public static boolean loadAllModules() {
        for (String moduleName : modules.keySet()) {
            FunctionalModule module = modules.get(moduleName);
            // Only required modules are loaded. The first failure stops the loop and returns
            // false, and modules loaded before it stay marked. An empty registry returns true.
            if (module.isRequired() && !loadInThread(module, null)) {
                return false;
            }
        }
        return true;
    }

    public static boolean initialize(KonyJavaScriptVM vm) {
        boolean initialized = false;
        InputStream stream = null;

        try {
            stream = openModuleDefinitions();
            // A null stream means no definition was found, so nothing is parsed and initialize
            // returns false.
            if (stream != null) {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // Disable external general entities
                try {
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                } catch (Exception e) {
                    KonyApplication.getLogger().logToNative(0, MODULE_TAG, "Exception in saxFactory setFeature : " + e);
                }
                // Disable external parameter entities
                try {
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception e) {
                    KonyApplication.getLogger().logToNative(0, MODULE_TAG, "Exception in saxFactory setFeature : " + e);
                }
                // Set secure processing
                try {
                    factory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
                } catch (Exception e) {
                    KonyApplication.getLogger().logToNative(0, MODULE_TAG, "Exception in saxFactory setFeature : " + e);
                }

                SAXParser parser = factory.newSAXParser();
                // The handler writes parsed entries straight into the shared registry. A parse
                // exception can therefore leave it partly filled, while initialize still returns
                // false.
                parser.parse(stream, new ModuleConfigParser(modules));
                initialized = true;
            }
        } catch (Exception e) {
            KonyApplication.getLogger().logToNative(0, MODULE_TAG, "Exception while initializing functional modules: " + e);
        } finally {
            if (stream != null) {
                try {
                    // The stream is closed on every path, and a failure to close it is ignored.
                    stream.close();
                } catch (IOException e) {
                }
            }
        }

        return initialized;
    }

    private static InputStream openModuleDefinitions() throws IOException {
        try {
            int appType = KonyMain.getAppType();
            short tagSeed = (short) (RandomSource.nextInt() ^ 0xf80);
            int[] tagChars = new int[21];
            StringCursor tagReader = new StringCursor("");
            int tagLength = 0;
            while (tagReader.hasNext()) {
                int codePoint = tagReader.nextCodePoint();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // Each code point of the source string is mapped through its FlagsMapper at an
                // index shifted by three times the seed plus the position. The array size limits
                // the result to 21 characters.
                tagChars[tagLength] = codec.getValueAt(tagSeed + tagSeed + tagSeed + tagLength + codec.getIndexOf(codePoint));
                tagLength++;
            }
            String logTag = new String(tagChars, 0, tagLength);
            String fileName = NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x553),
                    (short) (RandomSeed.nextSeedInt() ^ 0x1137));

            // For app type 3 the whole file is copied into memory, so the returned stream no
            // longer depends on the file handle, which the finally block closes.
            if (appType == 3) {
                FileInputStream fileStream = null;
                try {
                    File file = new File(AppPaths.getPathConfig().getBasePath() + File.separator + fileName);
                    fileStream = new FileInputStream(file);

                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[1024];

                    int read;
                    while ((read = fileStream.read(chunk)) != -1) {
                        buffer.write(chunk, 0, read);
                    }

                    InputStream copy = new ByteArrayInputStream(buffer.toByteArray());
                    fileStream.close();
                    return copy;
                } finally {
                    if (fileStream != null) {
                        try {
                            fileStream.close();
                        } catch (Exception e) {
                            KonyApplication.getLogger().logToNative(2, logTag, Log.getStackTraceString(e));
                        }
                    }
                }
            }

            String assetFolder;
            if (KonyApplication.isUniversalApp && KonyApplication.isTabletDevice) {
                assetFolder = ProtectionUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x4c74),
                        (short) (RandomSeed.nextSeedInt() ^ 0x232));
            } else {
                assetFolder = "";
            }

            // Resources are reached through reflection on the application context.
            Context appContext = KonyMain.getAppContext();
            // The context class and its getter method are looked up by names built at run time,
            // and the getter's result is cast to Resources.
            short classSeed = (short) (LazyKeyHolder.getKey() ^ 0x7f59);
            int[] classChars = new int[23];
            StringCursor classReader = new StringCursor("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.nextCodePoint();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                classChars[classLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (classSeed ^ classLength));
                classLength++;
            }
            Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
            Class[] noParameterTypes = new Class[0];
            Object[] noArguments = new Object[0];
            Method resourcesGetter = contextClass.getMethod(AppBootstrap.decodeWithKeys("",
                    (short) (SeedGenerator.getSeedInt() ^ 0x5082), (short) (SeedGenerator.getSeedInt() ^ 0x54db)),
                    noParameterTypes);
            Object resources;
            try {
                resourcesGetter.setAccessible(true);
                resources = resourcesGetter.invoke(appContext, noArguments);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so that the caller sees the getter's own
                // exception.
                throw e.getCause();
            }

            InputStream stream = null;
            // The file is opened from assets only if the asset listing of the folder contains its
            // name. The folder and file name are joined with no separator between them.
            if (Arrays.asList(((Resources) resources).getAssets().list(assetFolder)).contains(fileName)) {
                if (KonyApplication.isUniversalApp && KonyApplication.isTabletDevice) {
                    assetFolder = ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x44b9),
                            (short) (LazyKeyHolder.getKey() ^ 0x73e6));
                }

                Context assetContext = KonyMain.getAppContext();
                Class<?> assetContextClass = Class.forName(NativeUtils.decodeString("",
                        (short) (RandomSeed.nextSeedInt() ^ 0x771f), (short) (RandomSeed.nextSeedInt() ^ 0x461c)));
                Class[] assetParameterTypes = new Class[0];
                Object[] assetArguments = new Object[0];
                short methodSeed = (short) (SeedGenerator.getSeedInt() ^ 0x6995);
                short methodOffset = (short) (SeedGenerator.getSeedInt() ^ 0x32eb);
                int[] methodChars = new int[9];
                StringCursor methodReader = new StringCursor("");
                int methodLength = 0;
                while (methodReader.hasNext()) {
                    int codePoint = methodReader.nextCodePoint();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    methodChars[methodLength] = codec.getValueAt(methodSeed + methodLength + codec.getIndexOf(codePoint) + methodOffset);
                    methodLength++;
                }
                Method assetsGetter = assetContextClass.getMethod(new String(methodChars, 0, methodLength), assetParameterTypes);
                Object assets;
                try {
                    assetsGetter.setAccessible(true);
                    assets = assetsGetter.invoke(assetContext, assetArguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // Opens the file through the AssetManager obtained by a second reflective getter
                // on the application context.
                stream = ((AssetManager) assets).open(assetFolder + fileName);
            } else {
                // When the file is not in the assets, a message is logged and null is returned,
                // which initialize treats as nothing to parse.
                NativeLogger logger = KonyApplication.getLogger();
                short messageSeed = (short) (RandomSource.nextInt() ^ 0x6c31);
                int[] messageChars = new int[32];
                StringCursor messageReader = new StringCursor("");
                int messageLength = 0;
                while (messageReader.hasNext()) {
                    int codePoint = messageReader.nextCodePoint();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    messageChars[messageLength] = codec.getValueAt((messageSeed ^ messageLength) + codec.getIndexOf(codePoint));
                    messageLength++;
                }
                logger.logToNative(0, logTag, new String(messageChars, 0, messageLength));
            }

            return stream;
        } catch (Throwable thrown) {
            // rethrowUnchecked throws the original throwable unchanged, so checked exceptions pass
            // through even though only IOException is declared. Its RuntimeException return type
            // lets this line be written as a throw.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable without wrapping or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
