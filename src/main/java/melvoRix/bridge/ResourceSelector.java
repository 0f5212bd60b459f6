/*
 * Sorts the device into a screen bucket from its display density and an approximate diagonal,
 * lists the asset folders for that bucket, and checks resource names against those lists. The
 * constructor gets the app's live DisplayMetrics through a reflective getter and compares them
 * with a locally built default DisplayMetrics. It logs each figure, then sets densityTier and
 * screenMode and calls loadAssetLists, which uses the AssetManager to fill one tier list and one
 * mode list. resolveResourceName reads those fields afterwards, checking the mode list first and
 * the tier list second, so it relies on the constructor having completed.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Keeps a two-level classification: densityTier runs from 1 to 3 and comes from the diagonal,
 * while screenMode is a two-digit code. Its tens digit is the tier and its units digit is the
 * density bucket (1 low, 2 medium, 3 high), so MODE_32 means tier 3 with medium density.
 */
public class ResourceSelector {

    /**
     * MODE_NONE stays in force when the measured density matches none of the three switch cases in
     * the constructor; then no mode list is filled and lookups go straight to the tier list.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_11 = 11;
    /**
     * Set in the constructor and read by loadAssetLists and resolveResourceName to choose which
     * mode list is listed and searched.
     */
    private int screenMode = MODE_NONE;

    private static final int MODE_12 = 12;
    private static final int MODE_13 = 13;
    private static final int MODE_21 = 21;
    private static final int MODE_22 = 22;
    private static final int MODE_23 = 23;
    private static final int MODE_31 = 31;
    private static final int MODE_32 = 32;
    private static final int MODE_33 = 33;

    private static final int TIER_1 = 1;
    private static final int TIER_2 = 2;
    private static final int TIER_3 = 3;
    /**
     * Starts at TIER_2, so a density outside low, medium and high still gets the tier-2 list
     * loaded and checked.
     */
    private int densityTier = TIER_2;

    /**
     * One list per screenMode value; each switch branch touches only the list matching its own
     * mode, so lists for other modes are neither created nor read.
     */
    private ArrayList<String> assetsMode11;
    private ArrayList<String> assetsMode12;
    private ArrayList<String> assetsMode13;
    /**
     * The assetsRootN lists are the per-tier fallbacks; loadAssetLists fills only the one matching
     * densityTier.
     */
    private ArrayList<String> assetsRoot1;
    private ArrayList<String> assetsMode21;
    private ArrayList<String> assetsMode22;
    private ArrayList<String> assetsMode23;
    private ArrayList<String> assetsRoot2;
    private ArrayList<String> assetsMode31;
    private ArrayList<String> assetsMode32;
    private ArrayList<String> assetsMode33;
    private ArrayList<String> assetsRoot3;

    /**
     * The application's live metrics, kept apart from the default DisplayMetrics built locally in
     * the constructor.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Declared to throw Throwable because a failure inside the reflective getter is rethrown as
     * its own cause rather than as an InvocationTargetException.
     */
    public ResourceSelector() throws Throwable {
        // setToDefaults fills this local object with platform default values; its density feeds
        // the bucket choice below, while pixel counts come from displayMetrics.
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();

        // the application's resources are obtained reflectively
        Context context = KonyMain.getAppContext();
        // The class and method names come from helper calls at run time; the method is looked up
        // with an empty parameter list and invoked on the app context with no arguments.
        Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x3785)));
        Class[] parameterTypes = new Class[0];
        Object[] arguments = new Object[0];
        Method getter = contextClass.getMethod(AppBootstrap.decodeWithKeys("", (short) (RandomSource.nextInt() ^ 0x4390), (short) (RandomSource.nextInt() ^ 0x78b1)), parameterTypes);
        Object resources;
        try {
            // setAccessible lets the invocation proceed even if the resolved method would not
            // otherwise be reachable from this class.
            getter.setAccessible(true);
            resources = getter.invoke(context, arguments);
        } catch (InvocationTargetException e) {
            // Unwrapping the cause makes the constructor fail with the exception the getter itself
            // threw, not the reflection wrapper.
            throw e.getCause();
        }
        // The cast requires that the reflective call returned a Resources instance; anything else
        // ends construction with a ClassCastException.
        displayMetrics = ((Resources) resources).getDisplayMetrics();

        NativeLogger widthLogger = KonyApplication.rz();
        StringBuilder widthBuilder = new StringBuilder();
        short widthKey = (short) (RandomSource.nextInt() ^ 0x2a68);
        short widthOffset = (short) (RandomSource.nextInt() ^ 0x5ee5);
        // Builds a message prefix one code point at a time: each code point selects a FlagsMapper
        // and is replaced by that mapper's value at an index shifted by a key that depends on
        // position. The array size, 37 here, caps how many code points fit. The same pattern, with
        // other key formulas and sizes, recurs through the rest of the class.
        int[] widthChars = new int[37];
        StringCursor widthCursor = new StringCursor("");
        int widthLength = 0;
        while (widthCursor.hasMore()) {
            int codePoint = widthCursor.nextCodePoint();
            FlagsMapper transform = FlagsMapper.forFlags(codePoint);
            widthChars[widthLength] = transform.getValueAt(transform.getIndexOf(codePoint) - (widthKey + widthLength) + widthOffset);
            widthLength++;
        }
        String widthMessage = widthBuilder.append(new String(widthChars, 0, widthLength)).append(displayMetrics.widthPixels).toString();
        // This tag is produced once and reused for every log call in the constructor.
        String logTag = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x34f0), (short) (LazyKeyHolder.getKey() ^ 0x29a0));
        // Logs the live width; the next line logs the live height. The first argument, 0, is the
        // same for every log call in the class.
        widthLogger.logToNative(0, logTag, widthMessage);
        KonyApplication.rz().logToNative(0, logTag, SecurityChecks.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff929f), (short) (RandomIntSource.nextRandomInt() ^ 0xffffb03e)) + displayMetrics.heightPixels);

        NativeLogger xdpiLogger = KonyApplication.rz();
        StringBuilder xdpiBuilder = new StringBuilder();
        short xdpiKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9f45);
        int[] xdpiChars = new int[46];
        StringCursor xdpiCursor = new StringCursor("");
        int xdpiLength = 0;
        while (xdpiCursor.hasMore()) {
            int codePoint = xdpiCursor.nextCodePoint();
            FlagsMapper transform = FlagsMapper.forFlags(codePoint);
            // This variant XORs the key with the position before adding the mapper's index.
            xdpiChars[xdpiLength] = transform.getValueAt((xdpiKey ^ xdpiLength) + transform.getIndexOf(codePoint));
            xdpiLength++;
        }
        xdpiLogger.logToNative(0, logTag, xdpiBuilder.append(new String(xdpiChars, 0, xdpiLength)).append(displayMetrics.xdpi).toString());

        NativeLogger ydpiLogger = KonyApplication.rz();
        StringBuilder ydpiBuilder = new StringBuilder();
        short ydpiKey = (short) (LazyKeyHolder.getKey() ^ 0x484f);
        int[] ydpiChars = new int[47];
        StringCursor ydpiCursor = new StringCursor("");
        int ydpiLength = 0;
        while (ydpiCursor.hasMore()) {
            int codePoint = ydpiCursor.nextCodePoint();
            FlagsMapper transform = FlagsMapper.forFlags(codePoint);
            ydpiChars[ydpiLength] = transform.getValueAt(transform.getIndexOf(codePoint) - (ydpiKey + ydpiKey + ydpiLength));
            ydpiLength++;
        }
        ydpiLogger.logToNative(0, logTag, ydpiBuilder.append(new String(ydpiChars, 0, ydpiLength)).append(displayMetrics.ydpi).toString());

        // These two lines and the next two blocks log the default metrics' width, height, xdpi and
        // ydpi, so they can be compared with the live figures logged above.
        KonyApplication.rz().logToNative(0, logTag, LibraryLocator.decodeSequence("", (short) (RandomSeed.nextSeedInt() ^ 0x13f3)) + metrics.widthPixels);
        KonyApplication.rz().logToNative(0, logTag, ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x3ddb)) + metrics.heightPixels);

        NativeLogger defaultXdpiLogger = KonyApplication.rz();
        StringBuilder defaultXdpiBuilder = new StringBuilder();
        short defaultXdpiKey = (short) (SeedGenerator.getSeedInt() ^ 0x5d85);
        short defaultXdpiStep = (short) (SeedGenerator.getSeedInt() ^ 0x71f5);
        int[] defaultXdpiChars = new int[55];
        StringCursor defaultXdpiCursor = new StringCursor("");
        int defaultXdpiLength = 0;
        while (defaultXdpiCursor.hasMore()) {
            int codePoint = defaultXdpiCursor.nextCodePoint();
            FlagsMapper transform = FlagsMapper.forFlags(codePoint);
            defaultXdpiChars[defaultXdpiLength] = transform.getValueAt(transform.getIndexOf(codePoint) - (defaultXdpiLength * defaultXdpiStep ^ defaultXdpiKey));
            defaultXdpiLength++;
        }
        defaultXdpiLogger.logToNative(0, logTag, defaultXdpiBuilder.append(new String(defaultXdpiChars, 0, defaultXdpiLength)).append(metrics.xdpi).toString());

        NativeLogger defaultYdpiLogger = KonyApplication.rz();
        StringBuilder defaultYdpiBuilder = new StringBuilder();
        short defaultYdpiKey = (short) (RandomSource.nextInt() ^ 0x14a5);
        int[] defaultYdpiChars = new int[56];
        StringCursor defaultYdpiCursor = new StringCursor("");
        int defaultYdpiLength = 0;
        while (defaultYdpiCursor.hasMore()) {
            int codePoint = defaultYdpiCursor.nextCodePoint();
            FlagsMapper transform = FlagsMapper.forFlags(codePoint);
            defaultYdpiChars[defaultYdpiLength] = transform.getValueAt(defaultYdpiKey + defaultYdpiKey + defaultYdpiLength + transform.getIndexOf(codePoint));
            defaultYdpiLength++;
        }
        defaultYdpiLogger.logToNative(0, logTag, defaultYdpiBuilder.append(new String(defaultYdpiChars, 0, defaultYdpiLength)).append(metrics.ydpi).toString());

        // Logs the default density, then the live density.
        KonyApplication.rz().logToNative(0, logTag, IntegrityChecks.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x1bf2)) + metrics.density);
        KonyApplication.rz().logToNative(0, logTag, NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x1a47), (short) (SeedGenerator.getSeedInt() ^ 0xa56)) + displayMetrics.density);

        // The density factor almost cancels. The product is truncated to an int and then divided
        // by 160 times density, which gives about heightPixels / 160. With heightPixels 800 and
        // density 1.5: (int) 1200.0 = 1200, and 1200 / 240 = 5.0.
        float yInches = (int) (displayMetrics.heightPixels * metrics.density) / (160 * metrics.density);
        // Same sum for width; widthPixels 480 at density 1.5 gives 720 / 240 = 3.0.
        float xInches = (int) (displayMetrics.widthPixels * metrics.density) / (160 * metrics.density);
        // Right-triangle diagonal of the two sides; the example gives sqrt(25.0 + 9.0) = sqrt(34),
        // about 5.83.
        double diagInches = Math.sqrt(yInches * yInches + xInches * xInches);
        // Rounds density * 160 to the nearest whole dpi so it can equal a DisplayMetrics density
        // constant; density 1.5 gives (int) 240.5 = 240, which is DENSITY_HIGH.
        int adsObserveMixin = (int) (metrics.density * 160 + 0.5f);
        KonyApplication.rz().logToNative(0, logTag, IntegrityChecks.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x832)) + xInches);
        KonyApplication.rz().logToNative(0, logTag, LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x7c22)) + yInches);

        NativeLogger diagLogger = KonyApplication.rz();
        StringBuilder diagBuilder = new StringBuilder();
        short diagKey = (short) (SeedGenerator.getSeedInt() ^ 0x67c8);
        int[] diagChars = new int[17];
        StringCursor diagCursor = new StringCursor("");
        int diagLength = 0;
        while (diagCursor.hasMore()) {
            int codePoint = diagCursor.nextCodePoint();
            FlagsMapper transform = FlagsMapper.forFlags(codePoint);
            diagChars[diagLength] = transform.getValueAt(diagKey + diagKey + diagKey + diagLength + transform.getIndexOf(codePoint));
            diagLength++;
        }
        diagLogger.logToNative(0, logTag, diagBuilder.append(new String(diagChars, 0, diagLength)).append(diagInches).toString());
        KonyApplication.rz().logToNative(0, logTag, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x610), (short) (LazyKeyHolder.getKey() ^ 0x5532)) + adsObserveMixin);

        // Only DENSITY_LOW, DENSITY_MEDIUM and DENSITY_HIGH are handled; any other value, such as
        // 320, leaves screenMode at MODE_NONE and densityTier at TIER_2. Within each case the
        // diagonal picks the tier: below 3 gives tier 1, 3 up to and including 4.5 gives tier 2,
        // and above 4.5 gives tier 3. The example's 240 dpi and 5.83 end in MODE_33.
        switch(adsObserveMixin) {
            case DisplayMetrics.DENSITY_LOW:
                // A diagonal of exactly 3.0 fails this test and lands in tier 2.
                if (diagInches < 3) {
                    densityTier = TIER_1;
                    screenMode = MODE_11;

                    NativeLogger modeLogger = KonyApplication.rz();
                    short modeKey = (short) (LazyKeyHolder.getKey() ^ 0x67e9);
                    int[] modeChars = new int[29];
                    StringCursor modeCursor = new StringCursor("");
                    int modeLength = 0;
                    while (modeCursor.hasMore()) {
                        int codePoint = modeCursor.nextCodePoint();
                        FlagsMapper transform = FlagsMapper.forFlags(codePoint);
                        modeChars[modeLength] = transform.getValueAt((modeKey ^ modeLength) + transform.getIndexOf(codePoint));
                        modeLength++;
                    }
                    modeLogger.logToNative(0, logTag, new String(modeChars, 0, modeLength));
                    // The empty list is created here so that, if listing its folder fails later,
                    // the mode list still exists and lookups simply miss.
                    assetsMode11 = new ArrayList<String>(2);
                }
                else if(diagInches <= 4.5) {
                    densityTier = TIER_2;
                    screenMode = MODE_21;

                    NativeLogger modeLogger = KonyApplication.rz();
                    short modeKey = (short) (SeedGenerator.getSeedInt() ^ 0xa7c);
                    int[] modeChars = new int[30];
                    StringCursor modeCursor = new StringCursor("");
                    int modeLength = 0;
                    while (modeCursor.hasMore()) {
                        int codePoint = modeCursor.nextCodePoint();
                        FlagsMapper transform = FlagsMapper.forFlags(codePoint);
                        modeChars[modeLength] = transform.getValueAt(transform.getIndexOf(codePoint) - (modeKey + modeKey + modeLength));
                        modeLength++;
                    }
                    modeLogger.logToNative(0, logTag, new String(modeChars, 0, modeLength));
                    assetsMode21 = new ArrayList<String>(2);
                }
                else
                {
                    densityTier = TIER_3;
                    screenMode = MODE_31;

                    NativeLogger modeLogger = KonyApplication.rz();
                    short modeKey = (short) (LazyKeyHolder.getKey() ^ 0x62e);
                    int[] modeChars = new int[29];
                    StringCursor modeCursor = new StringCursor("");
                    int modeLength = 0;
                    while (modeCursor.hasMore()) {
                        int codePoint = modeCursor.nextCodePoint();
                        FlagsMapper transform = FlagsMapper.forFlags(codePoint);
                        modeChars[modeLength] = transform.getValueAt(transform.getIndexOf(codePoint) - (modeKey + modeLength));
                        modeLength++;
                    }
                    modeLogger.logToNative(0, logTag, new String(modeChars, 0, modeLength));
                    assetsMode31 = new ArrayList<String>(2);
                }
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                if (diagInches < 3) {
                    densityTier = TIER_1;
                    screenMode = MODE_12;

                    // This message comes straight from a helper call instead of the per-code-point
                    // loop; the tag and level match the others.
                    KonyApplication.rz().logToNative(0, logTag, ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5712), (short) (LazyKeyHolder.getKey() ^ 0x10e1)));
                    assetsMode12 = new ArrayList<String>(2);
                }
                else if(diagInches <= 4.5) {
                    densityTier = TIER_2;
                    screenMode = MODE_22;

                    NativeLogger modeLogger = KonyApplication.rz();
                    short modeKey = (short) (SeedGenerator.getSeedInt() ^ 0x7378);
                    short modeStep = (short) (SeedGenerator.getSeedInt() ^ 0x4203);
                    int[] modeChars = new int[30];
                    StringCursor modeCursor = new StringCursor("");
                    int modeLength = 0;
                    while (modeCursor.hasMore()) {
                        int codePoint = modeCursor.nextCodePoint();
                        FlagsMapper transform = FlagsMapper.forFlags(codePoint);
                        modeChars[modeLength] = transform.getValueAt((modeLength * modeStep ^ modeKey) + transform.getIndexOf(codePoint));
                        modeLength++;
                    }
                    modeLogger.logToNative(0, logTag, new String(modeChars, 0, modeLength));
                    assetsMode22 = new ArrayList<String>(2);
                }
                else
                {
                    densityTier = TIER_3;
                    screenMode = MODE_32;

                    KonyApplication.rz().logToNative(0, logTag, SecurityChecks.decodeString("", (short) (RandomSource.nextInt() ^ 0x34a8), (short) (RandomSource.nextInt() ^ 0x37cc)));
                    assetsMode32 = new ArrayList<String>(2);
                }
                break;
            case DisplayMetrics.DENSITY_HIGH:
                if (diagInches < 3)	{
                    densityTier = TIER_1;
                    screenMode = MODE_13;

                    NativeLogger modeLogger = KonyApplication.rz();
                    short modeKey = (short) (LazyKeyHolder.getKey() ^ 0x6737);
                    short modeStep = (short) (LazyKeyHolder.getKey() ^ 0x2b67);
                    int[] modeChars = new int[29];
                    StringCursor modeCursor = new StringCursor("");
                    int modeLength = 0;
                    while (modeCursor.hasMore()) {
                        int codePoint = modeCursor.nextCodePoint();
                        FlagsMapper transform = FlagsMapper.forFlags(codePoint);
                        // Also mixes in KeyTable.values, indexed by position modulo the table
                        // length, so positions past the end of the table wrap back to its start.
                        modeChars[modeLength] = transform.getValueAt(transform.getIndexOf(codePoint) - (KeyTable.values[modeLength % KeyTable.values.length] ^ modeLength * modeStep + modeKey));
                        modeLength++;
                    }
                    modeLogger.logToNative(0, logTag, new String(modeChars, 0, modeLength));
                    assetsMode13 = new ArrayList<String>(2);
                }
                else if(diagInches <= 4.5) {
                    densityTier = TIER_2;
                    screenMode = MODE_23;

                    KonyApplication.rz().logToNative(0, logTag, LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffff1b)));
                    assetsMode23 = new ArrayList<String>(2);
                }
                else
                {
                    densityTier = TIER_3;
                    screenMode = MODE_33;

                    KonyApplication.rz().logToNative(0, logTag, AppBootstrap.decodeWithKeys("", (short) (RandomSeed.nextSeedInt() ^ 0xad5), (short) (RandomSeed.nextSeedInt() ^ 0x27db)));
                    assetsMode33 = new ArrayList<String>(2);
                }
                break;
        }

        // Must run after screenMode and densityTier are settled, because it uses both to choose
        // which folders to list.
        loadAssetLists();
    }

    /**
     * Gets the AssetManager the same way the constructor got Resources, then lists two folders.
     * The folder chosen by densityTier goes into an assetsRoot list and the one chosen by
     * screenMode goes into an assetsModeNN list, with each entry name logged as it is added.
     */
    private void loadAssetLists() throws Throwable {

        // A tag separate from the constructor's, used for every log line in this method.
        String logTag = ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0xc52));

        // the asset manager is obtained reflectively
        Context context = KonyMain.getAppContext();
        // The class name is assembled with the same code-point mapping loop used for the log
        // prefixes, capped at 23 code points.
        short classKey = (short) (LazyKeyHolder.getKey() ^ 0x3c01);
        short classStep = (short) (LazyKeyHolder.getKey() ^ 0x39cc);
        int[] classChars = new int[23];
        StringCursor classCursor = new StringCursor("");
        int classLength = 0;
        while (classCursor.hasMore()) {
            int codePoint = classCursor.nextCodePoint();
            FlagsMapper transform = FlagsMapper.forFlags(codePoint);
            classChars[classLength] = transform.getValueAt(transform.getIndexOf(codePoint) - (classLength * classStep ^ classKey));
            classLength++;
        }
        Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
        Class[] parameterTypes = new Class[0];
        Object[] arguments = new Object[0];
        Method getter = contextClass.getMethod(ReflectionHelper.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffef05)), parameterTypes);
        Object assets;
        try {
            getter.setAccessible(true);
            assets = getter.invoke(context, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // The cast requires that the reflective call returned an AssetManager.
        AssetManager axManager = (AssetManager) assets;

        // Holds the folder path passed to AssetManager.list; each branch below assigns its own
        // before listing.
        String libPrefix = "";
        String[] assetNames;
        // The tier listing has its own try block, so an IOException here is logged and the mode
        // listing below still runs.
        try {
            switch(densityTier) {
                case TIER_1:
                    libPrefix = IntegrityChecks.decodeStringWithKey("", (short) (SeedGenerator.getSeedInt() ^ 0x1ff2));
                    assetNames = axManager.list(libPrefix);
                    assetsRoot1 = new ArrayList<String>(2);
                    // Names are logged and added in the order AssetManager.list returns them; the
                    // initial capacity of 2 only sizes the list, and it grows as needed.
                    for (String asset : assetNames) {
                        KonyApplication.rz().logToNative(0, logTag, "" + asset);
                        assetsRoot1.add(asset);
                    }
                    break;
                case TIER_2:
                    libPrefix = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x51d8), (short) (LazyKeyHolder.getKey() ^ 0x3bed));
                    assetNames = axManager.list(libPrefix);
                    assetsRoot2 = new ArrayList<String>(2);
                    for (String asset : assetNames) {
                        KonyApplication.rz().logToNative(0, logTag, "" + asset);
                        assetsRoot2.add(asset);
                    }
                    break;
                case TIER_3:
                    libPrefix = IntegrityChecks.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x26c7));
                    assetNames = axManager.list(libPrefix);
                    assetsRoot3 = new ArrayList<String>(2);
                    for (String asset : assetNames) {
                        KonyApplication.rz().logToNative(0, logTag, "" + asset);
                        assetsRoot3.add(asset);
                    }
                    break;
            }
        }
        catch(IOException ex) {
            // Only the exception message is logged; nothing is rethrown, so construction still
            // completes.
            KonyApplication.rz().logToNative(0, logTag, "" + ex.getMessage());
        }

        try {
            // With MODE_NONE no case matches and no mode list is listed or replaced.
            switch(screenMode) {
                case MODE_11:
                    libPrefix = SecurityChecks.decodeString("", (short) (RandomSource.nextInt() ^ 0x1067), (short) (RandomSource.nextInt() ^ 0x1290));
                    assetNames = axManager.list(libPrefix);
                    // The field is replaced only after list returns, so on an IOException the
                    // empty list created in the constructor stays in place.
                    assetsMode11 = new ArrayList<String>(2);
                    for (String asset : assetNames) {
                        KonyApplication.rz().logToNative(0, logTag, "" + asset);
                        assetsMode11.add(asset);
                    }
                    break;
                // The braces scope the loop variables so later cases can reuse the same names.
                case MODE_12: {
                    short prefixKey = (short) (LazyKeyHolder.getKey() ^ 0x7656);
                    short prefixStep = (short) (LazyKeyHolder.getKey() ^ 0x4c21);
                    // Room for a folder path of up to 10 code points, built with the
                    // position-times-step key.
                    int[] prefixChars = new int[10];
                    StringCursor prefixCursor = new StringCursor("");
                    int prefixLength = 0;
                    while (prefixCursor.hasMore()) {
                        int codePoint = prefixCursor.nextCodePoint();
                        FlagsMapper transform = FlagsMapper.forFlags(codePoint);
                        prefixChars[prefixLength] = transform.getValueAt((prefixLength * prefixStep ^ prefixKey) + transform.getIndexOf(codePoint));
                        prefixLength++;
                    }
                    libPrefix = new String(prefixChars, 0, prefixLength);
                    assetNames = axManager.list(libPrefix);
                    assetsMode12 = new ArrayList<String>(2);
                    for (String asset : assetNames) {
                        KonyApplication.rz().logToNative(0, logTag, "" + asset);
                        assetsMode12.add(asset);
                    }
                    break;
                }
                case MODE_13: {
                    short prefixKey = (short) (LazyKeyHolder.getKey() ^ 0x5e0c);
                    short prefixOffset = (short) (LazyKeyHolder.getKey() ^ 0x1bd1);
                    int[] prefixChars = new int[10];
                    StringCursor prefixCursor = new StringCursor("");
                    int prefixLength = 0;
                    while (prefixCursor.hasMore()) {
                        int codePoint = prefixCursor.nextCodePoint();
                        FlagsMapper transform = FlagsMapper.forFlags(codePoint);
                        prefixChars[prefixLength] = transform.getValueAt(transform.getIndexOf(codePoint) - (prefixKey + prefixLength) + prefixOffset);
                        prefixLength++;
                    }
                    libPrefix = new String(prefixChars, 0, prefixLength);
                    assetNames = axManager.list(libPrefix);
                    assetsMode13 = new ArrayList<String>(2);
                    for (String asset : assetNames) {
                        KonyApplication.rz().logToNative(0, logTag, "" + asset);
                        assetsMode13.add(asset);
                    }
                    break;
                }
                case MODE_21:
                    // Path comes from a helper call; the loading steps that follow match the other
                    // cases.
                    libPrefix = AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey() ^ 0x8e5), (short) (LazyKeyHolder.getKey() ^ 0x4932));
                    assetNames = axManager.list(libPrefix);
                    assetsMode21 = new ArrayList<String>(2);
                    for (String asset : assetNames) {
                        KonyApplication.rz().logToNative(0, logTag, "" + asset);
                        assetsMode21.add(asset);
                    }
                    break;
                case MODE_22: {
                    short prefixKey = (short) (LazyKeyHolder.getKey() ^ 0x6180);
                    int[] prefixChars = new int[11];
                    StringCursor prefixCursor = new StringCursor("");
                    int prefixLength = 0;
                    while (prefixCursor.hasMore()) {
                        int codePoint = prefixCursor.nextCodePoint();
                        FlagsMapper transform = FlagsMapper.forFlags(codePoint);
                        prefixChars[prefixLength] = transform.getValueAt(transform.getIndexOf(codePoint) - (prefixKey ^ prefixLength));
                        prefixLength++;
                    }
                    libPrefix = new String(prefixChars, 0, prefixLength);
                    assetNames = axManager.list(libPrefix);
                    assetsMode22 = new ArrayList<String>(2);
                    for (String asset : assetNames) {
                        KonyApplication.rz().logToNative(0, logTag, "" + asset);
                        assetsMode22.add(asset);
                    }
                    break;
                }
                case MODE_23: {
                    short prefixKey = (short) (RandomSeed.nextSeedInt() ^ 0x8d7);
                    short prefixStep = (short) (RandomSeed.nextSeedInt() ^ 0x5468);
                    int[] prefixChars = new int[11];
                    StringCursor prefixCursor = new StringCursor("");
                    int prefixLength = 0;
                    while (prefixCursor.hasMore()) {
                        int codePoint = prefixCursor.nextCodePoint();
                        FlagsMapper transform = FlagsMapper.forFlags(codePoint);
                        // Same KeyTable mixing as in the constructor, with its own key and step,
                        // and room for 11 code points.
                        prefixChars[prefixLength] = transform.getValueAt(transform.getIndexOf(codePoint) - (KeyTable.values[prefixLength % KeyTable.values.length] ^ prefixLength * prefixStep + prefixKey));
                        prefixLength++;
                    }
                    libPrefix = new String(prefixChars, 0, prefixLength);
                    assetNames = axManager.list(libPrefix);
                    assetsMode23 = new ArrayList<String>(2);
                    for (String asset : assetNames) {
                        KonyApplication.rz().logToNative(0, logTag, "" + asset);
                        assetsMode23.add(asset);
                    }
                    break;
                }
                case MODE_31: {
                    short prefixKey = (short) (LazyKeyHolder.getKey() ^ 0x67f6);
                    short prefixOffset = (short) (LazyKeyHolder.getKey() ^ 0x4dcd);
                    int[] prefixChars = new int[10];
                    StringCursor prefixCursor = new StringCursor("");
                    int prefixLength = 0;
                    while (prefixCursor.hasMore()) {
                        int codePoint = prefixCursor.nextCodePoint();
                        FlagsMapper transform = FlagsMapper.forFlags(codePoint);
                        prefixChars[prefixLength] = transform.getValueAt(transform.getIndexOf(codePoint) - (prefixKey + prefixLength) - prefixOffset);
                        prefixLength++;
                    }
                    libPrefix = new String(prefixChars, 0, prefixLength);
                    assetNames = axManager.list(libPrefix);
                    assetsMode31 = new ArrayList<String>(2);
                    for (String asset : assetNames) {
                        KonyApplication.rz().logToNative(0, logTag, "" + asset);
                        assetsMode31.add(asset);
                    }
                    break;
                }
                case MODE_32:
                    // The mode-32 path comes from a single-key helper call rather than an inline
                    // loop.
                    libPrefix = AppBootstrap.decodeWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffb0fd));
                    assetNames = axManager.list(libPrefix);
                    assetsMode32 = new ArrayList<String>(2);
                    for (String asset : assetNames) {
                        KonyApplication.rz().logToNative(0, logTag, "" + asset);
                        assetsMode32.add(asset);
                    }
                    break;
                case MODE_33: {
                    short prefixKey = (short) (LazyKeyHolder.getKey() ^ 0x7c33);
                    int[] prefixChars = new int[10];
                    StringCursor prefixCursor = new StringCursor("");
                    int prefixLength = 0;
                    while (prefixCursor.hasMore()) {
                        int codePoint = prefixCursor.nextCodePoint();
                        FlagsMapper transform = FlagsMapper.forFlags(codePoint);
                        // Adds the key and position to the mapper's index, in the same shape as
                        // the diagonal label loop.
                        prefixChars[prefixLength] = transform.getValueAt(prefixKey + prefixLength + transform.getIndexOf(codePoint));
                        prefixLength++;
                    }
                    libPrefix = new String(prefixChars, 0, prefixLength);
                    assetNames = axManager.list(libPrefix);
                    assetsMode33 = new ArrayList<String>(2);
                    for (String asset : assetNames) {
                        KonyApplication.rz().logToNative(0, logTag, "" + asset);
                        assetsMode33.add(asset);
                    }
                    break;
                }
            }
        }
        catch(IOException ex) {
            KonyApplication.rz().logToNative(0, logTag, "" + ex.getMessage());
        }
    }

    /**
     * Checks rc against the mode list for screenMode, then against the tier list for densityTier.
     * A hit in either returns "" + rc, a string with the same characters; a miss in both returns
     * rc itself. Call this only on a fully constructed instance, because it reads the lists the
     * constructor filled.
     */
    public String resolveResourceName(String rc) {
        // Rectify resource id if need be
        switch(screenMode) {
            // MODE_NONE matches none of these cases, so control goes straight to the tier lookup
            // below.
            case MODE_11:
                if (assetsMode11.contains(rc)) {
                    return "" + rc;
                }
                break;
            case MODE_12:
                if (assetsMode12.contains(rc)) {
                    return "" + rc;
                }
                break;
            case MODE_13:
                if (assetsMode13.contains(rc)) {
                    return "" + rc;
                }
                break;
            case MODE_21:
                if (assetsMode21.contains(rc)) {
                    return "" + rc;
                }
                break;
            case MODE_22:
                if(assetsMode22.contains(rc)) {
                    return "" + rc;
                }
                break;
            case MODE_23:
                if(assetsMode23.contains(rc)) {
                    return "" + rc;
                }
                break;
            case MODE_31:
                if(assetsMode31.contains(rc)) {
                    return "" + rc;
                }
                break;
            case MODE_32:
                if(assetsMode32.contains(rc)) {
                    return "" + rc;
                }
                break;
            case MODE_33:
                if(assetsMode33.contains(rc)) {
                    return "" + rc;
                }
                break;
        }

        // fall back to the density tier asset lists
        switch(densityTier) {
            // After a mode miss the tier list is searched; densityTier is TIER_2 whenever the
            // density was unmatched, so this switch still finds a list to check.
            case TIER_1:
                if (assetsRoot1.contains(rc)) {
                    return "" + rc;
                }
                break;
            case TIER_2:
                if (assetsRoot2.contains(rc)) {
                    return "" + rc;
                }
                break;
            case TIER_3:
                if (assetsRoot3.contains(rc)) {
                    return "" + rc;
                }
                break;
        }

        // Reached when neither list contains rc; the argument comes back unchanged.
        return rc;
    }

}
