/*
 * Drives a KonyWeb's WebView callbacks: file selection with an optional capture Intent,
 * geolocation permission dialogs, full-screen custom views, video loading progress and database
 * quota growth. The file-selection entry points, onShowFileChooser and launchFileChooser, hand
 * their callback to the KonyWeb, build a chooser Intent, and launch it through KonyMain.sj. In its
 * capture case onShowFileChooser instead passes the chooser to startCameraCapture, which adds a
 * capture Intent pointing at a new file and may defer to PermissionHelper.requestGroup. The
 * geolocation prompt keeps its AlertDialog in a field so the hide callback can cancel it.
 * onShowCustomView and onHideCustomView work as a pair: the first adds a full-screen FrameLayout
 * to the decor view and the second removes it. Many class names, method names, keys and Intent
 * strings are built at runtime from StringCursor code points mapped through FlagsMapper.
 */
package melvoRix.bridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyWeb;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Apart from the dialog and the back handler, every piece of per-view state is read and written
 * through KonyWeb's static accessors, with webView as the first argument.
 */
public final class ChromeClient extends WebChromeClient {
    private final String titleText;
    private final String messageText;
    private final String positiveLabel;
    private final String negativeLabel;
    private final String neutralLabel;
    /**
     * The KonyWeb whose state every callback here reads and updates; it is final, so it is fixed
     * at construction.
     */
    final KonyWeb webView;
    /**
     * The geolocation dialog currently shown, or null. It is set just before show() in
     * onGeolocationPermissionsShowPrompt, and cancelled and cleared in
     * onGeolocationPermissionsHidePrompt.
     */
    private AlertDialog alertDialog;

    /**
     * Handed to the activity's Jb when a custom view is shown; onHideCustomView passes null to Jb
     * instead. It is built once per client around this instance.
     */
    Function backHandler;

    /**
     * Sets up the client for one KonyWeb; no dialog exists until a geolocation prompt arrives.
     */
    public ChromeClient(KonyWeb web) {
        this.webView = web;
        this.messageText = "";
        this.positiveLabel = "";
        this.negativeLabel = "";
        this.neutralLabel = "";
        this.titleText = "";
        this.alertDialog = null;
        this.backHandler = new HideCustomViewFunction2(this);
    }

    /**
     * Gives the chooser a capture option. It names a new file under a directory tied to the
     * KonyWeb, turns the file into a content Uri with FileProvider and puts a Uri on a capture
     * Intent. It then either launches the chooser at once with that Intent attached, or defers
     * both Intents to PermissionHelper. Any failure, including reflection errors, escapes
     * unchecked through sneakyThrow.
     */
    private void startCameraCapture(Intent chooserIntent) {
        try {
            Context appContext = KonyMain.getAppContext();
            // Each string-building loop in this class has the same shape: read code points from a
            // StringCursor, map each one through the FlagsMapper chosen for it using a key and the
            // running index, and store the result. The int array caps the length, so a longer
            // sequence would throw ArrayIndexOutOfBoundsException.
            short classKey = (short) (LazyKeyHolder.getKey() ^ 0xffff93f8);
            int[] classChars = new int[23];
            StringCursor classReader = new StringCursor("");
            int authorityLength = 0;
            int classLength = 0;
            while (classReader.hasNext()) {
                int code = classReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                classChars[classLength] = codec.getValueAt(classKey + classLength + codec.getIndexOf(code));
                classLength++;
            }
            // The class is resolved at runtime and its no-argument method is invoked on the
            // application context, so that context must be an instance of the class or invoke
            // throws IllegalArgumentException.
            Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
            Method dirMethod = contextClass.getMethod(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x3d83)), new Class[0]);
            Object dirResult;
            try {
                dirMethod.setAccessible(true);
                dirResult = dirMethod.invoke(appContext, new Object[0]);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so the outer catch rethrows the method's own
                // exception rather than InvocationTargetException.
                throw e.getCause();
            }
            // The cast assumes the invoked method returns a File; any other type throws
            // ClassCastException into the outer catch.
            File baseDir = (File) dirResult;
            // One timestamp names both a possible new directory and the file, so both carry the
            // same millisecond value.
            long currentTimeMillis = System.currentTimeMillis();
            // A directory is named only when lz yields null. Afterwards mkdirs is called on
            // whatever lz yields, so Sz must have made it non-null or a NullPointerException
            // follows.
            if (KonyWeb.lz(this.webView) == null) {
                String subdirectory = StoragePaths.getSubdirectory();
                // Example: if getSubdirectory returns "sub" and that differs from the
                // runtime-built string, a timestamp of 12345 gives the relative path "sub/12345"
                // where the separator is "/". When the two strings match, the path is just
                // "12345".
                String relativePath = Objects.equals(subdirectory, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x20bc), (short) (LazyKeyHolder.getKey() ^ 0x532f)))
                        ? Long.toString(currentTimeMillis) : subdirectory + File.separator + currentTimeMillis;
                KonyWeb web = this.webView;
                String dirPath = baseDir + File.separator + relativePath;
                KonyWeb.Sz(web, new File(dirPath));
                // mkdirs also creates missing parent directories, and its boolean result is not
                // checked.
                KonyWeb.lz(this.webView).mkdirs();
            }
            StringBuilder builder = new StringBuilder().append(KonyWeb.lz(this.webView)).append(File.separator);
            short prefixKey = (short) (RandomSource.nextInt() ^ 0x55b5);
            short prefixStep = (short) (RandomSource.nextInt() ^ 0x5c6e);
            int[] prefixChars = new int[4];
            StringCursor prefixReader = new StringCursor("");
            int prefixLength = 0;
            while (prefixReader.hasNext()) {
                int code = prefixReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // KeyTable.keys is indexed modulo its length, so the table repeats for sequences
                // longer than it.
                prefixChars[prefixLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.keys[prefixLength % KeyTable.keys.length] ^ prefixLength * prefixStep + prefixKey));
                prefixLength++;
            }
            // The file path is the directory, a separator, a prefix of up to four characters, the
            // timestamp, then a suffix of up to four characters; with directory D and time 12345
            // it reads D/prefix12345suffix.
            StringBuilder nameBuilder = builder.append(new String(prefixChars, 0, prefixLength)).append(currentTimeMillis);
            short suffixKey = (short) (LazyKeyHolder.getKey() ^ 0x45d9);
            int[] suffixChars = new int[4];
            StringCursor suffixReader = new StringCursor("");
            int suffixLength = 0;
            while (suffixReader.hasNext()) {
                int code = suffixReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                suffixChars[suffixLength] = codec.getValueAt(codec.getIndexOf(code) - (suffixKey ^ suffixLength));
                suffixLength++;
            }
            String capturePath = nameBuilder.append(new String(suffixChars, 0, suffixLength)).toString();
            File captureFile = new File(capturePath);
            // Logs the chosen file path, with first argument 0 and a runtime-built tag, before any
            // Intent is made.
            AppLogger logger = KonyApplication.rz();
            String message = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffcbe5),
                    (short) (RandomIntSource.nextRandomInt() ^ 0xfffffbf1)) + captureFile.toString();
            logger.log(0, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x52f1), (short) (LazyKeyHolder.getKey() ^ 0x7a34)), message);
            KonyWeb web = this.webView;
            Context providerContext = KonyMain.getAppContext();
            // Both contexts come from KonyMain.getAppContext(). One is passed to FileProvider; the
            // other is the target of the reflective call whose String result becomes the provider
            // authority.
            Context authorityContext = KonyMain.getAppContext();
            Class<?> authorityClass = Class.forName(NativeUtils.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x68af), (short) (LazyKeyHolder.getKey() ^ 0x1e5b)));
            short authorityKey = (short) (SeedGenerator.getSeedInt() ^ 0x7476);
            short authorityOffset = (short) (SeedGenerator.getSeedInt() ^ 0x7188);
            int[] authorityChars = new int[14];
            StringCursor authorityReader = new StringCursor("");
            while (authorityReader.hasNext()) {
                int code = authorityReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                authorityChars[authorityLength] = codec.getValueAt(authorityKey + authorityLength + codec.getIndexOf(code) + authorityOffset);
                authorityLength++;
            }
            // The authority method name is built from up to 14 code points and looked up with no
            // parameters.
            Method authorityMethod = authorityClass.getMethod(new String(authorityChars, 0, authorityLength), new Class[0]);
            Object authority;
            try {
                authorityMethod.setAccessible(true);
                authority = authorityMethod.invoke(authorityContext, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths configured for that authority, and that exception would reach the
            // outer catch. The Uri goes to tz, while the Intent extra below takes whatever zz
            // yields.
            KonyWeb.tz(web, FileProvider.getUriForFile(providerContext, (String) authority, captureFile));
            short actionKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffda78);
            int[] actionChars = new int[34];
            StringCursor actionReader = new StringCursor("");
            int actionLength = 0;
            while (actionReader.hasNext()) {
                int code = actionReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                actionChars[actionLength] = codec.getValueAt((actionKey ^ actionLength) + codec.getIndexOf(code));
                actionLength++;
            }
            String action = new String(actionChars, 0, actionLength);
            // The action string, up to 34 characters, is built at runtime; the only extra set on
            // this Intent is the Uri.
            Intent captureIntent = new Intent(action);
            Uri uri = KonyWeb.zz(this.webView);
            captureIntent.putExtra(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4ef6)), uri);
            // A result of 50002 launches the chooser at once, with the capture Intent attached
            // under a runtime-built key. Any other result defers to requestGroup(4), whose
            // IntentLauncher receives this client and both Intents.
            if (PermissionHelper.checkGroup(4) == 50002) {
                short extraKey = (short) (LazyKeyHolder.getKey() ^ 0x5cd4);
                int[] extraChars = new int[36];
                StringCursor extraReader = new StringCursor("");
                int extraLength = 0;
                while (extraReader.hasNext()) {
                    int code = extraReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    extraChars[extraLength] = codec.getValueAt(codec.getIndexOf(code) - (extraKey + extraLength));
                    extraLength++;
                }
                // Intent implements Parcelable, so the single capture Intent can be stored as a
                // one-element Parcelable[] extra.
                chooserIntent.putExtra(new String(extraChars, 0, extraLength), new Parcelable[]{captureIntent});
                // Launched through KonyMain.sj with whatever Dz yields for this KonyWeb, the same
                // pairing used by every launch in this class.
                KonyMain.sj(chooserIntent, KonyWeb.Dz(this.webView));
            } else {
                PermissionHelper.requestGroup(4, new IntentLauncher(this, chooserIntent, captureIntent));
            }
        } catch (Throwable thrown) {
            // Checked exceptions from reflection and from rethrown causes leave this void method
            // unchecked.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the dialog's custom title: a bold (style 1), centred (gravity 17) TextView in the
     * large text appearance, with SkinStyle.dpToPx(10) padding on every side. The text comes from
     * LocaleStore; a null or empty lookup gives an empty title, and any other value is trimmed.
     */
    private View createTitleView() {
        TextView view = new TextView(KonyWeb.rz(webView));
        int padding = SkinStyle.dpToPx(10);
        view.setPadding(padding, padding, padding, padding);
        view.setTypeface(view.getTypeface(), 1);
        view.setGravity(17);
        TextAppearanceHelper.setAppearance(view, android.R.style.TextAppearance_Large);
        String title = (String) LocaleStore.getInstance(KonyMain.getAppContext()).queryLocale(new Object[]{""});
        view.setText(title != null && title.length() > 0 ? title.trim() : "");
        return view;
    }

    /**
     * Builds the dialog body as a vertical LinearLayout (orientation 1) with wrap-content size
     * (-2), holding the message TextView above a CheckBox. It returns null when no activity
     * context exists, and AlertDialog.Builder.setView then receives null.
     */
    private View createMessageView(String origin, PermissionDialogListener listener) {
        if (KonyMain.getActivityContext() == null) {
            return null;
        }
        LinearLayout layout = new LinearLayout(KonyMain.getActivityContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        layout.setOrientation(1);
        layout.setLayoutParams(params);
        TextView view = new TextView(KonyWeb.rz(webView));
        int padding = SkinStyle.dpToPx(10);
        view.setPadding(padding, padding, padding, padding);
        String message = (String) LocaleStore.getInstance(KonyMain.getAppContext())
                .queryLocale(new Object[]{""});
        // Example: origin "site" with the lookup " wants access " gives "site wants access"; a
        // null or empty lookup shows the origin alone.
        view.setText(message != null && message.length() > 0 ? origin + " " + message.trim() : origin + "");
        CheckBox box = new CheckBox(KonyWeb.rz(webView));
        String boxText = (String) LocaleStore.getInstance(KonyMain.getAppContext())
                .queryLocale(new Object[]{""});
        box.setText(boxText != null && boxText.length() > 0 ? boxText.trim() : "");
        // The same PermissionDialogListener is also the dialog's button and cancel listener, so
        // the checkbox state and the button choice reach one object.
        box.setOnCheckedChangeListener(listener);
        layout.addView(view);
        layout.addView(box);
        return layout;
    }

    /**
     * Passes the callback to yz, builds an Intent with a runtime-built action and category, and
     * sets its MIME type. When the type contains a runtime-built marker and external storage
     * reports the expected state, it also prepares a capture file and attaches a capture Intent to
     * the chooser before launching.
     */
    public void launchFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) throws Throwable {
        String mimeType = acceptType;
        KonyWeb.yz(this.webView, callback);
        String action = NativeUtils.decodeString("",
                (short) (RandomIntSource.nextRandomInt() ^ 0xffffea94), (short) (RandomIntSource.nextRandomInt() ^ 0xffffb751));
        Intent intent = new Intent(action);
        short categoryKey = (short) (LazyKeyHolder.getKey() ^ 0x7dd7);
        int[] categoryChars = new int[32];
        StringCursor categoryReader = new StringCursor("");
        int categoryLength = 0;
        while (categoryReader.hasNext()) {
            int code = categoryReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            categoryChars[categoryLength] = codec.getValueAt(categoryKey + categoryKey + categoryLength + codec.getIndexOf(code));
            categoryLength++;
        }
        intent.addCategory(new String(categoryChars, 0, categoryLength));
        // Because of trim(), an acceptType made only of spaces counts as blank and gets the
        // runtime-built default type.
        if (acceptType == null || Objects.equals(acceptType.trim(), "")) {
            mimeType = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4349));
        }
        intent.setType(mimeType);
        // When Dz yields null, jL is called first, before the chooser built below is launched with
        // Dz's value.
        if (KonyWeb.Dz(this.webView) == null) {
            this.webView.jL();
        }
        short titleKey = (short) (LazyKeyHolder.getKey() ^ 0x5099);
        short titleOffset = (short) (LazyKeyHolder.getKey() ^ 0x4a1e);
        int[] titleChars = new int[11];
        StringCursor titleReader = new StringCursor("");
        int titleLength = 0;
        while (titleReader.hasNext()) {
            int code = titleReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            titleChars[titleLength] = codec.getValueAt(titleKey + titleLength + codec.getIndexOf(code) - titleOffset);
            titleLength++;
        }
        Intent chooser = Intent.createChooser(intent, new String(titleChars, 0, titleLength));
        // The capture branch runs only when both this check and the storage-state check pass;
        // otherwise the plain chooser is launched unchanged at the end.
        if (mimeType.contains(LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff9413)))) {
            String externalStorageState = Environment.getExternalStorageState();
            short stateKey = (short) (LazyKeyHolder.getKey() ^ 0x7344);
            int[] stateChars = new int[7];
            StringCursor stateReader = new StringCursor("");
            int stateLength = 0;
            while (stateReader.hasNext()) {
                int code = stateReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                stateChars[stateLength] = codec.getValueAt(stateKey + stateLength + codec.getIndexOf(code));
                stateLength++;
            }
            // Objects.equals tolerates a null storage state and simply skips the capture branch
            // then.
            if (Objects.equals(externalStorageState, new String(stateChars, 0, stateLength))) {
                Context appContext = KonyMain.getAppContext();
                short classKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc0b8);
                int[] classChars = new int[23];
                StringCursor classReader = new StringCursor("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int code = classReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    classChars[classLength] = codec.getValueAt(classKey + classKey + classKey + classLength + codec.getIndexOf(code));
                    classLength++;
                }
                Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                // The directory method takes one parameter, whose type is resolved from a
                // runtime-built class name, and it is called with Environment.DIRECTORY_PICTURES
                // on the application context.
                Class[] parameterTypes = new Class[1];
                short typeKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa935);
                short typeOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffaf5a);
                int[] typeChars = new int[16];
                StringCursor typeReader = new StringCursor("");
                int typeLength = 0;
                while (typeReader.hasNext()) {
                    int code = typeReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    typeChars[typeLength] = codec.getValueAt(codec.getIndexOf(code) - (typeKey + typeLength) - typeOffset);
                    typeLength++;
                }
                parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
                Object[] arguments = {Environment.DIRECTORY_PICTURES};
                Method dirMethod = contextClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7f2b),
                        (short) (LazyKeyHolder.getKey() ^ 0x766b)), parameterTypes);
                Object dirResult;
                try {
                    dirMethod.setAccessible(true);
                    dirResult = dirMethod.invoke(appContext, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                File baseDir = (File) dirResult;
                long currentTimeMillis = System.currentTimeMillis();
                // Unlike startCameraCapture, the new directory here is just baseDir plus the
                // timestamp, for example baseDir/12345, with no subdirectory step.
                if (KonyWeb.lz(this.webView) == null) {
                    KonyWeb web = this.webView;
                    String dirPath = baseDir + File.separator + currentTimeMillis;
                    KonyWeb.Sz(web, new File(dirPath));
                    KonyWeb.lz(this.webView).mkdirs();
                }
                StringBuilder builder = new StringBuilder().append(KonyWeb.lz(this.webView)).append(File.separator);
                short prefixKey = (short) (SeedGenerator.getSeedInt() ^ 0x4e40);
                int[] prefixChars = new int[4];
                StringCursor prefixReader = new StringCursor("");
                int prefixLength = 0;
                while (prefixReader.hasNext()) {
                    int code = prefixReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    prefixChars[prefixLength] = codec.getValueAt(codec.getIndexOf(code) - (prefixKey ^ prefixLength));
                    prefixLength++;
                }
                StringBuilder nameBuilder = builder.append(new String(prefixChars, 0, prefixLength)).append(currentTimeMillis);
                short suffixKey = (short) (LazyKeyHolder.getKey() ^ 0x58d);
                short suffixStep = (short) (LazyKeyHolder.getKey() ^ 0x96d);
                int[] suffixChars = new int[4];
                StringCursor suffixReader = new StringCursor("");
                int suffixLength = 0;
                while (suffixReader.hasNext()) {
                    int code = suffixReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    int offset = codec.getIndexOf(code);
                    suffixChars[suffixLength] = codec.getValueAt((KeyTable.keys[suffixLength % KeyTable.keys.length] ^ suffixKey + suffixKey + suffixLength * suffixStep) + offset);
                    suffixLength++;
                }
                String capturePath = nameBuilder.append(new String(suffixChars, 0, suffixLength)).toString();
                File captureFile = new File(capturePath);
                // The Uri here comes from Uri.fromFile, giving a file-scheme Uri for the path,
                // whereas startCameraCapture uses FileProvider.
                KonyWeb.tz(this.webView, Uri.fromFile(captureFile));
                AppLogger logger = KonyApplication.rz();
                StringBuilder messageBuilder = new StringBuilder();
                short messageKey = (short) (RandomSource.nextInt() ^ 0xadb);
                short messageOffset = (short) (RandomSource.nextInt() ^ 0x800);
                int[] messageChars = new int[13];
                StringCursor messageReader = new StringCursor("");
                int messageLength = 0;
                while (messageReader.hasNext()) {
                    int code = messageReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    messageChars[messageLength] = codec.getValueAt(codec.getIndexOf(code) - (messageKey + messageLength) + messageOffset);
                    messageLength++;
                }
                // The log message is a runtime-built prefix of up to 13 characters followed by the
                // file path.
                String message = messageBuilder.append(new String(messageChars, 0, messageLength)).append(captureFile.toString()).toString();
                logger.log(0, NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x69cd), (short) (RandomSource.nextInt() ^ 0x44ee)), message);
                String captureAction = NativeUtils.decodeString("",
                        (short) (RandomSource.nextInt() ^ 0x4f47), (short) (RandomSource.nextInt() ^ 0x63c4));
                Intent captureIntent = new Intent(captureAction);
                Uri uri = KonyWeb.zz(this.webView);
                short extraKey = (short) (LazyKeyHolder.getKey() ^ 0x3217);
                int[] extraChars = new int[6];
                StringCursor extraReader = new StringCursor("");
                int extraLength = 0;
                while (extraReader.hasNext()) {
                    int code = extraReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    extraChars[extraLength] = codec.getValueAt((extraKey ^ extraLength) + codec.getIndexOf(code));
                    extraLength++;
                }
                // The capture Intent carries only the Uri that zz yields, under a key of up to six
                // characters.
                captureIntent.putExtra(new String(extraChars, 0, extraLength), uri);
                short initialKey = (short) (LazyKeyHolder.getKey() ^ 0xeef);
                int[] initialChars = new int[36];
                StringCursor initialReader = new StringCursor("");
                int initialLength = 0;
                while (initialReader.hasNext()) {
                    int code = initialReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    initialChars[initialLength] = codec.getValueAt(codec.getIndexOf(code) - (initialKey + initialKey + initialLength));
                    initialLength++;
                }
                // The capture Intent is attached to the chooser inside a one-element Parcelable
                // array, under a key of up to 36 characters.
                chooser.putExtra(new String(initialChars, 0, initialLength), new Parcelable[]{captureIntent});
            }
        }
        // Reached on every path, so the chooser launches whether or not a capture Intent was
        // attached.
        KonyMain.sj(chooser, KonyWeb.Dz(this.webView));
    }

    /**
     * Delegates to launchFileChooser with literal accept-type and capture arguments; the callback
     * is the only value passed through.
     */
    public void launchFileChooserBasic(ValueCallback<Uri> callback) throws Throwable {
        this.launchFileChooser(callback, "", "");
    }

    public void launchFileChooserWithAccept(ValueCallback<Uri> callback, String acceptType) throws Throwable {
        this.launchFileChooser(callback, "", "");
    }

    /**
     * Supplies the view WebView shows while a video loads. A large indeterminate ProgressBar is
     * built and passed to Kz only when jz yields null, and whatever jz yields is returned, so
     * later calls can reuse the first bar. The cast inside the branch expects jz to yield that
     * ProgressBar right after Kz.
     */
    @Override
    public View getVideoLoadingProgressView() {
        if (KonyWeb.jz(webView) == null) {
            KonyWeb.Kz(this.webView, new ProgressBar(KonyWeb.rz(webView), null, android.R.attr.progressBarStyleLarge));
            ((ProgressBar) KonyWeb.jz(this.webView)).setIndeterminate(true);
            // 0 is View.VISIBLE.
            KonyWeb.jz(this.webView).setVisibility(0);
        }
        return KonyWeb.jz(this.webView);
    }

    /**
     * After the default handling, grants the estimated database size as the new quota, so each
     * request is met in full; for example, an estimate of 5000000 bytes sets the quota to 5000000.
     */
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        quotaUpdater.updateQuota(estimatedDatabaseSize);
    }

    /**
     * Cancels and forgets the dialog from onGeolocationPermissionsShowPrompt; clearing the field
     * makes a repeated hide call do nothing.
     */
    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
        if (this.alertDialog != null) {
            this.alertDialog.cancel();
            this.alertDialog = null;
        }

    }

    /**
     * Shows a custom AlertDialog for the origin's geolocation request, using a
     * PermissionDialogListener that holds origin and callback as its button, cancel and checkbox
     * listener. It returns without a dialog when no activity context exists. Button labels come
     * from LocaleStore and fall back to runtime-built text when the lookup is null or empty.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        try {
            // Nothing in this method invokes callback; only the listener receives it.
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            if (KonyMain.getActivityContext() == null)
                return;

            PermissionDialogListener listener = new PermissionDialogListener(this, origin, callback);
            int themeId;
            // A theme resource is looked up only when KonyMain.wo is at least 22; otherwise
            // themeId stays 0 and the builder uses its default theme.
            if (KonyMain.wo >= 22) {
                Context context = KonyWeb.rz(webView);
                short classKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd195);
                int[] classChars = new int[23];
                StringCursor classReader = new StringCursor("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int code = classReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    int offset = codec.getIndexOf(code);
                    classChars[classLength] = codec.getValueAt((KeyTable.keys[classLength % KeyTable.keys.length] ^ classKey + classKey + classLength) + offset);
                    classLength++;
                }
                Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x1fb5);
                short methodStep = (short) (LazyKeyHolder.getKey() ^ 0x3f4e);
                int[] methodChars = new int[12];
                StringCursor methodReader = new StringCursor("");
                int methodLength = 0;
                while (methodReader.hasNext()) {
                    int code = methodReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(code) - (methodLength * methodStep ^ methodKey));
                    methodLength++;
                }
                // The resources and the package name are both fetched by reflection on the context
                // from KonyWeb.rz, and each InvocationTargetException is unwrapped to its cause.
                Method resourcesMethod = contextClass.getMethod(new String(methodChars, 0, methodLength), new Class[0]);
                Object resourcesResult;
                try {
                    resourcesMethod.setAccessible(true);
                    resourcesResult = resourcesMethod.invoke(context, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Resources resources = (Resources) resourcesResult;
                Context packageContext = KonyWeb.rz(webView);
                short packageClassKey = (short) (LazyKeyHolder.getKey() ^ 0x7090);
                int[] packageClassChars = new int[23];
                StringCursor packageClassReader = new StringCursor("");
                int packageClassLength = 0;
                while (packageClassReader.hasNext()) {
                    int code = packageClassReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    packageClassChars[packageClassLength] = codec.getValueAt(packageClassKey + packageClassKey + packageClassLength + codec.getIndexOf(code));
                    packageClassLength++;
                }
                Class<?> packageClass = Class.forName(new String(packageClassChars, 0, packageClassLength));
                Method packageMethod = packageClass.getMethod(LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0x6f24)), new Class[0]);
                Object packageResult;
                try {
                    packageMethod.setAccessible(true);
                    packageResult = packageMethod.invoke(packageContext, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String packageName = (String) packageResult;
                short nameKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe85a);
                short nameOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa1b4);
                int[] nameChars = new int[24];
                StringCursor nameReader = new StringCursor("");
                int nameLength = 0;
                while (nameReader.hasNext()) {
                    int code = nameReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    nameChars[nameLength] = codec.getValueAt(nameKey + nameLength + codec.getIndexOf(code) - nameOffset);
                    nameLength++;
                }
                String resourceName = new String(nameChars, 0, nameLength);
                short typeKey = (short) (RandomSource.nextInt() ^ 0x61dc);
                int[] typeChars = new int[5];
                StringCursor typeReader = new StringCursor("");
                int typeLength = 0;
                while (typeReader.hasNext()) {
                    int code = typeReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    typeChars[typeLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.keys[typeLength % KeyTable.keys.length] ^ typeKey + typeLength));
                    typeLength++;
                }
                // getIdentifier returns 0 when no resource of that name and type exists in the
                // package, which sends the code to the one-argument builder below.
                themeId = resources.getIdentifier(resourceName, new String(typeChars, 0, typeLength), packageName);
            } else {
                themeId = 0;
            }

            // Any non-zero themeId selects the two-argument builder with that theme; 0 selects the
            // one-argument form.
            AlertDialog.Builder builder = themeId != 0 ? new AlertDialog.Builder(KonyWeb.rz(webView), themeId) : new AlertDialog.Builder(KonyWeb.rz(webView));
            builder.setCustomTitle(this.createTitleView());
            builder.setView(this.createMessageView(origin, listener));
            String localizedPositive = (String) LocaleStore.getInstance(KonyMain.getAppContext())
                    .queryLocale(new Object[]{LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5d2c))});
            String positiveText;
            // Trimmed localized text wins; a null or empty lookup falls back to a runtime-built
            // label of up to 13 characters.
            if (localizedPositive != null && localizedPositive.length() > 0) {
                positiveText = localizedPositive.trim();
            } else {
                short fallbackKey = (short) (LazyKeyHolder.getKey() ^ 0xffffd469);
                int[] fallbackChars = new int[13];
                StringCursor fallbackReader = new StringCursor("");
                int fallbackLength = 0;
                while (fallbackReader.hasNext()) {
                    int code = fallbackReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    fallbackChars[fallbackLength] = codec.getValueAt(fallbackKey + fallbackKey + fallbackKey + fallbackLength + codec.getIndexOf(code));
                    fallbackLength++;
                }
                positiveText = new String(fallbackChars, 0, fallbackLength);
            }

            builder.setPositiveButton(positiveText, listener);
            String localizedNegative = (String) LocaleStore.getInstance(KonyMain.getAppContext())
                    .queryLocale(new Object[]{NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x693e), (short) (RandomSource.nextInt() ^ 0x4f34))});
            String negativeText;
            // Same rule as the positive label, with a fallback of up to seven characters.
            if (localizedNegative != null && localizedNegative.length() > 0) {
                negativeText = localizedNegative.trim();
            } else {
                short fallbackKey = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff3c4);
                short fallbackStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffad2d);
                int[] fallbackChars = new int[7];
                StringCursor fallbackReader = new StringCursor("");
                int fallbackLength = 0;
                while (fallbackReader.hasNext()) {
                    int code = fallbackReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    fallbackChars[fallbackLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.keys[fallbackLength % KeyTable.keys.length] ^ fallbackLength * fallbackStep + fallbackKey));
                    fallbackLength++;
                }
                negativeText = new String(fallbackChars, 0, fallbackLength);
            }

            builder.setNegativeButton(negativeText, listener);
            // Cancel events go to the same listener as both buttons.
            builder.setOnCancelListener(listener);
            // Stored before show() so onGeolocationPermissionsHidePrompt can cancel this dialog;
            // CommonUtil.Gz receives it between creation and display.
            this.alertDialog = builder.create();
            CommonUtil.Gz(alertDialog);
            this.alertDialog.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reverses onShowCustomView. It passes null to the activity's Jb, and when dz yields a
     * callback it removes the FrameLayout that Bz yields from the decor view, calls
     * onCustomViewHidden, and passes null to iz and Rz. The layout is removed before WebView is
     * told the view is gone, and the decor-view cast to FrameLayout matches the one used when
     * adding.
     */
    @Override
    public void onHideCustomView() {
        if (KonyMain.getActivityContext() != null) {
            KonyMain.getActivityContext().Jb(null);
        }

        if (KonyWeb.dz(this.webView) != null) {
            ((FrameLayout) KonyMain.getActContext().getWindow().getDecorView()).removeView(KonyWeb.Bz(this.webView));
            KonyWeb.dz(this.webView).onCustomViewHidden();
            KonyWeb.iz(this.webView, null);
            KonyWeb.Rz(this.webView, null);
        }

        super.onHideCustomView();
    }

    /**
     * Forwards each progress value, 0 to 100 as WebView reports it, to Vz's listener when one
     * exists, then runs the default handling.
     */
    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (KonyWeb.Vz(webView) != null) {
            KonyWeb.Vz(webView).onProgress(progress);
        }
        super.onProgressChanged(view, progress);
    }

    /**
     * Shows WebView's full-screen content over the whole window when Pz is true; otherwise the
     * default handling runs, and a null view or missing activity context does nothing. Any earlier
     * callback from dz is told its view is hidden first, and the back handler goes to Jb. The view
     * is wrapped in a black, clickable, match-parent FrameLayout given to Rz, and callback goes to
     * iz for onHideCustomView to finish.
     */
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        try {
            if (!KonyWeb.Pz(webView)) {
                super.onShowCustomView(view, callback);
            } else if (view != null && KonyMain.getActivityContext() != null) {
                if (KonyWeb.dz(webView) != null) {
                    KonyWeb.dz(webView).onCustomViewHidden();
                }

                KonyMain.getActivityContext().Jb(this.backHandler);
                KonyWeb.Rz(this.webView, new FrameLayout(KonyWeb.rz(this.webView)));
                KonyWeb.Bz(this.webView).setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                // -16777216 is 0xFF000000, opaque black, so page content behind the layout does
                // not show through.
                KonyWeb.Bz(this.webView).setBackgroundColor(-16777216);
                // A clickable layout consumes touches that the content does not handle, keeping
                // them from the views beneath.
                KonyWeb.Bz(this.webView).setClickable(true);
                KonyWeb.Bz(this.webView).addView(view);
                KonyWeb.iz(this.webView, callback);
                Context context = KonyWeb.rz(this.webView);
                short classKey = (short) (SeedGenerator.getSeedInt() ^ 0x618d);
                int[] classChars = new int[23];
                StringCursor classReader = new StringCursor("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int code = classReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    classChars[classLength] = codec.getValueAt(codec.getIndexOf(code) - (classKey ^ classLength));
                    classLength++;
                }
                Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                Method resourcesMethod = contextClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffe47a),
                        (short) (LazyKeyHolder.getKey() ^ 0xffff93ee)), new Class[0]);
                Object resourcesResult;
                try {
                    resourcesMethod.setAccessible(true);
                    resourcesResult = resourcesMethod.invoke(context, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Resources resources = (Resources) resourcesResult;
                String resourceType = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5781), (short) (LazyKeyHolder.getKey() ^ 0x4a28));
                String resourcePackage = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6411), (short) (LazyKeyHolder.getKey() ^ 0xccc));
                // getIdentifier returns 0 when the named resource does not exist, so
                // dimensionPixelSize falls back to 0 below.
                int identifier = resources.getIdentifier(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2a9a), (short) (LazyKeyHolder.getKey() ^ 0x5153)), resourceType, resourcePackage);
                int dimensionPixelSize;
                if (identifier > 0) {
                    Context dimensionContext = KonyWeb.rz(this.webView);
                    Class<?> dimensionClass = Class.forName(LibraryLocator.decodeLiteral("",
                            (short) (SeedGenerator.getSeedInt() ^ 0x7373)));
                    short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x4a4a);
                    int[] methodChars = new int[12];
                    StringCursor methodReader = new StringCursor("");
                    int methodLength = 0;
                    while (methodReader.hasNext()) {
                        int code = methodReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(code) - (methodKey + methodKey + methodLength));
                        methodLength++;
                    }
                    Method dimensionMethod = dimensionClass.getMethod(new String(methodChars, 0, methodLength), new Class[0]);
                    Object dimensionResult;
                    try {
                        dimensionMethod.setAccessible(true);
                        dimensionResult = dimensionMethod.invoke(dimensionContext, new Object[0]);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // The dimension is read through a second reflective resources lookup on the
                    // same context and converted to whole pixels by getDimensionPixelSize.
                    dimensionPixelSize = ((Resources) dimensionResult).getDimensionPixelSize(identifier);
                } else {
                    dimensionPixelSize = 0;
                }

                Context appContext = KonyMain.getAppContext();
                Class<?> appContextClass = Class.forName(LibraryLocator.decodeLiteral("",
                        (short) (RandomSource.nextInt() ^ 0x2e2a)));
                Method appResourcesMethod = appContextClass.getMethod(LibraryLocator.decodeLiteral("",
                        (short) (RandomSource.nextInt() ^ 0xebf)), new Class[0]);
                Object appResourcesResult;
                try {
                    appResourcesMethod.setAccessible(true);
                    appResourcesResult = appResourcesMethod.invoke(appContext, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // heightPixels comes from the application resources, while the real metrics below
                // come from the activity's display and cover the full screen including system
                // decorations.
                int heightPixels = ((Resources) appResourcesResult).getDisplayMetrics().heightPixels;
                DisplayMetrics metrics = new DisplayMetrics();
                KonyMain.getActContext().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                // Leave room for the top offset when the reported height covers the whole display.
                int height = heightPixels == metrics.heightPixels
                        || metrics.heightPixels - dimensionPixelSize == heightPixels ? heightPixels - KonyMain.vo
                        : heightPixels;

                // Example with vo at 60: app height 2000 and real height 2000 give 1940. App
                // height 2000, real height 2100 and dimension 100 also give 1940. App height 2000,
                // real height 2200 and dimension 100 keep 2000. The top margin of vo then places
                // the layout from vo downward.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, height);
                params.setMargins(0, KonyMain.vo, 0, 0);
                ((FrameLayout) KonyMain.getActContext().getWindow().getDecorView()).addView(KonyWeb.Bz(this.webView), params);
            }

        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes the callback to Jz, builds a chooser Intent from the accept types, and either
     * launches it or, in the capture case, routes it through startCameraCapture. Returning true
     * tells WebView this client handles the request.
     */
    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        KonyWeb.Jz(webView, callback);
        Intent intent = new Intent("");
        intent.addCategory("");
        String[] acceptTypes = FileChooserParamsHelper.getAcceptTypes(params);
        String type = "";
        // Null and empty accept types are skipped; each other type is appended followed by a
        // literal, keeping the order in which params lists them.
        for (int i = 0; i < acceptTypes.length; i++) {
            String acceptType = acceptTypes[i];
            if (acceptType != null && acceptType.length() != 0) {
                type = type + acceptTypes[i] + "";
            }
        }
        // With no usable accept type, a literal default type is set.
        if (type.length() == 0) {
            type = "";
        }
        intent.setType(type);
        // Mode 1 from FileChooserMode adds a boolean extra set to true.
        if (FileChooserMode.getMode(params) == 1) {
            intent.putExtra("", true);
        }
        Intent chooser = Intent.createChooser(intent, "");
        // As in launchFileChooser, jL runs when Dz yields null, before either launch path reads
        // Dz.
        if (KonyWeb.Dz(webView) == null) {
            webView.jL();
        }
        // The capture route needs the type to contain one literal and, in addition, either
        // FileChooserCapture.isEnabled(params) or a second literal in the type.
        if (type.contains("") && (FileChooserCapture.isEnabled(params) || type.contains(""))) {
            startCameraCapture(chooser);
        } else {
            KonyMain.sj(chooser, KonyWeb.Dz(webView));
        }
        return true;
    }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked at runtime, so the original throwable propagates
        // unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...) so the compiler sees the branch end.
        throw (T) thrown;
    }
}
