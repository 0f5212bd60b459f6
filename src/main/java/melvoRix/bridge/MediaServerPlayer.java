/*
 * Wraps an Android MediaPlayer as a script-visible object. The constructor takes a file or URL
 * source from its first argument and starts asynchronous preparation, and onPrepared marks the
 * player ready. playIfPrepared requests audio focus, registers a broadcast receiver and a
 * one-second progress timer, then starts playback; onCompletion replays while repeatCount allows.
 * Script callbacks are posted as Messages to the handler returned by KonyMain.uz(). reset undoes
 * the focus, receiver and timer setup and clears the state flags, and release runs it before
 * freeing the MediaPlayer. Package-level static accessors read and write private state for other
 * classes in the package.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.LuaNil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;
import java.util.Timer;

public class MediaServerPlayer extends KonyJSObject implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Property names read through getTable; only KEY_VOLUME is also accepted by setTable.
     */
    private static final String KEY_IS_PLAYING = "isPlaying";
    private static final String KEY_VOLUME = "volume";
    private static final String KEY_DATA = "data";
    private static final String KEY_DURATION = "duration";
    private static final int SOURCE_URL = 2;
    private static final String TAG_PREPARED = "MediaServer-onPrepared";
    private static final String TAG = "MediaServer";
    private static final int SOURCE_FILE = 1;
    /**
     * Source kind for when the first constructor argument is neither a FileDataSource nor a
     * String; setDataSource returns false for it.
     */
    private static int UNSET_SOURCE = -1;
    private static final String TAG_ERROR = "MediaServer-OnError";
    private static final String TAG_COMPLETE = "MediaServer-onComplete";
    /**
     * Static, so it is shared by every instance; the constructor sets it only when the source was
     * set up.
     */
    private static Context appContext;
    /**
     * Becomes null after release, and every public method and property accessor checks for null
     * before using it.
     */
    private MediaPlayer player = null;
    private AudioFocusHelper audioFocusManager = null;
    /**
     * Set by onPrepared and cleared by reset; seeking, duration, position and playback all require
     * it.
     */
    private boolean prepared = false;
    private boolean paused = false;
    /**
     * Set by stopPlayback so that the next play prepares again and onPrepared then starts playback
     * on its own.
     */
    private boolean restartOnPrepare = false;
    /**
     * True between a successful prepareAsync call and onPrepared; play is ignored during that
     * time.
     */
    private boolean preparing = false;
    /**
     * Blocks a second reset until onPrepared clears it again.
     */
    private boolean resetting = false;
    private boolean audioFocusGranted = false;
    private boolean pendingCallback = false;
    private boolean completionFlag = false;
    private FileDataSource fileSource = null;
    private String urlSource = null;
    private int sourceType = UNSET_SOURCE;
    /**
     * Number of times to play: -1 loops forever, 0 makes playIfPrepared stop instead of start, and
     * reset puts it back to 1.
     */
    private int repeatCount = 1;
    /**
     * The last requested volume, not clamped; setVolume clamps only what it hands to the
     * MediaPlayer.
     */
    private float volume = 1.0f;
    /**
     * The callbacks are script objects, and LuaNil.nil stands for no callback, which the send
     * methods skip.
     */
    Object successCallback = null;
    Object completionCallback = null;
    Object errorCallback = null;
    private Timer progressTimer = null;
    private boolean audioFocusRequested = false;
    private AudioManager.OnAudioFocusChangeListener focusListener = null;
    private PlaybackReceiver playbackReceiver = null;
    private IntentFilter receiverFilter = null;

    /**
     * Listeners are attached before initSource because setDataSource already calls prepareAsync,
     * so onPrepared or onError can fire from that call on. When the source cannot be set, the JS
     * object, stream type, volume, context and focus helper are left unset.
     */
    public MediaServerPlayer(Object[] sourceArgs, long jsObject) {
        this.player = new MediaPlayer();
        this.player.setOnPreparedListener(this);
        this.player.setOnCompletionListener(this);
        this.player.setOnErrorListener(this);
        if (initSource(sourceArgs)) {
            setJSObject(jsObject);
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            setVolume(this.volume);
            appContext = KonyMain.getAppContext();
            this.audioFocusManager = new AudioFocusHelper(appContext);
        }
    }

    static Double getDurationOf(MediaServerPlayer player) {
        return player.getDuration();

    }

    /**
     * Cancels the running timer, if any, and drops it, so a later startProgressTimer always begins
     * with a fresh Timer.
     */
    private void stopProgressTimer() {
        final Timer timer = this.progressTimer;
        if (timer != null) {
            timer.cancel();
        }
        this.progressTimer = null;
    }

    /**
     * Posts the callback as a message with what = 1 and no data; nothing is sent when the callback
     * is LuaNil.nil.
     */
    private void sendCallback(Object callback) {
        if (callback != LuaNil.nil) {
            final Message message = Message.obtain();
            message.what = 1;
            message.obj = callback;
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(message);
        }
    }

    static void setPendingCallback(MediaServerPlayer player, boolean value) {
        player.pendingCallback = value;
    }

    static void setCompletionFlag(MediaServerPlayer player, boolean value) {
        player.completionFlag = value;
    }

    static void setAudioFocusRequested(MediaServerPlayer player, boolean value) {
        player.audioFocusRequested = value;
    }

    /**
     * Acts only once a focus listener exists, which happens on the first requestAudioFocus, and
     * then clears both focus flags.
     */
    private void abandonAudioFocus() {
        final AudioManager.OnAudioFocusChangeListener listener = this.focusListener;
        if (listener != null) {
            this.audioFocusManager.abandonAudioFocus(listener);
            this.audioFocusRequested = false;
            this.audioFocusGranted = false;
        }
    }

    /**
     * Returns at once when no receiver was ever registered. An exception raised inside the invoked
     * method is unwrapped, and like any lookup failure it is caught and only logged at level 0.
     * Throwables that are not Exceptions reach the outer handler and propagate unchecked.
     */
    private void unregisterPlaybackReceiver() {
        try {
            try {
                final PlaybackReceiver receiver = this.playbackReceiver;
                if (receiver == null) {
                    return;
                }
                final Context context = MediaServerPlayer.appContext;
                // the receiver is handed to a context method looked up by reflection
                final Class<?> contextClass = Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff97de),
                        (short) (LazyKeyHolder.getKey() ^ 0xffffbd3a)));
                final Class[] types = {Class.forName(LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x5ef9)))};
                final Object[] args = {receiver};
                final Method method = contextClass.getMethod(ReflectionUtil.decodeStringWithShift("",
                        (short) (SeedGenerator.getSeedInt() ^ 0x759d)), types);
                try {
                    method.setAccessible(true);
                    method.invoke(context, args);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (Exception e) {
                final NativeLogger logger = KonyApplication.rz();
                // decodes the tag of the failure log
                final short tagKey = (short) (RandomSeed.nextSeedInt() ^ 0x7066);
                final int[] tagChars = new int[11];
                final StringCursor tagReader = new StringCursor("");
                int tagLength = 0;
                while (tagReader.hasNext()) {
                    final int codePoint = tagReader.next();
                    final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    tagChars[tagLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (tagKey + tagLength));
                    tagLength++;
                }
                final String tag = new String(tagChars, 0, tagLength);
                // decodes the message of the failure log
                final short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x78f2);
                final int[] messageChars = new int[33];
                final StringCursor messageReader = new StringCursor("");
                int messageLength = 0;
                while (messageReader.hasNext()) {
                    final int codePoint = messageReader.next();
                    final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    final int index = mapper.getIndexOf(codePoint);
                    messageChars[messageLength] = mapper.getValueAt((KeyTable.keys[messageLength % KeyTable.keys.length]
                            ^ messageKey + messageKey + messageLength) + index);
                    messageLength++;
                }
                logger.logToNative(0, tag, new String(messageChars, 0, messageLength));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Static entry point for starting playback; it does nothing until the player is prepared.
     */
    static void startPlaybackOf(MediaServerPlayer player) {
        player.playIfPrepared();
    }

    /**
     * The focus listener is created once and reused, so the same listener can later be passed to
     * abandonAudioFocus. The helper's result for the music stream with AUDIOFOCUS_GAIN is both
     * stored and returned.
     */
    private boolean requestAudioFocus() {
        if (this.focusListener == null) {
            createFocusListener();
        }
        this.audioFocusRequested = this.audioFocusManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return this.audioFocusRequested;
    }

    /**
     * Returns true only when the data source was set and asynchronous preparation began. Failures,
     * including the IllegalStateException that prepareAsync rethrows, are logged and turn into
     * false, which the constructor uses to skip the rest of its setup.
     */
    private boolean setDataSource(int sourceKind) {
        if (this.player == null || sourceKind == UNSET_SOURCE) {
            return false;
        }
        FileInputStream fis = null;
        try {
            if (sourceKind == SOURCE_FILE) {
                // The player is given the stream's file descriptor, and the stream is then passed
                // to CommonUtil.Zz here and again in the finally block.
                fis = new FileInputStream(this.fileSource.getFile());
                this.player.setDataSource(fis.getFD());
                this.prepareAsync();
                CommonUtil.Zz(fis);
                return true;
            } else if (sourceKind == SOURCE_URL) {
                this.player.setDataSource(this.urlSource);
                this.prepareAsync();
                return true;
            }
            return false;

        } catch (FileNotFoundException e) {
            KonyApplication.rz().logToNative(0, TAG, e.getMessage());
        } catch (IllegalStateException illegal) {
            KonyApplication.rz().logToNative(0, TAG, "MediaPlayer-started in an Illegal State");
        } catch (IllegalArgumentException argument) {
            KonyApplication.rz().logToNative(0, TAG, "Illegal Argument Passed to create,File/URL is not  valid");
        } catch (IOException ex) {
            KonyApplication.rz().logToNative(0, TAG, ex.getMessage());
        } finally {
            CommonUtil.Zz(fis);
        }
        return false;

    }

    /**
     * Reports 0 until the player is prepared, then passes the MediaPlayer's millisecond duration
     * through CommonUtil.zz.
     */
    private Double getDuration() {
        final int msec = (this.player != null && this.prepared) ? this.player.getDuration() : 0;
        return new Double(CommonUtil.zz(msec));
    }

    static boolean isCompletionFlag(MediaServerPlayer player) {
        return player.completionFlag;
    }

    /**
     * The stored value is the request as given, but the MediaPlayer receives it clamped to 0..1: a
     * request of 1.5 plays at 1.0 while getVolume still reports 1.5, and -0.2 plays at 0. Nothing
     * is stored once the player has been released.
     */
    private void setVolume(float volume) {
        float rightVolume = volume, leftVolume = volume;
        if (volume > 1.0) {
            leftVolume = rightVolume = 1.0f;
        }
        if (volume < 0.0) {
            leftVolume = rightVolume = 0;
        }
        if (this.player != null) {
            this.volume = volume;
            this.player.setVolume(leftVolume, rightVolume);
        }
    }

    static boolean isAudioFocusGranted(MediaServerPlayer player) {
        return player.audioFocusGranted;
    }

    static boolean isPreparedOf(MediaServerPlayer player) {
        return player.prepared;
    }

    /**
     * Does nothing until prepared, and does nothing if audio focus is refused. When resuming from
     * a pause the receiver and timer are not registered or started again. A repeatCount of 0 stops
     * instead of starting. An IllegalStateException is logged and rethrown to the caller.
     */
    private void playIfPrepared()
            throws IllegalStateException {
        if (this.player == null || !this.prepared) {
            return;
        }
        try {
            if ((this.audioFocusRequested = requestAudioFocus())) {
                if (!this.paused) {
                    registerPlaybackReceiver();
                    startProgressTimer();
                }
                if (this.repeatCount == 0) {
                    stopPlayback();
                } else {
                    this.player.start();
                    this.paused = false;
                }
            }
        } catch (IllegalStateException ex) {
            KonyApplication.rz().logToNative(0,
                    TAG, "MediaPlayer-Prepared in an Illegal State");
            throw ex;
        }
    }

    /**
     * Reads only sourceArgs[0], so the array must have at least one element. Any other type leaves
     * sourceType unset, and setDataSource then returns false.
     */
    private boolean initSource(Object[] sourceArgs) {
        Object source = sourceArgs[0];
        if ((source instanceof FileDataSource)) {
            this.sourceType = SOURCE_FILE;
            this.fileSource = ((FileDataSource) source);
        }
        if ((source instanceof String)) {
            this.sourceType = SOURCE_URL;
            this.urlSource = ((String) source);
        }
        return setDataSource(this.sourceType);
    }

    static MediaPlayer getPlayer(MediaServerPlayer player) {
        return player.player;
    }

    /**
     * Reports the stored, unclamped volume, or 0 once the player has been released.
     */
    private Double getVolume() {
        final double vol = (this.player != null) ? this.volume : 0;
        return new Double(vol);
    }

    /**
     * Resets the player before anything else, even when the callback is LuaNil.nil, so any error
     * reported through here also stops the timer, drops focus and unregisters the receiver. The
     * text is sent under key0.
     */
    private void sendCallbackWithMessage(Object callback, String text) {
        reset();
        if (callback != LuaNil.nil) {
            final Message message = Message.obtain();
            message.what = 1;
            message.obj = callback;
            final Bundle bundle = new Bundle(0);
            bundle.putSerializable("key0", text);
            message.setData(bundle);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(message);
        }
    }

    /**
     * Returns false once the player has been released, instead of querying the MediaPlayer.
     */
    private boolean isPlaying() {
        return this.player != null ? this.player.isPlaying() : false;
    }

    static int getPositionOf(MediaServerPlayer player) {
        return player.getPosition();
    }

    /**
     * Rewinds to the start and goes through play, which starts again because a completed player is
     * no longer playing.
     */
    private void restart(int count) {
        if (this.player != null && this.prepared) {
            this.player.seekTo(0);
            play(count);
        }
    }

    private void createFocusListener() {
        focusListener = new AudioFocusHandler(this);
    }

    /**
     * Sends the seconds value under key0, with hideProgress set to true.
     */
    private void sendProgressMessage(Object callback, int seconds) {
        if (callback != LuaNil.nil) {
            final Message message = Message.obtain();
            message.what = 1;
            message.obj = callback;
            final Bundle bundle = new Bundle(2);
            bundle.putSerializable("key0", seconds);
            bundle.putSerializable("hideProgress", true);
            message.setData(bundle);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(message);
        }
    }

    static float getVolumeOf(MediaServerPlayer player) {
        return player.volume;
    }

    static boolean hasPendingCallback(MediaServerPlayer player) {
        return player.pendingCallback;
    }

    static void sendProgressMessageOf(MediaServerPlayer player, Object callback, int seconds) {
        player.sendProgressMessage(callback, seconds);
    }

    /**
     * Stops any earlier timer first, so at most one timer runs for each player. The task first
     * runs at once and then every 1000 ms.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        this.progressTimer = new Timer();
        final PlaybackProgressTask task = new PlaybackProgressTask(this);
        this.progressTimer.schedule(task, 0, 1000);
    }

    /**
     * preparing is set only after prepareAsync returns normally, so a refused call leaves play
     * free to try again. The exception is logged and rethrown.
     */
    private void prepareAsync() throws IllegalStateException {
        try {
            this.player.prepareAsync();
            this.preparing = true;
        } catch (IllegalStateException ex) {
            KonyApplication.rz().logToNative(0,
                    TAG, "MediaPlayer-Prepared in an Illegal State");
            throw ex;
        }
    }

    /**
     * The receiver and its filter are created once and reused on every later play. Unlike
     * unregisterPlaybackReceiver, any failure here is rethrown unchecked.
     */
    private void registerPlaybackReceiver() {
        try {
            if (this.playbackReceiver == null) {
                this.playbackReceiver = new PlaybackReceiver(this);
                this.receiverFilter = new IntentFilter(ProtectionUtils.decodeStringKeyed("",
                        (short) (RandomSeed.nextSeedInt() ^ 0x23df), (short) (RandomSeed.nextSeedInt() ^ 0x501d)));
            }
            final Context context = MediaServerPlayer.appContext;
            final Object[] args = {this.playbackReceiver, this.receiverFilter};
            // the receiver and its filter are handed to a context method looked up by reflection
            final Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x23c1)));
            final Class[] types = {
                    Class.forName(AppBootstrap.decodeWithKeys("", (short) (RandomSource.nextInt() ^ 0x5acc), (short) (RandomSource.nextInt() ^ 0x22ab))),
                    Class.forName(ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x14a6), (short) (LazyKeyHolder.getKey() ^ 0x680d)))};
            final Method method = contextClass.getMethod(NativeUtils.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x5df3), (short) (LazyKeyHolder.getKey() ^ 0x36e3)), types);
            try {
                method.setAccessible(true);
                method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static void setAudioFocusGranted(MediaServerPlayer player, boolean value) {
        player.audioFocusGranted = value;
    }

    /**
     * Reports 0 until prepared, otherwise passes the current millisecond position through
     * CommonUtil.zz.
     */
    private int getPosition() {
        int currPosition = (this.player != null && this.prepared) ? this.player.getCurrentPosition() : 0;
        return CommonUtil.zz(currPosition);
    }

    /**
     * Ignored while preparing. After stopPlayback it stores the count and prepares again, and
     * onPrepared then starts playback. Otherwise it starts only a prepared player that is not
     * already playing. For example, play(3) plays, onCompletion lowers the count to 2 and then 1,
     * and the third completion stops, giving three plays in all. An IllegalStateException is
     * reported to the error callback, which also resets the player.
     */
    public void play(int count) {
        if ((this.player != null) && (!this.preparing)) {
            try {
                if ((!this.prepared) && (this.restartOnPrepare)) {
                    this.repeatCount = count;
                    prepareAsync();
                } else {
                    if ((this.prepared) && (!this.player.isPlaying())) {
                        this.repeatCount = count;
                        playIfPrepared();
                    }
                }
            } catch (IllegalStateException ex) {
                KonyApplication.rz().logToNative(0,
                        TAG, "MediaPlayer Started in IllegalState");
                sendCallbackWithMessage(this.errorCallback, "MediaPlayer Started in IllegalState");
            }
        }
    }

    /**
     * A stopped MediaPlayer must be prepared before it can start again, so this marks
     * restartOnPrepare for the next play and resets the wrapper state.
     */
    public void stopPlayback() {
        if ((this.player != null) && (this.prepared)) {
            this.player.stop();
            this.restartOnPrepare = true;
            reset();
        }
    }

    /**
     * Ignored once the player has been released.
     */
    public void setCallbacks(Object successCallback, Object completionCallback, Object errorCallback) {
        if (this.player != null) {
            this.successCallback = successCallback;
            this.completionCallback = completionCallback;
            this.errorCallback = errorCallback;
        }
    }

    /**
     * The paused flag keeps the next playIfPrepared from registering the receiver and starting the
     * timer again.
     */
    public void pausePlayback() {
        if ((this.player != null) && (this.prepared) && (this.player.isPlaying())) {
            this.player.pause();
            this.paused = true;
        }
    }

    /**
     * reset runs first because it returns early once the player is null, so the timer, focus and
     * receiver are torn down while the player still exists.
     */
    public void release() {
        if (this.player == null) {
            return;
        }
        reset();
        this.player.release();
        this.sourceType = UNSET_SOURCE;
        this.fileSource = null;
        this.urlSource = null;
        this.focusListener = null;
        this.playbackReceiver = null;
        this.receiverFilter = null;
        this.player = null;
    }

    /**
     * A no-op after release or while a reset is already in effect. It does not touch the
     * MediaPlayer itself. Callers such as stopPlayback and sendCallbackWithMessage use it to drop
     * their timer, audio focus and receiver.
     */
    public void reset() {
        if (this.player == null || this.resetting) {
            return;
        }
        this.prepared = false;
        this.preparing = false;
        this.paused = false;
        this.resetting = true;
        this.repeatCount = 1;
        stopProgressTimer();
        abandonAudioFocus();
        unregisterPlaybackReceiver();
    }

    @Override
    public Object getTable(Object key) {
        // The key must be a String, otherwise the cast throws.
        String name = ((String) key).intern();
        if (Objects.equals(name, KEY_IS_PLAYING)) {
            return isPlaying();
        }
        if (Objects.equals(name, KEY_VOLUME)) {
            return getVolume();
        }
        // Returns the source exactly as it was passed in, or null once release has cleared it.
        if (Objects.equals(name, KEY_DATA)) {
            if (this.sourceType == SOURCE_FILE) {
                return this.fileSource;
            }
            if (this.sourceType == SOURCE_URL) {
                return this.urlSource;
            }
            return null;
        }
        if (Objects.equals(name, KEY_DURATION)) {
            return getDuration();
        }
        // Any other key is handled by the superclass.
        return super.getTable(key);
    }

    /**
     * The completion callback is sent on every pass. For example, with repeatCount 2 the first
     * completion lowers it to 1 and replays, and the second completion finds 1 and stops; with -1
     * it replays without end.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        KonyApplication.rz().logToNative(0, TAG, "MediaServer-onComplete OnPlayBackCompleted");
        sendCallback(this.completionCallback);
        if (this.repeatCount == -1) {
            restart(-1);
        } else if (this.repeatCount > 1) {
            this.repeatCount -= 1;
            restart(this.repeatCount);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        String errorName = null;
        if (what == MediaPlayer.MEDIA_ERROR_IO) {
            errorName = "MEDIA_ERROR_IO";
        }
        // -110 is the value of MediaPlayer.MEDIA_ERROR_TIMED_OUT.
        if (what == -110) {
            errorName = "MEDIA_ERROR_TIMED_OUT";
        }
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            errorName = "MEDIA_ERROR_SERVER_DIED";
        }
        if (what == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            errorName = "MEDIA_ERROR_UNSUPPORTED";
        }
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            errorName = "MEDIA_ERROR_UNKNOWN";
        }
        if (what == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            errorName = "MEDIA_ERROR_MALFORMED";
        }
        // Sending through this method also resets the player.
        sendCallbackWithMessage(this.errorCallback, errorName);
        if (errorName != null) {
            KonyApplication.rz().logToNative(0, TAG, "MediaServer-OnError " + errorName);
        }
        return true;
    }

    /**
     * Clearing resetting here lets reset run again after a new preparation. Playback starts on its
     * own only when stopPlayback asked for a restart, so the first preparation from the
     * constructor does not start playing.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
            throws IllegalStateException {
        KonyApplication.rz().logToNative(0, TAG, "MediaServer-onPrepared Media Prepared Listener called");
        this.prepared = true;
        this.preparing = false;
        this.resetting = false;
        try {
            if (this.restartOnPrepare) {
                this.restartOnPrepare = false;
                playIfPrepared();
            }
        } catch (IllegalStateException illegalStateException) {
            KonyApplication.rz().logToNative(0,
                    TAG, "MediaPlayer-started in an Illegal State");
            throw illegalStateException;
        }
    }

    @Override
    public void setTable(Object key, Object value) {
        String name = ((String) key).intern();
        if ((Objects.equals(name, KEY_VOLUME)) && (value != LuaNil.nil)) {
            double volume = (Double) value;
            double volumeLevel = volume;
            setVolume(Float.valueOf((float) volumeLevel));
        }
    }

    /**
     * The seconds are turned into the player's millisecond position through CommonUtil.jz, and the
     * call is ignored until the player is prepared.
     */
    public void seekTo(int sec) {
        if ((this.player != null) && (this.prepared)) {
            int millis = CommonUtil.jz(sec);
            this.player.seekTo(millis);
        }
    }

    // lets checked exceptions from the reflective calls pass through unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is not checked at runtime, so the original throwable is thrown unchanged.
        // The return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
