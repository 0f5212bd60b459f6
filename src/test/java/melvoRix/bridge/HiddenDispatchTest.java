package melvoRix.bridge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HiddenDispatchTest {

	@Test
	public void clearingTheCookiesReachesTheCaseThatTheSelectorNames() {
		CookieManager manager = CookieManager.getInstance();
		manager.setCookie("https://example.com", "session=1");
		assertNotNull(manager.getCookie("https://example.com"));

		// CookieStore2 clears them this way: dispatch(474261), and 474261 % (key ^ 0x318826d3) == 1
		CookieUtil.removeAllCookies2(manager, null);
		assertNull(manager.getCookie("https://example.com"));
	}
}
