/*
 * Handles a permission result for a RemoteDebugClient: a status of 50002 stores the held key as
 * the application's project path, and any other status writes a log entry through the native
 * logger. All the work runs in dispatch while holding the owner's lock. It ends by notifying that
 * lock, so a thread waiting on it can resume.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

class AppNotificationTask implements PermissionCallback {
    final String key;

    final RemoteDebugClient owner;
    AppNotificationTask(RemoteDebugClient owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    private Object dispatch(int selector, Object... args) {
        // Returns null and does nothing unless the selector leaves remainder 371 against the value
        // derived from LazyKeyHolder.getKey().
        if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 371) {
            return null;
        }
        int status = (Integer) args[0];
        synchronized (RemoteDebugClient.getLock(this.owner)) {
            if (status == 50002) {
                KonyApplication.zz().setProjectPath(this.key);
            } else {
                KonyLogger2 logger = KonyApplication.rz();
                short seed = (short) (LazyKeyHolder.getKey() ^ 0x42c3);
                short offset = (short) (LazyKeyHolder.getKey() ^ 0xd35);
                // The message is built one code at a time from the cursor, each mapped through
                // FlagsMapper at an index shifted by seed, position and offset, into an array
                // sized 16.
                int[] chars = new int[16];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.next();
                    FlagsMapper glyphs = FlagsMapper.forFlags(ch);
                    chars[length] = glyphs.getValueAt(seed + length + glyphs.getIndexOf(ch) + offset);
                    length++;
                }
                logger.logToNative(1, new String(chars, 0, length),
                        LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0x7922)));
            }
            // notify must be called while holding the lock, which the enclosing synchronized block
            // guarantees; both status branches reach it.
            RemoteDebugClient.getLock(this.owner).notify();
            return null;
        }
    }

    public Object invoke(int selector, Object... args) {
        return dispatch(selector, args);
    }

    @Override
    public void onResult(int status) {
        // The status is boxed into args[0], where dispatch reads it back.
        dispatch(412771, status);
    }
}
