package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MemoryCookieStore implements CookieStore {
	private static final String decoded;
	private ArrayList<HttpCookie> cookieList = new ArrayList();
	private Map<URI, ArrayList<HttpCookie>> cookiesByUri = new HashMap();
	private final Comparator<HttpCookie> cookieComparator;
public static Object dispatchStatic(int opcode, Object... args) {
        if (opcode % (LazyKeyHolder.getKey() ^ 0x318826d3) == 7) {
            URI uri = (URI) args[0];
            HttpCookie httpCookie = (HttpCookie) args[1];
            if (httpCookie.getDomain() != null) {
                String domain = httpCookie.getDomain();
                if (domain.charAt(0) == 46) {
                    domain = domain.substring(1);
                }
                String scheme;
                if (uri.getScheme() != null) {
                    scheme = uri.getScheme();
                } else {
                    short key = (short) (SeedGenerator.getSeedInt() ^ 0x5860);
                    int[] codePoints = new int[4];
                    StringCursor cursor = new StringCursor("");
                    int count = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.nextCodePoint();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        codePoints[count] = mapper.getValueAt(key + key + key + count + mapper.getIndexOf(codePoint));
                        count++;
                    }
                    scheme = new String(codePoints, 0, count);
                }
                String path = httpCookie.getPath() != null ? httpCookie.getPath() : NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffc3fe), (short) (RandomIntSource.nextRandomInt() ^ 0xffffa12f));
                try {
                    return new URI(scheme, domain, path, null);
                } catch (URISyntaxException e) {
                    KonyApplication.rz().Wcz(3, ProtectionUtils.decodeStringKeyed("", (short) (LazyKeyHolder.getKey() ^ 5145), (short) (LazyKeyHolder.getKey() ^ 30368)), e.getMessage());
                }
            }
            return uri;
        }
        return null;
    }


    private Object dispatch(int opcode, Object... args) {
        switch (opcode % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
            case 6: {
                String cookiePath = (String) args[0];
                String requestPath = (String) args[1];
                if (Objects.equals(requestPath, cookiePath) || (requestPath.startsWith(cookiePath) && cookiePath.charAt(cookiePath.length() - 1) == '/') || (requestPath.startsWith(cookiePath) && requestPath.substring(cookiePath.length()).charAt(0) == '/')) {

                    return true;
                }

                return false;
            }
            case 4098: {

                URI url = (URI) args[0];
                HttpCookie httpCookie = (HttpCookie) args[1];
                boolean removed = false;
                synchronized (this) {
                    ArrayList<HttpCookie> list = cookiesByUri.get(url);
                    this.cookieList = list;
                    if (list != null && list.remove(httpCookie)) {
                        removed = true;
                    }
                }
                return removed;
            }
            case 5: {

                String cookieHost = (String) args[0];
                String requestHost = (String) args[1];
                if (requestHost.equalsIgnoreCase(cookieHost) || requestHost.endsWith(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 24942)) + cookieHost)) {

                    return true;
                }

                return false;
            }
            case 4952: {

                return this.cookiesByUri.toString();
            }
            case 674: {

                URI url = (URI) args[0];
                HttpCookie httpCookie = (HttpCookie) args[1];
                synchronized (this) {
                    if (httpCookie != null) {
                        URI uri = toCookieUri(url, httpCookie);
                        ArrayList<HttpCookie> list = this.cookiesByUri.get(uri);
                        this.cookieList = list;
                        if (list == null) {
                            this.cookieList = new ArrayList<>();
                            this.cookiesByUri.put(uri, this.cookieList);
                        }
                        Iterator<HttpCookie> it = this.cookieList.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            } else if (this.cookieComparator.compare(httpCookie, it.next()) == 0) {
                                it.remove();
                                break;
                            }
                        }
                        if (!httpCookie.hasExpired()) {
                            this.cookieList.add(httpCookie);
                        }
                    }
                }

                break;
            }
            case 4100: {

                synchronized (this) {
                    this.cookiesByUri.clear();
                }
                return true;
            }
            case 2: {

                synchronized (this) {
                    this.cookiesByUri.clear();
                }

                break;
            }
            case 1: {

                URI uri = (URI) args[0];
                HttpCookie[] cookies = (HttpCookie[]) args[1];
                if (cookies != null) {
                    for (HttpCookie cookie : cookies) {
                        add(uri, cookie);
                    }
                }

                break;
            }
        }
        return null;
    }








    public Object invoke(int opcode, Object... args) {
        return dispatch(opcode, args);
    }

    // Runtime-decoded string kept by the original class.
    static {
        short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x1e48149c ^ RandomIntSource.nextRandomInt());
        int[] codePoints = new int[22];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.nextCodePoint();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int value = mapper.getIndexOf(codePoint);
            short tableKey = KeyTable.keys[index % KeyTable.keys.length];
            int offset = key + index;
            codePoints[index] = mapper.getValueAt(value - (~tableKey & offset | ~offset & tableKey));
            index++;
        }
        decoded = new String(codePoints, 0, index);
    }

    private static URI toCookieUri(URI uri, HttpCookie httpCookie) {
        return (URI) dispatchStatic(61867, uri, httpCookie);
    }

    private boolean hostMatches(String cookieHost, String requestHost) {
        return ((Boolean) dispatch(103105, cookieHost, requestHost)).booleanValue();
    }

    private boolean pathMatches(String cookiePath, String requestPath) {
        return ((Boolean) dispatch(123726, cookiePath, requestPath)).booleanValue();
    }

    public MemoryCookieStore() {

        Object CookieComparator2 = new CookieComparator2(this);
        this.cookieComparator = (Comparator) CookieComparator2;
    }

    @Override // java.net.CookieStore
    public synchronized void add(URI uri, HttpCookie httpCookie) {
        dispatch(248114, uri, httpCookie);
    }

    @Override // java.net.CookieStore
    public List<HttpCookie> get(URI uri) {
        List<HttpCookie> list;
        synchronized (this) {
            list = getCookiesFor(uri);
        }
        return list;
    }

    @Override // java.net.CookieStore
    public List<HttpCookie> getCookies() {
        List<HttpCookie> list;
        synchronized (this) {
            ArrayList arrayList = new ArrayList();
            synchronized (this) {
                for (URI uri : this.cookiesByUri.keySet()) {
                    arrayList.addAll(getCookiesFor(uri));
                }
                list = arrayList;
            }
        }
        return list;
    }

    @Override // java.net.CookieStore
    public List<URI> getURIs() {
        ArrayList arrayList;
        synchronized (this) {
            arrayList = new ArrayList(this.cookiesByUri.keySet());
        }
        return arrayList;
    }

    @Override // java.net.CookieStore
    public synchronized boolean remove(URI uri, HttpCookie httpCookie) {
        return ((Boolean) dispatch(86578, uri, httpCookie)).booleanValue();
    }

    @Override // java.net.CookieStore
    public synchronized boolean removeAll() {
        return ((Boolean) dispatch(76270, new Object[0])).booleanValue();
    }

    private List<HttpCookie> getCookiesFor(URI uri) {
        ArrayList<HttpCookie> arrayList;
        synchronized (this) {
            this.cookieList = new ArrayList<>();
            synchronized (this) {
                for (URI storedUri : this.cookiesByUri.keySet()) {
                    if (hostMatches(storedUri.getHost(), uri.getHost()) && pathMatches(storedUri.getPath(), uri.getPath())) {
                        this.cookieList.addAll(this.cookiesByUri.get(storedUri));
                    }
                }
                if (!this.cookieList.isEmpty()) {
                    Iterator<HttpCookie> it = this.cookieList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (it.next().hasExpired()) {
                            it.remove();
                        }
                    }
                }
                arrayList = this.cookieList;
            }
        }
        return arrayList;
    }

    public void addCookies(URI uri, HttpCookie[] cookies) {
        dispatch(371161, uri, cookies);
    }

    public synchronized void clearCookies() {
        dispatch(82482, new Object[0]);
    }

    @Override // java.lang.Object
    public String toString() {
        return (String) dispatch(66812, new Object[0]);
    }



}
