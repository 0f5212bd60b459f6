package com.solvavo.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvavo.vmintf.KonyJSVM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theManifestStartsTheApplicationAndTheMainActivity() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		assertTrue(RuntimeEnvironment.getApplication() instanceof KonyApplication);
		assertSame(main, KonyMain.getActContext());
		assertSame(RuntimeEnvironment.getApplication(), KonyApplication.getAppContext());
	}

	@Test
	public void theStartRegistersTheAppLibrariesWhereScriptsCallThem() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		// a script's NSQrReader.readImage() without its callback
		Object[] result = KonyJSVM.callFunction("NSQrReader", "readImage", new Object[0]);
		assertArrayEquals(new Object[] {100.0, "Invalid Params"}, result);
	}
}
