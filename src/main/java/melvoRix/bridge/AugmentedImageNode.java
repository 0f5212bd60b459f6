/*
 * Shows an image at the center of a detected ARCore augmented image by wrapping an ImageView in a
 * Sceneform ViewRenderable. The constructor starts building the renderable asynchronously and
 * registers a consumer on the future. When given the built renderable, onRenderableReady forwards
 * it to loadImage, which fills the view from a resource or a file and stores the renderable.
 * placeNode then anchors the node, adds a rotated child, sizes the view from the image extents and
 * screen density, and attaches the renderable.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.ar.core.AugmentedImage;
import com.google.ar.core.Pose;
import com.google.ar.sceneform.AnchorNode;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.ViewRenderable;
import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;

/**
 * Node that shows an image on an anchor placed at the center of a detected augmented image.
 */
class AugmentedImageNode extends AnchorNode {
    /**
     * Static, so it is shared by every node of this class; each load replaces the renderable that
     * later placeNode calls attach.
     */
    private static ViewRenderable renderable;
    
    private ImageView imageView;

    /**
     * Constructs an AugmentedImageNode associated with the given AugmentedImage.
     *
     * <p>This call returns immediately, but the {@code ViewRenderable} is loaded asynchronously. The
     * node will be empty until the renderable has been loaded.
     */
    AugmentedImageNode(Context context, AugmentedImage image, ValueEntry imageFromCloud) {
    	// A blank view that the renderable wraps; loadImage gets it back through getView to set
    	// the picture.
    	ImageView testview = new ImageView(context);
    	
        CompletableFuture<ViewRenderable> modelRenderable =
        		ViewRenderable.builder()
                        .setView(context, testview)
                        .setVerticalAlignment(ViewRenderable.VerticalAlignment.CENTER)
                        .build();

    	FutureHelper.onComplete(modelRenderable, new ArImageRenderableConsumer(this,  context,  imageFromCloud, image));
    }

    /**
     * Static entry point that passes the built renderable and the captured arguments to the given
     * node's private loadImage.
     */
    public static void onRenderableReady(AugmentedImageNode target, Context context, ValueEntry key, AugmentedImage data, ViewRenderable value) {
		target.loadImage( context,  key, data, value);
	}

	private void loadImage(Context context, ValueEntry key, AugmentedImage image, ViewRenderable value) {
		try {
			imageView = (ImageView)value.getView();
			// App type 3 reads a bitmap from a file under the configured base path; any other type
			// looks up a packaged resource by name.
			if(KonyMain.getAppType() != 3){
				// The class and method names for the reflective calls below are produced at
				// runtime from encoded literals and keys.
				Class<?> resourcesOwner = Class.forName(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x7aae)));
				Class[] noParams = new Class[0];
				Object[] noArgs = new Object[0];
				short nameKey = (short)(LazyKeyHolder.getKey() ^ 0x5a77);
				int[] nameChars = new int[12];
				StringCursor nameReader = new StringCursor("");
				int nameLength = 0;
				while (nameReader.hasMore()) {
					int codePoint = nameReader.nextCodePoint();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					// Each output character is the codec value found by stepping back from the
					// input's index by three times the key plus the position, so the shift grows
					// by one per character.
					nameChars[nameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (nameKey + nameKey + nameKey + nameLength));
					nameLength++;
				}
				// Looks up a no-argument method by the built name, invokes it on the context and
				// casts the result to Resources.
				Method resourcesGetter = resourcesOwner.getMethod(new String(nameChars, 0, nameLength), noParams);
				Object resourcesResult;
				try {
					resourcesGetter.setAccessible(true);
					resourcesResult = resourcesGetter.invoke(context, noArgs);
				} catch (InvocationTargetException e) {
					// Unwraps the reflective wrapper so that the invoked method's own exception
					// reaches the outer catch.
					throw e.getCause();
				}
				Resources app_resources = (Resources) resourcesResult;
				
				String key_classname = key.getValue();
				String key_package =  NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x3b17), (short)(LazyKeyHolder.getKey() ^ 0x5422));
				short ownerKey = (short)(LazyKeyHolder.getKey() ^ 0x2f1c);
				int[] ownerChars = new int[23];
				StringCursor ownerReader = new StringCursor("");
				int ownerLength = 0;
				while (ownerReader.hasMore()) {
					int codePoint = ownerReader.nextCodePoint();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					// Here + binds tighter than ^, so the shift is the cycled KeyTable entry XORed
					// with ownerKey plus the position.
					ownerChars[ownerLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.keys[ownerLength % KeyTable.keys.length] ^ ownerKey + ownerLength));
					ownerLength++;
				}
				Class<?> packageOwner = Class.forName(new String(ownerChars, 0, ownerLength));
				Class[] packageParams = new Class[0];
				Object[] packageArgs = new Object[0];
				Method packageGetter = packageOwner.getMethod(LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xffff936a)), packageParams);
				Object packageName;
				try {
					packageGetter.setAccessible(true);
					packageName = packageGetter.invoke(context, packageArgs);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				// Looks up the entry's value as the resource name, with the decoded literal and
				// the reflected package name as the other two arguments.
				int identifier = app_resources.getIdentifier(key_classname, key_package, (String) packageName);
				imageView.setImageResource(identifier);
			}else{
				String uid = AppPaths.getPathConfig().getBasePath() + LibraryLocator.decodeLiteral("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffac07)) + key.getValue();
				// BitmapFactory.decodeFile returns null when the file is missing or cannot be
				// decoded, which leaves the view with no image.
				Bitmap bitmap = BitmapFactory.decodeFile(uid);
				imageView.setImageBitmap(bitmap);
			}
			
			// This must come before placeNode, which attaches this static field rather than the
			// value parameter.
			renderable = value;
	        placeNode( image,  context, key.getScale());
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
    
    
    private void placeNode(AugmentedImage augmentedImage, Context context, double myscale) {
    	try {
	    	// Anchors this node at the image's center pose; the child added below is positioned
	    	// relative to that anchor.
	    	super.setAnchor(augmentedImage.createAnchor(augmentedImage.getCenterPose()));
	    	
	    	Node mynode;
	    	
	    	mynode = new Node();
	    
	    	//Position for rendering
	    	Pose pose = Pose.makeTranslation(0, 0, 0);
	
	    	mynode.setParent(this);
	    	final float base_size = 250.0f;
			final float scale = (float) myscale;
	
	    	// 270 degrees about X is a quarter turn back, which tilts the view's vertical plane
	    	// into the plane of the detected image.
	    	Quaternion  rotationalVector = Quaternion.axisAngle(new Vector3(1.0f, 0.0f, 0.0f), 270.0f);
	    	
	    	Class<?> resourcesOwner = Class.forName(NativeUtils.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff5fc), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc12c)));
	    	int nameLength = 0;
	    	Class[] noParams = new Class[0];
	    	Object[] noArgs = new Object[0];
	    	short nameOffset = (short)(SeedGenerator.getSeedInt() ^ 0x3385);
	    	short nameStep = (short)(SeedGenerator.getSeedInt() ^ 0x9ba);
	    	int[] nameChars = new int[12];
	    	StringCursor nameReader = new StringCursor("");
	    	while (nameReader.hasMore()) {
	    		int codePoint = nameReader.nextCodePoint();
	    		FlagsMapper codec = FlagsMapper.forFlags(codePoint);
	    		nameChars[nameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.keys[nameLength % KeyTable.keys.length] ^ nameLength * nameStep + nameOffset));
	    		nameLength++;
	    	}
	    	Method resourcesGetter = resourcesOwner.getMethod(new String(nameChars, 0, nameLength), noParams);
	    	Object system_resources;
	    	try {
	    		resourcesGetter.setAccessible(true);
	    		system_resources = resourcesGetter.invoke(context, noArgs);
	    	} catch (InvocationTargetException e) {
	    		throw e.getCause();
	    	}
	    	float getLocalDensity = ((Resources) system_resources).getDisplayMetrics().density;
	    	// Pixel size is extent times 250 times scale times density, plus 0.5, rounded up; for
	    	// example extent 0.2, scale 1 and density 2 give 100.5, so 101.
	    	int height = (int) Math.ceil(augmentedImage.getExtentZ() * base_size * scale * getLocalDensity + 0.5f);
	    	int width  = (int) Math.ceil(augmentedImage.getExtentX() * base_size * scale * getLocalDensity + 0.5f);
	    	ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
	    	layoutParams.height = height;
	    	layoutParams.width = width;
	    	
	    	mynode.setLocalPosition(new Vector3(pose.tx(), pose.ty(), pose.tz()));
	    	mynode.setLocalRotation(rotationalVector);
	    	imageView.setLayoutParams(layoutParams);
	    	
	    	mynode.setRenderable(renderable);
    	} catch (Throwable thrown) {
    		throw sneakyThrow(thrown);
    	}
	}

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so this erased cast compiles
        // without a throws clause and rethrows the original object unchanged.
        throw (T) thrown;
    }
}
