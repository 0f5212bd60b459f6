package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;
import com.solvavo.vmintf.KonyJavaScriptVM;
import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Core.KonyNativeFacade;
import com.wellato.logger.internal.LoggerUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FrameworkLibrariesTest {

	@Test
	public void aScriptsQuickActionsReachTheManagerWhichLooksItsShortcutServiceUpByAHiddenName() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		// the force touch namespace's first function (its names are hidden, ""), as the engine calls it: set the items
		try {
			KonyJSVM.callFunction(JSLibraryRegistry.ForceTouchLibraryName, "", new Object[0]);
			fail();
		} catch (LuaError e) {
			assertEquals(100, e.getErrorCode());
		}
		try {
			KonyJSVM.callFunction(JSLibraryRegistry.ForceTouchLibraryName, "", new Object[] {new LuaTable()});
			fail();
		} catch (Exception e) {
			// Class.forName of the service's hidden class name, in the manager's setQuickActionItems
			assertTrue(e instanceof ClassNotFoundException);
			assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(frame -> frame.getClassName().equals(QuickActionManager.class.getName())
					&& frame.getMethodName().equals("setQuickActionItems")));
		}
	}

	@Test
	public void aLineThatTheScriptsLoggerObjectLogsReachesTheLogFile() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		// logging on, with the file persistor, which writes to this test's files (the facade keeps the first one made)
		ReflectionHelpers.setStaticField(KonyNativeFacade.class, "filePersistor", null);
		KonyApplication.rz().enableFullLogging(true);
		KonyApplication.rz().enablePersistors(1);
		// LoggingJsLibrary creates the object by its type's hidden name; that type's library, as the engine calls it
		ScriptLoggerLibrary library = new ScriptLoggerLibrary();
		Object logger = library.createInstance(new Object[] {"Payments"}, 7L);
		library.execute(LogLevel.WARN.getLogLevelLabel().toLowerCase(), new Object[] {logger, "transfer not sent"});

		StringBuilder written = new StringBuilder();
		for (File file : new File(LoggerUtils.getDefaultLogFolder()).listFiles())
			written.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		assertTrue(written.toString(), written.toString().contains("[Payments][") && written.toString().contains("][WARN][")
				&& written.toString().contains("]transfer not sent"));
	}

	@Test
	public void aControllerIsBoundByTheFunctionOfTheScriptsLoadedAfterAReset() throws Exception {
		List<String> called = new ArrayList<>();
		KonyMain.jT(new Engine("before", called));
		MvcUtils.bindController(new LuaTable());
		// what the reset (StartupTask, which stops here at a hidden name before it) clears of the script functions
		MvcUtils.resetFunctions();
		KonyMain.jT(new Engine("after", called));
		MvcUtils.bindController(new LuaTable());
		KonyMain.jT(null);
		assertEquals(Arrays.asList("before", "after"), called);
	}

	@Test
	public void aRepeatingTimerFiresNoMoreOnceTheResetClearsTheTimers() throws Exception {
		KonyMain.jT(new KonyJavaScriptVM());
		FormsOnScreenTest.Callback tick = new FormsOnScreenTest.Callback();
		TimerLibrary.schedule(new Object[] {"poll", tick, 0.2, true});
		// what the reset (StartupTask) clears of the timers
		TimerLibrary.clearAll();
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		KonyMain.jT(null);
		assertEquals(0, tick.calls.size());
	}

	/** An engine whose scripts' functions note the engine's name when they are called. */
	static class Engine extends KonyJavaScriptVM {
		final String name;
		final List<String> called;

		Engine(String name, List<String> called) {
			this.name = name;
			this.called = called;
		}

		@Override
		public Function findFunction(String function) {
			return new Function() {
				@Override
				public synchronized Object[] callFunction(long handle, Object[] args, long jsObject) {
					called.add(name);
					return null;
				}
			};
		}
	}
}
