package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;
import com.solvavo.vm.KonyJSException;
import com.solvavo.vmintf.KonyJavaScriptVM;
import com.wellato.logger.internal.LoggerUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuntimeLoggerTest {

	/** What the log files of the file persistor hold. */
	static String logged() throws Exception {
		StringBuilder written = new StringBuilder();
		File[] files = new File(LoggerUtils.getDefaultLogFolder()).listFiles();
		for (File file : files == null ? new File[0] : files)
			written.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		return written.toString();
	}

	@Test
	public void theRuntimesLinesReachTheLogFileAtTheLevelOfTheApplicationsLoggingProperties() throws Exception {
		// the application's start made the logger from assets/application.properties
		KonyApplication.rz().logToNative(KonyLogger2.LEVEL_DEBUG, "Runtime", "a debug line");
		KonyApplication.rz().logToNative(KonyLogger2.LEVEL_TRACE, "Runtime", "a trace line");

		String written = logged();
		assertTrue(written, written.contains("[Runtime] a debug line"));
		assertFalse(written, written.contains("a trace line"));
	}

	@Test
	public void aScriptErrorInACallbackIsLoggedToTheLogFile() throws Exception {
		Function callback = new Function() {
			@Override
			public synchronized Object[] execute(Object[] args) throws Exception {
				throw new KonyJSException("boom", "frmHome.js", "x.y()", "x is undefined", 12, 3, null);
			}
		};
		Message message = Message.obtain();
		message.obj = callback;
		new KonyJavaScriptVM().handleMessage(message);

		String written = logged();
		assertTrue(written, written.contains("[KonyJSVM] frmHome.js12") && written.contains("x is undefined"));
	}

	@Test
	public void aScriptErrorMadeFromAMessageAloneKeepsItsCoreExceptionAndItsStack() {
		KonyJSException error = new KonyJSException("boom");
		IllegalStateException core = new IllegalStateException("core");

		error.setCoreException(core);

		assertSame(core, error.getCoreException());
		assertEquals(core.getStackTrace()[0], error.getStackTrace()[0]);
	}

	@Test
	public void aCallWithANilArgumentIsLoggedWithItsArgumentsTypes() throws Exception {
		KonyApplication.rz().enableFullLogging(true);
		KonyApplication.rz().logWithParams("transfer", new Object[] {"12 34", null, 5.0});

		String written = logged();
		assertTrue(written, written.contains("transfer with params ( String null Double )"));
	}
}
