/*
 * Keeps a static in-memory HttpCookie store alongside Android's WebView cookie manager and copies
 * cookies between the two. The public static methods and the private helpers forward to dispatch
 * with a numeric command and their arguments. Dispatch reduces the command against a runtime key
 * and runs one case: import WebView cookies into memory, push memory cookies to WebView, fetch,
 * format, prune or clear. The static loadState flag records which side was last brought up to
 * date, so a push sets it to synced and a later store request re-imports before returning. All
 * fields are static, so every instance and every static caller shares one store.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaError;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

public class CookieStore2 extends CookieManager {
	
	/**
	 * Log tag for every logToNative call here; it is assigned in the static initializer.
	 */
	private static String TAG = "";
	
	/**
	 * Shared memory store used by all cases. Code here only reads it with getCookies, adds with
	 * add and addCookies, and empties it with clearCookies.
	 */
	private static MemoryCookieStore cookieStore;
	/**
	 * Set by the constructor on non-wear devices and refreshed by the push case; the WebView-only
	 * clear case uses this cached reference instead of calling getInstance.
	 */
	private static android.webkit.CookieManager webCookieManager;
	
	/**
	 * Stays -1 unless the static initializer replaces it; a negative value means imported cookies
	 * keep their default version.
	 */
	private static int cookieVersion = -1;
	
	/**
	 * STATE_SYNCED is set once memory cookies have been pushed into WebView; STATE_LOCAL is set
	 * when the store is handed out by the store-request case.
	 */
	private static final int STATE_LOCAL  = 1, STATE_SYNCED = 2;
	private static int loadState = STATE_LOCAL;
	
	/**
	 * Holds lower-cased names; a WebView entry with no value whose name is in this set is skipped
	 * during import.
	 */
	private static final Set<String> ignoredNames;
	
	/**
	 * Both separators are decoded at class load and used by splitHost, splitPath and the
	 * domain-widening case.
	 */
	private static String domainSeparator;
	private static String pathSeparator;
	
	/**
	 * The memory store is created first because later steps and every case depend on it. Session
	 * cookies are removed from WebView once, when the class loads, except on wear devices.
	 */
	static
    {
		TAG = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2741));
		cookieStore = new MemoryCookieStore();
		if(!KonyApplication.isWearDevice) CookieRemover.removeSessionCookies2(android.webkit.CookieManager.getInstance(), null);
        cookieVersion = ResourceReader.getResourceIndex();
        // Each following block or decode call produces one name and adds it to the set; the blocks
        // differ only in how each character index is shifted.
        ignoredNames = new HashSet<>();
        {
        	short key = (short) (LazyKeyHolder.getKey() ^ 0x1107);
        	short salt = (short) (LazyKeyHolder.getKey() ^ 0x78c7);
        	int[] chars = new int[7];
        	StringCursor stream = new StringCursor("");
        	int n = 0;
        	while (stream.hasNext()) {
        		int c = stream.next();
        		FlagsMapper codec = FlagsMapper.forFlags(c);
        		chars[n] = codec.getValueAt(codec.getIndexOf(c) - (key + n) + salt);
        		n++;
        	}
        	ignoredNames.add(new String(chars, 0, n));
        }
        ignoredNames.add(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xa04), (short) (LazyKeyHolder.getKey() ^ 0x7cfc)));
        {
        	short key = (short) (LazyKeyHolder.getKey() ^ 0x5619);
        	short salt = (short) (LazyKeyHolder.getKey() ^ 0x5e2b);
        	int[] chars = new int[7];
        	StringCursor stream = new StringCursor("");
        	int n = 0;
        	while (stream.hasNext()) {
        		int c = stream.next();
        		FlagsMapper codec = FlagsMapper.forFlags(c);
        		chars[n] = codec.getValueAt(key + n + codec.getIndexOf(c) + salt);
        		n++;
        	}
        	ignoredNames.add(new String(chars, 0, n));
        }
        {
        	short key = (short) (LazyKeyHolder.getKey() ^ 0x273c);
        	int[] chars = new int[6];
        	StringCursor stream = new StringCursor("");
        	int n = 0;
        	while (stream.hasNext()) {
        		int c = stream.next();
        		FlagsMapper codec = FlagsMapper.forFlags(c);
        		chars[n] = codec.getValueAt((key ^ n) + codec.getIndexOf(c));
        		n++;
        	}
        	ignoredNames.add(new String(chars, 0, n));
        }
        {
        	short key = (short) (LazyKeyHolder.getKey() ^ 0xffffb5b9);
        	int[] chars = new int[7];
        	StringCursor stream = new StringCursor("");
        	int n = 0;
        	while (stream.hasNext()) {
        		int c = stream.next();
        		FlagsMapper codec = FlagsMapper.forFlags(c);
        		chars[n] = codec.getValueAt(codec.getIndexOf(c) - (key + key + n));
        		n++;
        	}
        	ignoredNames.add(new String(chars, 0, n));
        }
        ignoredNames.add(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x215f)));
        ignoredNames.add(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xbed)));
        ignoredNames.add(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1b01), (short) (LazyKeyHolder.getKey() ^ 0x45f9)));
        {
        	short key = (short) (LazyKeyHolder.getKey() ^ 0x6049);
        	int[] chars = new int[4];
        	StringCursor stream = new StringCursor("");
        	int n = 0;
        	while (stream.hasNext()) {
        		int c = stream.next();
        		FlagsMapper codec = FlagsMapper.forFlags(c);
        		chars[n] = codec.getValueAt(key + key + n + codec.getIndexOf(c));
        		n++;
        	}
        	ignoredNames.add(new String(chars, 0, n));
        }
        ignoredNames.add(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5e83)));
        {
        	short key = (short) (LazyKeyHolder.getKey() ^ 0x2b40);
        	short salt = (short) (LazyKeyHolder.getKey() ^ 0x6a93);
        	int[] chars = new int[7];
        	StringCursor stream = new StringCursor("");
        	int n = 0;
        	while (stream.hasNext()) {
        		int c = stream.next();
        		FlagsMapper codec = FlagsMapper.forFlags(c);
        		chars[n] = codec.getValueAt(key + n + codec.getIndexOf(c) - salt);
        		n++;
        	}
        	ignoredNames.add(new String(chars, 0, n));
        }
        // Assigned last; nothing in the initializer above reads them.
        domainSeparator = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x28f8));
        pathSeparator = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3331));
    }
	
	
	/**
	 * Passes null store and policy to java.net.CookieManager, which then uses its own default
	 * store and policy; that inherited store is separate from the static cookieStore used here.
	 */
	public CookieStore2() {
		this(null, null);
	}
	
	public CookieStore2(CookieStore store, CookiePolicy cookiePolicy) {
		super(store, cookiePolicy);
		
		// Wear devices leave webCookieManager unset, matching the wear checks in the other paths.
		if(!KonyApplication.isWearDevice)
			webCookieManager = android.webkit.CookieManager.getInstance();
		
	}
	
	
	/**
	 * Forwards the URI to dispatch; the pruning case expects a java.net.URI as its only argument.
	 */
	public static void pruneCookies(URI uri){
		CookieStore2.dispatch(237147, uri);
	}
	
	/**
	 * Builds host suffixes, shortest first. For a host of labels a, b and c joined by the
	 * separator, the loop adds the whole host, then the part after the first separator (b and c).
	 * It stops when pos1 reaches the last separator, so the bare last label is never added.
	 * Reversing gives [b-c, a-b-c]. A host without a separator yields just itself; a null host
	 * yields an empty list.
	 */
	private static List<String> splitHost(String host) {
		List<String> domains = new ArrayList<String>();
		if(host != null){
			domains.add(host);
			
			int pos1 = host.indexOf(domainSeparator);
			int pos2 = host.lastIndexOf(domainSeparator);
			while (pos1 < pos2) {
				domains.add(host.substring(pos1+1));
				pos1 = host.indexOf(domainSeparator, pos1+1);
			}
		}
		Collections.reverse(domains);
		return domains;
	}
	
	/**
	 * Returns path prefixes, longest first, ending with the bare separator. For a path of
	 * separator, x, separator, y, it adds the whole path, then separator and x, then the separator
	 * alone. A null path or one without the separator yields only the separator. The import case
	 * walks this list backwards, so the root comes first.
	 */
	private static List<String> splitPath(String path) {
		List<String> pathList = new ArrayList<String>();
		
		if(path != null){
			int pos1 = 0, pos2=0;	
			pos2 = path.length();
			pos1 = path.lastIndexOf(pathSeparator);
			
			int firstPos = path.indexOf(pathSeparator);
			// The whole path from its first separator onward is the longest prefix; it is added
			// only when a separator exists.
			if(-1 < firstPos && firstPos <= path.length() && pos2 <= path.length())
				pathList.add(path.substring(firstPos, pos2));
			
			while(firstPos < pos1){
				
				if(-1 < firstPos && firstPos <= path.length() && pos1 <= path.length())
					pathList.add(path.substring(firstPos, pos1));
				
				// Moving the search start to one before the current separator makes each
				// lastIndexOf call find the next separator to the left.
				pos2 = pos1 - 1;
				pos1 = path.lastIndexOf(pathSeparator, pos2);				
			}
		}
		
		pathList.add(pathSeparator);
		
		return pathList;
	}

	private static String toUrl(String domain) {		
		return (String)CookieStore2.dispatch(484581, domain);
	}

	/**
	 * Removes cookies for one URL from both stores. A memory cookie matches when its domain equals
	 * the URL host exactly, its path is a prefix of the URL path, and its name is listed (a null
	 * list matches every name). Each match is rewritten into WebView with a string built from its
	 * name, path and secure flag, and is dropped from memory. The remaining cookies are put back
	 * under the same URI.
	 */
	private static void removeCookies(String urlStr, Vector<String> cookieNames) {
		
		List<HttpCookie> cookies = cookieStore.getCookies();
		ArrayList<HttpCookie> filteredCookies = new ArrayList<HttpCookie>();
		
		URI uri = null;
		try{
			uri = new URI(urlStr.toString());
		
		}catch (URISyntaxException e) {
				
			KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
			
		}
		// An unparsable URL leaves both stores untouched; the parse error is only logged.
		if(uri == null) return;
		
		if(cookies.isEmpty()) return;
		
		int len = cookies.size();
		
		String domain = uri.getHost();
		String path = uri.getPath();
		// An empty URI path is replaced with a one-character decoded string before the prefix
		// tests.
		if(Objects.equals(path, "")){
			short key = (short) (LazyKeyHolder.getKey() ^ 0x3ebc);
			int[] chars = new int[1];
			StringCursor stream = new StringCursor("");
			int n = 0;
			while (stream.hasNext()) {
				int c = stream.next();
				FlagsMapper codec = FlagsMapper.forFlags(c);
				chars[n] = codec.getValueAt((key ^ n) + codec.getIndexOf(c));
				n++;
			}
			path = new String(chars, 0, n);
		}
		
		for (int i = 0; i < len; i++) {
			
			HttpCookie cookie = cookies.get(i);
			if( Objects.equals(domain, cookie.getDomain()) && path.startsWith(cookie.getPath())
					&& (cookieNames == null || cookieNames.contains(cookie.getName()))) {
		        String cookieStr = new StringBuilder()
			        			.append(cookie.getName()).append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x79e5)))
			        			.append(cookie.getPath()).append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x77a8)))
			        			.append(cookie.getSecure()?LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x292d)):"")
			        			.toString();
				android.webkit.CookieManager.getInstance().setCookie(urlStr, cookieStr);
			}else{
				filteredCookies.add(cookie);
			}
		}
			
		// The store is cleared and refilled because only whole-store clearing is used here.
		// Survivors are re-added under this URI, not under the URIs they were first stored with.
		cookieStore.clearCookies();
		
		if(filteredCookies.size() >= 1){
			HttpCookie [] copyCookies = new HttpCookie[filteredCookies.size()];
			filteredCookies.toArray(copyCookies);
			cookieStore.addCookies(uri, copyCookies);
		}		
	}

	private static String toSetCookieString(HttpCookie cookie) {
		return (String)CookieStore2.dispatch(20628, cookie);
	}
	
	private static String formatCookie(HttpCookie cookie, boolean includeDomain) {
		return (String)CookieStore2.dispatch(46404, cookie, includeDomain);
	}

	// To synchronize local persistance with CookieStore2
	public static void loadCookies(String localURL) {
		CookieStore2.dispatch(309316, localURL);
	}
	
	public static void flushCookies() {
		CookieStore2.dispatch(15477);
	}

	/**
	 * The command is reduced modulo a value derived from the runtime key, so a wrapper's command
	 * number is not the case label it reaches. Arguments are positional and cast per case;
	 * unmatched results return null.
	 */
	public static Object dispatch(int command, Object... args) {
		switch(command % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
			case 7: {
				String localURL = (String)args[0];
				// Wear devices never re-import and return the store as is.
				if(KonyApplication.isWearDevice) return cookieStore;
				// After a push to WebView, the store is reloaded from WebView for this URL before
				// it is handed out, and the state goes back to local.
				if(loadState != STATE_LOCAL) loadCookies(localURL);
				loadState = STATE_LOCAL;
				return cookieStore;
			}
			case 8:
				return formatCookie((HttpCookie)args[0], false);
			// Builds name, a decoded separator and the value, then optional attributes, each
			// preceded by decoded text. Domain is added only when requested and non-null, and path
			// only when non-null. Max-age is added only when it is positive, so session cookies
			// (-1) and zero get no age. The secure marker is added last.
			case 9: {
				HttpCookie cookie = (HttpCookie)args[0];
				boolean includeDomain = (boolean)args[1];
				StringBuilder buf = new StringBuilder();
				
				buf.append(cookie.getName());
				{
					short key = (short) (LazyKeyHolder.getKey() ^ 0xffffcd67);
					short salt = (short) (LazyKeyHolder.getKey() ^ 0xfffff600);
					int[] chars = new int[1];
					StringCursor stream = new StringCursor("");
					int n = 0;
					while (stream.hasNext()) {
						int c = stream.next();
						FlagsMapper codec = FlagsMapper.forFlags(c);
						chars[n] = codec.getValueAt(codec.getIndexOf(c) - (key + n) - salt);
						n++;
					}
					buf.append(new String(chars, 0, n));
				}
				buf.append(cookie.getValue());
				if(includeDomain && cookie.getDomain() != null) {
					short key = (short) (LazyKeyHolder.getKey() ^ 0x5736);
					short salt = (short) (LazyKeyHolder.getKey() ^ 0x1f29);
					int[] chars = new int[8];
					StringCursor stream = new StringCursor("");
					int n = 0;
					while (stream.hasNext()) {
						int c = stream.next();
						FlagsMapper codec = FlagsMapper.forFlags(c);
						chars[n] = codec.getValueAt(codec.getIndexOf(c) - (KeyTable.values[n % KeyTable.values.length] ^ n * salt + key));
						n++;
					}
					buf.append(new String(chars, 0, n));
					buf.append(cookie.getDomain());
				}
				if(cookie.getPath() != null) {
					short key = (short) (LazyKeyHolder.getKey() ^ 0x3e06);
					int[] chars = new int[6];
					StringCursor stream = new StringCursor("");
					int n = 0;
					while (stream.hasNext()) {
						int c = stream.next();
						FlagsMapper codec = FlagsMapper.forFlags(c);
						chars[n] = codec.getValueAt(codec.getIndexOf(c) - (key ^ n));
						n++;
					}
					buf.append(new String(chars, 0, n));
					buf.append(cookie.getPath());
				}
				if(cookie.getMaxAge() > 0) {
					buf.append(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6dce), (short) (LazyKeyHolder.getKey() ^ 0x212c)));
					long maxAge = cookie.getMaxAge();
					if(maxAge != 0) buf.append(maxAge);
				}
				if(cookie.getSecure()) {
					short key = (short) (LazyKeyHolder.getKey() ^ 0x27e2);
					short salt = (short) (LazyKeyHolder.getKey() ^ 0x569a);
					int[] chars = new int[7];
					StringCursor stream = new StringCursor("");
					int n = 0;
					while (stream.hasNext()) {
						int c = stream.next();
						FlagsMapper codec = FlagsMapper.forFlags(c);
						chars[n] = codec.getValueAt(codec.getIndexOf(c) - (key + n) + salt);
						n++;
					}
					buf.append(new String(chars, 0, n));
				}
				return buf.toString();
			}
			// Returns every cookie string for a URL, or null when there are none or the URL does
			// not parse. Memory cookies go through HttpCookie.domainMatches against the host plus
			// a path-prefix test and are formatted with their domain. WebView's cookie header for
			// the same URL is then split on a decoded separator and appended. The two sources are
			// not de-duplicated, so one cookie can appear twice in different forms.
			case 10: {
				String domain = (String)args[0];										
				List<HttpCookie> cookies = cookieStore.getCookies();
				Vector<String> fetchedCookies = new Vector<String>();
				
				URI uri = null;
				try{
					uri = new URI(domain.toString());
				
				}catch (URISyntaxException e) {
						
					KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
					
				}
				if(uri == null) return null;
				
				if(!cookies.isEmpty()){
					int len = cookies.size();
					
					String host = uri.getHost();
					String path = uri.getPath();
					if(Objects.equals(path, "")){
						short key = (short) (LazyKeyHolder.getKey() ^ 0x4ab1);
						short salt = (short) (LazyKeyHolder.getKey() ^ 0x51cb);
						int[] chars = new int[1];
						StringCursor stream = new StringCursor("");
						int n = 0;
						while (stream.hasNext()) {
							int c = stream.next();
							FlagsMapper codec = FlagsMapper.forFlags(c);
							chars[n] = codec.getValueAt((n * salt ^ key) + codec.getIndexOf(c));
							n++;
						}
						path = new String(chars, 0, n);
					}
					
					for (int i = 0; i < len; i++) {
						HttpCookie cookie = cookies.get(i);
						
						if(HttpCookie.domainMatches(cookie.getDomain(), host) && path.startsWith(cookie.getPath()))
							fetchedCookies.add(formatCookie(cookie, true));
						
					}
				}
				String wc = android.webkit.CookieManager.getInstance().getCookie(domain);
				if( wc != null && !Objects.equals(wc, "")){
					short key = (short) (LazyKeyHolder.getKey() ^ 0x8a8);
					short salt = (short) (LazyKeyHolder.getKey() ^ 0x4a90);
					int[] chars = new int[2];
					StringCursor stream = new StringCursor("");
					int n = 0;
					while (stream.hasNext()) {
						int c = stream.next();
						FlagsMapper codec = FlagsMapper.forFlags(c);
						chars[n] = codec.getValueAt(key + n + codec.getIndexOf(c) + salt);
						n++;
					}
					String [] wcls = wc.split(new String(chars, 0, n));
					if(wcls != null) fetchedCookies.addAll(Arrays.asList(wcls));
				}
				if(fetchedCookies.isEmpty()) return null;
				return fetchedCookies;
			}
			// Widens a domain holding exactly one separator by prefixing the separator, so labels
			// a and b become separator-a-separator-b. A domain with no separator, or with two or
			// more, is returned unchanged; null returns null.
			case 11: {
				String localDomain = (String)args[0];
				String realDomain = localDomain;
				
				if(realDomain != null){
					int pos1 = localDomain.indexOf(domainSeparator);
					int pos2 = localDomain.lastIndexOf(domainSeparator);
					
					if(pos1 != -1 && pos1 == pos2)
						realDomain = domainSeparator + localDomain;
				}
				
				return realDomain;
			}
			// Clears memory and, except on wear devices, WebView. At LOLLIPOP level or above, a
			// helper with a null callback is used; below it, the older removeAllCookie is used.
			case 12:
				cookieStore.clearCookies();
				if(!KonyApplication.isWearDevice){
					if (KonyMain.zo >=  android.os.Build.VERSION_CODES.LOLLIPOP) CookieHelper.removeAllCookies3(android.webkit.CookieManager.getInstance(), null);
					else android.webkit.CookieManager.getInstance().removeAllCookie();
				}
				return null;
			// Clears only WebView, through the cached manager; the memory store keeps its cookies.
			case 14:
				if (KonyMain.zo >=  android.os.Build.VERSION_CODES.LOLLIPOP) CookieClearer.removeAllCookies4(webCookieManager, null);
				else webCookieManager.removeAllCookie();
				return null;
			// Pushes every memory cookie into WebView once. Each cookie's domain is widened
			// through toUrl and its Set-Cookie text comes from toSetCookieString. The state is set
			// to synced even when nothing was pushed, so repeated calls do nothing until a store
			// request resets it.
			case 15:
		
				if(loadState != STATE_SYNCED){
					webCookieManager = android.webkit.CookieManager.getInstance();
					List<HttpCookie> cl = cookieStore.getCookies();
					if(!cl.isEmpty()){
						for(HttpCookie cookie : cl){
							String domain = toUrl(cookie.getDomain());
							String setCookie = toSetCookieString(cookie);
							webCookieManager.setCookie(domain, setCookie);
						}
					}
				}
				loadState = STATE_SYNCED;
				return null;
			// Imports WebView cookies into memory. For each host suffix (shortest first) and each
			// path prefix (root first), it reads WebView's cookie header for scheme, decoded
			// joiner, suffix and path. Cookies are de-duplicated by their raw text across all
			// these URLs, so the first URL that returns a cookie fixes its domain and path. Every
			// cookie is stored under the full request URI.
			case 16: {
				String urlStr = (String)args[0];									
				
				URI url = null;
				try{
					url = new URI(urlStr.toString());
				
				}catch (URISyntaxException e) {
						
					KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
					
				}
				if(url == null) return null;
				
				List<String> domains = splitHost(url.getHost());
				List<String> paths = splitPath(url.getPath());
				List<String> fetchedCookies1=new ArrayList<String>();
				List<String> scookies = null;
				
				int pathLen = paths.size();
				
				for(String domain1 : domains){
					for(int i = pathLen -1; i >=0; i--){
						String path = paths.get(i);							
						String url1 = url.getScheme() 
								+ NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x355a), (short) (LazyKeyHolder.getKey() ^ 0x2ca5)) 
								+ domain1 + path;
						
						String cookies1 = android.webkit.CookieManager.getInstance().getCookie(url1);
						
						String scheme = url.getScheme();
						short key = (short) (LazyKeyHolder.getKey() ^ 0x2e5d);
						int[] chars = new int[5];
						StringCursor stream = new StringCursor("");
						int n = 0;
						while (stream.hasNext()) {
							int c = stream.next();
							FlagsMapper codec = FlagsMapper.forFlags(c);
							chars[n] = codec.getValueAt(key + key + n + codec.getIndexOf(c));
							n++;
						}
						String secureScheme = new String(chars, 0, n);
						// The scheme is compared, ignoring case, with a decoded name; only then is
						// the second lookup below made and secure marking considered.
						boolean secured = secureScheme.equalsIgnoreCase(scheme);
						String separator = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x77e4));
						
						// Reads the same domain and path under a fixed decoded prefix. A cookie
						// found in the main lookup but absent from this list is marked secure. The
						// list is rebuilt for each domain and path pair.
						if(secured){//Fetch for specific secured cookies
							scookies = new ArrayList<String>();
							String sUrl = new StringBuilder()
								.append(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x432f), (short) (LazyKeyHolder.getKey() ^ 0xc57)))
								.append(domain1)
								.append(path)
								.toString();
							
							String scs = android.webkit.CookieManager.getInstance().getCookie(sUrl);
							if(scs != null && !Objects.equals(scs, "")){
								String [] ccookies = scs.split(separator);
								for (int j = 0; j < ccookies.length; j++)
									if(!scookies.contains(ccookies[j])) scookies.add(ccookies[j]);								
							}
						}
						
						// Placed after the second lookup so that list is built even when the main
						// lookup returns nothing.
						if(cookies1 == null || Objects.equals(cookies1, "")) continue;
						
						String [] ccookies = cookies1.split(separator);
						for (int j = 0; j < ccookies.length; j++) 
						if(!fetchedCookies1.contains(ccookies[j])){
							
							// The raw text is recorded before the ignore check, so an ignored
							// entry is also skipped if it appears again.
							fetchedCookies1.add(ccookies[j]);
							
							HttpCookie cookie = null;
							// The limit of 2 keeps any later separator inside the value. An entry
							// without a separator becomes a cookie with a null value unless its
							// name is ignored.
							String[] kv = ccookies[j].split(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6ee4)), 2);
							if(kv.length > 1){
								cookie = new HttpCookie(kv[0], kv[1]);
							}else{								
								if(ignoredNames.contains(kv[0].toLowerCase(Locale.US))) continue;
								
								cookie = new HttpCookie(kv[0], null);
							}
							// set defaults
							cookie.setPath(path);
							
							try{
								// A failed version set is logged at level 0 and the cookie is
								// still stored with its default version.
								if(cookieVersion >= 0) cookie.setVersion(cookieVersion);
							}catch(Exception ex){
								KonyApplication.rz().logToNative(0, TAG, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x13f6)) + cookieVersion + LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x643b)) +ex.getMessage());
							}
							
							cookie.setDomain(domain1);
											
							if(secured &&  !scookies.contains(ccookies[j]) && secureScheme.equalsIgnoreCase(url.getScheme())) cookie.setSecure(true);
							
							cookieStore.add(url, cookie);
						}
					}
				}				
				return null;
			}
			// Prunes memory cookies for a host. A cookie whose domain the host ends with (the host
			// itself or a trailing part of it) is dropped, and the others are kept. The store is
			// rebuilt under this URI only when at least one cookie was dropped; each step is
			// logged at level 0. A null URI does nothing.
			case 17: {
				URI urlx = (URI)args[0];				
				if(urlx == null) return null;
				
				String host = urlx.getHost();
				List<HttpCookie> cookiesL = cookieStore.getCookies();
				
				ArrayList<HttpCookie> filteredCookiesL = new ArrayList<HttpCookie>();
				if(cookiesL.isEmpty()){
					KonyApplication.rz().logToNative(0, TAG, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3edf), (short) (LazyKeyHolder.getKey() ^ 0x2913))); 
				}else{
					int len = cookiesL.size();
					short key = (short) (LazyKeyHolder.getKey() ^ 0x4b4);
					short salt = (short) (LazyKeyHolder.getKey() ^ 0x2132);
					int[] chars = new int[28];
					StringCursor stream = new StringCursor("");
					int n = 0;
					while (stream.hasNext()) {
						int c = stream.next();
						FlagsMapper codec = FlagsMapper.forFlags(c);
						chars[n] = codec.getValueAt(codec.getIndexOf(c) - (KeyTable.values[n % KeyTable.values.length] ^ n * salt + key));
						n++;
					}
					KonyApplication.rz().logToNative(0, TAG, new String(chars, 0, n)+host);
					for (int i = 0; i < len; i++) {
						HttpCookie cooki = cookiesL.get(i);
						
						String domain = cooki.getDomain();
						
						KonyApplication.rz().logToNative(0, TAG, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2b79)) + cooki.getName());
						
						if(!host.endsWith(domain)){
							KonyApplication.rz().logToNative(0, TAG, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2e9e), (short) (LazyKeyHolder.getKey() ^ 0xbd8))); 
							filteredCookiesL.add(cooki);
						}						
					}
				}
				KonyApplication.rz().logToNative(0, TAG, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff90b8), (short) (LazyKeyHolder.getKey() ^ 0xfffffec3))  + filteredCookiesL.size());
				if(filteredCookiesL.size() < cookiesL.size()){						
					HttpCookie [] copyCookies = new HttpCookie[filteredCookiesL.size()];
					filteredCookiesL.toArray(copyCookies);
					
					cookieStore.clearCookies();
					cookieStore.addCookies(urlx, copyCookies);
				}		
				return null;
			}
			default:
				return null;
		}
	}

	/**
	 * Throws LuaError with code 1005 when a non-null URL is malformed. A null URL clears memory
	 * and WebView, with no wear check. Otherwise it imports WebView cookies for the URL before
	 * removing, so the matching memory cookies include ones that so far existed only in WebView.
	 */
	public static void syncCookies(String localURL, Vector<String> cookieNames) {
		if(localURL != null) {
			try {
				new URL(localURL);
			}
			catch (MalformedURLException e) {
				short key = (short) (LazyKeyHolder.getKey() ^ 0x7042);
				int[] chars = new int[17];
				StringCursor stream = new StringCursor("");
				int n = 0;
				while (stream.hasNext()) {
					int c = stream.next();
					FlagsMapper codec = FlagsMapper.forFlags(c);
					chars[n] = codec.getValueAt(key + key + key + n + codec.getIndexOf(c));
					n++;
				}
				throw new LuaError(new String(chars, 0, n), 1005);
			}
		}

		if(localURL == null) {
			cookieStore.clearCookies();
			if (KonyMain.zo >=  android.os.Build.VERSION_CODES.LOLLIPOP) CookieUtil.removeAllCookies2(android.webkit.CookieManager.getInstance(), null);
			else android.webkit.CookieManager.getInstance().removeAllCookie();
			
		}else{
			loadCookies(localURL);
			removeCookies(localURL, cookieNames);
		}		
	}
	
	public static void removeAllCookies(){
		CookieStore2.dispatch(242299);
	}
	
	public static void persistCookies() {
		CookieStore2.dispatch(268075);
	}
	
	/**
	 * Returns the shared store, re-imported from WebView for this URL if a push happened since the
	 * last request.
	 */
	public static CookieStore getStore(String localURL) {
		return (CookieStore)CookieStore2.dispatch(474267, localURL);
	}
	
	/**
	 * Returns a Vector of cookie strings, or null when none are found or the domain string does
	 * not parse as a URI.
	 */
	public static Object fetchCookies(String domain) {
		return CookieStore2.dispatch(510355, domain);
	}
}
