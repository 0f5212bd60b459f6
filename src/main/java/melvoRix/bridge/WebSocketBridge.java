/*
 * Connects the app's script layer to a WebSocket server. A session step reads a token and a
 * timeout from a LuaTable, a connect step builds a URL from a token and opens a BridgeSocket, a
 * send step turns a LuaTable into one JSON text message, and a wait step blocks on a shared lock.
 * Every wrapper forwards to dispatch, which reduces its key against a key-derived value and
 * switches on the result. Static fields carry the socket, token, app id and session table between
 * calls, so connecting needs a non-empty token and sending needs a socket from an earlier connect.
 * Log texts and map keys are rebuilt at run time by FlagsMapper loops.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Hashtable;
import java.util.Objects;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONObject;

/**
 * Holds only static state and static methods, so all callers share one socket, one token and one
 * session table per class loader.
 */
public class WebSocketBridge {
  /**
   * Session table read by the session step; when it is non-null, its active flag decides whether
   * the step returns it or throws.
   */
  public static LuaTable sessionTable;
  public static boolean active = false;

  /**
   * Set by the session step from the caller's table. It is overwritten only when that table
   * carries the token key, so an older value survives a table without one.
   */
  private static String token;
  /**
   * Assigned by the connect step each time it builds a URI; the send step and the wait step read
   * it, and two other dispatch cases return it.
   */
  private static WebSocketClient socket;
  /**
   * Prefix the connect step puts directly in front of the trimmed token when its useBaseUrl flag
   * is true.
   */
  public static String baseUrl = "";
  /**
   * Last fallback of the config lookup, returned when neither the config file nor KonyMain.Xz
   * yields a value.
   */
  public static String defaultValue = "";

  private static final String tagKey;
  private static final String pathKey;

  static {
    // Decode the protected string constants.
    baseUrl = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x38c8), (short) (LazyKeyHolder.getKey() ^ 0x4539));
    // Each decode loop derives its shift and offset from the runtime key, so the text it produces
    // depends on LazyKeyHolder as well as on the literal.
    short defaultShift = (short) (LazyKeyHolder.getKey() ^ 0x3518);
    short defaultOffset = (short) (LazyKeyHolder.getKey() ^ 0x5f6b);
    // The int array caps how many code points the loop may produce; a source longer than the array
    // would throw ArrayIndexOutOfBoundsException during class initialisation.
    int[] defaultChars = new int[4];
    StringCursor defaultReader = new StringCursor("");
    int defaultLength = 0;
    while (defaultReader.hasNext()) {
      int codePoint = defaultReader.next();
      FlagsMapper codec = FlagsMapper.forFlags(codePoint);
      // FlagsMapper.forFlags picks a codec for each code point; the loop moves the code point's
      // index in that codec by an amount tied to the position and reads the code point at the new
      // index.
      defaultChars[defaultLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (defaultShift + defaultLength) - defaultOffset);
      defaultLength++;
    }
    // Only the first defaultLength entries are used, so unused array slots never reach the string.
    defaultValue = new String(defaultChars, 0, defaultLength);
    tagKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff9227));
    short pathShift = (short) (LazyKeyHolder.getKey() ^ 0x12dc);
    short pathOffset = (short) (LazyKeyHolder.getKey() ^ 0x1dc4);
    int[] pathChars = new int[20];
    StringCursor pathReader = new StringCursor("");
    int pathLength = 0;
    while (pathReader.hasNext()) {
      int codePoint = pathReader.next();
      FlagsMapper codec = FlagsMapper.forFlags(codePoint);
      // Same scheme as the loop above, but here the position is added to the shift instead of
      // being subtracted.
      pathChars[pathLength] = codec.getValueAt(pathShift + pathLength + codec.getIndexOf(codePoint) - pathOffset);
      pathLength++;
    }
    pathKey = new String(pathChars, 0, pathLength);
  }

  /**
   * Monitor for the wait step. A thread waiting there resumes when its timeout ends or when
   * another thread calls notify on this object.
   */
  public static final Object waitLock = new Object();

  /**
   * Fire-and-forget wrapper that passes the table to dispatch; any LuaError thrown by the chosen
   * case reaches the caller unchanged.
   */
  public static void sendMessage(LuaTable table) {
    WebSocketBridge.dispatch(226829, new Object[]{table});
  }

  /**
   * Casts whatever dispatch returns to WebSocketClient, so a case that returns another type would
   * raise ClassCastException here.
   */
  static WebSocketClient getSocket() {
    WebSocketClient cached = (WebSocketClient) WebSocketBridge.dispatch(427867, new Object[0]);
    return cached;
  }

  public static WebSocketClient getClient() {
    WebSocketClient cached = (WebSocketClient) WebSocketBridge.dispatch(46402, new Object[0]);
    return cached;
  }

  /**
   * The long is boxed into the argument array; the wait case unboxes it with a cast to Long.
   */
  public static void setTimeout(long timeout) {
    WebSocketBridge.dispatch(345395, new Object[]{timeout});
  }

  /**
   * Package-private accessor; like the others, its result is cast to String, and null passes
   * through the cast.
   */
  static String getSessionId() {
    String cached = (String) WebSocketBridge.dispatch(237133, new Object[0]);
    return cached;
  }

  /**
   * Both arguments are boxed; the connect case reads them back as a String and a Boolean in that
   * order.
   */
  public static void connect2(String url, boolean useBaseUrl) {
    WebSocketBridge.dispatch(309306, new Object[]{url, useBaseUrl});
  }

  /**
   * Static initialisers run in source order, so this runs after the static block and the waitLock
   * field; dispatch hands the value back and also adds it to each sent message.
   */
  private static String appId = KonyMain.getN();

  /**
   * The connect case calls this wrapper to obtain the token, so whatever case its key selects
   * decides what the connection uses.
   */
  private static String getToken() {
    String cached = (String) WebSocketBridge.dispatch(139193, new Object[0]);
    return cached;
  }

  /**
   * Returns the one-element array built by the session step, whose only entry is the session
   * LuaTable.
   */
  public static Object[] initTable(LuaTable table) {
    return (Object[]) dispatch(41251, new Object[]{table});
  }

  // Shared implementation behind the wrappers above; the key selects the operation.
  public static Object dispatch(int key, Object... args) {
    // Java's remainder keeps the sign of the dividend, so a negative key gives a negative position
    // and falls to the default branch.
    int position = key % (LazyKeyHolder.getKey() ^ 0x318826d3);
    // Sentinel -1 means no limit: the session step stores it when no timeout is given, and the
    // wait step treats it as a wait with no timeout.
    long defaultTimeout = -1L;
    // Only the two paths that break out of the switch assign this, and both do so before breaking,
    // so the trailing printStackTrace always has a value.
    Throwable failure;

    switch (position) {
      case 1:
        return appId;

      // Two positions return the same socket field, so the wrapper keys that reduce to either of
      // them act the same.
      case 2:
      case 7:
        return socket;

      case 3:
        return token;

      // Connect step: logs its start, gets the token, builds the URL, and on success creates and
      // starts a BridgeSocket.
      case 6: {
        String url = (String) args[0];
        boolean useBaseUrl = (Boolean) args[1];
        KonyLogger2 logger = KonyApplication.rz();
        short startShift = (short) (LazyKeyHolder.getKey() ^ 0x1a18);
        int[] startChars = new int[24];
        StringCursor startReader = new StringCursor("");
        int startLength = 0;
        while (startReader.hasNext()) {
          int codePoint = startReader.next();
          FlagsMapper codec = FlagsMapper.forFlags(codePoint);
          // The shift here also depends on KeyTable.values, cycled by position with the remainder
          // operator; this keeps the index inside the table for any length.
          startChars[startLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.values[startLength % KeyTable.values.length] ^ startShift + startLength));
          startLength++;
        }
        String startMessage = new String(startChars, 0, startLength);
        short tagShift = (short) (LazyKeyHolder.getKey() ^ 0xfffffcc3);
        int[] tagChars = new int[20];
        StringCursor tagReader = new StringCursor("");
        int tagLength = 0;
        while (tagReader.hasNext()) {
          int codePoint = tagReader.next();
          FlagsMapper codec = FlagsMapper.forFlags(codePoint);
          tagChars[tagLength] = codec.getValueAt(tagShift + tagLength + codec.getIndexOf(codePoint));
          tagLength++;
        }
        String logTag = new String(tagChars, 0, tagLength);
        // Every later message of this case goes out under this tag.
        logger.logToNative(1, logTag, startMessage);

        // This local hides the static token field, so the case uses only what getToken returns.
        String token = getToken();
        // A null or empty token skips URL building and jumps to the error log below, which returns
        // null.
        if (token != null && !Objects.equals(token, "")) {
          // The token is trimmed before it is joined, so surrounding whitespace never appears
          // inside the URL.
          String trimmedToken = token.trim();
          String fullUrl;
          // With useBaseUrl true, the url argument is ignored, even when it is null.
          if (useBaseUrl) {
            fullUrl = baseUrl + trimmedToken;
          } else {
            // Without the base URL, a null url cannot be completed, so the case logs an error and
            // returns null without touching the socket.
            if (url == null) {
              KonyLogger2 errorLogger = KonyApplication.rz();
              short missingShift = (short) (LazyKeyHolder.getKey() ^ 0x30d1);
              int[] missingChars = new int[43];
              StringCursor missingReader = new StringCursor("");
              int missingLength = 0;
              while (missingReader.hasNext()) {
                int codePoint = missingReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                missingChars[missingLength] = codec.getValueAt(missingShift + missingShift + missingShift + missingLength + codec.getIndexOf(codePoint));
                missingLength++;
              }
              String missingMessage = new String(missingChars, 0, missingLength);
              errorLogger.logToNative(2, logTag, missingMessage);
              return null;
            }
            // The URL is assembled as decoded prefix, caller's url, decoded separator, then
            // trimmed token, in that order.
            StringBuilder builder = new StringBuilder();
            short prefixShift = (short) (LazyKeyHolder.getKey() ^ 0xffffb09c);
            short prefixOffset = (short) (LazyKeyHolder.getKey() ^ 0xffffba19);
            int[] prefixChars = new int[7];
            StringCursor prefixReader = new StringCursor("");
            int prefixLength = 0;
            while (prefixReader.hasNext()) {
              int codePoint = prefixReader.next();
              FlagsMapper codec = FlagsMapper.forFlags(codePoint);
              prefixChars[prefixLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (prefixShift + prefixLength) - prefixOffset);
              prefixLength++;
            }
            StringBuilder withUrl = builder.append(new String(prefixChars, 0, prefixLength)).append(url);
            short separatorShift = (short) (LazyKeyHolder.getKey() ^ 0x134b);
            short separatorStep = (short) (LazyKeyHolder.getKey() ^ 0x55d2);
            int[] separatorChars = new int[1];
            StringCursor separatorReader = new StringCursor("");
            int separatorLength = 0;
            while (separatorReader.hasNext()) {
              int codePoint = separatorReader.next();
              FlagsMapper codec = FlagsMapper.forFlags(codePoint);
              separatorChars[separatorLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.values[separatorLength % KeyTable.values.length] ^ separatorLength * separatorStep + separatorShift));
              separatorLength++;
            }
            // For example, url "host:80" and token " t1 " give prefix + "host:80" + separator +
            // "t1".
            fullUrl = withUrl.append(new String(separatorChars, 0, separatorLength)).append(trimmedToken).toString();
          }

          try {
            // The whole URL is trimmed once more before parsing, so spaces around the prefix or
            // the url do not reach URI.
            URI uri = new URI(fullUrl.trim());
            // A new socket replaces the field on every successful parse; the old one is not closed
            // here.
            socket = new BridgeSocket(uri);
            // connect() starts the handshake without waiting for it to finish, so the log after it
            // shows that the attempt started, not that the socket is open.
            socket.connect();
            KonyLogger2 connectedLogger = KonyApplication.rz();
            short connectedShift = (short) (LazyKeyHolder.getKey() ^ 0x63fb);
            int[] connectedChars = new int[25];
            StringCursor connectedReader = new StringCursor("");
            int connectedLength = 0;
            while (connectedReader.hasNext()) {
              int codePoint = connectedReader.next();
              FlagsMapper codec = FlagsMapper.forFlags(codePoint);
              connectedChars[connectedLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (connectedShift ^ connectedLength));
              connectedLength++;
            }
            connectedLogger.logToNative(1, logTag, new String(connectedChars, 0, connectedLength));
            // Success returns null, like every other outcome of this case; callers cannot tell the
            // paths apart by the return value.
            return null;
          } catch (URISyntaxException e) {
            // Only URISyntaxException is caught; an exception thrown by the BridgeSocket
            // constructor or by connect() propagates out of dispatch.
            failure = e;
          }
          KonyApplication.rz().logToNative(2, logTag,
                  NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x28fc), (short) (LazyKeyHolder.getKey() ^ 0x1f2f)));
          // The break leads to the shared printStackTrace and null return after the switch.
          break;
        }

        // Reached only when the token is null or empty.
        KonyLogger2 errorLogger = KonyApplication.rz();
        short emptyShift = (short) (LazyKeyHolder.getKey() ^ 0x7c0f);
        short emptyOffset = (short) (LazyKeyHolder.getKey() ^ 0x2505);
        int[] emptyChars = new int[54];
        StringCursor emptyReader = new StringCursor("");
        int emptyLength = 0;
        while (emptyReader.hasNext()) {
          int codePoint = emptyReader.next();
          FlagsMapper codec = FlagsMapper.forFlags(codePoint);
          emptyChars[emptyLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (emptyShift + emptyLength) + emptyOffset);
          emptyLength++;
        }
        String emptyMessage = new String(emptyChars, 0, emptyLength);
        errorLogger.logToNative(2, logTag, emptyMessage);
        return null;
      }

      // Config lookup: reads a JSON file under CommandHandlers.storageRoot, takes the value stored
      // under a decoded key, and otherwise falls back to KonyMain.Xz and then to defaultValue.
      case 8: {
        KonyLogger2 logger8 = KonyApplication.rz();
        String startMessage = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5e61), (short) (LazyKeyHolder.getKey() ^ 0x1dc2));
        short tagShift = (short) (LazyKeyHolder.getKey() ^ 0x68bd);
        short tagOffset = (short) (LazyKeyHolder.getKey() ^ 0x4a2a);
        int[] tagChars = new int[20];
        StringCursor tagReader = new StringCursor("");
        int tagLength = 0;
        while (tagReader.hasNext()) {
          int codePoint = tagReader.next();
          FlagsMapper codec = FlagsMapper.forFlags(codePoint);
          tagChars[tagLength] = codec.getValueAt(tagShift + tagLength + codec.getIndexOf(codePoint) + tagOffset);
          tagLength++;
        }
        String logTag8 = new String(tagChars, 0, tagLength);
        logger8.logToNative(1, logTag8, startMessage);

        String filePath = CommandHandlers.storageRoot + LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5c40));
        File configFile = new File(filePath);
        boolean fileExists = configFile.exists();
        // The same key serves both the JSON lookup and the KonyMain.Xz fallback.
        String configKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff980e));
        Object result = null;

        // A missing or unreadable file skips parsing, logs once, and leaves result null so that
        // the fallbacks apply.
        if (fileExists && configFile.canRead()) {
          try {
            FileReader fileReader = new FileReader(configFile);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            StringBuilder content = new StringBuilder();
            String line;

            // Lines are joined with a decoded separator after each one, because readLine strips
            // the original line ends.
            while ((line = bufferedReader.readLine()) != null) {
              content.append(line);
              content.append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1471)));
            }

            bufferedReader.close();
            String jsonContent = content.toString();
            // Malformed JSON throws JSONException, which the catch below logs before the fallbacks
            // are used.
            JSONObject json = new JSONObject(jsonContent);
            if (json.has(configKey)) {
              // The cast accepts only a string value; a number or nested object under the key
              // throws ClassCastException, which is caught and logged, and result stays null.
              result = (String) json.get(configKey);
            }
          } catch (Exception ex) {
            KonyLogger2 logger4 = KonyApplication.rz();
            StringBuilder builder = new StringBuilder();
            short failShift = (short) (LazyKeyHolder.getKey() ^ 0x2297);
            int[] failChars = new int[18];
            StringCursor failReader = new StringCursor("");
            int failLength = 0;
            while (failReader.hasNext()) {
              int codePoint = failReader.next();
              FlagsMapper codec = FlagsMapper.forFlags(codePoint);
              int value = codec.getIndexOf(codePoint);
              failChars[failLength] = codec.getValueAt((KeyTable.values[failLength % KeyTable.values.length] ^ failShift + failShift + failLength) + value);
              failLength++;
            }
            logger4.logToNative(2, logTag8,
                    builder.append(new String(failChars, 0, failLength)).append(ex.getMessage()).toString());
          }
        } else {
          // Absence of the file is logged but is not an error; the case still returns a fallback.
          KonyLogger2 logger3 = KonyApplication.rz();
          short absentShift = (short) (LazyKeyHolder.getKey() ^ 0xffffa10e);
          short absentStep = (short) (LazyKeyHolder.getKey() ^ 0xffffaff9);
          int[] absentChars = new int[37];
          StringCursor absentReader = new StringCursor("");
          int absentLength = 0;
          while (absentReader.hasNext()) {
            int codePoint = absentReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            absentChars[absentLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (absentLength * absentStep ^ absentShift));
            absentLength++;
          }
          logger3.logToNative(0, logTag8, new String(absentChars, 0, absentLength));
        }

        // This closing log runs on all three paths: found, failed and absent.
        KonyLogger2 loggerFinal = KonyApplication.rz();
        short doneShift = (short) (LazyKeyHolder.getKey() ^ 0x5553);
        int[] doneChars = new int[25];
        StringCursor doneReader = new StringCursor("");
        int doneLength = 0;
        while (doneReader.hasNext()) {
          int codePoint = doneReader.next();
          FlagsMapper codec = FlagsMapper.forFlags(codePoint);
          doneChars[doneLength] = codec.getValueAt(doneShift + doneShift + doneLength + codec.getIndexOf(codePoint));
          doneLength++;
        }
        loggerFinal.logToNative(1, logTag8, new String(doneChars, 0, doneLength));
        // KonyMain.Xz is called twice when it returns non-null, once to test and once to return,
        // so a changing result could differ between the two calls.
        return result != null ? result : KonyMain.Xz(configKey) != null ?
                KonyMain.Xz(configKey) : defaultValue;
      }

      case 10: {
        // Wait step: blocks the calling thread on waitLock only when a socket has been created.
        long timeout = (Long) args[0];
        // With no socket, the case returns at once without waiting.
        if (socket != null) {
          try {
            synchronized (waitLock) {
              try {
                // wait(0) also waits with no limit, so a stored timeout of 0 acts like the -1
                // sentinel.
                if (timeout != -1L) {
                  waitLock.wait(timeout);
                } else {
                  // A negative timeout other than -1 makes wait throw IllegalArgumentException,
                  // which the outer catch stores before breaking.
                  waitLock.wait();
                }
              } catch (InterruptedException e) {
                // An interrupt is printed and swallowed, and the case then returns null as if the
                // wait had ended normally.
                e.printStackTrace();
              }
            }
          } catch (Exception e) {
            failure = e;
            break;
          }
        }
        // A normal return, a timeout and a notify all give null, so callers cannot tell which
        // ended the wait.
        return null;
      }

      case 9: {
        // Send step: turns selected entries of the table into one JSON object and sends it as text
        // over the socket.
        LuaTable table = (LuaTable) args[0];
        short actionShift = (short) (LazyKeyHolder.getKey() ^ 0x5ab4);
        int[] actionChars = new int[4];
        StringCursor actionReader = new StringCursor("");
        int actionLength = 0;
        while (actionReader.hasNext()) {
          int codePoint = actionReader.next();
          FlagsMapper codec = FlagsMapper.forFlags(codePoint);
          actionChars[actionLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (actionShift + actionShift + actionShift + actionLength));
          actionLength++;
        }
        // Optional entry key; its value goes into the message only when the table holds it.
        String actionKey = new String(actionChars, 0, actionLength);
        short statusShift = (short) (LazyKeyHolder.getKey() ^ 0x7d9c);
        short statusOffset = (short) (LazyKeyHolder.getKey() ^ 0x541);
        int[] statusChars = new int[2];
        StringCursor statusReader = new StringCursor("");
        int statusLength = 0;
        while (statusReader.hasNext()) {
          int codePoint = statusReader.next();
          FlagsMapper codec = FlagsMapper.forFlags(codePoint);
          statusChars[statusLength] = codec.getValueAt(statusShift + statusLength + codec.getIndexOf(codePoint) - statusOffset);
          statusLength++;
        }
        // Status entry key; the message always carries it, using a decoded default when the table
        // lacks it.
        String statusKey = new String(statusChars, 0, statusLength);
        KonyLogger2 logger = KonyApplication.rz();
        String startMessage = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffdfd7));
        short tagShift = (short) (LazyKeyHolder.getKey() ^ 0x34ef);
        int[] tagChars = new int[20];
        StringCursor tagReader = new StringCursor("");
        int tagLength = 0;
        while (tagReader.hasNext()) {
          int codePoint = tagReader.next();
          FlagsMapper codec = FlagsMapper.forFlags(codePoint);
          tagChars[tagLength] = codec.getValueAt(tagShift + tagLength + codec.getIndexOf(codePoint));
          tagLength++;
        }
        String logTag = new String(tagChars, 0, tagLength);
        logger.logToNative(1, logTag, startMessage);

        // Error code passed with each LuaError this case throws.
        String sessionKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x57a3));
        // A null table is logged and turned into a LuaError instead of a NullPointerException.
        if (table != null) {
          Hashtable tableMap = table.map;
          short keyShift = (short) (LazyKeyHolder.getKey() ^ 0xffffa95a);
          short keyOffset = (short) (LazyKeyHolder.getKey() ^ 0xffffbd0e);
          int[] keyChars = new int[9];
          StringCursor keyReader = new StringCursor("");
          int keyLength = 0;
          while (keyReader.hasNext()) {
            int codePoint = keyReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            keyChars[keyLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (keyShift + keyLength) - keyOffset);
            keyLength++;
          }
          String mapKey = new String(keyChars, 0, keyLength);

          // This entry is required; without it nothing is sent and a LuaError carrying the logged
          // text is thrown.
          if (tableMap.containsKey(mapKey)) {
            JSONObject jsonBody = new JSONObject();
            try {
              if (tableMap.containsKey(actionKey)) {
                String actionValue = null;
                // The value is read through getTable, while the presence test above reads the raw
                // map.
                Object rawValue = table.getTable(actionKey);
                if (rawValue instanceof LuaTable) {
                  // A nested LuaTable is turned into JSON text by TableFormatter and parsed back,
                  // so it is sent as a nested object rather than as a table reference.
                  actionValue = TableFormatter.toJsonString((LuaTable) rawValue, 0);
                  if (actionValue != null)
                    rawValue = new JSONObject(actionValue);
                }
                // Other values, and a table whose JSON text is null, are put as they are and left
                // to JSONObject.
                jsonBody.put(actionKey, rawValue);
              }

              Object status;
              if (tableMap.containsKey(statusKey)) {
                status = tableMap.get(statusKey);
              } else {
                // Fallback status text used when the table has no status entry.
                short fallbackShift = (short) (LazyKeyHolder.getKey() ^ 0x1c18);
                short fallbackStep = (short) (LazyKeyHolder.getKey() ^ 0x4f);
                int[] fallbackChars = new int[10];
                StringCursor fallbackReader = new StringCursor("");
                int fallbackLength = 0;
                while (fallbackReader.hasNext()) {
                  int codePoint = fallbackReader.next();
                  FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                  fallbackChars[fallbackLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.values[fallbackLength % KeyTable.values.length] ^ fallbackLength * fallbackStep + fallbackShift));
                  fallbackLength++;
                }
                status = new String(fallbackChars, 0, fallbackLength);
              }
              jsonBody.put(statusKey, status);

              // The required entry is copied as it stands from the raw map.
              jsonBody.put(mapKey, tableMap.get(mapKey));
              // Every message also carries appId under its own decoded key.
              jsonBody.put(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x352c)), appId);

              // The send goes through the shared socket; when no connect has set it, the call
              // throws, and the catch below turns that into a LuaError.
              socket.send(jsonBody.toString());
            } catch (Exception e) {
              // Any failure while building or sending is logged, printed and rethrown as a
              // LuaError.
              KonyLogger2 errorLogger = KonyApplication.rz();
              short errorShift = (short) (LazyKeyHolder.getKey() ^ 0x4d32);
              short errorOffset = (short) (LazyKeyHolder.getKey() ^ 0x599d);
              int[] errorChars = new int[40];
              StringCursor errorReader = new StringCursor("");
              int errorLength = 0;
              while (errorReader.hasNext()) {
                int codePoint = errorReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (errorShift + errorLength) + errorOffset);
                errorLength++;
              }
              errorLogger.logToNative(2, logTag, new String(errorChars, 0, errorLength));
              e.printStackTrace();
              // The LuaError message is a decoded prefix followed by the exception's own message,
              // which may be null.
              String errorMsg = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6408), (short) (LazyKeyHolder.getKey() ^ 0x6803)) + e.getMessage();
              throw new LuaError(203, sessionKey, errorMsg);
            }
            KonyLogger2 sentLogger = KonyApplication.rz();
            short sentShift = (short) (LazyKeyHolder.getKey() ^ 0x56c2);
            short sentStep = (short) (LazyKeyHolder.getKey() ^ 0x3e7a);
            int[] sentChars = new int[23];
            StringCursor sentReader = new StringCursor("");
            int sentLength = 0;
            while (sentReader.hasNext()) {
              int codePoint = sentReader.next();
              FlagsMapper codec = FlagsMapper.forFlags(codePoint);
              int value = codec.getIndexOf(codePoint);
              sentChars[sentLength] = codec.getValueAt((KeyTable.values[sentLength % KeyTable.values.length] ^ sentShift + sentShift + sentLength * sentStep) + value);
              sentLength++;
            }
            sentLogger.logToNative(1, logTag, new String(sentChars, 0, sentLength));
            // Only this path returns normally; each other outcome of this case throws a LuaError.
            return null;
          } else {
            KonyLogger2 errorLogger = KonyApplication.rz();
            short noKeyShift = (short) (LazyKeyHolder.getKey() ^ 0x3933);
            short noKeyOffset = (short) (LazyKeyHolder.getKey() ^ 0x38aa);
            int[] noKeyChars = new int[42];
            StringCursor noKeyReader = new StringCursor("");
            int noKeyLength = 0;
            while (noKeyReader.hasNext()) {
              int codePoint = noKeyReader.next();
              FlagsMapper codec = FlagsMapper.forFlags(codePoint);
              noKeyChars[noKeyLength] = codec.getValueAt(noKeyShift + noKeyLength + codec.getIndexOf(codePoint) + noKeyOffset);
              noKeyLength++;
            }
            String logMsg = new String(noKeyChars, 0, noKeyLength);
            errorLogger.logToNative(2, logTag, logMsg);
            // The same text is logged and used as the LuaError message.
            throw new LuaError(203, sessionKey, logMsg);
          }
        } else {
          KonyLogger2 errorLogger = KonyApplication.rz();
          short nullShift = (short) (LazyKeyHolder.getKey() ^ 0xe4);
          int[] nullChars = new int[45];
          StringCursor nullReader = new StringCursor("");
          int nullLength = 0;
          while (nullReader.hasNext()) {
            int codePoint = nullReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            nullChars[nullLength] = codec.getValueAt((nullShift ^ nullLength) + codec.getIndexOf(codePoint));
            nullLength++;
          }
          String logMsg = new String(nullChars, 0, nullLength);
          errorLogger.logToNative(0, logTag, logMsg);
          // A null table raises a LuaError with code 203, like the other failures of this case.
          throw new LuaError(203, sessionKey, logMsg);
        }
      }

      case 11: {
        // Session step: stores the token and timeout from the given table, then returns the shared
        // session table or a new inactive one.
        LuaTable sessionTable = (LuaTable) args[0];
        KonyLogger2 logger = KonyApplication.rz();
        short startShift = (short) (LazyKeyHolder.getKey() ^ 0x4a0e);
        int[] startChars = new int[27];
        StringCursor startReader = new StringCursor("");
        int startLength = 0;
        while (startReader.hasNext()) {
          int codePoint = startReader.next();
          FlagsMapper codec = FlagsMapper.forFlags(codePoint);
          startChars[startLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (startShift + startShift + startLength));
          startLength++;
        }
        String startMessage = new String(startChars, 0, startLength);
        String logTag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7b74));
        logger.logToNative(1, logTag, startMessage);

        // Error code attached to each LuaError thrown by this case.
        String errorCode = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x645f));
        // A null argument fails before any static state changes.
        if (sessionTable == null) {
          KonyLogger2 errorLogger = KonyApplication.rz();
          String logMsg = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffbc0c));
          errorLogger.logToNative(0, logTag, logMsg);
          throw new LuaError(203, errorCode, logMsg);
        }

        Hashtable map = sessionTable.map;
        String tokenKey = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x630f), (short) (LazyKeyHolder.getKey() ^ 0x20b7));
        // The stored token changes only when the key is present; its value must be a String or the
        // cast throws.
        if (map.containsKey(tokenKey)) {
          token = (String) map.get(tokenKey);
        }

        String timeoutKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffe83f));
        // Starts at the -1 sentinel, so a table without a timeout leads to an unlimited wait.
        long timeoutVal = defaultTimeout;
        if (map.containsKey(timeoutKey)) {
          Object rawTimeout = map.get(timeoutKey);
          // CommonUtil.Mz's result is cast to Double and cut to an int; for example, 2500.7
          // becomes 2500 ms.
          timeoutVal = ((Double) CommonUtil.Mz(rawTimeout, 1, Integer.valueOf(0))).intValue();
        }
        // setTimeout is called every time this case runs, with the stored value or with -1.
        setTimeout(timeoutVal);

        // The shared session table is checked before anything new is built.
        LuaTable sessionTableObj = WebSocketBridge.sessionTable;
        String sessionActiveKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7606));
        if (sessionTableObj != null) {
          // An inactive existing session raises a LuaError whose message is read from one of that
          // table's own entries.
          if (!(Boolean) WebSocketBridge.sessionTable.getTable(sessionActiveKey)) {
            LuaTable current = WebSocketBridge.sessionTable;
            short errorShift = (short) (LazyKeyHolder.getKey() ^ 0x1d70);
            short errorOffset = (short) (LazyKeyHolder.getKey() ^ 0x58eb);
            int[] errorChars = new int[16];
            StringCursor errorReader = new StringCursor("");
            int errorLength = 0;
            while (errorReader.hasNext()) {
              int codePoint = errorReader.next();
              FlagsMapper codec = FlagsMapper.forFlags(codePoint);
              errorChars[errorLength] = codec.getValueAt(errorShift + errorLength + codec.getIndexOf(codePoint) - errorOffset);
              errorLength++;
            }
            String errorKey = (String) current.getTable(new String(errorChars, 0, errorLength));
            throw new LuaError(203, errorCode, errorKey);
          } else {
            // An active session is returned as it is.
            sessionTableObj = WebSocketBridge.sessionTable;
          }
        } else {
          // This branch runs only when the field is already null.
          WebSocketBridge.sessionTable = null;
          // The new table starts inactive and is returned without being stored in the static
          // field, so this method finds the field null again on its next call.
          sessionTableObj = new LuaTable();
          sessionTableObj.setTable(sessionActiveKey, false);
          KonyLogger2 createdLogger = KonyApplication.rz();
          short createdShift = (short) (LazyKeyHolder.getKey() ^ 0x769b);
          int[] createdChars = new int[26];
          StringCursor createdReader = new StringCursor("");
          int createdLength = 0;
          while (createdReader.hasNext()) {
            int codePoint = createdReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            createdChars[createdLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.values[createdLength % KeyTable.values.length] ^ createdShift + createdLength));
            createdLength++;
          }
          createdLogger.logToNative(1, logTag, new String(createdChars, 0, createdLength));
        }
        // The table is wrapped in a one-element array, which initTable passes straight back.
        return new Object[]{sessionTableObj};
      }

      // Positions with no case, including every negative remainder, return null without logging.
      default:
        return null;
    }

    // Only the URI parse failure of the connect step and a failed wait reach this point; both end
    // with a printed stack trace and a null result.
    failure.printStackTrace();
    return null;
  }

  /**
   * Another String accessor through dispatch; the case its key selects decides what it returns.
   */
  static String getLabel() {
    String cached = (String) dispatch(20621, new Object[0]);
    return cached;
  }
}
