/*
 * Wraps the payload and an identifier in a JSON message, logs it, and sends it as text over the
 * owner's socket while that socket is open. Both run and invoke go through runInternal, which
 * checks the opcode before doing any work.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.api.ui.LuaWidget;

import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class SocketMessageTask implements Runnable {
	final RemoteDebugClient owner;
	final JSONObject payload;
	final String existingId;
	final LuaWidget widget;
	final String widgetKey;
public Object invoke(int opcode, Object... args) {
        return runInternal(opcode, args);
    }

    public void run() {
        runInternal(380561, new Object[0]);
    }

    private Object runInternal(int opcode, Object... args) {
        // Only an opcode whose remainder modulo the runtime-derived divisor equals 4246 goes on;
        // any other opcode returns null without building or sending anything.
        if (opcode % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        short keyA = (short) (SeedGenerator.getSeedInt() ^ 0x65f7);
        short keyB = (short) (SeedGenerator.getSeedInt() ^ 0x2987);
        int[] codePoints = new int[10];
        StringCursor cursor = new StringCursor("");
        boolean differsFromMarker = false;
        int count = 0;
        // Derives the payload lookup key one code point at a time, offsetting each mapped index by
        // keyA + count - keyB; the buffer holds at most ten code points.
        while (cursor.hasNext()) {
            int codePoint = cursor.nextCodePoint();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            codePoints[count] = mapper.getValueAt(keyA + count + mapper.getIndexOf(codePoint) - keyB);
            count++;
        }
        String payloadKey = new String(codePoints, 0, count);
        JSONObject message = new JSONObject();
        // A JSONException in any put or get below is printed and returns null, so no partial
        // message is sent.
        try {
            message.put(IntegrityChecks.decodeStringWithKey("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd778)), LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 25568)));
            message.put(AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 7883)), this.payload);
            String idKey = NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 4187), (short) (RandomSource.nextInt() ^ 30112));
            String id;
            // A caller-supplied id is reused as is; an id is looked up or generated only when it
            // is null.
            if (this.existingId != null) {
                id = this.existingId;
            } else {
                boolean matchesMarker = false;
                // opt is checked first because get throws when the key is absent; a missing key
                // leaves matchesMarker false.
                if (this.payload.opt(payloadKey) != null) {
                    Object value = this.payload.get(payloadKey);
                    short keyC = (short) (SeedGenerator.getSeedInt() ^ 0x4936);
                    short keyD = (short) (SeedGenerator.getSeedInt() ^ 0x5ede);
                    int[] markerCodePoints = new int[6];
                    StringCursor markerCursor = new StringCursor("");
                    int markerCount = 0;
                    while (markerCursor.hasNext()) {
                        int codePoint = markerCursor.nextCodePoint();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        markerCodePoints[markerCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[markerCount % KeyTable.keys.length] ^ markerCount * keyD + keyC));
                        markerCount++;
                    }
                    String marker = new String(markerCodePoints, 0, markerCount);
                    // Objects.equals calls value.equals(marker), so a string entry matches only by
                    // identical content.
                    matchesMarker = Objects.equals(value, marker);
                }
                if (!matchesMarker) {
                    differsFromMarker = true;
                }
                // For example, with no existingId and a payload lacking the key, matchesMarker
                // stays false and differsFromMarker becomes true, so the widget's
                // getUUID(widgetKey, true) supplies the id; with no widget a random UUID is used.
                id = this.widget != null ? this.widget.getUUID(this.widgetKey, differsFromMarker) : UUID.randomUUID().toString();
            }
            message.put(idKey, id);
            Log.d(LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffc47c)), AppBootstrap.decodeWithKeys("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffffb0c), (short) (RandomIntSource.nextRandomInt() ^ 0xffff88dc)) + message.toString());
            // When the socket is closed, the message is logged but dropped, and the task still
            // returns null.
            if (RemoteDebugClient.getSocketOf(this.owner).isOpen()) {
                RemoteDebugClient.getSocketOf(this.owner).send(message.toString());
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    SocketMessageTask(RemoteDebugClient remoteDebugClient, JSONObject payload, String existingId, LuaWidget luaWidget, String widgetKey) {
        this.owner = remoteDebugClient;
        this.payload = payload;
        this.existingId = existingId;
        this.widget = luaWidget;
        this.widgetKey = widgetKey;
    }


}
