/*
 * A background task that loads a ContainerWidget's image and hands the result back to it.
 * doInBackground fetches through SkinStyle.loadImageFromNetwork and stores either bytes or a
 * drawable on the controller. onPreExecute and onCancelled move the controller's load state.
 * onPostExecute applies the image directly when running on the thread of a reflectively obtained
 * Looper, or else posts a DebugRunnable through KonyMain.yb. While KonyMain.zo is at most 3, it
 * then polls ContainerWidget's pending queue to start the next task, or decrements the retry
 * count, and logs either way.
 */
package melvoRix.bridge;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class  ImageLoadTask extends CoroutineAsyncTask<String, Void, Void> {

    final ContainerWidget controller;

    ImageLoadTask(ContainerWidget owner) {
        super();
        this.controller = owner;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation resets the controller to load state 1.
        controller.setLoadState(1);
        KonyApplication.rz().logToNative(0, "", "");
    }

    @Override
    protected void onPreExecute() {
        // Only load state 2 advances to 3; any other state is left unchanged.
        if (controller.getLoadState() == 2) {
            controller.setLoadState(3);
        }
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {
        Object rValue = SkinStyle.loadImageFromNetwork(controller.getImageSource(), ContainerWidget.shouldLoadFromNetwork(controller));

        if (rValue != null) {
            // Byte arrays mark the image loaded and store the bytes. BitmapDrawable results are
            // stored as ScaledBitmapDrawable, and a null result clears the drawable.
            if (rValue instanceof byte[]) {
                ContainerWidget.setImageLoaded(controller, true);
                ContainerWidget.setImageBytes(controller, (byte[]) rValue);
            } else if (rValue instanceof BitmapDrawable) {
                ContainerWidget.setImageDrawable(controller, (ScaledBitmapDrawable) rValue);
            }
        } else {
            ContainerWidget.setImageDrawable(controller, null);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void arg) {
        try {
            Thread current = Thread.currentThread();
            // Looks up the looper reflectively to compare its thread with the current one
            short classKey = (short) (LazyKeyHolder.getKey() ^ 0x1795);
            int[] classChars = new int[17];
            StringCursor classReader = new StringCursor("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                classChars[classLength] = mapper.getValueAt(classKey + classKey + classLength + mapper.getIndexOf(codePoint));
                classLength++;
            }
            Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            Method accessor = targetClass.getDeclaredMethod(LibraryLocator.decodeLiteral("",
                    (short) (LazyKeyHolder.getKey() ^ 0x62d4)), parameterTypes);
            Object looper;
            try {
                accessor.setAccessible(true);
                // Unwraps InvocationTargetException so the accessor's own exception propagates;
                // the outer catch then rethrows it unchanged.
                looper = accessor.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Compares the looper's thread with the current one; a mismatch posts the image update
            // through KonyMain.yb instead.
            if (current == ((Looper) looper).getThread()) {
                controller.applyLoadedImage();
            } else {
                KonyMain.yb(new DebugRunnable(this));
            }

            if (KonyMain.zo <= 3) {

                // poll returns null on an empty queue, which leads to the retry-count branch
                // below.
                ImageLoadTask task = ContainerWidget.getPendingTasks().poll();
                short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x5246);
                short tagOffset = (short) (LazyKeyHolder.getKey() ^ 0x6238);
                int[] tagChars = new int[9];
                StringCursor tagReader = new StringCursor("");
                int tagLength = 0;
                while (tagReader.hasNext()) {
                    int codePoint = tagReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    tagChars[tagLength] = mapper.getValueAt(tagKey + tagLength + mapper.getIndexOf(codePoint) - tagOffset);
                    tagLength++;
                }
                String tag = new String(tagChars, 0, tagLength);
                KonyLogger2 logger;
                StringBuilder builder;
                String message;
                if (task != null) {
                    // Start the image download in a new thread if
                    // scheduled
                    task.execute(new String[]{});
                    logger = KonyApplication.rz();
                    builder = new StringBuilder();
                    short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x33c7);
                    int[] messageChars = new int[74];
                    StringCursor messageReader = new StringCursor("");
                    int messageLength = 0;
                    while (messageReader.hasNext()) {
                        int codePoint = messageReader.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                - (KeyTable.values[messageLength % KeyTable.values.length] ^ messageKey + messageLength));
                        messageLength++;
                    }
                    message = new String(messageChars, 0, messageLength);
                } else {
                    // With nothing queued, the shared retry count drops by one before it is
                    // logged.
                    ContainerWidget.setRetryCount(ContainerWidget.getRetryCount() - 1);
                    logger = KonyApplication.rz();
                    builder = new StringBuilder();
                    short messageKey = (short) (LazyKeyHolder.getKey() ^ 0xfffffab7);
                    int[] messageChars = new int[13];
                    StringCursor messageReader = new StringCursor("");
                    int messageLength = 0;
                    while (messageReader.hasNext()) {
                        int codePoint = messageReader.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        messageChars[messageLength] = mapper.getValueAt(messageKey + messageLength + mapper.getIndexOf(codePoint));
                        messageLength++;
                    }
                    message = new String(messageChars, 0, messageLength);
                }
                // The log line is the message followed by the current retry count.
                logger.logToNative(0, tag, builder.append(message).append(ContainerWidget.getRetryCount()).toString());
            }
            super.onPostExecute(arg);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
