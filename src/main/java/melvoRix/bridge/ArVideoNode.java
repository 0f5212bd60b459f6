/*
 * Anchors a looping video to a detected augmented image in a Sceneform scene. The constructor
 * opens a MediaPlayer on the video named by the ValueEntry, from packaged resources or, for app
 * type 3, from a file under the configured root path. It sends the player's output into an
 * ExternalTexture and starts an asynchronous model build. Once the model loads, its material
 * samples the texture and a child node is placed and sized over the image. The model is attached
 * on the first video frame, and stopping playback releases the player for good.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.ar.core.AugmentedImage;
import com.google.ar.core.Pose;
import com.google.ar.sceneform.AnchorNode;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.ExternalTexture;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ArVideoNode extends AnchorNode {
    protected static final String EMPTY = "";
    /**
     * Set only in onRenderableLoaded; both attachRenderable and the already-playing branch of
     * placeVideoNode read it after that point.
     */
    private ModelRenderable renderable;
    /**
     * The player draws into this texture's surface, and the model's material samples the same
     * texture.
     */
    private ExternalTexture externalTexture = new ExternalTexture();
    private MediaPlayer mediaPlayer;
    /**
     * Set by stopPlayback once the player is released; resumePlayback and pausePlayback then do
     * nothing.
     */
    private boolean released;

    ArVideoNode(Context context, AugmentedImage augmentedImage, ValueEntry valueEntry) {
        try {
            int appType = KonyMain.getAppType();
            // This resource type string is used by both getIdentifier lookups below, for the video
            // and for the model.
            String resourceType = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffcbcb));
            MediaPlayer player;
            // App type 3 reads media from files under the root path; every other type uses
            // packaged resources.
            if (appType != 3) {
                short base = (short) (LazyKeyHolder.getKey() ^ 0x2b7c);
                short offset = (short) (LazyKeyHolder.getKey() ^ 0x150b);
                // The class name is built one character at a time: each code point from the cursor
                // is remapped through FlagsMapper at an index shifted by base + position - offset.
                int[] classChars = new int[23];
                StringCursor classReader = new StringCursor("");
                int classIndex = 0;
                while (classReader.hasNext()) {
                    int codePoint = classReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    classChars[classIndex] = mapper.getValueAt(base + classIndex + mapper.getIndexOf(codePoint) - offset);
                    classIndex++;
                }
                Class<?> contextClass = Class.forName(new String(classChars, 0, classIndex));
                Class[] videoResourcesTypes = new Class[0];
                Object[] videoResourcesArgs = new Object[0];
                // The method name is built the same way, with a shift taken from KeyTable at the
                // position, XORed with methodKey plus the position.
                short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x2986);
                int[] methodChars = new int[12];
                StringCursor methodReader = new StringCursor("");
                int methodIndex = 0;
                while (methodReader.hasNext()) {
                    int codePoint = methodReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    methodChars[methodIndex] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[methodIndex % KeyTable.values.length] ^ methodKey + methodIndex));
                    methodIndex++;
                }
                Method videoResourcesGetter = contextClass.getMethod(new String(methodChars, 0, methodIndex), videoResourcesTypes);
                Object videoResourcesResult;
                try {
                    videoResourcesGetter.setAccessible(true);
                    videoResourcesResult = videoResourcesGetter.invoke(context, videoResourcesArgs);
                } catch (InvocationTargetException e) {
                    // The reflective wrapper is unwrapped so the callee's own exception reaches
                    // the outer catch and is rethrown unchanged.
                    throw e.getCause();
                }
                Resources videoResources = (Resources) videoResourcesResult;
                String videoName = valueEntry.getValue();
                Class<?> videoPackageClass = Class.forName(LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0xffff9445)));
                Class[] videoPackageTypes = new Class[0];
                Object[] videoPackageArgs = new Object[0];
                Method videoPackageGetter = videoPackageClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x55fe)), videoPackageTypes);
                Object videoPackageResult;
                try {
                    videoPackageGetter.setAccessible(true);
                    videoPackageResult = videoPackageGetter.invoke(context, videoPackageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The video's resource id is looked up by its name, the shared type and the
                // package name returned by the second reflective getter.
                player = MediaPlayer.create(context, videoResources.getIdentifier(videoName, resourceType, (String) videoPackageResult));
            } else {
                String rootPath = AppPaths.getPathConfig().getRootPath();
                StringBuilder builder = new StringBuilder().append(rootPath);
                short base = (short) (LazyKeyHolder.getKey() ^ 0x423c);
                short offset = (short) (LazyKeyHolder.getKey() ^ 0x44bd);
                int[] separatorChars = new int[1];
                StringCursor separatorReader = new StringCursor("");
                int separatorIndex = 0;
                while (separatorReader.hasNext()) {
                    int codePoint = separatorReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    separatorChars[separatorIndex] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (base + separatorIndex) - offset);
                    separatorIndex++;
                }
                // The file path is the root path, then at most one mapped character, then the
                // entry's value.
                String videoPath = builder.append(new String(separatorChars, 0, separatorIndex)).append(valueEntry.getValue()).toString();
                player = MediaPlayer.create(context, Uri.fromFile(new File(videoPath)));
            }
            this.mediaPlayer = player;
            this.mediaPlayer.setSurface(this.externalTexture.getSurface());
            // Looping keeps frames coming for as long as the image is tracked, until the video is
            // paused or stopped.
            this.mediaPlayer.setLooping(true);
            Context appContext = KonyMain.getAppContext();
            // A second pair of reflective calls gets the resources and package name of the app
            // context, used to resolve the model's resource id.
            Class<?> appContextClass = Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6c58),
                    (short) (LazyKeyHolder.getKey() ^ 0x497f)));
            Class[] resourcesTypes = new Class[0];
            Object[] resourcesArgs = new Object[0];
            Method resourcesGetter = appContextClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff986e)), resourcesTypes);
            Object resourcesResult;
            try {
                resourcesGetter.setAccessible(true);
                resourcesResult = resourcesGetter.invoke(appContext, resourcesArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Resources resources = (Resources) resourcesResult;
            Context packageContext = KonyMain.getAppContext();
            Class<?> packageContextClass = Class.forName(NativeUtils.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x77d4), (short) (LazyKeyHolder.getKey() ^ 0xfce)));
            Class[] packageTypes = new Class[0];
            Object[] packageArgs = new Object[0];
            Method packageGetter = packageContextClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffdb71),
                    (short) (LazyKeyHolder.getKey() ^ 0xffff92bd)), packageTypes);
            Object packageResult;
            try {
                packageGetter.setAccessible(true);
                packageResult = packageGetter.invoke(packageContext, packageArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String packageName = (String) packageResult;
            short nameBase = (short) (LazyKeyHolder.getKey() ^ 0x1517);
            short nameStep = (short) (LazyKeyHolder.getKey() ^ 0x23b4);
            int[] nameChars = new int[16];
            StringCursor nameReader = new StringCursor("");
            int nameIndex = 0;
            while (nameReader.hasNext()) {
                int codePoint = nameReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                nameChars[nameIndex] = mapper.getValueAt((nameIndex * nameStep ^ nameBase) + mapper.getIndexOf(codePoint));
                nameIndex++;
            }
            // For app types other than 3, this id is the model source; type 3 streams the model
            // from a file under the root path through FileStreamLoader. The build is asynchronous:
            // AugmentedImageModelConsumer receives the loaded model, and ContextErrorFunction
            // receives any failure.
            int identifier = resources.getIdentifier(new String(nameChars, 0, nameIndex), resourceType, packageName);
            (KonyMain.getAppType() != 3 ? ModelRenderable.builder().setSource(context, identifier) : ModelRenderable.builder().setSource(context, new FileStreamLoader(this, AppPaths.getPathConfig().getRootPath() + NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6925), (short) (LazyKeyHolder.getKey() ^ 0x7724))))).build().thenAccept(new AugmentedImageModelConsumer(this, augmentedImage, context, valueEntry)).exceptionally(new ContextErrorFunction(context));
        } catch (Throwable throwable) {
            // Any throwable from the steps above leaves without wrapping, although the constructor
            // declares none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static entry point that forwards to the private attachRenderable.
     */
    public static void onFrameAvailable(ArVideoNode arVideoNode, Node node, SurfaceTexture surfaceTexture) {
        arVideoNode.attachRenderable(node, surfaceTexture);
    }

    private void attachRenderable(Node node, SurfaceTexture surfaceTexture) {
        try {
            node.setRenderable(renderable);
            // Clearing the listener makes the attach run once, on the first frame the video
            // produces, and not on every later frame. Any failure is only logged.
            this.externalTexture.getSurfaceTexture().setOnFrameAvailableListener(null);
        } catch (Exception e) {
            KonyApplication.rz().log(0, "", Log.getStackTraceString(e));
        }
    }

    /**
     * Stores the model, points its material's texture parameter at the video texture, and places
     * the node using the entry's scale.
     */
    private void onRenderableLoaded(AugmentedImage augmentedImage, Context context, ValueEntry valueEntry, ModelRenderable modelRenderable) {
        renderable = modelRenderable;
        modelRenderable.getMaterial().setExternalTexture("", this.externalTexture);
        placeVideoNode(augmentedImage, context, valueEntry.getScale());
    }

    public static void handleRenderableLoaded(ArVideoNode arVideoNode, AugmentedImage augmentedImage, Context context, ValueEntry valueEntry, ModelRenderable modelRenderable) {
        arVideoNode.onRenderableLoaded(augmentedImage, context, valueEntry, modelRenderable);
    }

    private void placeVideoNode(AugmentedImage augmentedImage, Context context, double d) {
        float extentZ = augmentedImage.getExtentZ();
        float scale = (float) d;
        // The anchor sits at the image's center pose, so the child's local offsets are relative to
        // the image center.
        setAnchor(augmentedImage.createAnchor(augmentedImage.getCenterPose()));
        Node node = new Node();
        Pose pose = Pose.makeTranslation(0.0f, 0.0f, 0.0f);
        node.setLocalRotation(Quaternion.axisAngle(new Vector3(1.0f, 0.0f, 0.0f), 270.0f));
        // The translation pose is zero, so the position is (0, 0, extentZ * 0.5 * scale); with
        // extentZ 0.2 and scale 1, z is 0.1.
        node.setLocalPosition(new Vector3(pose.tx(), pose.ty(), pose.tz() + augmentedImage.getExtentZ() * 0.5f * scale));
        node.setParent(this);
        float videoWidth = this.mediaPlayer.getVideoWidth();
        float videoHeight = this.mediaPlayer.getVideoHeight();
        // The width keeps the video's aspect ratio: a 1920x1080 video with extentZ 0.2 and scale 1
        // gives x of about 0.356, y of 0.2 and z of 1.
        node.setLocalScale(new Vector3(videoWidth / videoHeight * extentZ * scale, extentZ * scale, 1.0f));
        // A player that is not yet playing is started, and the model is attached only when the
        // first frame arrives; an already-playing player has frames ready, so the model is
        // attached at once.
        if (!this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.start();
            this.externalTexture.getSurfaceTexture().setOnFrameAvailableListener(new FrameAvailableListener(this, node));
        } else {
            node.setRenderable(renderable);
        }
    }

    /**
     * Returns Void (always null) so it can serve as the value of an exceptionally handler.
     */
    public static Void handleLoadError(Context context, Throwable th) {
        return showError(context, th);
    }

    private static Void showError(Context context, Throwable th) {
        // Duration 1 is Toast.LENGTH_LONG and gravity 17 is Gravity.CENTER; appending "" prints a
        // null message as "null".
        Toast makeText = Toast.makeText(context, th.getLocalizedMessage() + "", 1);
        makeText.setGravity(17, 0, 0);
        makeText.show();
        return null;
    }

    void resumePlayback() {
        // After release the player field is null; the released flag also blocks any further start.
        if (!this.released) {
            MediaPlayer player = this.mediaPlayer;
            if (player != null && !player.isPlaying()) {
                this.mediaPlayer.start();
            }
        }
    }

    void pausePlayback() {
        if (!this.released) {
            MediaPlayer player = this.mediaPlayer;
            if (player != null && player.isPlaying()) {
                this.mediaPlayer.pause();
            }
        }
    }

    /**
     * Stop and release happen together and the field is cleared, so a second call finds null and
     * does nothing.
     */
    void stopPlayback() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.released = true;
        }
    }

    /**
     * The unchecked generic cast lets any throwable escape undeclared. The method never returns,
     * and its RuntimeException type exists only so callers can write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
