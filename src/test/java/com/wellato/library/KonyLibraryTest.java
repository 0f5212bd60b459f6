package com.wellato.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import melvoRix.bridge.AppBootstrap2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KonyLibraryTest {

	@After
	public void tearDown() {
		KonyLibrary.setKey(null);
		KonyLibrary.mode = AppBootstrap2.currentLevel;
	}

	@Test
	public void aHeadlessCallsResultReachesItsListenerAndAnotherKeyIsRefused() throws Exception {
		// behind the library's key check: the state that a successful initialize leaves
		KonyLibrary.setKey("library key");
		KonyLibrary.mode = AppBootstrap2.levelMedium;
		List<Object[]> heard = new ArrayList<>();
		KonyLibrary.OnLibraryResultListener listener = (key, result) -> heard.add(new Object[] {key, result});
		try {
			KonyLibrary.invokeInHeadlessMode("other key", new Hashtable<String, Object>(), listener);
			fail("another key is refused");
		} catch (Exception expected) {
		}

		KonyLibrary.invokeInHeadlessMode("library key", new Hashtable<String, Object>(), listener);
		Hashtable<String, Object> result = new Hashtable<>();
		// what the library's own code hands back when the call is done
		KonyLibrary.dispatchResult(result);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, heard.size());
		assertEquals("library key", heard.get(0)[0]);
		assertSame(result, heard.get(0)[1]);
	}
}
