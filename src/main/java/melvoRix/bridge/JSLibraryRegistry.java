/*
 * Maps script-visible library names to native library objects that are built on demand, and
 * forwards library calls to them. createLibraries makes one registry per listed name and stores it
 * in a Hashtable keyed by that name. getLibraries builds this table once and returns the same
 * instance on later calls. Each registry creates its real library on first use through getLibrary,
 * and createLibrary picks the class by comparing libraryName with the name constants.
 * configureInstance, createInstance and execute go through getLibrary. The remaining getters read
 * the library field directly, so they depend on one of those calls having run first.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Objects;

public class JSLibraryRegistry extends JSLibrary
{
	/**
	 * Tag passed with the failure message when createLibrary finds no branch for a name.
	 */
	private static final String logTag = "KonyAPILibrary";

	/**
	 * These are the names that createLibraries registers and createLibrary matches against. They
	 * are public and not final, so changing one before the table is first built changes which keys
	 * the table holds and which branch a name selects. Some constants hold equal strings, for
	 * example both MapLibraryName and MapTwoLibraryName hold "map". Since matching is by value,
	 * such constants select the same branch and share one table key.
	 */
	public static String ProtectedLibraryName = "";
	public static String WidgetLibraryName = "Widget";
	public static String BrowserLibraryName = "Browser";
	public static String DomDocumentLibraryName = "DOMDocument";
	public static String PaymentLibraryName = "payment";
	public static String ImageLibraryName = "image";
	public static String LocationLibraryName = "location";
	public static String CameraLibraryName = "camera";
	public static String FileListLibraryName = "FileList";
	public static String LocaleLibraryName = "";
	public static String PickerViewLibraryName = "PickerView";
	public static String FlexContainerLibraryName = "flexcontainer";
	public static String MapLibraryName = "map";
	public static String HandleLibraryName = "";
	public static String GlobalLibraryName = "Global";
	public static String SliderLibraryName = "slider";
	public static String WidgetLibrary2Name = "";
	public static String ImageViewLibraryName = "Image";
	public static String SafetyNetLibraryName = "safetynet";
	public static String DataGridLibraryName = "datagrid";
	public static String FormDataLibraryName = "FormData";
	public static String AppMenuLibraryName = "appmenu";
	public static String CanvasLibraryName = "Canvas";
	public static String DomParserLibraryName = "DOMParser";
	public static String BoxLibraryName = "box";
	public static String RecordLibraryName = "Record";
	public static String MapTwoLibraryName = "map";
	public static String ContactLibraryName = "contact";
	public static String WebSocketLibraryName = "webSocket";
	public static String FlexContainerClassLibraryName = "FlexContainer";
	public static String ImageClassifierLibraryName = "ImageClassifier";
	public static String FlexScrollContainerLibraryName = "flexscrollcontainer";
	public static String ToastLibraryName = "Toast";
	public static String AutomationInJsContextLibraryName = "AutomationInJSContext";
	public static String NotificationSettingsLibraryName = "notificationsettings";
	public static String GlobalScopeLibraryName = "global";
	public static String MediaLibraryName = "Media";
	public static String ButtonLibraryName = "button";
	public static String WearableLibraryName = "wearable";
	public static String DataGridClassLibraryName = "DataGrid";
	public static String GestureLibraryName = "gesture";
	public static String WorkerLibraryName = "worker";
	public static String MapClassLibraryName = "Map";
	public static String StoreLibraryName = "store";
	public static String KonyLibraryBridgeName = "";
	public static String SecurityLibraryName = "";
	public static String MetricsServiceLibraryName = "MetricsService";
	public static String ReactNativeLibraryName = "reactNative";
	public static String LocalNotificationsLibraryName = "localnotifications";
	public static String BrowserScopeLibraryName = "browser";
	public static String CordovaBrowserLibraryName = "CordovaBrowser";
	public static String SwitchLibraryName = "switch";
	public static String PageObjectModelLibraryName = "pageObjectModel";
	public static String HybridLibraryName = "hybrid";
	public static String NativeContainerLibraryName = "NativeContainer";
	public static String TextBox2LibraryName = "TextBox2";
	public static String AnimationTransformLibraryName = "AnimationTransform";
	public static String BottomSheetLibraryName = "BottomSheet";
	public static String ModulesLibraryName = "modules";
	public static String NativeBridge2Name = "";
	public static String WidgetScopeLibraryName = "widget";
	public static String PlaybackLibraryName = "playback";
	public static String KonyLibraryName = "kony";
	public static String ServicesLibraryName = "Services";
	public static String CheckBoxGroupLibraryName = "checkboxgroup";
	public static String FilterClassLibraryName = "Filter";
	public static String CameraTwoLibraryName = "camera";
	public static String NetLibraryName = "net";
	public static String FilterLibraryName = "filter";
	public static String Image2LibraryName = "Image2";
	public static String RadioButtonGroupLibraryName = "radiobuttongroup";
	public static String ListBoxLibraryName = "listbox";
	public static String ArRendererLibraryName = "ARRenderer";
	public static String RichTextLibraryName = "richtext";
	public static String CalendarScopeLibraryName = "calendar";
	public static String FileLibraryName = "File";
	public static String AccelerometerLibraryName = "accelerometer";
	public static String BrowserSettingsLibraryName = "BrowserSettings";
	public static String FileSystemLibraryName = "FileSystem";
	public static String UploadLibraryName = "Upload";
	public static String SegmentedUi2LibraryName = "SegmentedUI2";
	public static String PickerViewScopeLibraryName = "pickerview";
	public static String KeychainLibraryName = "keychain";
	public static String SegmentedUiLibraryName = "SegmentedUI";
	public static String ForceTouchLibraryName = "forcetouch";
	public static String MlCameraLibraryName = "MLCamera";
	public static String CryptoLibraryName = "crypto";
	public static String FormLibraryName = "Form";
	public static String LocalAuthenticationLibraryName = "localAuthentication";
	public static String AutomationLibraryName = "automation";
	public static String TimerLibraryName = "timer";
	public static String CollectionViewLibraryName = "CollectionView";
	public static String AlertLibraryName = "alert";
	public static String TextBoxLibraryName = "textbox";
	public static String CalendarLibraryName = "Calendar";
	public static String ApplicationLibraryName = "application";
	public static String ThemeLibraryName = "theme";
	public static String CameraClassLibraryName = "Camera";
	public static String TabPaneLibraryName = "tabpane";
	public static String PhoneLibraryName = "phone";
	public static String FileCopyLibraryName = "";
	public static String RawBytesLibraryName = "RawBytes";
	public static String SegmentedUiRawLibraryName = "segmentedui";
	public static String MediaScopeLibraryName = "media";
	public static String DeviceLibraryName = "device";
	public static String HttpRequestLibraryName = "HttpRequest";
	public static String PushLibraryName = "push";
	public static String LangLibraryName = "lang";
	public static String TabPaneClassLibraryName = "TabPane";
	public static String TextAreaLibraryName = "textarea";

	/**
	 * Set by getLibrary on first use and kept for the life of this registry. It is null before
	 * then, and it stays null when createLibrary finds no match.
	 */
	protected Library library;
	/**
	 * Interned in the constructor, so equal names share one String instance.
	 */
	protected String libraryName;

	/**
	 * Filled once by getLibraries and shared by every caller; null until that first call.
	 */
	private static Hashtable<String,Object> libraryCache;

	/**
	 * The name must not be null, since intern() is called on it.
	 */
	public JSLibraryRegistry(String name) {
		this.libraryName = name.intern();
	}

	/**
	 * The first call builds and stores the table; every later call returns the stored instance
	 * unchanged.
	 */
	public static Hashtable<String, Object> getLibraries() {
		if(libraryCache == null) {
			libraryCache = createLibraries();
		}
		return libraryCache;
	}

	/**
	 * Collects the registered names, publishes their count to KonyJavaScriptVM.librariesLength and
	 * creates one registry per name. With the array as written the count is 80, one per entry,
	 * whatever the strings hold. No library object is made here; each registry defers that to
	 * getLibrary.
	 */
	private static Hashtable<String, Object> createLibraries() {
		ArrayList<String> libraryNames = new ArrayList<>();
		// Constants missing from this array, such as BoxLibraryName, get no table entry. The array
		// order does not carry over to the Hashtable, whose iteration order is not tied to
		// insertion.
		libraryNames.addAll(Arrays.asList(new String[]{
				KonyLibraryName,
				ApplicationLibraryName,
				FormLibraryName,
				LocationLibraryName,
				LocaleLibraryName,
				StoreLibraryName,
				NetLibraryName,
				ThemeLibraryName,
				WidgetLibraryName,
				GlobalScopeLibraryName,
				CryptoLibraryName,
				HandleLibraryName,
				KonyLibraryBridgeName,
				PhoneLibraryName,
				PushLibraryName,
				TimerLibraryName,
				BrowserLibraryName,
				MapClassLibraryName,
				SegmentedUi2LibraryName,
				CalendarLibraryName,
				SegmentedUiLibraryName,
				ProtectedLibraryName,
				AccelerometerLibraryName,
				CameraTwoLibraryName,
				PickerViewLibraryName,
				TabPaneClassLibraryName,
				HybridLibraryName,
				DataGridClassLibraryName,
				ContactLibraryName,
				NativeBridge2Name,
				HttpRequestLibraryName,
				FormDataLibraryName,
				CameraClassLibraryName,
				FileSystemLibraryName,
				FileLibraryName,
				FileListLibraryName,
				RawBytesLibraryName,
				ModulesLibraryName,
				WorkerLibraryName,
				FlexContainerClassLibraryName,
				AnimationTransformLibraryName,
				LangLibraryName,
				ServicesLibraryName,
				MetricsServiceLibraryName,
				NotificationSettingsLibraryName,
				LocalNotificationsLibraryName,
				TextBox2LibraryName,
				ImageLibraryName,
				ImageViewLibraryName,
				FilterLibraryName ,
				FilterClassLibraryName ,
				MapLibraryName,
				NativeContainerLibraryName,
				LocalAuthenticationLibraryName,
				FileCopyLibraryName,
				CordovaBrowserLibraryName,
				DomParserLibraryName,
				DomDocumentLibraryName,
				UploadLibraryName,
				WidgetLibrary2Name,
				ToastLibraryName,
				MediaScopeLibraryName,
				MediaLibraryName,
				RecordLibraryName,
				CollectionViewLibraryName,
				ForceTouchLibraryName,
				WearableLibraryName,
				BottomSheetLibraryName,
				PaymentLibraryName,
				KeychainLibraryName,
				AutomationInJsContextLibraryName,
				BrowserSettingsLibraryName,
				Image2LibraryName,
				ReactNativeLibraryName,
				CanvasLibraryName,
				ImageClassifierLibraryName,
				MlCameraLibraryName,
				ArRendererLibraryName,
				SafetyNetLibraryName,
				SecurityLibraryName
		}));

		// Updating / Setting library array length
		KonyJavaScriptVM.librariesLength = libraryNames.size();
		// This local shadows the static field of the same name; only getLibraries stores it there.
		Hashtable<String,Object> libraryCache = new Hashtable<>();
		for (int i = 0; i < libraryNames.size(); i++) {
			// put replaces an entry that has an equal key, so when two names are equal strings
			// only the registry for the later one stays. The table can then hold fewer entries
			// than librariesLength.
			libraryCache.put(libraryNames.get(i), new JSLibraryRegistry(libraryNames.get(i)));
		}
		return libraryCache;
	}

	/**
	 * The first check skips the lock once the library exists. The second check runs under the lock
	 * on this registry, so a thread that waited does not build another library after a different
	 * thread has built one. If createLibrary returns null, the field stays null and the next call
	 * tries again.
	 */
	public Library getLibrary() {

		if(library == null) {
			synchronized (this) {
				if(library == null) {
					library = createLibrary();
				}
			}
		}
		return library;
	}

	/**
	 * Compares libraryName with each constant in turn, and the first equal one wins, so a later
	 * branch whose constant holds the same string is never reached. For example, a registry named
	 * "timer" fails every test until TimerLibraryName and gets a TimerLibrary. An unmatched name
	 * is reported and null is returned.
	 */
	public Library createLibrary() {

		JSLibrary library = null;

		// Objects.equals compares by value, not identity, so a match does not depend on the
		// interning in the constructor.
		if(Objects.equals(libraryName, KonyLibraryName)){
			library = new BridgeLibrary();
		}else if(Objects.equals(libraryName, ApplicationLibraryName)){
			library = new LibraryRouter();
		}else if(Objects.equals(libraryName, FormLibraryName)){
			library = new BridgeLibrary6();
		}else if(Objects.equals(libraryName, LocationLibraryName)){
			library = new RuntimePermissionLibrary();
		}else if(Objects.equals(libraryName, LocaleLibraryName)){
			// Context-taking libraries receive KonyMain.getAppContext() as it stands at the first
			// getLibrary call on this registry.
			library = new LocaleLibrary(KonyMain.getAppContext());
		}else if(Objects.equals(libraryName, StoreLibraryName)){
			library = new ScriptLibrary();
		}else if(Objects.equals(libraryName, NetLibraryName)){
			library = new NetworkLibrary2(KonyMain.getAppContext());
		}else if(Objects.equals(libraryName, ThemeLibraryName)){
			library = new NetworkLibrary();
		}else if(Objects.equals(libraryName, WidgetLibraryName)){
			library = new WidgetLibraryProxy();
		}else if(Objects.equals(libraryName, GlobalScopeLibraryName)){
			library = new WidgetLibrary4();
		}else if(Objects.equals(libraryName, CryptoLibraryName)){
			library = new ScriptLibrary4();
		}else if(Objects.equals(libraryName, HandleLibraryName)){
			library = new HandleLibrary();
		}else if(Objects.equals(libraryName, KonyLibraryBridgeName)){
			library = new KonyLibraryBridge();
		}else if(Objects.equals(libraryName, PhoneLibraryName)){
			library = new DeviceLibrary();
		}else if(Objects.equals(libraryName, PushLibraryName)){
			library = new VmLibrary();
		}else if(Objects.equals(libraryName, TimerLibraryName)){
			library = new TimerLibrary();
		}else if(Objects.equals(libraryName, BrowserLibraryName)){
			library = new KonyDispatchLibrary();
		}else if(Objects.equals(libraryName, MapClassLibraryName)){
			library = new LuaDispatchLibrary();
		}else if(Objects.equals(libraryName, SegmentedUi2LibraryName)){
			library = new ScriptEngine2();
		}else if(Objects.equals(libraryName, CalendarLibraryName)){
			library = new DelegatingLibrary();
		}else if(Objects.equals(libraryName, SegmentedUiLibraryName)){
			library = new LibraryBridge();
		}else if(Objects.equals(libraryName, ProtectedLibraryName)){
			library = new ProtectedLibrary();
		}else if(Objects.equals(libraryName, AccelerometerLibraryName)){
			library = new CallbackBridge();
		}else if(Objects.equals(libraryName, CameraTwoLibraryName)){
			library = new CameraLibrary();
		}else if(Objects.equals(libraryName, PickerViewLibraryName)){
			library = new DelegatingLibrary2();
		}else if(Objects.equals(libraryName, TabPaneClassLibraryName)){
			library = new JsLibraryBridge();
		}else if(Objects.equals(libraryName, HybridLibraryName)){
			library = new melvoRix.ek.SessionLibrary();
		}else if(Objects.equals(libraryName, DataGridClassLibraryName)){
			library = new LibraryProxy();
		}else if(Objects.equals(libraryName, ContactLibraryName)){
			library = new ContactsLibrary(KonyMain.getAppContext());
		}else if(Objects.equals(libraryName, NativeBridge2Name)){
			library = new NativeBridge2(KonyMain.getAppContext());
		}else if(Objects.equals(libraryName, HttpRequestLibraryName)){
			library = new VideoLibrary();
		}else if(Objects.equals(libraryName, FormDataLibraryName)){
			library = new CookieLibrary();
		}else if(Objects.equals(libraryName, CameraClassLibraryName)){
			library = new Bridge();
		}else if(Objects.equals(libraryName, FileSystemLibraryName)){
			library = new KonyBridgeLibrary2();
		}else if(Objects.equals(libraryName, FileLibraryName)){
			library = new FileLibrary2();
		}else if(Objects.equals(libraryName, FileListLibraryName)){
			library = new FileLibrary();
		}else if(Objects.equals(libraryName, RawBytesLibraryName)){
			library = new RawBytesLibrary();
		}else if(Objects.equals(libraryName, ModulesLibraryName)){
			library = new CallbackLibrary();
		}else if(Objects.equals(libraryName, WorkerLibraryName)){
			library = new WorkerBridgeLibrary();
		}else if(Objects.equals(libraryName, FlexContainerClassLibraryName)){
			// The factory result is cast to JSLibrary; any other type throws ClassCastException
			// here. The Image2LibraryName branch below casts in the same way.
			library = (JSLibrary) NativeLibraryBridge.createFlexContainerLib();
		}else if(Objects.equals(libraryName, AnimationTransformLibraryName)){
			library = new BridgeLibrary5();
		}else if(Objects.equals(libraryName, LangLibraryName)){
			library = new KonyBridgeLibrary();
		}else if(Objects.equals(libraryName, ServicesLibraryName)){
			library = new HybridObjectLibrary();
		}else if(Objects.equals(libraryName, MetricsServiceLibraryName)){
			library = new JsLibraryBridge2();
		}else if(Objects.equals(libraryName, NotificationSettingsLibraryName)){
			library = new NativeLibrary();
		}else if(Objects.equals(libraryName, LocalNotificationsLibraryName)){
			library = new NativeBridgeLibrary2();
		}else if(Objects.equals(libraryName, TextBox2LibraryName)){
			library = new LibraryProxy2();
		}else if(Objects.equals(libraryName, ImageLibraryName)){
			library = new WidgetBridgeLibrary();
		}else if(Objects.equals(libraryName, ImageViewLibraryName)){
			library = new WidgetLibrary3();
		}else if(Objects.equals(libraryName, FilterLibraryName)){
			library = new FilterLibrary();
		}else if(Objects.equals(libraryName, FilterClassLibraryName)){
			library = new BridgeLibrary2();
		}else if(Objects.equals(libraryName, MapLibraryName)){
			library = new JsBridgeLibrary();
		}else if(Objects.equals(libraryName, NativeContainerLibraryName)){
			library = new ScriptBridgeLibrary();
		}else if(Objects.equals(libraryName, LocalAuthenticationLibraryName)){
			library = new PreferenceStore();
		}else if(Objects.equals(libraryName, FileCopyLibraryName)){
			library = new FileCopyLibrary();
		}else if(Objects.equals(libraryName, CordovaBrowserLibraryName)){
			library = new NativeBridgeLibrary3();
		}else if(Objects.equals(libraryName, DomParserLibraryName)){
			library = new DomParserLibrary();
		}else if(Objects.equals(libraryName, DomDocumentLibraryName)){
			library = new KonyJsLibrary();
		}else if(Objects.equals(libraryName, UploadLibraryName)){
			library = new NativeLibraryBridge2();
		}else if(Objects.equals(libraryName, WidgetLibrary2Name)){
			library = new WidgetLibrary2();
		}else if(Objects.equals(libraryName, ToastLibraryName)){
			library = new WidgetMethodsLibrary();
		}else if(Objects.equals(libraryName, MediaScopeLibraryName)){
			library = new NativeObjectLibrary();
		}else if(Objects.equals(libraryName, MediaLibraryName)){
			library = new ShareLibrary();
		}else if(Objects.equals(libraryName, RecordLibraryName)){
			library = new BridgeLibrary3();
		}else if(Objects.equals(libraryName, CollectionViewLibraryName)){
			library = new MainThreadLibrary();
		}else if(Objects.equals(libraryName, ForceTouchLibraryName)){
			library = new QuickActionsLibrary();
		}else if(Objects.equals(libraryName, WearableLibraryName)){
			library = new WearableLibrary();
		}else if(Objects.equals(libraryName, BottomSheetLibraryName)){
			library = new NativeBridgeLibrary6();
		}else if(Objects.equals(libraryName, PaymentLibraryName)){
			library = new LuaBridgeLibrary2();
		}else if(Objects.equals(libraryName, KeychainLibraryName)){
			library = new KeychainLibrary();
		}else if(Objects.equals(libraryName, AutomationInJsContextLibraryName)){
			library = new AppSettingsLibrary();
		}else if(Objects.equals(libraryName, BrowserSettingsLibraryName)){
			library = new TableLibrary();
		}else if(Objects.equals(libraryName, Image2LibraryName)){
			library = (JSLibrary) NativeLibraryBridge.createLuaVm();
		}else if(Objects.equals(libraryName, ReactNativeLibraryName)){
			library = new NativeBridgeLibrary4();
		}else if(Objects.equals(libraryName, CanvasLibraryName)){
			library = new NativeBridgeLibrary5();
		}else if(Objects.equals(libraryName, ImageClassifierLibraryName)){
			library = new NativeBridgeLibrary();
		}else if(Objects.equals(libraryName, MlCameraLibraryName)){
			library = new BridgeLibrary4();
		}else if(Objects.equals(libraryName, ArRendererLibraryName)){
			library = new KonyWebLibrary();
		}else if(Objects.equals(libraryName, SafetyNetLibraryName)){
			library = new EventLibrary();
		}else if(Objects.equals(libraryName, SecurityLibraryName)){
			library = new SecurityLibrary();
		} else {
			// Wcz is given 1, logTag and a message that names the library; library stays null.
			KonyApplication.rz().Wcz(1,logTag, "Initializing " + libraryName + " library failed");
		}
		return library;
	}

	/**
	 * Creates the library through getLibrary if needed; for an unmatched name the null library
	 * causes a NullPointerException at this call.
	 */
	@Override
	public void configureInstance(Object param1){
		((JSLibrary)(this.getLibrary())).configureInstance(param1);
	}

	@Override
	public Object createInstance(Object[] param1){
		// Passes the arguments through unchanged and returns whatever the library returns.
		Object obj_result = ((JSLibrary)(this.getLibrary())).createInstance(param1);
		return obj_result;
	}

	@Override
	public Object createInstance(Object[] param1, long id) throws java.lang.ClassNotFoundException, java.lang.IllegalAccessException, java.lang.NoSuchMethodException{
		Object obj_result = ((JSLibrary)(this.getLibrary())).createInstance(param1, id);
		return obj_result;
	}

	@Override
	public java.lang.Object[] execute(java.lang.String param1, java.lang.Object[] param2) throws java.lang.ClassNotFoundException, java.lang.IllegalAccessException, java.lang.InterruptedException, java.lang.NoSuchMethodException{
		// The method name is interned before it is passed on, so the library receives the shared
		// String instance; param1 must not be null.
		java.lang.Object[] obj_result = this.getLibrary().execute(param1.intern(), param2);
		return obj_result;
	}

	@Override
	public com.solvavo.libintf.Library[] getClasses(){
		// Reads the field without creating it and casts it to JSLibrary, so calling this before
		// getLibrary has built the library throws NullPointerException.
		com.solvavo.libintf.Library[] obj_result = ((JSLibrary)library).getClasses();
		return obj_result;
	}

	@Override
	public java.lang.String[] getMethods(){
		// Also reads the field directly; getLibrary, configureInstance, createInstance or execute
		// must have run first.
		java.lang.String[] obj_result = library.getMethods();
		return obj_result;
	}

	@Override
	public java.lang.String getNameSpace() throws java.lang.ClassNotFoundException, java.lang.IllegalAccessException, java.lang.InterruptedException, java.lang.NoSuchMethodException{
		// Same precondition as getMethods: the library must already exist.
		java.lang.String obj_result = library.getNameSpace();
		return obj_result;
	}

	@Override
	public java.lang.String[] getProperties(){
		// Needs an existing library and casts it to JSLibrary, just like getClasses.
		java.lang.String[] obj_result = ((JSLibrary)library).getProperties();
		return obj_result;
	}

}
