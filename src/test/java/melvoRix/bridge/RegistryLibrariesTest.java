package melvoRix.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.ffi.AppLibrariesTest;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vm.ScriptCallback;
import com.solvavo.vmintf.KonyJSVM;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The libraries that JSLibraryRegistry creates, called as the engine calls them after the start. */
@RunWith(RobolectricTestRunner.class)
public class RegistryLibrariesTest {

	@After
	public void noEngine() {
		KonyMain.jT(null);
		FunctionalModules.reset();
	}

	private static Object create(String namespace, Object... args) throws Exception {
		return ((com.solvavo.libintf.JSLibrary) JSLibraryRegistry.getLibraries().get(namespace)).createInstance(args, 1L);
	}

	private static int errorCode(String namespace, String function, Object... args) throws Exception {
		try {
			KonyJSVM.callFunction(namespace, function, args);
		} catch (LuaError e) {
			return e.getErrorCode();
		}
		fail();
		return 0;
	}

	@Test
	public void aFormDataObjectCollectsThePairsThatTheHttpRequestSends() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		NameValueStore form = (NameValueStore) create("FormData");
		// the function names are hidden (""): the first that execute compares them with appends
		KonyJSVM.callFunction("FormData", "", new Object[] {form, "account", "12 34"});
		KonyJSVM.callFunction("FormData", "", new Object[] {form, "amount", "5"});
		assertEquals(2, form.getPairs().size());
		NameValuePair first = form.getPairs().get(0);
		assertEquals("account=12 34", first.getName() + "=" + first.getValue());
		assertEquals(108, errorCode("FormData", "", form, "account"));
	}

	@Test
	public void aHybridPageCallsAScriptFunctionByName() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		final Object[][] received = new Object[1][];
		final Function onPay = new Function() {
			@Override
			public Object[] execute(Object[] args) {
				received[0] = args;
				return new Object[] {"paid"};
			}
		};
		// the engine finds the script's global functions by name
		KonyMain.jT(new KonyJavaScriptVM() {
			@Override
			public Function findFunction(String name) {
				return "onPay".equals(name) ? onPay : null;
			}
		});
		LuaTable args = new LuaTable();
		args.add("12 34");
		args.add(5.0);
		assertArrayEquals(new Object[] {"paid"}, KonyJSVM.callFunction("hybrid", "", new Object[] {"onPay", args}));
		assertArrayEquals(new Object[] {"12 34", 5.0}, received[0]);
		assertEquals(null, KonyJSVM.callFunction("hybrid", "", new Object[] {"onRefund", args}));
	}

	@Test
	public void aDomParserParsesXmlAndReportsXmlThatIsNotWellFormed() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		Library parsers = (Library) JSLibraryRegistry.getLibraries().get("DOMParser");
		Object parser = create("DOMParser");
		// DomNode.wrap makes the nodes by a hidden type name (""): the engine finds that type's library, DOMDocument's
		Hashtable<String, Object> nodeType = new Hashtable<>();
		nodeType.put("", JSLibraryRegistry.getLibraries().get(JSLibraryRegistry.DomDocumentLibraryName));
		KonyJSVM.registerLibraries(nodeType);
		try {
			DomNode document = (DomNode) KonyJSVM.callFunction("DOMParser", "parseXml",
					new Object[] {parser, "<accounts><account id=\"1\"/><card/><account id=\"2\"/></accounts>", "text/xml"})[0];
			// DOMDocument's function (its name is hidden, "") gets the elements by tag name; a node's properties are hidden
			// names too, and "" gives its name
			LuaTable accounts = (LuaTable) KonyJSVM.callFunction(JSLibraryRegistry.DomDocumentLibraryName, "", new Object[] {document, "account"})[0];
			assertEquals(2, accounts.list.size());
			assertEquals("account", ((DomNode) accounts.list.get(1)).getTable(""));
			assertEquals("#document", document.getTable(""));
		} finally {
			// the start's library under "" again
			nodeType.put("", new NativeJsLibrary());
			KonyJSVM.registerLibraries(nodeType);
		}
		try {
			parsers.execute(0, new Object[] {parser, "<accounts><account>", "text/xml"});
			fail();
		} catch (LuaError e) {
			assertEquals(100, e.getErrorCode());
		}
	}

	@Test
	public void theFlexContainerLibraryAddsAndListsAContainersWidgets() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		FlexWidget container = new FlexWidget(table(LuaWidget.ATTR_WIDGET_ID, "flxMain"), new LuaTable(), new LuaTable());
		FlexWidget child = new FlexWidget(table(LuaWidget.ATTR_WIDGET_ID, "flxChild"), new LuaTable(), new LuaTable());
		KonyJSVM.callFunction("FlexContainer", "add", new Object[] {container, child});
		LuaTable widgets = (LuaTable) KonyJSVM.callFunction("FlexContainer", "widgets", new Object[] {container})[0];
		assertEquals(1, widgets.list.size());
		assertSame(child, widgets.list.get(0));
		KonyJSVM.callFunction("FlexContainer", "removeAt", new Object[] {container, 0.0});
		assertEquals(0, ((LuaTable) KonyJSVM.callFunction("FlexContainer", "widgets", new Object[] {container})[0]).list.size());
	}

	@Test
	public void image2OverlaysNeedTheImageWidget() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		assertEquals(11001, errorCode("Image2", "addOverlayWidgets", "not a widget"));
	}

	@Test
	public void theSegmentLibraryChecksItsWidgetArgument() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		ScriptEngine2 segments = (ScriptEngine2) ((JSLibraryRegistry) JSLibraryRegistry.getLibraries().get("SegmentedUI2")).getLibrary();
		// execute looks the main looper up by a hidden class name; past it, the call runs here
		try {
			ScriptEngine2.invokeOn(segments, "addAll", new Object[] {"not a segment", new LuaTable()});
			fail();
		} catch (LuaError e) {
			assertEquals(11001, e.getErrorCode());
		}
	}

	@Test
	public void theMediaLibraryMakesNoPlayerOfWhatIsNotAFile() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		// a file's player is made by a hidden type name, and its playing registers a receiver through hidden lookups
		assertEquals(100, errorCode("media", "", "song.mp3"));
	}

	@Test
	public void aScriptLoadsAFunctionalModuleWithTheModulesItDependsOn() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		// FunctionalModules.initialize reads functionalModules.xml with this parser; the file's name is hidden
		String xml = "<functionalModules>"
				+ "<functionalModule name=\"common\" loadOnStartUp=\"true\"><jsModules>common.js</jsModules></functionalModule>"
				+ "<functionalModule name=\"reports\"><jsModules>reports.js</jsModules><dependentModules>charts</dependentModules></functionalModule>"
				+ "<functionalModule name=\"charts\"><jsModules>charts.js</jsModules></functionalModule>"
				+ "<functionalModule name=\"broken\"><dependentModules>missing</dependentModules></functionalModule>"
				+ "</functionalModules>";
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				new ModuleConfigParser(FunctionalModules.getModules()));
		assertTrue(FunctionalModules.loadAllModules());
		assertTrue(FunctionalModules.isLoaded("common"));
		assertFalse(FunctionalModules.isLoaded("charts"));

		// the function names are hidden (""): the first that execute compares them with loads a module
		assertArrayEquals(new Object[] {true}, KonyJSVM.callFunction("modules", "", new Object[] {"reports"}));
		assertTrue(FunctionalModules.isLoaded("charts"));
		assertArrayEquals(new Object[] {false}, KonyJSVM.callFunction("modules", "", new Object[] {"broken"}));
		assertArrayEquals(new Object[] {false}, KonyJSVM.callFunction("modules", "", new Object[] {"unknown"}));
		assertEquals(11001, errorCode("modules", "", 1.0));
	}

	@Test
	public void aScriptPicksAFileAndItsCallbackGetsItsBytesSizeAndName() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		Robolectric.setupContentProvider(Statements.class, "statements.test");
		ScriptCallback picked = new ScriptCallback();
		KonyJSVM.callFunction(JSLibraryRegistry.PhoneLibraryName, DeviceLibrary.CHOOSE_FILE, new Object[] {picked});
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		Uri statement = Uri.parse("content://statements.test/may");
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(statement));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(statement.toString(), ((RawBytes) picked.calls.get(0)[0]).getLocation());
		assertEquals(2048, picked.calls.get(0)[1]);
		assertEquals("may.pdf", picked.calls.get(0)[2]);

		// the picker closed: no file
		KonyJSVM.callFunction(JSLibraryRegistry.PhoneLibraryName, DeviceLibrary.CHOOSE_FILE, new Object[] {picked});
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(LuaNil.nil, picked.calls.get(1)[0]);
	}

	/** The provider of the file that the user picks: its name and size. */
	public static class Statements extends AppLibrariesTest.QueriedProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(projection);
			rows.addRow(new Object[] {uri.getLastPathSegment() + ".pdf", 2048L});
			return rows;
		}
	}

	@Test
	public void aScriptReadsAFileOfTheApplicationsDirectoryOnExternalStorage() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		String directory = (String) KonyJSVM.callFunction(JSLibraryRegistry.FileSystemLibraryName, KonyBridgeLibrary2.GET_TARGET_DIRECTORY, null)[0];
		assertEquals(KonyMain.getAppContext().getExternalFilesDir(null).getPath(), directory);
		File written = new File(directory, "statement.txt");
		Files.write(written.toPath(), "balance 120".getBytes(StandardCharsets.UTF_8));
		// a file object of the File library, made through the engine
		FileDataSource file = (FileDataSource) KonyJSVM.callFunction(JSLibraryRegistry.FileSystemLibraryName, KonyBridgeLibrary2.GET_FILE,
				new Object[] {written.getPath()})[0];
		assertTrue(file.exists());
		assertEquals(written.getAbsolutePath(), file.read().getLocation());
	}

	@Test
	public void aFilterThatTheFilterLibraryMakesInvertsAnImage() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		ImageFilterObject filter = (ImageFilterObject) KonyJSVM.callFunction(JSLibraryRegistry.FilterLibraryName, FilterLibrary.CREATE_FILTER, null)[0];
		Bitmap photo = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(10, 20, 30));
		Object image = create(JSLibraryRegistry.ImageViewLibraryName, photo);
		// the Filter library's function names are hidden (""): the first that execute compares them with applies
		KonyJSVM.callFunction(JSLibraryRegistry.FilterClassLibraryName, "", new Object[] {filter, table("filterName", 1008.0, "inputImage", image)});
		assertEquals(Color.rgb(245, 235, 225), filter.toImage().getBitmap().getPixel(1, 1));
		try {
			KonyJSVM.callFunction(JSLibraryRegistry.FilterClassLibraryName, "", new Object[] {filter, table("filterName", 999.0, "inputImage", image)});
			fail();
		} catch (LuaError e) {
			assertEquals(102, e.getErrorCode());
		}
	}

	private static LuaTable table(Object... pairs) {
		LuaTable table = new LuaTable();
		for (int i = 0; i < pairs.length; i += 2) {
			table.setTable(pairs[i], pairs[i + 1]);
		}
		return table;
	}

	@Test
	public void theUploadLibraryAnswersItsNamespace() throws Exception {
		// the namespace is a hidden string; the library hands it to the registry that asks for it
		assertNotNull(((JSLibraryRegistry) JSLibraryRegistry.getLibraries().get(JSLibraryRegistry.UploadLibraryName)).getLibrary().getNameSpace());
	}
}
