/*
 * Obtains an AudioManager by reflection from the given Context and provides audio-focus request
 * and release on it, logging whether focus was granted. The constructor builds a class name, a
 * one-parameter method name, that parameter's type name and one string argument through
 * character-mapping loops. It invokes that method on the context and stores the result in a static
 * field shared by every instance, so each construction replaces the manager that all instances
 * use.
 */
package melvoRix.bridge;

import android.content.Context;
import android.media.AudioManager;

import com.solvavo.android.KonyApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AudioFocusHelper {

    private static final String TAG = "AudioFocus";
    private static AudioManager audioManager;

    public AudioFocusHelper(Context c) {
        // Looks up the AudioManager reflectively, with the names decoded at runtime.
        try {
            // Each character's index in its FlagsMapper is shifted back by a key-table entry XORed
            // with the sum of this key and the position, and the value at the shifted index is
            // kept; the array holds at most five characters.
            short argumentKey = (short) (LazyKeyHolder.getKey() ^ 0x169c);
            int[] argumentCodes = new int[5];
            StringCursor argumentScanner = new StringCursor("");
            int argumentLength = 0;
            while (argumentScanner.hasNext()) {
                int ch = argumentScanner.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(ch);
                argumentCodes[argumentLength] = mapper.getValueAt(mapper.getIndexOf(ch)
                        - (KeyTable.KEYS[argumentLength % KeyTable.KEYS.length] ^ argumentKey + argumentLength));
                argumentLength++;
            }
            String argument = new String(argumentCodes, 0, argumentLength);
            Class<?> targetClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6ab5)));
            Class[] parameterTypes = new Class[1];
            // The type name uses a forward shift of three times the key plus the position, capped
            // at sixteen characters.
            short typeKey = (short) (LazyKeyHolder.getKey() ^ 0xfffff716);
            int[] typeCodes = new int[16];
            StringCursor typeScanner = new StringCursor("");
            int typeLength = 0;
            while (typeScanner.hasNext()) {
                int ch = typeScanner.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(ch);
                typeCodes[typeLength] = mapper.getValueAt(typeKey + typeKey + typeKey + typeLength + mapper.getIndexOf(ch));
                typeLength++;
            }
            parameterTypes[0] = Class.forName(new String(typeCodes, 0, typeLength));
            Object[] arguments = {argument};
            short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x4310);
            short nameOffset = (short) (LazyKeyHolder.getKey() ^ 0x7427);
            int[] nameCodes = new int[16];
            StringCursor nameScanner = new StringCursor("");
            int nameLength = 0;
            while (nameScanner.hasNext()) {
                int ch = nameScanner.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(ch);
                nameCodes[nameLength] = mapper.getValueAt(mapper.getIndexOf(ch) - (nameKey + nameLength) - nameOffset);
                nameLength++;
            }
            Method method = targetClass.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(c, arguments);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the outer handler sees the invoked method's
                // own exception.
                throw e.getCause();
            }
            audioManager = (AudioManager) result;
        } catch (Throwable th) {
            // Rethrows anything, checked or not, unchanged from a constructor that declares no
            // exceptions.
            throw sneakyThrow(th);
        }
    }

    public void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener focusListener) {
        AudioManager manager = audioManager;
        // Nothing is released until some constructor has stored a manager.
        if (manager != null) {
            manager.abandonAudioFocus(focusListener);
        }
    }

    public boolean requestAudioFocus(AudioManager.OnAudioFocusChangeListener focusListener, int i, int i2) {
        // 1 is AUDIOFOCUS_REQUEST_GRANTED; i and i2 are passed as the stream type and the duration
        // hint. The shared manager is used directly here, so an instance must have been
        // constructed first.
        if (audioManager.requestAudioFocus(focusListener, i, i2) == 1) {
            KonyApplication.rz().Wcz(0, TAG, "AudioFocus Audio focus received");
            return true;
        }
        KonyApplication.rz().Wcz(0, TAG, "AudioFocus Audio focus not received");
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
