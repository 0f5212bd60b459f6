/*
 * Wraps a TensorFlow Lite Interpreter for the scripting layer. The constructor validates a config
 * table, loads a model into a read-only mapped buffer and a label list from packaged content or a
 * file, then builds the interpreter with CPU, NNAPI or GPU options and a direct input buffer.
 * classifyFrame and processRawBytes accept YUV frames or raw bytes, refuse new work while
 * inferenceRunning is set, and hand a task to a background HandlerThread. classifyImage fills the
 * input buffer from a Bitmap, lets the subclass run inference and score each label, and keeps the
 * best three. Results and error codes return to script callbacks as messages, and releaseResources
 * tears everything down.
 */
package melvoRix.bridge;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.Vector;

import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.gpu.GpuDelegate;

/**
 * Subclasses decide the tensor encoding: addPixelValue writes each pixel into imageBuffer,
 * getPixelSize sets how many bytes one channel value takes, and runInference with getProbability
 * produce the scores that classifyImage ranks.
 */
public abstract class ImageClassifier extends KonyJSObject {

    /**
     * constantType is the second argument of every numeric config conversion in parseConfig;
     * typeDefault is the starting modelType when the key is absent.
     */
    public final static int typeDefault = 0;
    public final static int constantType = 1;
    private static final String logTag = "KonyImageClassifier";
    public static final String modelTypeKey = "modelType";
    private static final String onSuccessKey = "onSuccess";
    private static final String onFailureKey = "onFailure";
    private static final String modelPathKey = "modelPath";
    private static final String labelPathKey = "labelPath";
    private static final String inputSizeKey = "modelInputSize";
    private static final String deviceKey = "device";
    private static final String numThreadsKey ="numOfThreads";
    private static final String modelPathSourceKey = "modelPathSource";
    private static final String labelPathSourceKey = "labelPathSource";
    /**
     * Source codes for modelPathSource and labelPathSource: the loaders accept only sourceAssets
     * (2) and sourceFilePath (3), and any other value makes loadModelFile2 or loadLabelList2 throw
     * LuaError 101.
     */
    private static final int sourceAssets = 2;
    /**
     * Error codes passed to onFailure: 9 when no background handler exists, 8 when processRawBytes
     * receives null bytes.
     */
    private static final int failureCodeNoHandler = 9;
    private static final int failureCodeException = 8;
    private static final int errorCodeTen = 10;
    /**
     * Values for the device key; deviceCpu, like any value other than the NNAPI and GPU ones,
     * leaves the interpreter options at their defaults.
     */
    private static final int deviceCpu = 4;
    private static final int deviceGpu = 5;
    private static final int deviceNnapi = 6;
    private static final int sourceDefault = 1;
    private static final int sourceFilePath = 3;
    private static final int fileSourceModel = 3;
    private static final int fileSourceLabel = 3;
    /**
     * Message.what shared by success and failure callback messages; the callback itself travels in
     * Message.obj.
     */
    private static final int messageWhatCallback = 7;
    protected Interpreter interpreter;
    /**
     * Started in initialize2 before any file is loaded; its Handler receives the frame and
     * raw-byte tasks. releaseResources sets both to null while holding lock.
     */
    protected HandlerThread backgroundThread;
    protected Handler backgroundHandler;
    /**
     * Direct buffer in native byte order, allocated at the end of initialize2; it is rewound and
     * refilled for each image, so it holds one input at a time.
     */
    protected ByteBuffer imageBuffer = null;
    /**
     * Holds either a String or a FileDataSource, as parseConfig checks; modelPathSource decides
     * how it is read.
     */
    private Object modelPathObject;
    private Object labelPathObject;
    int modelPathSource = sourceAssets;
    int labelPathSource = sourceAssets;
    private List<String> labels;
    /**
     * Receives inputWidth * inputHeight packed ARGB ints from the Bitmap; allocated in initialize2
     * before the model loads, so a later change of size would need a new array.
     */
    private int[] pixelValues = null;
    /**
     * Filled in initialize2 from device and numThreads before the Interpreter is created.
     */
    private final Interpreter.Options interpreterOptions = new Interpreter.Options();
    /**
     * Created only for deviceGpu; closeInterpreter closes it after the interpreter.
     */
    private GpuDelegate gpuDelegate = null;
    private int device = deviceCpu;
    private int modelType = typeDefault;
    private int inputWidth = 224, inputHeight = 224;
    private Function onSuccessCallback;
    private Function onFailureCallback;
    private MappedByteBuffer tfliteModel;
    /**
     * Set to true when a task is posted; while true, classifyFrame and processRawBytes drop new
     * input. It is reset through setInferenceRunning.
     */
    private boolean inferenceRunning = false;

    /**
     * Zero means initialize2 does not call setNumThreads, leaving the interpreter's default.
     */
    private int numThreads = 0;
    /**
     * Guards the teardown of backgroundThread and backgroundHandler in releaseResources; it is a
     * different monitor from this, which classifyImage and processRawBytes hold.
     */
    Object lock = new Object();

    /**
     * Order matters: parseConfig fills the sizes, sources, device and callbacks that initialize2
     * reads, and a LuaError from either aborts construction before KonyJSVM.createPersistent runs
     * for cbRef.
     */
    public ImageClassifier(Hashtable config, long cbRef) {
        parseConfig(config);
        initialize2();
        jz = KonyJSVM.createPersistent(cbRef);
    }

    /**
     * The Handler is bound to the new thread's Looper, so Runnables posted to it run off the
     * calling thread, one at a time, in posting order.
     */
    private void startBackgroundThread() {
        backgroundThread = new HandlerThread("ImageClassifier");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Closes the interpreter first, then stops the looper and drops the thread and handler, so
     * later classifyFrame or processRawBytes calls find a null handler and report code 9, and
     * finally disposes the persistent handle.
     */
    public void releaseResources(){
        KonyApplication.rz().logToNative(0, logTag,
                "releaseResource is called");
        closeInterpreter();
        synchronized (lock) {
            // quitSafely lets messages already due run before the looper ends, while quit discards
            // everything still queued.
            if (KonyMain.zo > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                backgroundThread.quitSafely();
            } else {
                backgroundThread.quit();
            }
            backgroundThread = null;
            backgroundHandler = null;
        }
        releaseJSObject();
    }

    /**
     * Runs releaseResources when the collector finalizes the object, so an instance that was never
     * released explicitly still closes its interpreter and thread.
     */
    @Override
    protected void finalize() throws Throwable {
        releaseResources();
        super.finalize();
    }

    /**
     * Reads the script config: modelPath, labelPath, onSuccess and onFailure are required, the
     * rest are optional and keep their field defaults when absent. Each numeric value is converted
     * with constantType, cast to Double and truncated by intValue, so 3.9 becomes 3; a present
     * value whose conversion yields null raises LuaError 101.
     */
    private void parseConfig(Hashtable config) {
        KonyApplication.rz().logToNative(0, logTag,
                "parseConfigHashtable called");
        Object value = config.get(modelTypeKey);
        if (value != null) {
            value = CommonUtil.Yz(value, constantType);
            if (value != null) {
                modelType = ((Double) value).intValue();
            } else {
                throw new LuaError(101, "Error",
                        "Invalid type of value passed to \"" + modelTypeKey + "\" key ,expected Constant value");
            }
        }

        value = config.get(modelPathKey);
        // instanceof is false for null, so a missing modelPath fails exactly like a value of the
        // wrong type.
        if (value instanceof String || value instanceof FileDataSource) {
            modelPathObject = value;
        } else {
            throw new LuaError(101, "Error", "\"" + modelPathKey + "\" value is null or invalid type of value is passed ");
        }

        // Only stored here; an unsupported source value is rejected later, by loadModelFile2
        // during initialize2.
        value = config.get(modelPathSourceKey);
        if (value != null) {
            value = CommonUtil.Yz(value, constantType);
            if (value != null) {
                modelPathSource = ((Double) value).intValue();
            } else {
                throw new LuaError(101, "Error",
                        "Invalid type of value passed to \"" + modelPathSourceKey + "\" key ,expected Constant value");
            }
        }

        value = config.get(labelPathKey);
        if (value instanceof String || value instanceof FileDataSource) {
            labelPathObject = value;
        } else {
            throw new LuaError(101, "Error", "\"" + labelPathKey + "\"value is null or invalid type of value is passed ");
        }

        value = config.get(labelPathSourceKey);
        if (value != null) {
            value = CommonUtil.Yz(value, constantType);
            if (value != null) {
                labelPathSource = ((Double) value).intValue();
            } else {
                throw new LuaError(101, "Error",
                        "Invalid type of value passed to \"" + labelPathSourceKey + "\" key ,expected Constant value");
            }
        }

        // width and height are each optional inside the table; a missing or unconvertible entry
        // keeps the 224 default instead of throwing, unlike the top-level keys.
        value = config.get(inputSizeKey);
        if(value != null) {
            if (value instanceof LuaTable) {
                LuaTable table = (LuaTable) value;
                Object objWidthVal = CommonUtil.Yz(table.getTable("width"), constantType);
                if (objWidthVal != null)
                    inputWidth = ((Double) objWidthVal).intValue();
                Object objHeightVal = CommonUtil.Yz(table.getTable("height"), constantType);
                if (objHeightVal != null)
                    inputHeight = ((Double) objHeightVal).intValue();
            } else {
                throw new LuaError(101, "Error",
                        "Invalid type of value passed to \"" + inputSizeKey + "\" key ,expected LuaTable value");
            }
        }

        // Both callbacks must be Function values, and nothing in this class resets them, so
        // raiseOnSuccess and raiseOnFailure find them set after construction.
        value = config.get(onSuccessKey);
        if (value instanceof Function) {
            onSuccessCallback = (Function) value;
        } else {
            throw new LuaError(101, "Error",
                    "Invalid type of value passed to \"" + onSuccessKey + "\" key ,expected Function type value" );
        }

        value = config.get(onFailureKey);
        if (value instanceof Function) {
            onFailureCallback = (Function) value;
        } else {
            throw new LuaError(101, "Error",
                    "Invalid type of value passed to \"" + onFailureKey + "\" key ,expected Function type value" );
        }
        value = config.get(deviceKey);
        if (value != null) {
            value = CommonUtil.Yz(value, constantType);
            if (value != null) {
                device = ((Double) value).intValue();
            } else {
                throw new LuaError(101, "Error",
                        "Invalid type of value passed to \"" + deviceKey + "\" key ,expected Constant value");
            }
        }

        // The default zero is skipped by initialize2; any other value, negative included, goes
        // straight to setNumThreads.
        value = config.get(numThreadsKey);
        if (value != null) {
            value = CommonUtil.Yz(value, constantType);
            if (value != null) {
                numThreads = ((Double) value).intValue();
            } else {
                throw new LuaError(101, "Error",
                        "Invalid type of value passed to \"" + deviceKey + "\" key ,expected Constant value");
            }
        }
    }

    /**
     * Dispatches on modelPathSource. Both loaders return null rather than throwing when the file
     * cannot be opened, and initialize2 turns that null into the "model file not found" LuaError.
     */
    private MappedByteBuffer loadModelFile2(){
        MappedByteBuffer byteBuffer = null;
        KonyApplication.rz().logToNative(0, logTag,
                "loadModelFile() called");
        switch (modelPathSource) {
            case sourceAssets:
                byteBuffer = loadModelFromAssets();
                break;
            case sourceFilePath:
                byteBuffer = loadModelFromFilePath2();
                break;
            default:
                throw new LuaError(101, "Error",
                        "Invalid value" + "  passed to \"" + modelPathSourceKey + "\" param ");
        }
        return byteBuffer;
    }


    /**
     * Maps the model from packaged content: for app type 3 it maps a whole file under the root
     * path, otherwise it resolves a raw resource by name through reflection and maps only that
     * resource's byte range. Exceptions inside the lookup are logged and give null; other
     * Throwables are rethrown unchecked.
     */
    private MappedByteBuffer loadModelFromAssets(){
        try {
            KonyLogger logger = KonyApplication.rz();
            // Each generated string in this class follows this pattern: short keys, a seed value
            // XORed with a fixed mask and truncated to 16 bits, drive a loop that maps every
            // cursor character through the FlagsMapper chosen for it, shifting its index by the
            // keys and the character position.
            short messageKey = (short) (RandomSeed.nextSeedInt() ^ 0x669);
            short messageOffset = (short) (RandomSeed.nextSeedInt() ^ 0x5e40);
            int[] messageCodes = new int[31];
            StringCursor messageCursor = new StringCursor("");
            int messageLength = 0;
            // messageLength serves as both write index and final length, so new String uses only
            // the filled prefix; the array size caps how many characters fit.
            while (messageCursor.hasNext()) {
                int ch = messageCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                messageCodes[messageLength] = codec.getValueAt(codec.getIndexOf(ch) - (messageKey + messageLength) - messageOffset);
                messageLength++;
            }
            String message = new String(messageCodes, 0, messageLength);
            short tagKey = (short) (SeedGenerator.getSeedInt() ^ 0x4bd4);
            short tagStep = (short) (SeedGenerator.getSeedInt() ^ 0x7a20);
            int[] tagCodes = new int[19];
            StringCursor tagCursor = new StringCursor("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int ch = tagCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                tagCodes[tagLength] = codec.getValueAt(codec.getIndexOf(ch)
                        - (KeyTable.values[tagLength % KeyTable.values.length] ^ tagLength * tagStep + tagKey));
                tagLength++;
            }
            String tag = new String(tagCodes, 0, tagLength);
            // Level 0 is the level this class uses for routine trace messages; failure paths log
            // at level 2.
            logger.logToNative(0, tag, message);
            KonyMain activity = KonyMain.getActivityContext();
            // A missing activity or a null or empty path skips the load and falls through to the
            // error log and null return below.
            if (activity != null && modelPathObject != null && !Objects.equals(modelPathObject, "")) {
                try {
                    MappedByteBuffer retFile;
                    if (KonyMain.getAppType() == 3) {
                        // For app type 3 the path is the root path, a generated separator, the
                        // model path and a generated suffix; the whole file is mapped from offset
                        // 0 to its current size.
                        StringBuilder pathBuilder = new StringBuilder().append(AppPaths.getPathConfig().getRootPath());
                        short separatorKey = (short) (LazyKeyHolder.getKey() ^ 0x6f40);
                        int[] separatorCodes = new int[1];
                        StringCursor separatorCursor = new StringCursor("");
                        int separatorLength = 0;
                        while (separatorCursor.hasNext()) {
                            int ch = separatorCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(ch);
                            separatorCodes[separatorLength] = codec.getValueAt(codec.getIndexOf(ch) - (separatorKey ^ separatorLength));
                            separatorLength++;
                        }
                        String separator = new String(separatorCodes, 0, separatorLength);
                        pathBuilder.append(separator).append(modelPathObject);
                        String suffix = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6833),
                                (short) (LazyKeyHolder.getKey() ^ 0x7a29));
                        File file = new File(pathBuilder.append(suffix).toString());
                        FileChannel fileChannel = new FileInputStream(file).getChannel();
                        // A READ_ONLY mapping lets the interpreter read the model straight from
                        // the mapped pages; writes through the buffer throw
                        // ReadOnlyBufferException.
                        retFile = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0L, fileChannel.size());
                    } else {
                        // The raw resource is looked up through reflection on the activity
                        short resourcesClassKey = (short) (RandomSeed.nextSeedInt() ^ 0x226d);
                        short resourcesClassOffset = (short) (RandomSeed.nextSeedInt() ^ 0x3113);
                        int[] resourcesClassCodes = new int[23];
                        StringCursor resourcesClassCursor = new StringCursor("");
                        int resourcesClassLength = 0;
                        while (resourcesClassCursor.hasNext()) {
                            int ch = resourcesClassCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(ch);
                            resourcesClassCodes[resourcesClassLength] = codec.getValueAt(codec.getIndexOf(ch)
                                    - (resourcesClassKey + resourcesClassLength) + resourcesClassOffset);
                            resourcesClassLength++;
                        }
                        // The generated string is used as a class name; if no such class loads,
                        // the ClassNotFoundException is caught below and the method returns null.
                        Class<?> resourcesClass = Class.forName(new String(resourcesClassCodes, 0, resourcesClassLength));
                        short getterKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa796);
                        short getterStep = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff034);
                        int[] getterCodes = new int[12];
                        StringCursor getterCursor = new StringCursor("");
                        int getterLength = 0;
                        while (getterCursor.hasNext()) {
                            int ch = getterCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(ch);
                            // Here the shift is (i * getterStep) ^ getterKey and is added to the
                            // character's index rather than subtracted.
                            getterCodes[getterLength] = codec.getValueAt((getterLength * getterStep ^ getterKey) + codec.getIndexOf(ch));
                            getterLength++;
                        }
                        Method resourcesGetter = resourcesClass.getMethod(new String(getterCodes, 0, getterLength), new Class<?>[0]);
                        Object resourcesResult;
                        try {
                            resourcesGetter.setAccessible(true);
                            // The no-argument method runs on the activity; unwrapping
                            // InvocationTargetException lets the catch below log the real cause
                            // instead of the reflection wrapper.
                            resourcesResult = resourcesGetter.invoke(activity, new Object[0]);
                        } catch (InvocationTargetException ite) {
                            throw ite.getCause();
                        }
                        // If the reflected method returns something other than Resources, the cast
                        // throws ClassCastException, which is also caught below.
                        Resources resources = (Resources) resourcesResult;
                        short identifierClassKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffdf3a);
                        short identifierClassOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9abb);
                        int[] identifierClassCodes = new int[23];
                        StringCursor identifierClassCursor = new StringCursor("");
                        int identifierClassLength = 0;
                        while (identifierClassCursor.hasNext()) {
                            int ch = identifierClassCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(ch);
                            identifierClassCodes[identifierClassLength] = codec.getValueAt(identifierClassKey + identifierClassLength
                                    + codec.getIndexOf(ch) + identifierClassOffset);
                            identifierClassLength++;
                        }
                        Class<?> identifierClass = Class.forName(new String(identifierClassCodes, 0, identifierClassLength));
                        short identifierGetterKey = (short) (RandomSeed.nextSeedInt() ^ 0x21f4);
                        int[] identifierGetterCodes = new int[12];
                        StringCursor identifierGetterCursor = new StringCursor("");
                        int identifierGetterLength = 0;
                        while (identifierGetterCursor.hasNext()) {
                            int ch = identifierGetterCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(ch);
                            identifierGetterCodes[identifierGetterLength] = codec.getValueAt((identifierGetterKey ^ identifierGetterLength)
                                    + codec.getIndexOf(ch));
                            identifierGetterLength++;
                        }
                        Method identifierGetter = identifierClass.getMethod(
                                new String(identifierGetterCodes, 0, identifierGetterLength), new Class<?>[0]);
                        Object identifierResult;
                        try {
                            identifierGetter.setAccessible(true);
                            identifierResult = identifierGetter.invoke(activity, new Object[0]);
                        } catch (InvocationTargetException ite) {
                            throw ite.getCause();
                        }
                        // A second Resources object, obtained the same way, serves only for the
                        // identifier lookup, while the first one opens the resource.
                        Resources identifierResources = (Resources) identifierResult;
                        // The cast expects a String path; a FileDataSource here throws
                        // ClassCastException and ends in a null return.
                        String resourceName = (String) modelPathObject;
                        short typeKey = (short) (RandomSource.nextInt() ^ 0xffffc1fc);
                        int[] typeCodes = new int[3];
                        StringCursor typeCursor = new StringCursor("");
                        int typeLength = 0;
                        while (typeCursor.hasNext()) {
                            int ch = typeCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(ch);
                            typeCodes[typeLength] = codec.getValueAt(codec.getIndexOf(ch) - (typeKey + typeKey + typeLength));
                            typeLength++;
                        }
                        String resourceType = new String(typeCodes, 0, typeLength);
                        String packageClassName = LibraryLocator.decodeLiteral("",
                                (short) (RandomSeed.nextSeedInt() ^ 0x980));
                        Class<?> packageClass = Class.forName(packageClassName);
                        String packageMethodName = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x7213));
                        Method packageGetter = packageClass.getMethod(packageMethodName, new Class<?>[0]);
                        Object packageResult;
                        try {
                            packageGetter.setAccessible(true);
                            // The third reflected call supplies the package name that
                            // getIdentifier needs.
                            packageResult = packageGetter.invoke(activity, new Object[0]);
                        } catch (InvocationTargetException ite) {
                            throw ite.getCause();
                        }
                        // getIdentifier returns 0 when no resource matches name, type and package,
                        // and openRawResourceFd then throws Resources.NotFoundException, which the
                        // catch turns into null.
                        AssetFileDescriptor fileDescriptor = resources.openRawResourceFd(
                                identifierResources.getIdentifier(resourceName, resourceType, (String) packageResult));
                        FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
                        FileChannel fileChannel = inputStream.getChannel();
                        // A raw resource sits inside the packaged file, so only its declared
                        // length from the descriptor's start offset is mapped; mapping from 0
                        // would hand the interpreter unrelated bytes.
                        long startOffset = fileDescriptor.getStartOffset();
                        long declaredLength = fileDescriptor.getDeclaredLength();
                        retFile = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
                    }
                    return retFile;
                } catch (Exception e){
                    KonyApplication.rz().logToNative(2, tag,
                            NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0xffffc194),
                                    (short) (RandomSource.nextInt() ^ 0xffffaa06)) + e.toString());
                    return null;
                }
            }
            // Reached only when the activity or the model path was missing.
            KonyLogger errorLogger = KonyApplication.rz();
            short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xfae);
            int[] errorCodes = new int[36];
            StringCursor errorCursor = new StringCursor("");
            int errorLength = 0;
            while (errorCursor.hasNext()) {
                int ch = errorCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                errorCodes[errorLength] = codec.getValueAt(errorKey + errorKey + errorLength + codec.getIndexOf(ch));
                errorLength++;
            }
            errorLogger.logToNative(2, tag, new String(errorCodes, 0, errorLength));
            return null;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * A String path is first wrapped in a new FileDataSource; resolve() runs before getFile() so
     * the file comes from the resolved source. The whole file is mapped read-only, and any
     * exception is logged and leaves the result null.
     */
    private MappedByteBuffer loadModelFromFilePath2(){
        MappedByteBuffer buffer = null;
        KonyApplication.rz().logToNative(0, logTag,
                "loadModelFromFilePath() called");
        FileDataSource src;
        if (modelPathObject instanceof FileDataSource){
            src = (FileDataSource) modelPathObject;
        } else if (modelPathObject instanceof String){
            src = new FileDataSource((String)modelPathObject,0L);
        } else {
            src =null;
        }
        if (src != null) {
            try {
                src.resolve();
                FileInputStream inputStream = new FileInputStream(src.getFile());
                FileChannel fileChannel = inputStream.getChannel();
                buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size());
            } catch (Exception e) {
                KonyApplication.rz().logToNative(2, logTag, "Exception:" + e.toString());
            }
        }
        return buffer;
    }

    /**
     * Unlike the model path, a null or empty label path is checked before dispatch; it is logged
     * and gives null, which initialize2 reports as "label file not found".
     */
    private List<String> loadLabelList2() {
        List<String> labelList = null;
        KonyApplication.rz().logToNative(0, logTag,
                "loadLabelList() called");
        if( (labelPathObject == null) || (Objects.equals(labelPathObject, "")) ) {
            KonyApplication.rz().logToNative(0, logTag,
                    "labelPath == null)");
        } else {
            switch (labelPathSource){
                case sourceAssets:
                    labelList = loadLabelFromAssets();
                    break;
                case sourceFilePath:
                    labelList = loadLabelFromFilePath();
                    break;
                default:
                    throw new LuaError(101, "Error",
                            "Invalid value" + "  passed to \"" + labelPathSourceKey + "\" param ");
            }
        }
        return labelList;
    }

    /**
     * Reads labels one per line from packaged content, with the same app-type split as
     * loadModelFromAssets but opening a stream instead of mapping. Line order matters: a label's
     * list index is the output index that classifyImage passes to getProbability.
     */
    private List<String> loadLabelFromAssets(){
        try {
            KonyLogger logger = KonyApplication.rz();
            short messageKey = (short) (RandomSource.nextInt() ^ 0xffffbddd);
            short messageStep = (short) (RandomSource.nextInt() ^ 0xffffe979);
            int[] messageCodes = new int[35];
            StringCursor messageCursor = new StringCursor("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int ch = messageCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                messageCodes[messageLength] = codec.getValueAt((messageLength * messageStep ^ messageKey) + codec.getIndexOf(ch));
                messageLength++;
            }
            String message = new String(messageCodes, 0, messageLength);
            String tag = NativeUtils.decodeString("8[Yc2UHMJ'OCTSHDFAM", (short) (LazyKeyHolder.getKey() ^ 0x988),
                    (short) (LazyKeyHolder.getKey() ^ 0x2b1f));
            logger.logToNative(0, tag, message);
            KonyMain activity = KonyMain.getActivityContext();
            // A missing activity returns null before either branch runs, even for app type 3,
            // whose path does not use the activity.
            if(activity == null){
                KonyLogger errorLogger = KonyApplication.rz();
                short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x7f9e);
                int[] errorCodes = new int[24];
                StringCursor errorCursor = new StringCursor("");
                int errorLength = 0;
                while (errorCursor.hasNext()) {
                    int ch = errorCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(ch);
                    errorCodes[errorLength] = codec.getValueAt((errorKey ^ errorLength) + codec.getIndexOf(ch));
                    errorLength++;
                }
                errorLogger.logToNative(2, tag, new String(errorCodes, 0, errorLength));
                return null;
            }
            InputStream inputStream;
            // Created before the branch; a failure partway through reading makes the catch return
            // null, so a partial label list is not returned.
            List<String> labelList = new ArrayList<>();
            try{
                if (KonyMain.getAppType() == 3) {
                    // Path is root path, generated separator, label path and generated suffix,
                    // opened as a plain file.
                    StringBuilder pathBuilder = new StringBuilder().append(AppPaths.getPathConfig().getRootPath());
                    String separator = LibraryLocator.decodeLiteral("\"", (short) (RandomIntSource.nextRandomInt() ^ 0xffff92ff));
                    pathBuilder.append(separator).append(labelPathObject);
                    short suffixKey = (short) (LazyKeyHolder.getKey() ^ 0x3c2b);
                    int[] suffixCodes = new int[4];
                    StringCursor suffixCursor = new StringCursor("");
                    int suffixLength = 0;
                    while (suffixCursor.hasNext()) {
                        int ch = suffixCursor.next();
                        FlagsMapper codec = FlagsMapper.forFlags(ch);
                        suffixCodes[suffixLength] = codec.getValueAt(codec.getIndexOf(ch) - (suffixKey + suffixLength));
                        suffixLength++;
                    }
                    String suffix = new String(suffixCodes, 0, suffixLength);
                    File file = new File(pathBuilder.append(suffix).toString());
                    inputStream = new FileInputStream(file);
                } else {
                    // The raw resource is looked up through reflection on the activity
                    String resourcesClassName = LibraryLocator.decodeLiteral("",
                            (short) (RandomSource.nextInt() ^ 0xffffd9d7));
                    Class<?> resourcesClass = Class.forName(resourcesClassName);
                    String getterName = NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x19ae),
                            (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x77f1));
                    Method resourcesGetter = resourcesClass.getMethod(getterName, new Class<?>[0]);
                    Object resourcesResult;
                    try {
                        resourcesGetter.setAccessible(true);
                        resourcesResult = resourcesGetter.invoke(activity, new Object[0]);
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    Resources resources = (Resources) resourcesResult;
                    String identifierClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7dec));
                    Class<?> identifierClass = Class.forName(identifierClassName);
                    String identifierGetterName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3272));
                    Method identifierGetter = identifierClass.getMethod(identifierGetterName, new Class<?>[0]);
                    Object identifierResult;
                    try {
                        identifierGetter.setAccessible(true);
                        identifierResult = identifierGetter.invoke(activity, new Object[0]);
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    Resources identifierResources = (Resources) identifierResult;
                    // Cast to String as in the model loader; a FileDataSource label path throws
                    // here and yields null.
                    String resourceName = (String) labelPathObject;
                    short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x5e97);
                    short typeOffset = (short) (LazyKeyHolder.getKey() ^ 0x368a);
                    int[] typeCodes = new int[3];
                    StringCursor typeCursor = new StringCursor("4\"7");
                    int typeLength = 0;
                    while (typeCursor.hasNext()) {
                        int ch = typeCursor.next();
                        FlagsMapper codec = FlagsMapper.forFlags(ch);
                        typeCodes[typeLength] = codec.getValueAt(typeKey + typeLength + codec.getIndexOf(ch) - typeOffset);
                        typeLength++;
                    }
                    String resourceType = new String(typeCodes, 0, typeLength);
                    short packageClassKey = (short) (RandomSeed.nextSeedInt() ^ 0x14d5);
                    int[] packageClassCodes = new int[23];
                    StringCursor packageClassCursor = new StringCursor("");
                    int packageClassLength = 0;
                    while (packageClassCursor.hasNext()) {
                        int ch = packageClassCursor.next();
                        FlagsMapper codec = FlagsMapper.forFlags(ch);
                        packageClassCodes[packageClassLength] = codec.getValueAt(codec.getIndexOf(ch)
                                - (KeyTable.values[packageClassLength % KeyTable.values.length] ^ packageClassKey + packageClassLength));
                        packageClassLength++;
                    }
                    Class<?> packageClass = Class.forName(new String(packageClassCodes, 0, packageClassLength));
                    String packageMethodName = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x95e));
                    Method packageGetter = packageClass.getMethod(packageMethodName, new Class<?>[0]);
                    Object packageResult;
                    try {
                        packageGetter.setAccessible(true);
                        packageResult = packageGetter.invoke(activity, new Object[0]);
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    // openRawResource yields a stream over just the resource's bytes, so no offset
                    // handling is needed here, unlike the mapped model.
                    inputStream = resources.openRawResource(
                            identifierResources.getIdentifier(resourceName, resourceType, (String) packageResult));
                }
                // InputStreamReader without a charset uses the platform default; each line, empty
                // ones included, becomes one label, and an empty file gives an empty list rather
                // than null.
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = br.readLine()) != null) {
                    labelList.add(line);
                }
                br.close();
                return labelList;
            } catch (Exception e){
                KonyApplication.rz().logToNative(2, tag,
                        LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x3db9)) + e.toString());
                return null;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads labels line by line from a FileDataSource, wrapping a String path first. It returns
     * null when no activity is available, although the file read itself does not use the activity.
     */
    private List<String> loadLabelFromFilePath(){
        List<String> labelList = null;
        KonyApplication.rz().logToNative(0, logTag,
                "loadLabelFileFromFilePath() called");
        KonyMain activity = KonyMain.getActivityContext();
        if(activity == null){
            KonyApplication.rz().logToNative(2, logTag,
                    "activity context is null");
            return null;
        }
        FileDataSource src;
        if (labelPathObject instanceof FileDataSource){
            src = (FileDataSource) labelPathObject;
        } else if (labelPathObject instanceof String){
            src = new FileDataSource((String)labelPathObject,0L);
        } else {
            src = null;
        }
        if (src != null) {
            try {
                labelList = new ArrayList<>();
                src.resolve();
                FileInputStream inputStream = new FileInputStream(src.getFile());
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = br.readLine()) != null) {
                    labelList.add(line);
                }
                br.close();
            } catch (Exception e) {
                KonyApplication.rz().logToNative(2, logTag, "Exception:" + e.toString());
                // Drops lines already read so initialize2 sees a failed load rather than a short
                // label list.
                labelList = null;
            }
        }
        return labelList;
    }

    /**
     * Copies the Bitmap's ARGB pixels into pixelValues and hands them in array order to
     * addPixelValue, which writes into imageBuffer. getPixels uses the bitmap's width as stride
     * and pixelValues holds exactly inputWidth * inputHeight ints (224 * 224 = 50176 by default),
     * so a larger bitmap makes getPixels throw ArrayIndexOutOfBoundsException.
     */
    private void convertBitmapToByteBuffer2(Bitmap bitmap){
        KonyApplication.rz().logToNative(0, logTag,
                "convertBitmapToByteBuffer() called");
        // imageBuffer is assigned at the end of initialize2, so it is null only when construction
        // never reached that point.
        if (imageBuffer == null) {
            KonyApplication.rz().logToNative(0, logTag,"imgData == null");
            return;
        }
        // Rewinding sets the position back to 0, so each image overwrites the previous one from
        // the first byte instead of running into the buffer's limit.
        imageBuffer.rewind();
        bitmap.getPixels(pixelValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        long startTime = SystemClock.uptimeMillis();
        int pixel = 0;
        // The indices only count iterations: values are taken in array order, so swapping the
        // width and height bounds would read the same inputWidth * inputHeight values.
        for (int i = 0; i < inputWidth; ++i) {
            for (int j = 0; j < inputHeight; ++j) {
                final int val = pixelValues[pixel++];
                addPixelValue(val);
            }
        }
        long endTime = SystemClock.uptimeMillis();
        KonyApplication.rz().logToNative(0, logTag,"Timecost to put values into ByteBuffer: " +(endTime - startTime));
    }

    /**
     * Receives one packed ARGB int from Bitmap.getPixels and must append its channel values at
     * imageBuffer's current position; it is called inputWidth * inputHeight times per image, after
     * the rewind.
     */
    protected abstract void addPixelValue(int val);

    /**
     * labels is assigned in initialize2, which throws when it is null, so after construction this
     * is the number of lines read.
     */
    protected int getLabelCount(){
        return labels.size();
    }

    /**
     * Synchronized on this, the monitor processRawBytes also holds, so buffer filling, inference
     * and scoring of one image finish before another starts. Each label gets a SearchResult with
     * its index as id and the subclass's score; the queue orders them with ScoreComparator and the
     * first three polled are returned, so two labels give a list of two.
     */
    public ArrayList<SearchResult> classifyImage(Bitmap bitmap) throws Exception{
        synchronized (this) {
            KonyApplication.rz().logToNative(0, logTag,
                    "processImage called");
            // Fills imageBuffer completely before runInference is called.
            convertBitmapToByteBuffer2(bitmap);
            long startTime = SystemClock.uptimeMillis();
            runInference();
            long endTime = SystemClock.uptimeMillis();
            KonyApplication.rz().logToNative(0, logTag,
                    "Timecost to run model inference: " + (endTime - startTime));
            // 3 is only the initial capacity: the queue grows to hold every label, and the cut to
            // three happens when polling.
            PriorityQueue<SearchResult> pq =
                    new PriorityQueue<>(
                            3, new ScoreComparator(this));
            for (int i = 0; i < labels.size(); ++i) {
                pq.add(
                        new SearchResult(
                                "" + i,
                                labels.size() > i ? labels.get(i) : "unknown",
                                getProbability(i), null));
            }

            final ArrayList<SearchResult> recognitions = new ArrayList<>();
            // Math.min stops polling at the queue's end when fewer than three labels exist, so
            // poll never returns null into the list.
            int recognitionsSize = Math.min(pq.size(), 3);
            for (int i = 0; i < recognitionsSize; ++i) {
                recognitions.add(pq.poll());
            }
            return recognitions;
        }
    }

    /**
     * The handle from KonyJSVM.createPersistent is disposed once; zeroing the field makes any
     * later call, from releaseResources or releaseJSObjectOf, a no-op.
     */
    private void releaseJSObject() {

        KonyApplication.rz().logToNative(0, logTag,
                "releaseJSObject called");
        if (jz != 0) {
            KonyJSVM.disposePersistent(jz);
            jz = 0;
        }
    }

    /**
     * Called inside classifyImage's synchronized block after imageBuffer is filled and before any
     * getProbability call.
     */
    protected abstract void runInference();

    /**
     * Gives the score for a label index from 0 to labels.size() - 1; it becomes the SearchResult
     * score that ScoreComparator ranks.
     */
    protected abstract float getProbability(int index);

    /**
     * Converts each recognition into a LuaTable with title and confidence keys and sends the
     * vector, in ranking order, to onSuccess by message. A null or empty list still sends an empty
     * vector, so the script callback runs with no results.
     */
    private void raiseOnSuccess(ArrayList<SearchResult> recognitions) {

        KonyApplication.rz().logToNative(0, logTag,
                "raiseOnSuccessCallback called");
        Vector<LuaTable> vecResult = new Vector<LuaTable>();
        if (recognitions != null && recognitions.size() > 0) {

            for (final SearchResult recognition : recognitions) {
                LuaTable jsonTable = new LuaTable();
                jsonTable.setTable("title",
                        SearchResult.readTitle(recognition));
                jsonTable.setTable("confidence",
                        SearchResult.readScore(recognition));
                vecResult.add(jsonTable);
            }
        }
        if (onSuccessCallback != null) {
            Message msg = Message.obtain();
            msg.what = messageWhatCallback;
            msg.obj = onSuccessCallback;
            Bundle args = new Bundle();
            // Both callback messages share this Bundle layout: the single argument under key0 and
            // hideProgress set to true.
            args.putSerializable("key0", vecResult);
            args.putSerializable("hideProgress", true);
            msg.setData(args);
            KonyMain.uz().sendMessage(msg);
        }
    }

    /**
     * Sends the error code, autoboxed to an Integer, as onFailure's only argument, with the same
     * message layout as raiseOnSuccess.
     */
    private void raiseOnFailure(int errorCode) {

        KonyApplication.rz().logToNative(0, logTag,
                "raiseOnFailureCallback called");

        if (onFailureCallback != null) {
            Message msg = Message.obtain();
            msg.what = messageWhatCallback;
            msg.obj = onFailureCallback;
            Bundle args = new Bundle();
            args.putSerializable("key0", errorCode);
            args.putSerializable("hideProgress", true);
            msg.setData(args);
            KonyMain.uz().sendMessage(msg);
        }

    }

    /**
     * Turns YUV bytes into a Bitmap by compressing the full frame to JPEG and decoding it, then
     * scales it with filtering to inputWidth by inputHeight, the size convertBitmapToByteBuffer2
     * needs. YuvImage accepts only NV21 and YUY2; a bad format, short data or a failed decode,
     * which leaves bitmap null, ends in a logged exception and a null result.
     */
    private Bitmap createResizedBitmap(byte[] data, int format, int width, int height){
        KonyApplication.rz().logToNative(0, logTag,
                "createResizedBitmap called");
        try {
            YuvImage image = new YuvImage(data, format, width, height, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Rect rect = new Rect(0, 0, image.getWidth(), image.getHeight());
            // The JPEG round trip at quality 50 is lossy, so pixel values differ from the raw
            // frame.
            image.compressToJpeg(rect, 50, stream);
            byte[] byteArray = stream.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0,
                    byteArray.length);
            return Bitmap.createScaledBitmap(bitmap, inputWidth, inputHeight, true);
        } catch (Exception e){
            KonyApplication.rz().logToNative(2, logTag, "Exception:" + e.toString());
        }
        return null;
    }

    /**
     * Queues one frame for background classification. With no handler it reports code 9 through
     * onFailure; while a task is running the frame is dropped with only a log entry and no
     * callback; otherwise it sets inferenceRunning and posts an ImageClassifyTask holding the
     * data, size and format.
     */
    public void classifyFrame(final byte[] data, final int width, final int height, final int yuvFormat){
        try {
            KonyLogger logger = KonyApplication.rz();
            short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x38f9);
            short messageOffset = (short) (LazyKeyHolder.getKey() ^ 0x364d);
            int[] messageCodes = new int[21];
            StringCursor messageCursor = new StringCursor("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int ch = messageCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                messageCodes[messageLength] = codec.getValueAt(messageKey + messageLength + codec.getIndexOf(ch) + messageOffset);
                messageLength++;
            }
            String message = new String(messageCodes, 0, messageLength);
            short tagKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe9c0);
            int[] tagCodes = new int[19];
            StringCursor tagCursor = new StringCursor("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int ch = tagCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                tagCodes[tagLength] = codec.getValueAt((tagKey ^ tagLength) + codec.getIndexOf(ch));
                tagLength++;
            }
            String tag = new String(tagCodes, 0, tagLength);
            logger.logToNative(0, tag, message);
            Handler handler = backgroundHandler;
            if (handler == null) {
                KonyApplication.rz()
                        .logToNative(
                                2,
                                tag,
                                LibraryLocator.decodeLiteral("",
                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffffa456)));
                raiseOnFailure(failureCodeNoHandler);
                return;
            }
            // Frames arriving while the flag is set are discarded, not queued, so the caller
            // receives no callback for them.
            if (inferenceRunning) {
                KonyApplication
                        .rz()
                        .logToNative(
                                2,
                                tag,
                                LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0xffff954c)));
                return;
            }
            // Set before the task is posted; it is reset through setInferenceRunning.
            inferenceRunning = true;
            ImageClassifyTask task = new ImageClassifyTask(this, data, width, height, yuvFormat);
            // Posts the task to the background handler through reflection
            short classKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffca20);
            int[] classCodes = new int[18];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int ch = classCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                int value = codec.getIndexOf(ch);
                // Precedence gives values[i] ^ (2 * classKey + i), which is added to the
                // character's index.
                classCodes[classLength] = codec.getValueAt((KeyTable.values[classLength % KeyTable.values.length]
                        ^ classKey + classKey + classLength) + value);
                classLength++;
            }
            Class<?> handlerClass = Class.forName(new String(classCodes, 0, classLength));
            Class<?>[] parameterTypes = new Class<?>[1];
            short parameterKey = (short) (LazyKeyHolder.getKey() ^ 0x72ff);
            short parameterStep = (short) (LazyKeyHolder.getKey() ^ 0xe8);
            int[] parameterCodes = new int[18];
            StringCursor parameterCursor = new StringCursor("");
            int parameterLength = 0;
            while (parameterCursor.hasNext()) {
                int ch = parameterCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                parameterCodes[parameterLength] = codec.getValueAt(codec.getIndexOf(ch) - (parameterLength * parameterStep ^ parameterKey));
                parameterLength++;
            }
            // The single parameter type also comes from a generated class name, so getMethod looks
            // for a one-argument method matching that type exactly.
            parameterTypes[0] = Class.forName(new String(parameterCodes, 0, parameterLength));
            Object[] arguments = {task};
            short methodKey = (short) (RandomSeed.nextSeedInt() ^ 0x765f);
            int[] methodCodes = new int[4];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int ch = methodCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                methodCodes[methodLength] = codec.getValueAt(methodKey + methodKey + methodLength + codec.getIndexOf(ch));
                methodLength++;
            }
            // getMethod sees only public methods, inherited ones included; a missing name or
            // signature throws NoSuchMethodException, which leaves this method through the outer
            // catch unchecked.
            Method postMethod = handlerClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
            try {
                postMethod.setAccessible(true);
                postMethod.invoke(handler, arguments);
            } catch (final InvocationTargetException ite) {
                // Unwrapping makes an exception thrown by the invoked method reach the caller as
                // itself, not as InvocationTargetException.
                throw ite.getCause();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Lets other classes in the package set the private busy flag; passing false lets the next
     * frame or raw-byte input be accepted.
     */
    static void setInferenceRunning(ImageClassifier ic, boolean val){
        ic.inferenceRunning = val;
    }

    /**
     * Must run after parseConfig. Starts the worker thread, sizes pixelValues, loads the model and
     * labels (throwing LuaError 101 when either is null), applies NNAPI or a GPU delegate per
     * device and a non-zero thread count, builds the Interpreter and finally allocates the input
     * buffer.
     */
    private void initialize2(){
        KonyApplication.rz().logToNative(0, logTag,
                "initialize() called");
        startBackgroundThread();
        pixelValues = new int[(inputWidth * inputHeight)];
        tfliteModel = loadModelFile2();
        if(tfliteModel == null) {
            throw new LuaError(101, "Error", "model file not found ");
        }
        labels = loadLabelList2();
        if(labels == null) {
            throw new LuaError(101, "Error", "label file not found ");
        }
        // CPU and unknown device values match no case and keep the default options; the GPU case
        // is last, so it needs no break.
        switch (device) {
            case deviceNnapi:
                interpreterOptions.setUseNNAPI(true);
                break;
            case deviceGpu:
                gpuDelegate = new GpuDelegate();
                interpreterOptions.addDelegate(gpuDelegate);
        }
        if(numThreads != 0) {
            interpreterOptions.setNumThreads(numThreads);
        }
        interpreter = new Interpreter(tfliteModel, interpreterOptions);
        // Size in bytes is batch 1 * width * height * 3 channels * getPixelSize(); for 224 by 224
        // that is 602112 bytes when getPixelSize returns 4 and 150528 when it returns 1.
        imageBuffer = ByteBuffer.allocateDirect(1 * inputWidth * inputHeight * 3 * getPixelSize());
        // Native order matches how the interpreter reads multi-byte values from a direct buffer;
        // it only matters when getPixelSize is above 1.
        imageBuffer.order(ByteOrder.nativeOrder());
        KonyApplication.rz().logToNative(0, logTag,
                "Created a Tensorflow Lite  KonyImageClassifier.");
    }

    /**
     * These static helpers give other classes in the package access to private methods and fields
     * without widening their visibility.
     */
    static void releaseJSObjectOf(ImageClassifier ic){
        ic.releaseJSObject();
    }

    static void raiseOnSuccessOf(ImageClassifier ic, ArrayList recognition) {
        ic.raiseOnSuccess(recognition);
    }

    static void raiseOnFailureOf(ImageClassifier ic, int errorCode){
        ic.raiseOnFailure(errorCode);
    }

    static Bitmap createResizedBitmapOf(ImageClassifier ic, byte[] data, int format, int width, int height){
        return ic.createResizedBitmap(data, format, width, height);
    }

    static int getInputWidth(ImageClassifier ic){
        return ic.inputWidth;
    }

    static int getInputHeight(ImageClassifier ic){
        return ic.inputHeight;
    }

    /**
     * Multiplied by three channels per pixel when the input buffer is allocated, so it is the byte
     * size of one channel value; initialize2 calls it before imageBuffer exists.
     */
    protected abstract int getPixelSize();

    /**
     * Synchronized on this, so it waits while classifyImage holds the monitor. Null input reports
     * code 8; no handler reports code 9; while a task is running the input is dropped with a log
     * entry only; otherwise it sets inferenceRunning and posts a menuItems task built from this
     * instance and the bytes.
     */
    public void processRawBytes(RawBytes processBytes) {
        try {
            synchronized (this) {
                KonyLogger logger = KonyApplication.rz();
                String tag = LibraryLocator.decodeLiteral("",
                        (short) (RandomIntSource.nextRandomInt() ^ 0xfffffa8d));
                short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x4010);
                short messageOffset = (short) (LazyKeyHolder.getKey() ^ 0x41f8);
                int[] messageCodes = new int[31];
                StringCursor messageCursor = new StringCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int ch = messageCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(ch);
                    messageCodes[messageLength] = codec.getValueAt(messageKey + messageLength + codec.getIndexOf(ch) - messageOffset);
                    messageLength++;
                }
                logger.logToNative(0, tag, new String(messageCodes, 0, messageLength));
                if (processBytes != null) {
                    Handler handler = backgroundHandler;
                    if (handler == null) {
                        KonyLogger errorLogger = KonyApplication.rz();
                        short errorTagKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8f88);
                        int[] errorTagCodes = new int[19];
                        StringCursor errorTagCursor = new StringCursor("");
                        int errorTagLength = 0;
                        while (errorTagCursor.hasNext()) {
                            int ch = errorTagCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(ch);
                            errorTagCodes[errorTagLength] = codec.getValueAt(errorTagKey + errorTagKey + errorTagKey
                                    + errorTagLength + codec.getIndexOf(ch));
                            errorTagLength++;
                        }
                        String errorTag = new String(errorTagCodes, 0, errorTagLength);
                        short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x2a1);
                        short errorOffset = (short) (LazyKeyHolder.getKey() ^ 0x3f03);
                        int[] errorCodes = new int[41];
                        StringCursor errorCursor = new StringCursor("");
                        int errorLength = 0;
                        while (errorCursor.hasNext()) {
                            int ch = errorCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(ch);
                            errorCodes[errorLength] = codec.getValueAt(codec.getIndexOf(ch) - (errorKey + errorLength) - errorOffset);
                            errorLength++;
                        }
                        errorLogger.logToNative(2, errorTag, new String(errorCodes, 0, errorLength));
                        raiseOnFailure(failureCodeNoHandler);
                    } else if(!inferenceRunning) {
                        inferenceRunning = true;
                        menuItems imageTask = new menuItems(this, processBytes);
                        // Posts the task to the background handler through reflection
                        short classKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff97bc);
                        short classStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffec45);
                        int[] classCodes = new int[18];
                        StringCursor classCursor = new StringCursor("");
                        int classLength = 0;
                        while (classCursor.hasNext()) {
                            int ch = classCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(ch);
                            int value = codec.getIndexOf(ch);
                            // Precedence gives values[i] ^ (2 * classKey + i * classStep), which
                            // is added to the character's index.
                            classCodes[classLength] = codec.getValueAt((KeyTable.values[classLength % KeyTable.values.length]
                                    ^ classKey + classKey + classLength * classStep) + value);
                            classLength++;
                        }
                        Class<?> handlerClass = Class.forName(new String(classCodes, 0, classLength));
                        Class<?>[] parameterTypes = {Class.forName(NativeUtils.decodeString("",
                                (short) (RandomSource.nextInt() ^ 0xffffa395), (short) (RandomSource.nextInt() ^ 0xffffbc29)))};
                        Object[] arguments = {imageTask};
                        short methodKey = (short) (RandomSource.nextInt() ^ 0xffff8360);
                        short methodStep = (short) (RandomSource.nextInt() ^ 0xffffd1a7);
                        int[] methodCodes = new int[4];
                        StringCursor methodCursor = new StringCursor("");
                        int methodLength = 0;
                        while (methodCursor.hasNext()) {
                            int ch = methodCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(ch);
                            // The shift is (i * methodStep) ^ methodKey, added to the character's
                            // index.
                            methodCodes[methodLength] = codec.getValueAt((methodLength * methodStep ^ methodKey) + codec.getIndexOf(ch));
                            methodLength++;
                        }
                        // Lookup and invocation failures are not caught locally; they unwind
                        // through the outer catch, releasing the monitor on the way.
                        Method postMethod = handlerClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
                        try {
                            postMethod.setAccessible(true);
                            postMethod.invoke(handler, arguments);
                        } catch (final InvocationTargetException ite) {
                            throw ite.getCause();
                        }
                    } else {
                        // Busy case: the input is dropped and no callback is sent.
                        KonyLogger errorLogger = KonyApplication.rz();
                        String errorTag = NativeUtils.decodeString("",
                                (short) (RandomIntSource.nextRandomInt() ^ 0xfffffc6d), (short) (RandomIntSource.nextRandomInt() ^ 0xffff9c56));
                        short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x61b);
                        int[] errorCodes = new int[16];
                        StringCursor errorCursor = new StringCursor("");
                        int errorLength = 0;
                        while (errorCursor.hasNext()) {
                            int ch = errorCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(ch);
                            errorCodes[errorLength] = codec.getValueAt(codec.getIndexOf(ch) - (errorKey ^ errorLength));
                            errorLength++;
                        }
                        errorLogger.logToNative(2, errorTag, new String(errorCodes, 0, errorLength));
                    }
                } else {
                    // Null input: after logging, onFailure receives code 8.
                    KonyLogger errorLogger = KonyApplication.rz();
                    short errorTagKey = (short) (SeedGenerator.getSeedInt() ^ 0x100e);
                    int[] errorTagCodes = new int[19];
                    StringCursor errorTagCursor = new StringCursor("");
                    int errorTagLength = 0;
                    while (errorTagCursor.hasNext()) {
                        int ch = errorTagCursor.next();
                        FlagsMapper codec = FlagsMapper.forFlags(ch);
                        errorTagCodes[errorTagLength] = codec.getValueAt(codec.getIndexOf(ch)
                                - (KeyTable.values[errorTagLength % KeyTable.values.length] ^ errorTagKey + errorTagLength));
                        errorTagLength++;
                    }
                    errorLogger.logToNative(2, new String(errorTagCodes, 0, errorTagLength),
                            LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x27d1)));
                    raiseOnFailure(failureCodeException);
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Closes the interpreter before the GPU delegate so the delegate is not freed while the
     * interpreter still refers to it; nulling each field makes a second call do nothing. Clearing
     * tfliteModel drops this object's reference to the mapped model.
     */
    public void closeInterpreter() {
        if (interpreter != null) {
            interpreter.close();
            interpreter = null;
        }
        if (gpuDelegate != null) {
            gpuDelegate.close();
            gpuDelegate = null;
        }
        tfliteModel = null;
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // Throwable is thrown as it is; the RuntimeException return type only lets callers write
        // throw rethrow(t), since the method never returns.
        throw (T) thrown;
    }
}
