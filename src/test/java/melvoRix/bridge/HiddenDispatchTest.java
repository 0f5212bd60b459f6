package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.webkit.CookieManager;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FormsOnScreenTest.Resources.class)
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

	@Test
	public void aCursorMovedBackToItsFirstRowReadsThatRow() {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE account (name TEXT)");
		db.execSQL("INSERT INTO account VALUES ('savings'), ('checking')");
		// the cursor as SqliteDatabaseWrapper.rawQuery hands it on; moveToFirst is dispatch(245333), 245333 % (key ^ 0x318826d3) == 3048
		CursorWrapper rows = new CursorWrapper(db.rawQuery("SELECT name FROM account", null));
		rows.moveToNext();
		rows.moveToNext();
		assertTrue(rows.moveToFirst());
		assertEquals("savings", rows.getString(0));
	}

	@Test
	public void aStoredCookieIsFormattedWithItsMaxAge() throws Exception {
		URI uri = new URI("http://shop.example.com/");
		HttpCookie cookie = new HttpCookie("cart", "3");
		cookie.setDomain("shop.example.com");
		cookie.setPath("/");
		cookie.setMaxAge(3600);
		CookieStore2.getStore(uri.toString()).add(uri, cookie);
		// the attribute labels are hidden (""): the cookie as formatted ends with its max-age
		assertTrue(((List<?>) CookieStore2.fetchCookies(uri.toString())).get(0).toString().endsWith("3600"));
	}

	@Test
	public void pruningTheCookiesOfAHostRemovesThemAlsoWhenTheStoreHoldsNoOthers() throws Exception {
		URI uri = new URI("http://bank.example.com/");
		HttpCookie cookie = new HttpCookie("session", "1");
		cookie.setDomain("bank.example.com");
		cookie.setPath("/");
		CookieStore store = CookieStore2.getStore(uri.toString());
		store.removeAll();
		store.add(uri, cookie);
		CookieStore2.pruneCookies(uri);
		assertTrue(store.getCookies().isEmpty());
	}
}
