/*
 * Builds HTTP calls from a URL, a parameter iterator, an optional header iterator and an account
 * table. sendRequest runs the call on the calling thread, and startRequest hands it to a
 * ConnectionThread. dispatchStatic creates one shared instance lazily, and dispatchPublic routes
 * integer markers to the three operations; each marker is reduced modulo a key from LazyKeyHolder.
 * The inProgress flag is raised just before the blocking invoke in sendRequest and cleared in its
 * finally block, so isInProgress reports whether such a call is running.
 */
package melvoRix.bridge;

import android.os.Message;

import com.solvavo.android.KonyMain;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class HttpRequestManager {

    private static final String sentinel;

    static {
        int seedA = RandomSource.nextInt();
        // (~a | ~k) & (a | k) equals a ^ k, and 0xFFFF92E9 is ~0x6D16 in its low 16 bits, so after
        // the short cast shiftA is (short)(seedA ^ 0x6D16).
        short shiftA = (short) ((~seedA | 0xFFFF92E9) & (seedA | 0x6D16));
        int seedB = RandomSource.nextInt();
        // Same identity as above, so shiftB is (short)(seedB ^ 0xCC6).
        short shiftB = (short) ((~seedB | 0xFFFFF339) & (seedB | 0xCC6));
        int[] chars = new int[20];
        StringCursor cursor = new StringCursor("");
        int count = 0;
        while (cursor.hasMore()) {
            int codePoint = cursor.nextCodePoint();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int index = mapper.getIndexOf(codePoint);
            // a & b holds the shared bits and a | b all bits, so their sum equals a + b: for 5 and
            // 3 it is 1 + 7 = 8. sum therefore starts at shiftA + count.
            int sum = (shiftA & count) + (shiftA | count);
            // Adds index into sum without +: XOR gives the carry-free sum, and the shifted AND
            // gives the carries. For sum 3 and index 1 this goes to 2 with carry 2, then 0 with
            // carry 4, then 4 with no carry.
            while (index != 0) {
                int xorResult = sum ^ index;
                index = (index & sum) << 1;
                sum = xorResult;
            }
            // By the same identity, getValueAt receives getIndexOf(codePoint) + shiftA + count +
            // shiftB. More than 20 code points would overflow chars.
            chars[count] = mapper.getValueAt((sum & shiftB) + (sum | shiftB));
            count++;
        }
        sentinel = new String(chars, 0, count);
    }

    private Boolean inProgress = false;

    private static HttpRequestManager instance;

    private HttpRequestManager() {
    }

    // Returns the shared instance when the marker selects it, otherwise null.
    public static Object dispatchStatic(int marker, Object... params) {
        // The instance is created on the first call whose marker leaves remainder 6 and is reused
        // afterwards. Any other remainder returns null without creating it.
        if (marker % (LazyKeyHolder.getKey() ^ 0x318826D3) != 6) {
            return null;
        }
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    public static HttpRequestManager getInstance() {
        // Returns null unless 154656 leaves remainder 6 under the runtime key.
        return (HttpRequestManager) dispatchStatic(154656);
    }

    // Selects the operation from the marker modulo the runtime key.
    @SuppressWarnings("unchecked")
    public Object dispatchPublic(int marker, Object... params) {
        try {
            // Remainders 1, 2 and 3 select sendRequest, startRequest and isInProgress. params must
            // hold the matching arguments in order, or the casts and indexing throw.
            int action = marker % (LazyKeyHolder.getKey() ^ 0x318826D3);
            switch (action) {
                case 1:
                    return sendRequest((String) params[0], (Iterator<Map.Entry<Object, Object>>) params[1],
                            (Iterator<Map.Entry<Object, Object>>) params[2], (Hashtable<Object, Object>) params[3]);
                case 2:
                    return startRequest((String) params[0], (Iterator<Map.Entry<Object, Object>>) params[1],
                            (Iterator<Map.Entry<Object, Object>>) params[2], (Hashtable<Object, Object>) params[3],
                            (AppContext) params[4], (ActionTask) params[5]);
                case 3:
                    return isInProgress();
                // Every other remainder returns null, including negative ones from a negative
                // marker or divisor. A zero divisor throws ArithmeticException, which the catch
                // passes on.
                default:
                    return null;
            }
        } catch (Throwable t) {
            // Cast errors, index errors and checked ResultException leave unchanged and unwrapped.
            throw sneakyThrow(t);
        }
    }

    public boolean isInProgress() {
        synchronized (inProgress) {
            return inProgress;
        }
    }

    public Object[] sendRequest(String url, Iterator<Map.Entry<Object, Object>> params,
                                Iterator<Map.Entry<Object, Object>> headers, Hashtable<Object, Object> account)
            throws ResultException {

        HttpConnection con = new HttpConnection(url);
        con.setRequestHeaders(account);
        Object obj;
        try {
            // params must not be null. Each entry becomes a name-value pair unless its key equals
            // one of two built strings; Objects.equals tolerates null keys.
            while (params.hasNext()) {
                Map.Entry<Object, Object> sysParam = params.next();
                if (Objects.equals(sysParam.getKey(), LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x4CF5)))) {
                    continue;
                }
                short keyShift = (short) (LazyKeyHolder.getKey() ^ 0x60FB);
                int[] chars = new int[10];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasMore()) {
                    int codePoint = cursor.nextCodePoint();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    // The position is getIndexOf(codePoint) - (2 * keyShift + count). With
                    // keyShift 3, the code point at count 2 moves back 8 places.
                    chars[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (keyShift + keyShift + count));
                    count++;
                }
                if (!Objects.equals(sysParam.getKey(), new String(chars, 0, count))) {
                    con.addNameValuePair(sysParam.getKey(), sysParam.getValue());
                }
            }
            // headers may be null, but an entry with a null key or value throws
            // NullPointerException from toString.
            if (headers != null) {
                while (headers.hasNext()) {
                    Map.Entry<Object, Object> header = headers.next();
                    String headerKey = header.getKey().toString();
                    String headerValue = header.getValue().toString();
                    con.addHeader(headerKey, headerValue);
                }
            }
            // Raised only once the connection is fully built, so isInProgress stays false while
            // parameters are copied.
            synchronized (inProgress) {
                inProgress = true;
            }
            con.invoke();
            obj = HttpConnection.followRedirect(con);
        } finally {
            con.close();
            synchronized (inProgress) {
                inProgress = false;
            }
            Message message = Message.obtain();
            message.what = 6;
            KonyMain.qz().tUz(message);
        }
        // followRedirect must return an Object[] or null, or this cast throws ClassCastException.
        return (Object[]) obj;
    }

    /**
     * Builds the connection as sendRequest does, but returns at once with a started worker. It
     * never touches inProgress; opTable and callback go to the worker.
     */
    public ConnectionListener startRequest(String url, Iterator<Map.Entry<Object, Object>> postParams,
                                           Iterator<Map.Entry<Object, Object>> headerData, Hashtable<Object, Object> account,
                                           AppContext opTable, ActionTask callback) {

        HttpConnection connection = new HttpConnection(url);
        connection.setRequestHeaders(account);

        while (postParams.hasNext()) {
            Map.Entry<Object, Object> paramSet = postParams.next();

            if (!Objects.equals(paramSet.getKey(), LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0xffffb78a)))) {
                short keyShift = (short) (RandomSource.nextInt() ^ 0x3B63);
                int[] chars = new int[10];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasMore()) {
                    int codePoint = cursor.nextCodePoint();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    int index = mapper.getIndexOf(codePoint);
                    // + binds tighter than ^, so this is entry ^ (2 * keyShift + count), then plus
                    // index. With entry 5, keyShift 1 and count 0, that adds 5 ^ 2 = 7 to the
                    // index.
                    chars[count] = mapper.getValueAt((KeyTable.entries[count % KeyTable.entries.length] ^ keyShift + keyShift + count) + index);
                    count++;
                }
                if (!Objects.equals(paramSet.getKey(), new String(chars, 0, count))) {
                    connection.addNameValuePair(paramSet.getKey(), paramSet.getValue());
                }
            }
        }
        if (headerData != null) {
            while (headerData.hasNext()) {
                Map.Entry<Object, Object> headerObj = headerData.next();
                connection.addHeader(headerObj.getKey().toString(), headerObj.getValue().toString());
            }
        }

        ConnectionThread worker = new ConnectionThread(connection, opTable, callback);
        // The manager is registered before start(), so it is in place before the thread runs.
        worker.onMessage(this);
        worker.start();
        return worker;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked throwables pass
        // undeclared. The return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
