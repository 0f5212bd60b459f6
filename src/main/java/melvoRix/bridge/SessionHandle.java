package melvoRix.bridge;

import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SessionHandle extends KonyJSObject implements MediaRecorder.OnErrorListener {

    private static final String TAG = "MediaRecorder";
    private static final String ERROR_TAG = "MediaRecorder-Error";
    private MediaRecorder recorder = null;
    private AudioFocusHelper focusHelper = null;
    private boolean recording = false;
    private boolean stopped = false;
    private String outputPath = null;
    private File outputFile = null;
    Object onSuccess = null;
    Object onFailure = null;
    private boolean focusGranted = false;
    private AudioManager.OnAudioFocusChangeListener focusListener = null;

    public SessionHandle(Object[] args, long jsObject) {
        this.setJSObject(jsObject);
        this.recorder = new MediaRecorder();
        this.recorder.setOnErrorListener(this);
        this.readCallbacks(args);
        FileDataSource fileHandle = (FileDataSource) args[0];
        this.outputFile = fileHandle.getFile();
        this.focusHelper = new AudioFocusHelper(KonyMain.getAppContext());
    }

    private void sendFile(Object callback, FileDataSource file) {
        if (callback != LuaNil.nil) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = callback;
            Bundle data = new Bundle(0);
            data.putSerializable("key0", file);
            message.setData(data);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(message);
        }
    }

    private void resetRecorder() {
        if (this.recorder != null && !this.stopped) {
            this.abandonFocus();
            this.recorder.reset();
            this.stopped = true;
        }
    }

    private void abandonFocus() {
        if (this.focusListener != null) {
            this.focusHelper.abandonAudioFocus(this.focusListener);
            this.focusGranted = false;
        }
    }

    private void sendError(Object callback, String error) {
        this.resetRecorder();
        if (callback != LuaNil.nil) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = callback;
            Bundle data = new Bundle(0);
            data.putSerializable("key0", error);
            message.setData(data);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(message);
        }
    }

    private void createFocusListener() {
        this.focusListener = new FocusChangeListener(this);
    }

    static void setFocusGranted(SessionHandle handle, boolean granted) {
        handle.focusGranted = granted;
    }

    private String renameWithExtension(File file, String extension) {
        if (file != null) {
            String currentExtension = this.extensionOf(file.toString());
            String renamedPath;
            if (Objects.equals(currentExtension, "")) {
                renamedPath = file + "." + extension;
            } else {
                renamedPath = file.toString().replaceFirst(Pattern.quote("." + currentExtension) + "$",
                        Matcher.quoteReplacement("." + extension));
            }

            if (file.renameTo(new File(renamedPath))) {
                return renamedPath;
            }
        }

        return null;
    }

    private void readCallbacks(Object[] args) {
        if (args.length > 1) {
            Object options = args[1];
            if (options != null && options instanceof LuaTable) {
                LuaTable table = (LuaTable) options;
                this.onSuccess = table.getTable("onSuccess");
                this.onFailure = table.getTable("onFailure");
            }
        }

    }

    private boolean requestFocus() {
        if (this.focusListener == null) {
            this.createFocusListener();
        }

        this.focusGranted = this.focusHelper.requestAudioFocus(this.focusListener, 3, 1);
        return this.focusGranted;
    }

    private String extensionOf(String path) {
        int dotIndex = path.lastIndexOf(46);
        return dotIndex > 0 && dotIndex < path.length() - 1 ? path.substring(dotIndex + 1) : "";
    }

    public void release() {
        if (this.recorder != null) {
            if (this.recording) {
                this.stopRecording();
            }

            this.resetRecorder();
            this.recorder.release();
            this.focusListener = null;
            this.recorder = null;
            this.outputFile = null;
        }
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        KonyApplication.rz().Wcz(0, "MediaRecorder", "MediaRecorder-Error Media Error Listener called");
        String error = null;
        if (what == 100) {
            error = "MEDIA_ERROR_SERVER_DIED";
        }

        if (what == 1) {
            error = "MEDIA_RECORDER_ERROR_UNKNOWN";
        }

        if (error != null) {
            this.sendError(this.onFailure, error);
        }

    }

    public void startRecording() {
        try {
            PermissionHelper.ensureGroup(256, "denied");
        } catch (Exception e) {
            KonyApplication.rz().Wcz(0, "MediaRecorder", "Permission Denied");
            this.sendError(this.onFailure, "PermissionDenied");
            return;
        }
        Object callback;
        if (this.recorder != null && !this.recording) {
            boolean granted = this.requestFocus();
            this.focusGranted = granted;
            if (granted) {
                try {
                    if (this.outputPath == null) {
                        this.outputPath = this.renameWithExtension(this.outputFile, "");
                    }

                    this.recorder.reset();
                    this.stopped = false;
                    this.recorder.setAudioSource(1);
                    this.recorder.setOutputFormat(2);
                    this.recorder.setOutputFile(this.outputPath);
                    this.recorder.setAudioEncoder(3);
                    this.recorder.prepare();
                    this.recorder.start();
                    this.recording = true;
                } catch (FileNotFoundException e) {
                    this.sendError(this.onFailure, e.getMessage());
                } catch (IOException e) {
                    this.sendError(this.onFailure, e.getMessage());
                } catch (IllegalStateException e) {
                    callback = this.onFailure;
                    String message = "Recorder started in Illegal State";
                    this.sendError(callback, message);
                }
            } else {
                callback = this.onFailure;
                String message = "Record Focus not Granted";
                this.sendError(callback, message);
            }
        }

    }

    public void stopRecording() {
        if (this.recorder != null && this.recording) {
            this.recorder.stop();
            FileDataSource file = (FileDataSource) KonyJSVM.createJSObject("kony.io.File", new Object[]{new File(this.outputPath)});
            this.sendFile(this.onSuccess, file);
            this.recording = false;
            this.resetRecorder();
        }

    }
}
