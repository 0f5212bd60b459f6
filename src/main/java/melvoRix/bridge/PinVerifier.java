/*
 * Enforces public-key pinning for HTTPS connections. initialize() reads a settings file, and if
 * one property holds the expected value it turns pinning on and has activatePinning() load a JSON
 * asset into two static maps, one keyed by exact host and one by parent domain. Each
 * verifyConnection() call takes the server chain and, on platform levels of 17 or more, first
 * validates it through trust manager extensions built in the constructor. It then hashes every
 * public key in the chain and requires one hash to appear among the host's pins or, failing that,
 * among parent-domain pins cached per host. The maps are static and shared by all instances, so
 * initialize() must run before pins can apply; checked exceptions are rethrown unwrapped, and the
 * dispatch methods route integer opcodes to the same operations.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.http.X509TrustManagerExtensions;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Performs public key pinning verification for TLS connections, based on the pins provided for various domains
 * in a pin file read from the app assets.
 */
 
 public class PinVerifier {
    /**
     * Pins from the parent-domain entries of the pin file, keyed by the lower-cased domain with
     * the key prefix removed. They are consulted only when the exact host has no matching pin, and
     * are reached through the cache in verifyCertificateChain.
     */
    private static HashMap<String, Set<String>> domainPins;
    /**
     * Pins keyed by the lower-cased exact host name from the pin file, checked first for every
     * connection. An empty set is stored here when the file gives an empty array, and such a set
     * never matches.
     */
    private static HashMap<String, Set<String>> pinsByHost;
    /**
     * Per instance, unlike the static pin maps. It stays null when the level check in the
     * constructor fails or when building the default trust manager throws, and verifyConnection
     * uses it only behind the same level comparison.
     */
    private X509TrustManagerExtensions trustExtensions = null;
    /**
     * Set to true only by initialize() when the setting matches. Nothing in this class sets it
     * back to false, so a later initialize() with a different setting leaves pinning on.
     */
    private static boolean pinningEnabled;
    /**
     * Per-host copies of the parent-domain pins found by the fallback lookup, so the domain search
     * runs once per host. Only non-empty results are stored, accesses in verifyCertificateChain
     * hold this map's monitor, and it is emptied with the other maps whenever pins are reloaded.
     */
    private static HashMap<String, Set<String>> cachedPins;
    /**
     * Tag for every native log call in this class, decoded once in the static initializer.
     */
    private static String logTag;

    static {
        // The tag is rebuilt code by code from the cursor, each code shifted through its mapper by
        // an offset that grows with its position; the array has room for 27 codes.
        short tagSeed = (short) (LazyKeyHolder.getKey() ^ 0x115e);
        int[] tagCodes = new int[27];
        StringCursor tagReader = new StringCursor("");
        int tagLength = 0;
        while (tagReader.hasNext()) {
            int code = tagReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            tagCodes[tagLength] = codec.getValueAt(codec.getIndexOf(code) - (tagSeed + tagSeed + tagLength));
            tagLength++;
        }
        logTag = new String(tagCodes, 0, tagLength);
        // The three maps are created at class load, so the static methods never see them null,
        // even before initialize() runs.
        pinsByHost = new HashMap<String, Set<String>>();
        domainPins = new HashMap<String, Set<String>>();
        cachedPins = new HashMap<String, Set<String>>();
    }

    /**
     * When the comparison fails, trustExtensions stays null; verifyConnection guards its call to
     * validateChain with the same comparison.
     */
    PinVerifier() {
        //TLS pinning using "TrustManager" extensions is supported starting from API level 17
        if(KonyMain.zo >= 17)
            setUpTrustManager();
    }

    // Creates the trust manager extensions from the default X509 trust manager
    // Logs the failure if the trust manager could not be set up
    private void setUpTrustManager(){
        try {
            // Both checks run before anything else. A throw from either skips the trust manager
            // set-up and reaches the outer catch, which rethrows it unchanged instead of logging
            // it.
            EnvironmentCheck.run();
            TamperCheck.run();
            TrustManager[] trustManagers;
            try{
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initialising the factory with a null KeyStore makes it use the platform's
                // default trusted certificates.
                trustManagerFactory.init((KeyStore) null);
                trustManagers = trustManagerFactory.getTrustManagers();
                X509TrustManager x509TrustManager = null;
                // The first X509TrustManager in the returned array is used; if none is present,
                // the extensions are built with null.
                for(TrustManager trustManager : trustManagers){
                    if(trustManager instanceof X509TrustManager) {
                        x509TrustManager = (X509TrustManager) trustManager;
                        break;
                    }
                }
                trustExtensions = new X509TrustManagerExtensions(x509TrustManager);
            }
            catch(Exception e){
                // Any failure while building the extensions is only logged at level 2 with the
                // exception message appended, leaving trustExtensions null while construction
                // still completes.
                short messageSeed = (short) (LazyKeyHolder.getKey() ^ 0x4adf);
                int[] messageCodes = new int[53];
                StringCursor messageReader = new StringCursor("");
                int messageLength = 0;
                while (messageReader.hasNext()) {
                    int code = messageReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    messageCodes[messageLength] = codec.getValueAt(messageSeed + messageLength + codec.getIndexOf(code));
                    messageLength++;
                }
                KonyApplication.rz().logToNative(2, logTag, (new String(messageCodes, 0, messageLength) + e.getMessage()));
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Verifies the server certificates of the connection against the registered pins when pinning is enabled.
     * @param urlConnection the HTTPS connection whose server certificates are checked.
     * @throws Exception
     */
    void verifyConnection(HttpsURLConnection urlConnection) throws Exception {
        String domain;
        List<X509Certificate> serverCertList;

        // With pinning off, the connection is accepted without its certificates being read.
        if (pinningEnabled) {
            domain = urlConnection.getURL().getHost();
            // The handshake must already be done for the server certificates to be available;
            // HttpsURLConnection throws IllegalStateException otherwise.
            Certificate[] serverCertificates = urlConnection.getServerCertificates();
            // Copying into an X509Certificate array throws ArrayStoreException if any server
            // certificate is not X.509.
            X509Certificate[] x509CertificatesC1 = Arrays.copyOf(serverCertificates, serverCertificates.length, X509Certificate[].class);
            serverCertList = Arrays.asList(x509CertificatesC1);

            // Here the pinned chain becomes the one the platform verified for this host, which can
            // differ from the list the server sent. A failed validation throws
            // CertificateException before any pin is checked.
            if(KonyMain.zo >= 17)
                serverCertList = validateChain(trustExtensions, x509CertificatesC1, domain);

            verifyCertificateChain(serverCertList, domain);
        }
    }

    /**
     * Checks the certificate chain of a connection against the pins:
     * 1. Compute the hashes of the public keys of all certificates in the chain
     * 2. Compare these hashes with the list of pins registered for the host.
     * 3. If any one of the computed hashes exists in this list of pins then its a match else throw SSLPeerUnverifiedException.
     * In case no pins match for the host itself, the pins registered for its parent domain are tried.
     * @param certList the certificate chain to check
     * @param domain the host name used to look up the pins
     * @throws SSLException
     */
    private void verifyCertificateChain(List<X509Certificate> certList, String domain) throws SSLException {
        try {
            // Invoke a static check method through reflection
            Class<?> checkClass = Class.forName(LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0x1f93)));
            Class<?>[] checkParamTypes = new Class[]{};
            Object[] checkArgs = new Object[]{};
            short nameSeed = (short) (LazyKeyHolder.getKey() ^ 0xffff9ea2);
            int[] nameCodes = new int[2];
            StringCursor nameReader = new StringCursor("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int code = nameReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                nameCodes[nameLength] = codec.getValueAt(nameSeed + nameLength + codec.getIndexOf(code));
                nameLength++;
            }
            Method checkMethod = checkClass.getDeclaredMethod(new String(nameCodes, 0, nameLength), checkParamTypes);
            try {
                checkMethod.setAccessible(true);
                checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }

            boolean foundMatchingPinSet;
            int labelCount;
            // Lower-casing with a fixed locale matches the keys, which activatePinning stores
            // lower-cased the same way; a host in other case would otherwise miss its entry.
            domain = domain.toLowerCase(Locale.ENGLISH);
            // Hash all the server certificate public keys contained in the chain and add them to an arraylist
            ArrayList<String> publicKeyHashes = computePinHashes(certList);
            Set<String> pins = pinsByHost.get(domain);
            // Verify the pin hashes against list of pins for the specified domain in the file
            foundMatchingPinSet = pins != null && containsAnyPin(publicKeyHashes, pins);
            // labelCount is the number of pieces the host splits into at the decoded separator. A
            // single-piece host skips the fallback and fails unless its own pins matched.
            labelCount = domain.split(LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0x5a23))).length;
            // The fallback runs when the host's pins are absent or do not match, so a key pinned
            // at the parent level is accepted even for a host with its own entry.
            if (!foundMatchingPinSet && labelCount >= 2) {
                // The lock covers both the cache read and the cache fill, so two threads checking
                // the same host do not each run the domain search and store separate sets.
                synchronized (cachedPins) {
                    pins = cachedPins.get(domain);
                    if (pins == null) {
                        pins = new HashSet<String>();
                        Set<String> domainPinKeys = domainPins.keySet();
                        // With exactly two pieces, the host itself is looked up among the
                        // parent-domain entries. With more, everything up to and including the
                        // first separator character is dropped, so only one level up is tried: for
                        // pieces p1, p2, p3 the search key is p2, separator, p3, and p3 alone is
                        // never tried.
                        String superDomainV = domain;
                        if (labelCount > 2) {
                            short separatorSeed = (short) (LazyKeyHolder.getKey() ^ 0x2252);
                            short separatorStep = (short) (LazyKeyHolder.getKey() ^ 0x6f78);
                            int[] separatorCodes = new int[1];
                            StringCursor separatorReader = new StringCursor("");
                            int separatorLength = 0;
                            while (separatorReader.hasNext()) {
                                int code = separatorReader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                separatorCodes[separatorLength] = codec.getValueAt(codec.getIndexOf(code) - (separatorSeed + separatorLength) - separatorStep);
                                separatorLength++;
                            }
                            superDomainV = domain.substring(domain.indexOf(new String(separatorCodes, 0, separatorLength)) + 1);
                        }

                        // The loop is an exact-match lookup that stops at the first equal key, so
                        // it finds the same set a direct get on domainPins would.
                        for (String currDomainKey : domainPinKeys) {
                            if (Objects.equals(superDomainV, currDomainKey)) {
                                // Pins are copied into a new set, so the cached entry does not
                                // change if domainPins is later refilled; clearPins empties the
                                // cache itself.
                                pins.addAll(domainPins.get(currDomainKey));
                                break;
                            }
                        }
                        // An empty result is not cached, so a host without parent pins repeats the
                        // search on every connection and keeps failing.
                        if (pins.size() == 0)
                            foundMatchingPinSet = false;
                        else {
                            cachedPins.put(domain, pins);
                            // The match is tested against the copied set just cached, so the first
                            // connection to a host and later ones reach the same result.
                            foundMatchingPinSet = containsAnyPin(publicKeyHashes, pins);
                        }
                    } else {
                        // A cached entry holds only parent-domain pins, since the host's own pins
                        // were already tried above.
                        foundMatchingPinSet = containsAnyPin(publicKeyHashes, pins);
                    }
                }
            }
            // If no match found then throw SSLPeerUnverifiedException
            if (!foundMatchingPinSet) {
                // The message is decoded here, and the exception passes through the outer catch
                // unchanged, so callers receive the declared SSLException subtype rather than a
                // wrapper.
                short errorSeed = (short) (RandomSeed.nextSeedInt() ^ 0x4da3);
                short errorStep = (short) (RandomSeed.nextSeedInt() ^ 0x33ee);
                int[] errorCodes = new int[24];
                StringCursor errorReader = new StringCursor("");
                int errorLength = 0;
                while (errorReader.hasNext()) {
                    int code = errorReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    errorCodes[errorLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.values[errorLength % KeyTable.values.length] ^ errorLength * errorStep + errorSeed));
                    errorLength++;
                }
                throw new SSLPeerUnverifiedException(new String(errorCodes, 0, errorLength));
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    // Removes all loaded and cached pin sets
    private static void clearPins() {
        // activatePinning calls this only after the new file has been read, so a failed read
        // leaves the previous pins in place. The cache is cleared as well, so no host keeps parent
        // pins from an old file.
        pinsByHost.clear();
        domainPins.clear();
        cachedPins.clear();
    }

    /**
     * The unchecked cast lets any Throwable, checked or not, leave methods that do not declare it:
     * at each call site T is inferred as RuntimeException and the cast is erased, so the original
     * object is thrown as is. The method never returns; writing "throw rethrowUnchecked(t)" only
     * tells the compiler that every path ends there.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable toThrow) throws T {
        throw (T) toThrow;
    }

    // Reads the settings file, either from the stored app files or from the assets folder
    // Checks whether this is universal app and the device is a tablet or not
    // Enables pinning and loads the pins when the setting matches
    public static void initialize() throws IOException {
        try {
            // Invoke a static check method through reflection
            Class<?> checkClass = Class.forName(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0xffffd14a)));
            Class<?>[] checkParamTypes = new Class[]{};
            Object[] checkArgs = new Object[]{};
            short nameSeed = (short) (LazyKeyHolder.getKey() ^ 0x34e9);
            int[] nameCodes = new int[2];
            StringCursor nameReader = new StringCursor("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int code = nameReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                nameCodes[nameLength] = codec.getValueAt(nameSeed + nameSeed + nameSeed + nameLength + codec.getIndexOf(code));
                nameLength++;
            }
            Method checkMethod = checkClass.getDeclaredMethod(new String(nameCodes, 0, nameLength), checkParamTypes);
            try {
                checkMethod.setAccessible(true);
                checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }

            InputStream inputStream = null;
            try {
                // For app type 3 a stored file is tried first; a null result, like every other app
                // type, falls back to a settings file in the assets.
                if(KonyMain.getAppType() == 3) {
                    inputStream = AppPaths.openStoredFile();
                }
                if(inputStream == null){
                    // Both branches get an AssetManager from the application context through a
                    // reflected no-argument method and open a decoded asset name; they differ only
                    // in how the names are decoded.
                    if(KonyApplication.isUniversalApp && KonyApplication.isTabletDevice){
                        Context appContext = KonyApplication.getAppContext();
                        short classSeed = (short) (LazyKeyHolder.getKey() ^ 0x714d);
                        short classStep = (short) (LazyKeyHolder.getKey() ^ 0x6b22);
                        int[] classCodes = new int[23];
                        StringCursor classReader = new StringCursor("");
                        int classLength = 0;
                        while (classReader.hasNext()) {
                            int code = classReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            classCodes[classLength] = codec.getValueAt(codec.getIndexOf(code) - (classSeed + classLength) - classStep);
                            classLength++;
                        }
                        Class<?> appContextReflectedClass = Class.forName(new String(classCodes, 0, classLength));
                        Class<?>[] appContextReflectedParamTypes = new Class[]{};
                        Object[] appContextReflectedArgs = new Object[]{};
                        short methodSeed = (short) (SeedGenerator.getSeedInt() ^ 0xade);
                        short methodStep = (short) (SeedGenerator.getSeedInt() ^ 0x3ea5);
                        int[] methodCodes = new int[9];
                        StringCursor methodReader = new StringCursor("");
                        int methodLength = 0;
                        while (methodReader.hasNext()) {
                            int code = methodReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            methodCodes[methodLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.values[methodLength % KeyTable.values.length] ^ methodLength * methodStep + methodSeed));
                            methodLength++;
                        }
                        Method appContextReflectedMethod = appContextReflectedClass.getMethod(new String(methodCodes, 0, methodLength), appContextReflectedParamTypes);
                        Object appContextObj = null;
                        try {
                            appContextReflectedMethod.setAccessible(true);
                            appContextObj = appContextReflectedMethod.invoke(appContext, appContextReflectedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // Opening a missing asset throws IOException, which the outer catch
                        // rethrows unchanged to the caller of initialize().
                        inputStream = ((AssetManager) appContextObj).open(LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0x31e6)));
                    }
                    else{
                        Context appContext = KonyApplication.getAppContext();
                        short classSeed = (short) (RandomSource.nextInt() ^ 0xffffc5fc);
                        short classStep = (short) (RandomSource.nextInt() ^ 0xffff9e0c);
                        int[] classCodes = new int[23];
                        StringCursor classReader = new StringCursor("");
                        int classLength = 0;
                        while (classReader.hasNext()) {
                            int code = classReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            int index = codec.getIndexOf(code);
                            classCodes[classLength] = codec.getValueAt((KeyTable.values[classLength % KeyTable.values.length] ^ classSeed + classSeed + classLength * classStep) + index);
                            classLength++;
                        }
                        Class<?> appContextReflectedClass = Class.forName(new String(classCodes, 0, classLength));
                        Class<?>[] appContextReflectedParamTypes = new Class[]{};
                        Object[] appContextReflectedArgs = new Object[]{};
                        Method appContextReflectedMethod = appContextReflectedClass.getMethod(ProtectionUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x2f91), (short)(LazyKeyHolder.getKey() ^ 0x16a3)), appContextReflectedParamTypes);
                        Object appContextObj = null;
                        try {
                            appContextReflectedMethod.setAccessible(true);
                            appContextObj = appContextReflectedMethod.invoke(appContext, appContextReflectedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        short fileSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffc9ea);
                        short fileStep = (short) (LazyKeyHolder.getKey() ^ 0xffffc893);
                        int[] fileCodes = new int[22];
                        StringCursor fileReader = new StringCursor("");
                        int fileLength = 0;
                        while (fileReader.hasNext()) {
                            int code = fileReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            fileCodes[fileLength] = codec.getValueAt((fileLength * fileStep ^ fileSeed) + codec.getIndexOf(code));
                            fileLength++;
                        }
                        inputStream = ((AssetManager) appContextObj).open(new String(fileCodes, 0, fileLength));
                    }
                }
                Properties ps = new Properties();
                // Properties.load reads key/value lines from the stream, and the value of one
                // decoded key decides whether pinning is enabled.
                ps.load(inputStream);
                short keySeed = (short) (RandomIntSource.nextRandomInt() ^ 0x4ec9);
                short keyStep = (short) (RandomIntSource.nextRandomInt() ^ 0x4845);
                int[] keyCodes = new int[18];
                StringCursor keyReader = new StringCursor("");
                int keyLength = 0;
                while (keyReader.hasNext()) {
                    int code = keyReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    keyCodes[keyLength] = codec.getValueAt(keySeed + keyLength + codec.getIndexOf(code) + keyStep);
                    keyLength++;
                }
                String matchstr = ps.getProperty(new String(keyCodes, 0, keyLength));
                // A missing key, or any value other than the expected one after surrounding spaces
                // are trimmed, leaves pinningEnabled as it was and loads no pins.
                if(matchstr != null) {
                    matchstr = matchstr.trim();
                    short valueSeed = (short) (SeedGenerator.getSeedInt() ^ 0xbe7);
                    int[] valueCodes = new int[12];
                    StringCursor valueReader = new StringCursor("");
                    int valueLength = 0;
                    while (valueReader.hasNext()) {
                        int code = valueReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        valueCodes[valueLength] = codec.getValueAt((valueSeed ^ valueLength) + codec.getIndexOf(code));
                        valueLength++;
                    }
                    if(Objects.equals(matchstr, new String(valueCodes, 0, valueLength))){
                        // The flag is set before the pins load, and activatePinning only logs its
                        // own failures. Pinning can therefore be on with no pins loaded, and then
                        // every checked connection fails.
                        pinningEnabled = true;
                        PinVerifier.activatePinning();
                    }
                }
            } finally {
                // The finally block hands the stream, possibly null, to the helper whether loading
                // succeeded or threw.
                CommonUtil.Zz(inputStream);
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    // Reads the pin file from the assets and fills the pin sets per host and per parent domain
    // Reads the tablet variant of the file for universal apps running on tablets
    // Logs errors on reading or parsing the file
    private static void activatePinning() {
        try {
            // convertString starts both failure messages below, followed by the file path.
            String convertString = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0xffffc520));
            boolean isTabletDevice;
            short pathSeed = (short) (LazyKeyHolder.getKey() ^ 0x50e4);
            short pathStep = (short) (LazyKeyHolder.getKey() ^ 0x41e4);
            int[] pathCodes = new int[22];
            StringCursor pathReader = new StringCursor("");
            int pathLength = 0;
            while (pathReader.hasNext()) {
                int code = pathReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                pathCodes[pathLength] = codec.getValueAt(codec.getIndexOf(code) - (pathSeed + pathLength) - pathStep);
                pathLength++;
            }
            String filePath = new String(pathCodes, 0, pathLength);
            // Only when both flags are true is the decoded prefix put in front of the file path,
            // so those devices read a separate pin file.
            isTabletDevice = KonyApplication.isUniversalApp && KonyApplication.isTabletDevice;
            if(isTabletDevice) {
                short prefixSeed = (short) (LazyKeyHolder.getKey() ^ 0x1329);
                short prefixStep = (short) (LazyKeyHolder.getKey() ^ 0x6237);
                int[] prefixCodes = new int[4];
                StringCursor prefixReader = new StringCursor("");
                int prefixLength = 0;
                while (prefixReader.hasNext()) {
                    int code = prefixReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    prefixCodes[prefixLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.values[prefixLength % KeyTable.values.length] ^ prefixLength * prefixStep + prefixSeed));
                    prefixLength++;
                }
                filePath = new String(prefixCodes, 0, prefixLength) + filePath;
            }
            try {
                Context appContext;
                // This context comes from a different class's getAppContext() than the one
                // initialize() uses; the AssetManager is then obtained from it by reflection, as
                // there.
                appContext = KonyMain.getAppContext();
                short classSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffc40f);
                int[] classCodes = new int[23];
                StringCursor classReader = new StringCursor("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int code = classReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    classCodes[classLength] = codec.getValueAt(codec.getIndexOf(code) - (classSeed ^ classLength));
                    classLength++;
                }
                Class<?> appContextReflectedClass = Class.forName(new String(classCodes, 0, classLength));
                Class<?>[] appContextReflectedParamTypes = new Class[]{};
                Object[] appContextReflectedArgs = new Object[]{};
                short methodSeed = (short) (RandomSource.nextInt() ^ 0xffffb169);
                short methodStep = (short) (RandomSource.nextInt() ^ 0xffffd577);
                int[] methodCodes = new int[9];
                StringCursor methodReader = new StringCursor("");
                int methodLength = 0;
                while (methodReader.hasNext()) {
                    int code = methodReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    int index = codec.getIndexOf(code);
                    methodCodes[methodLength] = codec.getValueAt((KeyTable.values[methodLength % KeyTable.values.length] ^ methodSeed + methodSeed + methodLength * methodStep) + index);
                    methodLength++;
                }
                Method appContextReflectedMethod = appContextReflectedClass.getMethod(new String(methodCodes, 0, methodLength), appContextReflectedParamTypes);
                Object appContextObj = null;
                try {
                    appContextReflectedMethod.setAccessible(true);
                    appContextObj = appContextReflectedMethod.invoke(appContext, appContextReflectedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int manifestContentLength;
                InputStream manifestInputStream = ((AssetManager) appContextObj).open(filePath);
                // The buffer is sized by available() and filled by a single read, and only a
                // return of -1 counts as failure. For an empty asset the zero-length read returns
                // 0, the pins are cleared, and parsing the empty text then throws and is logged
                // below.
                manifestContentLength = manifestInputStream.available();
                byte[] data = new byte[manifestContentLength];
                int bytesRead = manifestInputStream.read(data);
                manifestInputStream.close();
                // Clearing happens only after a successful read, so an exception from open() or a
                // -1 read keeps the old pins.
                if(bytesRead != -1){
                    clearPins();
                }
                else{
                    // A -1 read is logged at level 2, and the method returns without touching the
                    // maps.
                    KonyApplication.rz().logToNative(2, logTag, convertString + filePath + ReflectionUtil.decodeStringWithKey("", (short)(RandomSeed.nextSeedInt() ^ 0x25f6), (short)(RandomSeed.nextSeedInt() ^ 0x206f)));
                    return;
                }

                short charsetSeed = (short) (LazyKeyHolder.getKey() ^ 0x4d16);
                short charsetStep = (short) (LazyKeyHolder.getKey() ^ 0x159b);
                int[] charsetCodes = new int[5];
                StringCursor charsetReader = new StringCursor("");
                int charsetLength = 0;
                while (charsetReader.hasNext()) {
                    int code = charsetReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    charsetCodes[charsetLength] = codec.getValueAt(codec.getIndexOf(code) - (charsetSeed + charsetLength) + charsetStep);
                    charsetLength++;
                }
                // The bytes are decoded with a charset name that is itself decoded, then parsed as
                // one JSON object whose keys are host or domain entries.
                String jsonString = new String(data, new String(charsetCodes, 0, charsetLength));
                JSONObject jObject = new JSONObject(jsonString);
                Iterator<?> keys = jObject.keys();

                while( keys.hasNext() ){
                    String key = (String)keys.next();
                    // Keys rejected by SecureSettings.isAllowed are skipped entirely and add no
                    // pins to either map.
                    if (SecureSettings.isAllowed(key)) {
                        Set<String> pinSet = new HashSet<String>();
                        Object obj = jObject.get(key);
                        // An array value contributes each string element as a pin. Unreadable
                        // elements are skipped silently, and other non-string elements are logged
                        // at level 0 with the key without stopping the rest of the array; an empty
                        // array still stores an empty set.
                        if (obj instanceof JSONArray) {
                            JSONArray jsonArray = jObject.getJSONArray(key);
                            final int jsonArrLength = jsonArray.length();
                            for( int i = 0; i < jsonArrLength; i++){
                                Object objt;
                                try {
                                    objt = jsonArray.get(i);
                                } catch (Exception e) {
                                    continue;
                                }
                                if (objt instanceof String) {
                                    String stringKey = objt.toString();
                                    pinSet.add(stringKey);
                                } else if (objt == null) {
                                    continue;
                                } else {
                                    short itemSeed = (short) (LazyKeyHolder.getKey() ^ 0x431c);
                                    short itemStep = (short) (LazyKeyHolder.getKey() ^ 0x527);
                                    int[] itemCodes = new int[21];
                                    StringCursor itemReader = new StringCursor("");
                                    int itemLength = 0;
                                    while (itemReader.hasNext()) {
                                        int code = itemReader.next();
                                        FlagsMapper codec = FlagsMapper.forFlags(code);
                                        itemCodes[itemLength] = codec.getValueAt((itemLength * itemStep ^ itemSeed) + codec.getIndexOf(code));
                                        itemLength++;
                                    }
                                    String itemMessage = new String(itemCodes, 0, itemLength);
                                    short keySeed = (short) (LazyKeyHolder.getKey() ^ 0x298);
                                    short keyStep = (short) (LazyKeyHolder.getKey() ^ 0x13d6);
                                    int[] keyCodes = new int[40];
                                    StringCursor keyReader = new StringCursor("");
                                    int keyLength = 0;
                                    while (keyReader.hasNext()) {
                                        int code = keyReader.next();
                                        FlagsMapper codec = FlagsMapper.forFlags(code);
                                        keyCodes[keyLength] = codec.getValueAt(keySeed + keyLength + codec.getIndexOf(code) + keyStep);
                                        keyLength++;
                                    }
                                    KonyApplication.rz().logToNative(0, logTag, itemMessage + objt.toString() + new String(keyCodes, 0, keyLength) + key);
                                }
                            }
                        } else if (obj instanceof String) {
                            // A plain string value is a single pin.
                            pinSet.add(obj.toString());
                        } else if (obj == null) {
                            continue;
                        } else {
                            // Any other value type is logged at level 0, and the key is skipped,
                            // so nothing is stored for it.
                            short valueSeed = (short) (LazyKeyHolder.getKey() ^ 0x7a20);
                            int[] valueCodes = new int[24];
                            StringCursor valueReader = new StringCursor("");
                            int valueLength = 0;
                            while (valueReader.hasNext()) {
                                int code = valueReader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                valueCodes[valueLength] = codec.getValueAt(codec.getIndexOf(code) - (valueSeed + valueLength));
                                valueLength++;
                            }
                            KonyApplication.rz().logToNative(0, logTag, new String(valueCodes, 0, valueLength) + obj.toString() + LibraryLocator.decodeLiteral("", (short)(RandomSeed.nextSeedInt() ^ 0x2bc6)) + key);
                            continue;
                        }

                        // Keys with the domain prefix hold the pins of a parent domain
                        short domainSeed = (short) (SeedGenerator.getSeedInt() ^ 0x1afe);
                        int[] domainCodes = new int[2];
                        StringCursor domainReader = new StringCursor("");
                        int domainLength = 0;
                        while (domainReader.hasNext()) {
                            int code = domainReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            domainCodes[domainLength] = codec.getValueAt((domainSeed ^ domainLength) + codec.getIndexOf(code));
                            domainLength++;
                        }
                        // Keys without the two-code prefix go to pinsByHost under their
                        // lower-cased name. Prefixed keys go to domainPins under the text after
                        // the first occurrence of a second decoded string, also lower-cased, and
                        // keys that collide after lower-casing keep whichever set is put last.
                        if (!key.startsWith(new String(domainCodes, 0, domainLength))) {
                            pinsByHost.put(key.toLowerCase(Locale.ENGLISH), pinSet);
                        } else {
                            domainPins.put(key.substring(key.indexOf(ReflectionUtil.decodeStringWithShift("", (short)(SeedGenerator.getSeedInt() ^ 0x78f6))) + 1).toLowerCase(Locale.ENGLISH), pinSet);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from opening, reading or parsing is logged at level 2 with the
                // path and message. If it happens after clearPins, the maps stay empty or hold
                // only the keys stored before the failure.
                KonyApplication.rz().logToNative(2, logTag, convertString + filePath + LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0xffff931e)) + e.getMessage());
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Pin verification is enabled by a setting read in initialize().
     *
     * @return true: pin verification is enabled; false: pin verification is disabled.
     */
    static boolean isPinningEnabled() {
        // dispatchStatic reduces the opcode with a runtime key, so the result is a boolean only if
        // the selector reaches the case returning pinningEnabled. Any other selector returns null,
        // which this unboxing cast turns into a NullPointerException.
        return (Boolean) dispatchStatic(257759);
    }

    // Adds the digest of the public key of each certificate in the chain and returns a list
    // Handles exception regarding "no such algorithm"
    private ArrayList<String> computePinHashes(List<X509Certificate> chain){
        try {
            // Invoke a static check method through reflection
            Class<?> checkClass = Class.forName(ReflectionUtil.decodeStringWithShift("", (short)(SeedGenerator.getSeedInt() ^ 0x1899)));
            Class<?>[] checkParamTypes = new Class[]{};
            Object[] checkArgs = new Object[]{};
            short nameSeed = (short) (SeedGenerator.getSeedInt() ^ 0x5b0d);
            int[] nameCodes = new int[2];
            StringCursor nameReader = new StringCursor("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int code = nameReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                nameCodes[nameLength] = codec.getValueAt(codec.getIndexOf(code) - (nameSeed + nameLength));
                nameLength++;
            }
            Method checkMethod = checkClass.getDeclaredMethod(new String(nameCodes, 0, nameLength), checkParamTypes);
            try {
                checkMethod.setAccessible(true);
                checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }

            ArrayList<String> publicKeysPinList = new ArrayList<String>();
            // The digest algorithm name is decoded. If the platform lacks it, getInstance throws
            // before the loop, the error is logged and an empty list is returned; containsAnyPin
            // then returns false, and the chain fails its pin check.
            String digestAlgorithm = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x1ac9));
            MessageDigest digest;
            try {
                //  Fetch the MessageDigest instance and hash the encoded public key of each certificate
                digest = MessageDigest.getInstance(digestAlgorithm);
                // One entry is added per certificate, in chain order.
                for (X509Certificate cert : chain) {
                    Class<?> certificateClass;
                    Class<?>[] certificateParamTypes;
                    Object[] certificateArgs;
                    // The public key is read through a reflected no-argument method on a decoded
                    // class and cast to PublicKey. getEncoded gives the key's standard encoded
                    // form, so the hash covers the key and not the whole certificate.
                    String certificateClassName = ReflectionUtil.decodeStringWithKey("", (short)(LazyKeyHolder.getKey() ^ 0x38ec), (short)(LazyKeyHolder.getKey() ^ 0x1d4e));
                    certificateClass = Class.forName(certificateClassName);
                    certificateParamTypes = new Class[]{};
                    certificateArgs = new Object[]{};
                    short keyMethodSeed = (short) (LazyKeyHolder.getKey() ^ 0x5fcc);
                    int[] keyMethodCodes = new int[12];
                    StringCursor keyMethodReader = new StringCursor("");
                    int keyMethodLength = 0;
                    while (keyMethodReader.hasNext()) {
                        int code = keyMethodReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        keyMethodCodes[keyMethodLength] = codec.getValueAt(keyMethodSeed + keyMethodSeed + keyMethodLength + codec.getIndexOf(code));
                        keyMethodLength++;
                    }
                    Method getPublicKeyMethod = certificateClass.getMethod(new String(keyMethodCodes, 0, keyMethodLength), certificateParamTypes);
                    Object getPublicKey = null;
                    try {
                        getPublicKeyMethod.setAccessible(true);
                        getPublicKey = getPublicKeyMethod.invoke(cert, certificateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    byte[] publicKeyInBytes = ((PublicKey)getPublicKey).getEncoded();
                    digest.update(publicKeyInBytes,0,publicKeyInBytes.length);
                    // digest() returns the hash and resets the instance, so the same MessageDigest
                    // serves the next certificate with no state carried over.
                    byte[] digestBytes = digest.digest();

                    //  Encode the digest through reflection into the string form used by the entries in the file
                    Class<?> encoderClass;
                    Class<?>[] encoderParamTypes;
                    Object[] encoderArgs;
                    // A reflected static method taking the hash bytes and the flag 2 turns the
                    // hash into a String. That result must match the textual form of the pins in
                    // the file for any comparison to succeed.
                    String encoderClassName = LibraryLocator.decodeLiteral("", (short)(RandomSeed.nextSeedInt() ^ 0x34a2));
                    encoderClass = Class.forName(encoderClassName);
                    encoderParamTypes = new Class[]{byte[].class, int.class};
                    encoderArgs = new Object[]{digestBytes, 2};
                    Method encodeMethod = encoderClass.getDeclaredMethod(NativeUtils.decodeString("", (short)(SeedGenerator.getSeedInt() ^ 0x43c0), (short)(SeedGenerator.getSeedInt() ^ 0xc04)), encoderParamTypes);
                    Object encoded = null;
                    try {
                        encodeMethod.setAccessible(true);
                        encoded = encodeMethod.invoke(null, encoderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // Each encoded hash is stored as is, with no case or whitespace change, so
                    // pins in the file must match exactly.
                    publicKeysPinList.add((String)encoded);
                }
            } catch (NoSuchAlgorithmException e) {
                //  Handles exception regarding "no such algorithm" by logging it as a native log message
                KonyApplication.rz().logToNative(0, logTag, Log.getStackTraceString(e));
            }

            return publicKeysPinList;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    //Iterates the array list of pins to check if there is any match with the fetched list
    private boolean containsAnyPin(ArrayList<String> publicKeysPinList, Set<String> pinSet){
        try {
            // Invoke a static check method through reflection
            Class<?> checkClass = Class.forName(LibraryLocator.decodeLiteral("", (short)(SeedGenerator.getSeedInt() ^ 0x2c40)));
            boolean publicKeysPinListIsListedInPinSet = false;
            Class<?>[] checkParamTypes = new Class[]{};
            Object[] checkArgs = new Object[]{};
            Method checkMethod = checkClass.getDeclaredMethod(NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x77f9), (short)(LazyKeyHolder.getKey() ^ 0xa16)), checkParamTypes);
            try {
                checkMethod.setAccessible(true);
                checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            // The loop visits every hash without stopping at the first match. It yields true if at
            // least one hash is in the set, and false for an empty list or an empty set.
            for (String matchPin : publicKeysPinList) {
                if (pinSet.contains(matchPin)) {
                    publicKeysPinListIsListedInPinSet = true;
                }
            }
            return publicKeysPinListIsListedInPinSet;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    // Validates the certificate chain with the trust manager extensions for the host and
    // returns the verified chain
    private List<X509Certificate> validateChain(X509TrustManagerExtensions trustExtensions, X509Certificate[] x509CertificatesC1, String host) throws CertificateException {
        // The authentication type passed to checkServerTrusted is a decoded string of up to three
        // codes.
        short authTypeSeed = (short) (LazyKeyHolder.getKey() ^ 0x1d3f);
        int[] authTypeCodes = new int[3];
        StringCursor authTypeReader = new StringCursor("");
        int authTypeLength = 0;
        while (authTypeReader.hasNext()) {
            int code = authTypeReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            authTypeCodes[authTypeLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.values[authTypeLength % KeyTable.values.length] ^ authTypeSeed + authTypeLength));
            authTypeLength++;
        }
        // checkServerTrusted checks the chain against the default trusted certificates and the
        // host, and throws CertificateException when the chain is not trusted. Otherwise it
        // returns the verified chain that verifyConnection then pins.
        return trustExtensions.checkServerTrusted(x509CertificatesC1, new String(authTypeCodes, 0, authTypeLength), host);
    }

    public Object dispatchInstance(int opcode, Object... params) {
        try {
            // The opcode is reduced modulo a value formed from the runtime key: a zero value
            // throws ArithmeticException, and the remainder takes the sign of the opcode. Selector
            // 1 verifies params[0] as an HttpsURLConnection, 8 rebuilds the trust manager, any
            // other does nothing, and the method returns null whenever it returns.
            int selector = opcode % (LazyKeyHolder.getKey() ^ 0x318826d3);
            switch (selector) {
                case 1:
                    verifyConnection((HttpsURLConnection) params[0]);
                    break;
                case 8:
                    setUpTrustManager();
                    break;
                default:
                    break;
            }
            return null;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static Object dispatchStatic(int opcode, Object... params) {
        try {
            // The same reduction as dispatchInstance applies. Selector 4 clears all pins, 5 runs
            // initialize(), 9 returns pinningEnabled boxed, 10 reloads the pin file, and others
            // return null; exceptions, including the IOException from initialize(), leave
            // unchanged.
            int selector = opcode % (LazyKeyHolder.getKey() ^ 0x318826d3);
            switch (selector) {
                case 4:
                    clearPins();
                    break;
                case 5:
                    initialize();
                    break;
                case 9:
                    return pinningEnabled;
                case 10:
                    activatePinning();
                    break;
                default:
                    break;
            }
            return null;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

 }
