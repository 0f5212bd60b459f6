/*
 * Hosts an ARCore and Sceneform AR fragment inside a RelativeLayout and manages named 3D anchors
 * and augmented-image targets for script callers that pass LuaTable descriptions.
 * loadAnchorFromTable checks a marker table, fills a MarkerConfig and an ArAnchorModel, stores the
 * model in the anchors map under its title, and hands loading to a posted task. Once a
 * ModelRenderable is ready, hostOrResolveAnchor either resolves a cloud anchor by label or
 * hit-tests the configured screen point, creates the anchor and attaches a scene node. The anchors
 * map is the shared state; every access synchronizes on it, and the failure paths shown here that
 * run after an entry is stored remove it again. setViewName and then addArFragment must run before
 * any anchor or image call can reach a session.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.ar.core.Anchor;
import com.google.ar.core.AugmentedImageDatabase;
import com.google.ar.core.Config;
import com.google.ar.core.HitResult;
import com.google.ar.core.Plane;
import com.google.ar.core.Point;
import com.google.ar.core.Session;
import com.google.ar.core.Trackable;
import com.google.ar.sceneform.AnchorNode;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.ux.ArFragment;
import com.google.ar.sceneform.ux.TransformableNode;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * Implements TimeRange and FlexWidget3, whose getStartTime, getEndTime and getLabel overrides
 * appear near the end. All AR work goes through the ArAnchorFragment held in arFragment, so most
 * public methods return quietly or report an error while that fragment or its session is absent.
 */
public class ArAnchorView  extends RelativeLayout implements TimeRange, FlexWidget3
{

	/**
	 * These integer codes serve two roles: loadAnchorFromTable compares its mode argument with
	 * MODE_RESOLVE_BY_ID and MODE_HOSTED, while hitTestAnchor reads the same numbers as filters (0
	 * any plane, 1 horizontal planes, 2 vertical planes, 3 feature points, 4 any trackable).
	 */
	public static final int MODE_HOSTED = 2;
	public static final String EMPTY_TEXT = "";
	public static final int MODE_RESOLVE_BY_ID = 1;
	public static final int MODE_MAX = 3;
	public static final int MODE_NONE = 0;
	public static final int MODE_AUTO = 4;
	/**
	 * Shares the value 2 with MODE_HOSTED, so a comparison against either constant matches the
	 * same callers.
	 */
	public static final int MODE_CLOUD = 2;
	public static final int FLAG_ZERO = 0;
    protected static final String EMPTY_TEXT_PROTECTED = "";
	public static final String EMPTY_TEXT_PUBLIC = "";
	public static final int FLAG_ONE = 1;
	/**
	 * Despite the names, these two values act as load-source selectors in loadAnchorFromTable: a
	 * selector equal to 0.0 takes the resource or root-path branch, 1.0 takes the direct-path
	 * branch, and any other value is reported as an error. Double.equals is used there, so -0.0
	 * would not match 0.0.
	 */
	private static final Double DEFAULT_SCALE_X = 0.0;
	private static final Double DEFAULT_SCALE_Y = 1.0;
	/**
	 * Gates both cloud modes: loadAnchorFromTable rejects MODE_RESOLVE_BY_ID and MODE_HOSTED
	 * requests with an error callback while this is false.
	 */
	public boolean cloudEnabled;
	/**
	 * Status numbers stored first in every callback table; the CALLBACK_ names refer to the same
	 * boxed Integer objects.
	 */
	public static final Integer STATUS_ERROR = 0;
	public static final Integer STATUS_OK = 1;
	public static final Integer CALLBACK_ERROR = STATUS_ERROR;
    public static final Integer CALLBACK_OK = STATUS_OK;

	/**
	 * Context given to the constructor, kept for the lifetime of the view.
	 */
	Context context;
	/**
	 * Fragment that owns the AR scene view. addArFragment sets it, removeArFragment clears it, and
	 * it is null-checked before any session access.
	 */
	ArAnchorFragment arFragment;
	/**
	 * Timestamp text appended to tagBase once per attach cycle; null means the next addArFragment
	 * must create a new one.
	 */
	String uniqueSuffix = null;
	/**
	 * Fragment tag. It starts as the name from setViewName and gains one more suffix each time
	 * addArFragment runs while uniqueSuffix is null.
	 */
	protected String tagBase = null;
	/**
	 * Layout id that also serves as the fragment container id. setViewName sets it; it stays zero
	 * until then.
	 */
	protected int containerId = 0;
	
	/**
	 * Full-size centered label added as the first child in the constructor.
	 */
	public final LabelWidget statusView;

	/**
	 * Gesture binders in two levels of sparse arrays; forwardTouchEvent passes every MotionEvent
	 * to all of them.
	 */
	private SparseArray<SparseArray<GestureBinder>> touchTargets;

	/**
	 * Anchors by title, in insertion order. Every read or write synchronizes on this map, because
	 * entries are added, checked and removed from several callbacks. Titles must be unique, and a
	 * model is stored before its renderable exists.
	 */
	public LinkedHashMap<String, ArAnchorModel> anchors = new LinkedHashMap<String, ArAnchorModel>();
	/**
	 * Filter copied into each new MarkerConfig when the marker has options. It defaults to 4,
	 * which hitTestAnchor treats as any trackable.
	 */
	int anchorType = 4;

	/**
	 * Only builds the status label; the AR fragment is attached separately by addArFragment.
	 */
	public ArAnchorView(Context context)
	{
		super(context);
		
		this.context = context;

		statusView = new LabelWidget(context);
		statusView.setText(EMPTY_TEXT);
		statusView.setGravity(Gravity.CENTER);
		statusView.releaseResources();
		// -1 is MATCH_PARENT for both sizes, and rule 13 with -1 is CENTER_IN_PARENT set to true,
		// so the label fills this layout and sits centered in it.
		RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(-1, -1);
		statusParams.addRule(13, -1);
		statusView.setLayoutParams(statusParams);
		addView(statusView);

	}


	/**
	 * Attaches or reuses the AR fragment for this view, and does nothing without an active
	 * activity context. The tag gets the current time appended, so a second view with the same
	 * name gets its own fragment.
	 */
	private void addArFragment()
	{
		// Devices without AR support only get an error report, and arFragment stays as it was.
		if(!WebActions.isSupported())
		{
			KonyApplication.rz().reportError(0, "", "");
			return;
		}

		if (KonyMain.getActContext() != null) 
		{

			FragmentManager fragmentManager = KonyMain.getActContext().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if(this.uniqueSuffix == null)
			{

				this.uniqueSuffix = "" +  System.currentTimeMillis();
				// tagBase keeps earlier suffixes: name "v" with suffix "100" becomes "v100", and
				// after a remove and re-add with "200" it becomes "v100200". If setViewName was
				// never called, string concatenation turns the null into the text "null".
				this.tagBase += this.uniqueSuffix;
			}
			
			// Reuses a fragment already registered under this tag instead of adding a second one.
			arFragment = (ArAnchorFragment) fragmentManager.findFragmentByTag(this.tagBase);

			if (arFragment == null) 
			{
				arFragment = new ArAnchorFragment();
				fragmentTransaction.add(containerId, arFragment, tagBase);
				// commitAllowingStateLoss lets the add run even after the activity has saved its
				// state; the cost is that the change can be lost if that saved state is restored.
				fragmentTransaction.commitAllowingStateLoss();
			}
			// The back-reference is set on new and reused fragments alike, so a reused fragment
			// also reports to this view.
			arFragment.setAnchorView(this);
		}
	}

	/**
	 * Detaches the fragment registered under the current tag and clears uniqueSuffix, so the next
	 * addArFragment appends a fresh suffix. Unlike addArFragment it checks the activity before AR
	 * support, so with no activity nothing is reported.
	 */
	private void removeArFragment()
	{

		if (KonyMain.getActContext() != null)
		{
			if(!WebActions.isSupported())
			{
				KonyApplication.rz().reportError(0, "", "");
				return;
			}

			FragmentManager fragmentManager = KonyMain.getActContext().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// arFragment takes the lookup result, so it ends up null whether or not a fragment was
			// found.
			arFragment = (ArAnchorFragment) fragmentManager.findFragmentByTag(this.tagBase);
			if (arFragment != null)
			{
				fragmentTransaction.remove(arFragment).commitAllowingStateLoss();
				arFragment = null;

			}
			this.uniqueSuffix = null;
		}
	}

	/**
	 * Removes the fragment first, then empties the anchor map. Unlike clearAnchors it posts no
	 * dismiss task, and it does not detach individual ARCore anchors.
	 */
	public void clearAnchorsAndFragment()
	{

		removeArFragment();

		synchronized (anchors)
		{
			anchors.clear();
		}
	}


	/**
	 * Delivers a status and a message to a script function. It acts only when the function exists
	 * and reports isSkipMVCFlow; otherwise the result is dropped. For that reason, errors found
	 * before a click handler has been read from the options produce no callback.
	 */
	private void sendCallback(final Function function, final Integer statusResult, final String info)
	{
		if (function != null && function.isSkipMVCFlow())
		{
			// Message.obtain takes a pooled message. what is set to 7 and obj carries the
			// function; the LuaTable of status, then info, is stored serialized in the bundle
			// before the message goes to the function's dispatcher.
			Message msg = Message.obtain();
			msg.what = 7;
			msg.obj = function;
			Bundle b = new Bundle();
			final LuaTable param = new LuaTable();
			param.setTable("", statusResult);
			param.setTable("", info);
			b.putSerializable(EMPTY_TEXT, param);
			msg.setData(b);
			function.getDispatcher().QUz(msg);
		}
	}
	
	/**
	 * Static forwarders like this one let other classes in the package, which hold only a view
	 * reference, reach the private steps of the load path.
	 */
	static void placeAnchorStatic(ArAnchorView view, ArAnchorModel model) 
	{
       view.hostOrResolveAnchor(model);
       
	}
	/**
	 * Sets the filter for later loads. Values outside 0 to 3 are not rejected here; they become
	 * MODE_AUTO when the next marker with options is read.
	 */
	public void setAnchorType(int type)
	{
		this.anchorType = type;
	}

	public int getAnchorType()
	{
		return anchorType;
	}

	/**
	 * Accepts 0 to 3 inclusive. MODE_AUTO (4) fails this check, but the fallback in
	 * loadAnchorFromTable sets 4 anyway, so the default filter is kept.
	 */
	private boolean isValidAnchorType(int _anchorType)
	{
		return (_anchorType <= ArAnchorView.MODE_MAX && _anchorType >= ArAnchorView.MODE_NONE);
	}

	static void addArFragmentStatic(ArAnchorView view)
	{
		view.addArFragment();
		
	}

	static void removeArFragmentStatic(ArAnchorView view)
	 {
		view.removeArFragment();
	}

	static void sendCallbackStatic(ArAnchorView view, Function function, Integer status, String info)
	{
		view.sendCallback(function, status, info);
	}

	public static void onRenderableReadyStatic(ArAnchorView view, ArAnchorModel model, ModelRenderable renderable)
	{
		view.onRenderableReady(model, renderable);
	}

	/**
	 * Returns Void so it can serve as the result of a failure handler; the value is always null.
	 */
	public static Void onRenderableFailedStatic(ArAnchorView view, MarkerConfig config, ArAnchorModel model, Throwable error)
	{
		return view.onRenderableFailed(config, model, error);
	}

	static void createRenderableStatic(ArAnchorView view, String path, ArAnchorModel model, MarkerConfig config)
	{
		view.createRenderable(path, model, config);
	}

	
	/**
	 * Turns one marker LuaTable into a stored anchor request, and returns quietly without an
	 * activity. The table keys are rebuilt at run time by the repeated cursor loops below, each
	 * with its own offsets. A name and a path are required; options supply the click handler, the
	 * source selector, the screen position (except in MODE_HOSTED) and the scale. Every validation
	 * failure sends an error callback and returns before anything is stored.
	 */
	public void loadAnchorFromTable(final LuaTable markerTable, final int mode) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException
	{
		try
		{
			if ((KonyMain.getActContext()) == null)
			{
				return;
			}

			// Collects the per-marker settings; the same object later becomes model.listener.
			MarkerConfig config = new MarkerConfig(this);
			// Source selector. It stays DEFAULT_SCALE_X when the marker has no options table,
			// which sends the load down the resource or root-path branch.
			Double scaleX = DEFAULT_SCALE_X;

			// table keys are decoded at run time
			short optionsKey1 = (short)(LazyKeyHolder.getKey() ^ 0xffffa07c);
			// Each loop of this shape reads code points from a StringCursor, maps each one through
			// the FlagsMapper chosen for that code, and shifts its index by the key values and the
			// position. The array length caps how many characters the cursor may yield; a longer
			// run would throw ArrayIndexOutOfBoundsException into the outer catch.
			short optionsKey2 = (short)(LazyKeyHolder.getKey() ^ 0xffffb717);
			int[] optionsChars = new int[11];
			StringCursor optionsReader = new StringCursor("");
			int unitSuffixLength = 0;
			int optionsLength = 0;
			while (optionsReader.hasNext())
			{
				int code = optionsReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				optionsChars[optionsLength] = mapper.getValueAt(mapper.getIndexOf(code) - (optionsKey1 + optionsLength) + optionsKey2);
				optionsLength++;
			}
			// options stays null if the entry is missing or is not a table; the click handler,
			// position and scale then all keep MarkerConfig's own values.
			LuaTable options = null;
			Object optionsObj = markerTable.getTable(new String(optionsChars, 0, optionsLength));
			if(optionsObj instanceof LuaTable)
			{
				options = (LuaTable)optionsObj;

				// Only a Function value becomes the click handler, which every later error and
				// success callback for this marker goes through.
				Object object = options.getTable(NativeUtils.decodeString("", (short)(SeedGenerator.getSeedInt() ^ 0x7032), (short)(SeedGenerator.getSeedInt() ^ 0x7bd6)));
				if (object instanceof Function)
				{
					config.clickHandler = (Function)object;
				}
			}

			short nameKey1 = (short)(SeedGenerator.getSeedInt() ^ 0x3ccf);
			short nameKey2 = (short)(SeedGenerator.getSeedInt() ^ 0x6ff);
			int[] nameChars = new int[2];
			StringCursor nameReader = new StringCursor("");
			int nameLength = 0;
			while (nameReader.hasNext())
			{
				int code = nameReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				nameChars[nameLength] = mapper.getValueAt(nameKey1 + nameLength + mapper.getIndexOf(code) + nameKey2);
				nameLength++;
			}
			Object name = markerTable.getTable(new String(nameChars, 0, nameLength));
			// A name that is not a String skips straight to the missing-name callback at the end.
			if (name instanceof String)
			{
				config.title = (String)name;

				short pathKey = (short)(LazyKeyHolder.getKey() ^ 0x2119);
				int[] pathChars = new int[4];
				StringCursor pathReader = new StringCursor("");
				int pathLength = 0;
				while (pathReader.hasNext())
				{
					int code = pathReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					pathChars[pathLength] = mapper.getValueAt((pathKey ^ pathLength) + mapper.getIndexOf(code));
					pathLength++;
				}
				Object anchorPathObj = markerTable.getTable(new String(pathChars, 0, pathLength));

				// A path that is not a String ends in the error at the end of this block.
				if (anchorPathObj instanceof String)
				{
					String anchorPath = (String) anchorPathObj;
					// A title already in the map rejects this marker with an error that includes
					// the title; the existing entry is left alone.
					synchronized (anchors)
					{
						if (anchors.containsKey(config.title))
						{
							StringBuilder builder = new StringBuilder().append(LibraryLocator.decodeLiteral("", (short)(RandomSource.nextInt() ^ 0x523a))).append(config.title);
							short duplicateKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffffb764);
							int[] duplicateChars = new int[18];
							StringCursor duplicateReader = new StringCursor("");
							int duplicateLength = 0;
							while (duplicateReader.hasNext())
							{
								int code = duplicateReader.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								duplicateChars[duplicateLength] = mapper.getValueAt(mapper.getIndexOf(code) - (duplicateKey + duplicateLength));
								duplicateLength++;
							}
							String errorMsg = builder.append(new String(duplicateChars, 0, duplicateLength)).toString();
							sendCallback(config.clickHandler, STATUS_ERROR, errorMsg);
							return;
						}
					}

					// Everything from here to the model creation depends on options. Without them
					// the type, position and scale keep their defaults and the source selector
					// stays 0.0.
					if (options != null)
					{
						short sourceKey = (short)(RandomSource.nextInt() ^ 0x2749);
						int[] sourceChars = new int[17];
						StringCursor sourceReader = new StringCursor("");
						int sourceLength = 0;
						while (sourceReader.hasNext())
						{
							int code = sourceReader.next();
							FlagsMapper mapper = FlagsMapper.forFlags(code);
							int offset = mapper.getIndexOf(code);
							sourceChars[sourceLength] = mapper.getValueAt((KeyTable.keys[sourceLength % KeyTable.keys.length] ^ sourceKey + sourceKey + sourceLength) + offset);
							sourceLength++;
						}
						// The selector is read through CommonUtil with DEFAULT_SCALE_X passed
						// alongside; the result is compared with 0.0 and 1.0 further down.
						scaleX = (Double) CommonUtil.Mz(options.getTable(new String(sourceChars, 0, sourceLength)), 1, DEFAULT_SCALE_X);
						// The anchorType of the view is copied at load time, so later
						// setAnchorType calls do not change markers already read. Example:
						// anchorType 7 fails isValidAnchorType and becomes MODE_AUTO.
						int anchorType = getAnchorType();
						if (isValidAnchorType(anchorType)) {
							config.type = anchorType;
						} else {
							config.type = MODE_AUTO;
						}
						// Hosted loads skip the screen position, because hostOrResolveAnchor
						// resolves them by label instead of hit-testing.
						if (mode != MODE_HOSTED) {
							short positionKey1 = (short)(LazyKeyHolder.getKey() ^ 0x4e7a);
							short positionKey2 = (short)(LazyKeyHolder.getKey() ^ 0x1c41);
							int[] positionChars = new int[8];
							StringCursor positionReader = new StringCursor("");
							int positionLength = 0;
							while (positionReader.hasNext())
							{
								int code = positionReader.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								positionChars[positionLength] = mapper.getValueAt(mapper.getIndexOf(code) - (positionLength * positionKey2 ^ positionKey1));
								positionLength++;
							}
							// A missing or non-table position leaves anchorPosition null, and both
							// coordinates then take their default branches.
							Object anchorXY = options.getTable(new String(positionChars, 0, positionLength));
							LuaTable anchorPosition = null;
							if (anchorXY instanceof LuaTable) {
								anchorPosition = (LuaTable)anchorXY;
							}
							Object anchorXValue = null;
							if (anchorPosition != null) {
								anchorXValue = anchorPosition.getTable(LibraryLocator.decodeLiteral("", (short)(RandomSource.nextInt() ^ 0x31f2)));
							}
							// Both LuaNil.nil and Java null count as absent.
							if (anchorXValue != LuaNil.nil && anchorXValue != null) {
								// The String casts below throw ClassCastException for a value that
								// is not a string, such as a number; this catch turns that into an
								// error callback instead of a crash.
								try {
									// A non-null result from CommonUtil.Yz gets a suffix built at
									// run time appended before the unit check.
									if (CommonUtil.Yz((String)anchorXValue, 1) != null) {
										StringBuilder builder = new StringBuilder().append(anchorXValue);
										anchorXValue = builder.append(LibraryLocator.decodeLiteral("", (short)(RandomSource.nextInt() ^ 0x1b94))).toString();
									}
									float anchorX;
									// Coordinates are resolved against getMeasuredWidth, which is
									// zero until this view has been measured, so markers loaded
									// before layout see a zero width.
									if (CommonUtil.Tj((String)anchorXValue, CommonUtil.Tz)) {
										anchorX = CommonUtil.dz((String)anchorXValue, getMeasuredWidth());
									} else if (((String)anchorXValue).isEmpty()) {
										// An empty string uses a default value built at run time,
										// resolved against the same width.
										short defaultKey1 = (short)(LazyKeyHolder.getKey() ^ 0xffffde60);
										short defaultKey2 = (short)(LazyKeyHolder.getKey() ^ 0xffffe3f7);
										int[] defaultChars = new int[3];
										StringCursor defaultReader = new StringCursor("");
										int defaultLength = 0;
										while (defaultReader.hasNext())
										{
											int code = defaultReader.next();
											FlagsMapper mapper = FlagsMapper.forFlags(code);
											defaultChars[defaultLength] = mapper.getValueAt(defaultKey1 + defaultLength + mapper.getIndexOf(code) - defaultKey2);
											defaultLength++;
										}
										anchorX = CommonUtil.dz(new String(defaultChars, 0, defaultLength), getMeasuredWidth());
									} else {
										// Any other text is rejected with an error callback, and
										// the load stops.
										Function handler = config.clickHandler;
										Integer status = STATUS_ERROR;
										short invalidKey = (short)(RandomSource.nextInt() ^ 0x33e8);
										int[] invalidChars = new int[37];
										StringCursor invalidReader = new StringCursor("");
										int invalidLength = 0;
										while (invalidReader.hasNext())
										{
											int code = invalidReader.next();
											FlagsMapper mapper = FlagsMapper.forFlags(code);
											invalidChars[invalidLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[invalidLength % KeyTable.keys.length] ^ invalidKey + invalidLength));
											invalidLength++;
										}
										sendCallback(handler, status, new String(invalidChars, 0, invalidLength));
										return;
									}
									config.anchorX = anchorX;
								} catch (Exception e) {
									Function handler = config.clickHandler;
									Integer status = STATUS_ERROR;
									short failedKey = (short)(LazyKeyHolder.getKey() ^ 0x47d7);
									int[] failedChars = new int[37];
									StringCursor failedReader = new StringCursor("");
									int failedLength = 0;
									while (failedReader.hasNext())
									{
										int code = failedReader.next();
										FlagsMapper mapper = FlagsMapper.forFlags(code);
										failedChars[failedLength] = mapper.getValueAt(failedKey + failedLength + mapper.getIndexOf(code));
										failedLength++;
									}
									sendCallback(handler, status, new String(failedChars, 0, failedLength));
									return;
								}
							} else {
								// With no X entry, the default value is resolved against the
								// width.
								short defaultKey = (short)(LazyKeyHolder.getKey() ^ 0x547d);
								int[] defaultChars = new int[3];
								StringCursor defaultReader = new StringCursor("");
								int defaultLength = 0;
								while (defaultReader.hasNext())
								{
									int code = defaultReader.next();
									FlagsMapper mapper = FlagsMapper.forFlags(code);
									defaultChars[defaultLength] = mapper.getValueAt(defaultKey + defaultKey + defaultKey + defaultLength + mapper.getIndexOf(code));
									defaultLength++;
								}
								config.anchorX = CommonUtil.dz(new String(defaultChars, 0, defaultLength), getMeasuredWidth());
							}
							Object anchorYValue = null;
							if (anchorPosition != null) {
								anchorYValue = anchorPosition.getTable(NativeUtils.decodeString("", (short)(SeedGenerator.getSeedInt() ^ 0x6ef1), (short)(SeedGenerator.getSeedInt() ^ 0x77c9)));
							}
							// Y follows the same rules as X but is resolved against
							// getMeasuredHeight.
							if (anchorYValue != LuaNil.nil && anchorYValue != null) {
								try {
									if (CommonUtil.Yz((String)anchorYValue, 1) != null) {
										StringBuilder builder = new StringBuilder().append(anchorYValue);
										short suffixKey1 = (short)(LazyKeyHolder.getKey() ^ 0x58da);
										short suffixKey2 = (short)(LazyKeyHolder.getKey() ^ 0x2d6c);
										// This loop counts with the method-level unitSuffixLength,
										// which starts at zero once per call and is used only
										// here.
										int[] suffixChars = new int[1];
										StringCursor suffixReader = new StringCursor("");
										while (suffixReader.hasNext())
										{
											int code = suffixReader.next();
											FlagsMapper mapper = FlagsMapper.forFlags(code);
											suffixChars[unitSuffixLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[unitSuffixLength % KeyTable.keys.length] ^ unitSuffixLength * suffixKey2 + suffixKey1));
											unitSuffixLength++;
										}
										anchorYValue = builder.append(new String(suffixChars, 0, unitSuffixLength)).toString();
									}
									String anchorYText;
									int measuredHeight;
									// anchorYText and measuredHeight are chosen per branch, so a
									// single dz call below computes config.anchorY.
									if (CommonUtil.Tj((String)anchorYValue, CommonUtil.Tz)) {
										anchorYText = (String)anchorYValue;
										measuredHeight = getMeasuredHeight();
									} else if (((String)anchorYValue).isEmpty()) {
										anchorYText = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x626a));
										measuredHeight = getMeasuredHeight();
									} else {
										Function handler = config.clickHandler;
										Integer status = STATUS_ERROR;
										String errorMsg = NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x7e87), (short)(LazyKeyHolder.getKey() ^ 0x638));
										sendCallback(handler, status, errorMsg);
										return;
									}
									config.anchorY = CommonUtil.dz(anchorYText, measuredHeight);
								} catch (Exception e) {
									Function handler = config.clickHandler;
									Integer status = STATUS_ERROR;
									short failedKey1 = (short)(SeedGenerator.getSeedInt() ^ 0x735f);
									short failedKey2 = (short)(SeedGenerator.getSeedInt() ^ 0x75ef);
									int[] failedChars = new int[37];
									StringCursor failedReader = new StringCursor("");
									int failedLength = 0;
									while (failedReader.hasNext())
									{
										int code = failedReader.next();
										FlagsMapper mapper = FlagsMapper.forFlags(code);
										failedChars[failedLength] = mapper.getValueAt(mapper.getIndexOf(code) - (failedKey1 + failedLength) + failedKey2);
										failedLength++;
									}
									sendCallback(handler, status, new String(failedChars, 0, failedLength));
									return;
								}
							} else {
								// An absent Y uses a default built at run time.
								config.anchorY = CommonUtil.dz(NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x1d5b), (short)(LazyKeyHolder.getKey() ^ 0x271c)), getMeasuredHeight());
							}
						}
						// Scale settings live in a nested table; if it is missing, every scale
						// component keeps MarkerConfig's value.
						Object scaleObject = options.getTable(NativeUtils.decodeString("", (short)(SeedGenerator.getSeedInt() ^ 0x1958), (short)(SeedGenerator.getSeedInt() ^ 0x18ce)));
						LuaTable scaleXYOptions = null;
						if (scaleObject instanceof LuaTable)
						{
							scaleXYOptions = (LuaTable)scaleObject;
						}
						if (scaleXYOptions != null)
						{
							short scaleXKey = (short)(RandomSource.nextInt() ^ 0x72e);
							int[] scaleXChars = new int[2];
							StringCursor scaleXReader = new StringCursor("");
							int scaleXLength = 0;
							while (scaleXReader.hasNext())
							{
								int code = scaleXReader.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								scaleXChars[scaleXLength] = mapper.getValueAt((scaleXKey ^ scaleXLength) + mapper.getIndexOf(code));
								scaleXLength++;
							}
							Object scaleObjectXValue = scaleXYOptions.getTable(new String(scaleXChars, 0, scaleXLength));

							// Each of the three scale entries is optional, but a present value
							// that CommonUtil.Yz turns into null is an error and stops the load.
							if (scaleObjectXValue != LuaNil.nil && scaleObjectXValue != null)
							{
								// The Double cast expects Yz to return a Double; any other type
								// would throw ClassCastException into the outer catch.
								Double value = (Double)CommonUtil.Yz(scaleObjectXValue, 1);
								if(value == null)
								{
									Function handler = config.clickHandler;
									Integer status = STATUS_ERROR;
									short errorKey = (short)(LazyKeyHolder.getKey() ^ 0x329e);
									int[] errorChars = new int[35];
									StringCursor errorReader = new StringCursor("");
									int errorLength = 0;
									while (errorReader.hasNext())
									{
										int code = errorReader.next();
										FlagsMapper mapper = FlagsMapper.forFlags(code);
										errorChars[errorLength] = mapper.getValueAt(mapper.getIndexOf(code) - (errorKey + errorKey + errorLength));
										errorLength++;
									}
									sendCallback(handler, status, new String(errorChars, 0, errorLength));
									return;
								}
								config.scaleX = value;
							}
						}
						if (scaleXYOptions != null)
						{
							Object scaleObjectYValue = scaleXYOptions.getTable(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x62f5)));

							if (scaleObjectYValue != LuaNil.nil && scaleObjectYValue != null)
							{
								Double value = (Double)CommonUtil.Yz(scaleObjectYValue, 1);
								if(value == null)
								{
									Function handler = config.clickHandler;
									Integer status = STATUS_ERROR;
									short errorKey = (short)(LazyKeyHolder.getKey() ^ 0x2731);
									int[] errorChars = new int[35];
									StringCursor errorReader = new StringCursor("");
									int errorLength = 0;
									while (errorReader.hasNext())
									{
										int code = errorReader.next();
										FlagsMapper mapper = FlagsMapper.forFlags(code);
										int offset = mapper.getIndexOf(code);
										errorChars[errorLength] = mapper.getValueAt((KeyTable.keys[errorLength % KeyTable.keys.length] ^ errorKey + errorKey + errorLength) + offset);
										errorLength++;
									}
									sendCallback(handler, status, new String(errorChars, 0, errorLength));
									return;
								}
								config.scaleY = value;
							}
						}
						if (scaleXYOptions != null)
						{
							// This third entry is stored in alpha, which attachAnchorNode uses as
							// the z component of the node scale.
							Object alphaObjectValue = scaleXYOptions.getTable(NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x512a), (short)(LazyKeyHolder.getKey() ^ 0x7abb)));

							if (alphaObjectValue != LuaNil.nil && alphaObjectValue != null)
							{
								Double value = (Double)CommonUtil.Yz(alphaObjectValue, 1);
								if(value == null)
								{
									Function handler = config.clickHandler;
									Integer status = STATUS_ERROR;
									short errorKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffffb407);
									int[] errorChars = new int[35];
									StringCursor errorReader = new StringCursor("");
									int errorLength = 0;
									while (errorReader.hasNext())
									{
										int code = errorReader.next();
										FlagsMapper mapper = FlagsMapper.forFlags(code);
										errorChars[errorLength] = mapper.getValueAt(errorKey + errorKey + errorLength + mapper.getIndexOf(code));
										errorLength++;
									}
									sendCallback(handler, status, new String(errorChars, 0, errorLength));
									return;
								}
								config.alpha = value;
							}
						}
					}
					// The model keeps a back-reference to this view; the fields for each mode are
					// filled next.
					ArAnchorModel model = new ArAnchorModel(this);
					// Resolve-by-id mode needs cloud support and an onPlace function. In
					// hostOrResolveAnchor, this mode hit-tests and then calls hostCloudAnchor.
					if (mode == MODE_RESOLVE_BY_ID)
					{
						if (!cloudEnabled)
						{
							Function handler = config.clickHandler;
							Integer status = STATUS_ERROR;
							short cloudKey = (short)(RandomSource.nextInt() ^ 0x472d);
							int[] cloudChars = new int[43];
							StringCursor cloudReader = new StringCursor("");
							int cloudLength = 0;
							while (cloudReader.hasNext())
							{
								int code = cloudReader.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								cloudChars[cloudLength] = mapper.getValueAt(mapper.getIndexOf(code) - (cloudKey + cloudKey + cloudKey + cloudLength));
								cloudLength++;
							}
							sendCallback(handler, status, new String(cloudChars, 0, cloudLength));
							return;
						}
						Object placeObject = markerTable.getTable(NativeUtils.decodeString("", (short)(RandomSource.nextInt() ^ 0x3aa6), (short)(RandomSource.nextInt() ^ 0x1891)));
						if (!(placeObject instanceof Function))
						{
							Function handler = config.clickHandler;
							Integer status = STATUS_ERROR;
							short placeKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffffb216);
							int[] placeChars = new int[38];
							StringCursor placeReader = new StringCursor("");
							int placeLength = 0;
							while (placeReader.hasNext())
							{
								int code = placeReader.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								placeChars[placeLength] = mapper.getValueAt(placeKey + placeLength + mapper.getIndexOf(code));
								placeLength++;
							}
							sendCallback(handler, status, new String(placeChars, 0, placeLength));
							return;
						}
						model.onPlace = ((Function)placeObject);

						// When CommonUtil.uz gives null, placed is false and the node is attached
						// right after hosting. A non-null result is cast to Boolean, so any other
						// type throws into the outer catch.
						Object placed = CommonUtil.uz(markerTable.getTable(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x195c))));

						model.placed = placed == null ? false : ((Boolean)placed).booleanValue();
					}
					else if (mode == MODE_HOSTED)
					{
						// Hosted mode needs cloud support, an onHit function and a String label;
						// hostOrResolveAnchor resolves that label as a cloud anchor id without
						// hit-testing.
						if (!cloudEnabled)
						{
							sendCallback(config.clickHandler, STATUS_ERROR, LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffd607)));
							return;
						}
						short hitKey1 = (short)(LazyKeyHolder.getKey() ^ 0x1592);
						short hitKey2 = (short)(LazyKeyHolder.getKey() ^ 0x1dd3);
						int[] hitChars = new int[18];
						StringCursor hitReader = new StringCursor("");
						int hitLength = 0;
						while (hitReader.hasNext())
						{
							int code = hitReader.next();
							FlagsMapper mapper = FlagsMapper.forFlags(code);
							hitChars[hitLength] = mapper.getValueAt(mapper.getIndexOf(code) - (hitKey1 + hitLength) - hitKey2);
							hitLength++;
						}
						Object hitObject = markerTable.getTable(new String(hitChars, 0, hitLength));
						if (!(hitObject instanceof Function))
						{
							Function handler = config.clickHandler;
							Integer status = STATUS_ERROR;
							short errorKey1 = (short)(LazyKeyHolder.getKey() ^ 0x5355);
							short errorKey2 = (short)(LazyKeyHolder.getKey() ^ 0x7805);
							int[] errorChars = new int[40];
							StringCursor errorReader = new StringCursor("");
							int errorLength = 0;
							while (errorReader.hasNext())
							{
								int code = errorReader.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								int offset = mapper.getIndexOf(code);
								errorChars[errorLength] = mapper.getValueAt((KeyTable.keys[errorLength % KeyTable.keys.length] ^ errorKey1 + errorKey1 + errorLength * errorKey2) + offset);
								errorLength++;
							}
							sendCallback(handler, status, new String(errorChars, 0, errorLength));
							return;
						}
						model.onHit = ((Function)hitObject);
						Object label = markerTable.getTable(NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x2482), (short)(LazyKeyHolder.getKey() ^ 0x2beb)));
						if (!(label instanceof String))
						{
							Function handler = config.clickHandler;
							Integer status = STATUS_ERROR;
							short labelKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffffbaa7);
							int[] labelChars = new int[35];
							StringCursor labelReader = new StringCursor("");
							int labelLength = 0;
							while (labelReader.hasNext())
							{
								int code = labelReader.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								labelChars[labelLength] = mapper.getValueAt(mapper.getIndexOf(code) - (labelKey ^ labelLength));
								labelLength++;
							}
							sendCallback(handler, status, new String(labelChars, 0, labelLength));
							return;
						}
						model.label = ((String)label);
					}
					// index records the mode, and hostOrResolveAnchor branches on it later.
					model.index = mode;
					model.listener = (config);
					// Source 0.0: outside app type 3 the path names an Android resource; in app
					// type 3 it names a file under the app root path.
					if (scaleX.equals(DEFAULT_SCALE_X))
					{
						// Here the path is cut at a separator when it contains a marker text built
						// at run time, then looked up as a resource id in a folder type also built
						// at run time.
						if (KonyMain.getAppType() != 3)
						{
							short extensionKey1 = (short)(SeedGenerator.getSeedInt() ^ 0x48e3);
							short extensionKey2 = (short)(SeedGenerator.getSeedInt() ^ 0x5418);
							int[] extensionChars = new int[1];
							StringCursor extensionReader = new StringCursor("");
							int extensionLength = 0;
							while (extensionReader.hasNext())
							{
								int code = extensionReader.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								extensionChars[extensionLength] = mapper.getValueAt(mapper.getIndexOf(code) - (extensionKey1 + extensionLength) + extensionKey2);
								extensionLength++;
							}
							if (anchorPath.indexOf(new String(extensionChars, 0, extensionLength)) != -1)
							{
								short separatorKey1 = (short)(RandomSource.nextInt() ^ 0x1f50);
								short separatorKey2 = (short)(RandomSource.nextInt() ^ 0x2b33);
								int[] separatorChars = new int[1];
								StringCursor separatorReader = new StringCursor("");
								int separatorLength = 0;
								while (separatorReader.hasNext())
								{
									int code = separatorReader.next();
									FlagsMapper mapper = FlagsMapper.forFlags(code);
									separatorChars[separatorLength] = mapper.getValueAt((separatorLength * separatorKey2 ^ separatorKey1) + mapper.getIndexOf(code));
									separatorLength++;
								}
								anchorPath = anchorPath.substring(0, anchorPath.indexOf(new String(separatorChars, 0, separatorLength)));
							}
							Resources resources = getResources();
							short folderKey1 = (short)(RandomIntSource.nextRandomInt() ^ 0xffffc153);
							short folderKey2 = (short)(RandomIntSource.nextRandomInt() ^ 0xffffbbeb);
							int[] folderChars = new int[3];
							StringCursor folderReader = new StringCursor("");
							int folderLength = 0;
							while (folderReader.hasNext())
							{
								int code = folderReader.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								folderChars[folderLength] = mapper.getValueAt(folderKey1 + folderLength + mapper.getIndexOf(code) + folderKey2);
								folderLength++;
							}
							String extensionFolder = new String(folderChars, 0, folderLength);
							Context appContext = KonyMain.getAppContext();
							// The package name comes from a no-argument method, looked up by name
							// on a class loaded by name and invoked reflectively on the
							// application context. Its String result is the package argument of
							// getIdentifier.
							Class<?> applicationAppContextClass = Class.forName(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0xf86)));
							Class<?>[] parameterTypes = new Class<?>[0];
							Object[] arguments = new Object[0];
							short methodKey = (short)(LazyKeyHolder.getKey() ^ 0x7bb1);
							int[] methodChars = new int[14];
							StringCursor methodReader = new StringCursor("");
							int methodLength = 0;
							while (methodReader.hasNext())
							{
								int code = methodReader.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								methodChars[methodLength] = mapper.getValueAt(mapper.getIndexOf(code) - (methodKey + methodKey + methodLength));
								methodLength++;
							}
							Method packageNameMethod = applicationAppContextClass.getMethod(new String(methodChars, 0, methodLength), parameterTypes);
							Object appPackageName;
							try
							{
								packageNameMethod.setAccessible(true);
								appPackageName = packageNameMethod.invoke(appContext, arguments);
							}
							catch(InvocationTargetException itvt)
							{
								// Unwrapping InvocationTargetException rethrows the exception of
								// the invoked method itself, which the outer catch passes on
								// through sneakyThrow.
								throw itvt.getCause();
							}
							int resourceId = resources.getIdentifier(anchorPath, extensionFolder, (String)appPackageName);

							// getIdentifier returns 0 when no resource matches, so the marker is
							// rejected with a message that includes the path, and nothing is
							// stored.
							if (resourceId <= 0)
							{
								String errMsg = LibraryLocator.decodeLiteral("", (short)(RandomSource.nextInt() ^ 0x56d2)) + anchorPath + LibraryLocator.decodeLiteral("", (short)(RandomSource.nextInt() ^ 0x62dd));
								sendCallback(config.clickHandler, STATUS_ERROR, errMsg);
								return;
							}
							// A resource that is found is loaded by id through
							// resolveResourceAnchor, and the file branch below is not reached.
							resolveResourceAnchor(resourceId, model);
							return;
						}

						// App type 3 builds a file path from the root path, a separator, and the
						// marker path, with a suffix appended when a marker text is missing from
						// it.
						String fileNameWithoutAnchorPathExt = AppPaths.getPathConfig().getRootPath();
						short extensionKey1 = (short)(LazyKeyHolder.getKey() ^ 0x56bd);
						short extensionKey2 = (short)(LazyKeyHolder.getKey() ^ 0x329a);
						int[] extensionChars = new int[1];
						StringCursor extensionReader = new StringCursor("");
						int extensionLength = 0;
						while (extensionReader.hasNext())
						{
							int code = extensionReader.next();
							FlagsMapper mapper = FlagsMapper.forFlags(code);
							extensionChars[extensionLength] = mapper.getValueAt(mapper.getIndexOf(code) - (extensionLength * extensionKey2 ^ extensionKey1));
							extensionLength++;
						}
						if (anchorPath.indexOf(new String(extensionChars, 0, extensionLength)) == -1) {
							StringBuilder pathBuilder = new StringBuilder().append(anchorPath);
							short suffixKey = (short)(LazyKeyHolder.getKey() ^ 0x1dd7);
							int[] suffixChars = new int[4];
							StringCursor suffixReader = new StringCursor("");
							int suffixLength = 0;
							while (suffixReader.hasNext())
							{
								int code = suffixReader.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								suffixChars[suffixLength] = mapper.getValueAt(suffixKey + suffixKey + suffixLength + mapper.getIndexOf(code));
								suffixLength++;
							}
							anchorPath = pathBuilder.append(new String(suffixChars, 0, suffixLength)).toString();
						}
						StringBuilder filePathBuilder = new StringBuilder().append(fileNameWithoutAnchorPathExt);
						short separatorKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffffe8de);
						int[] separatorChars = new int[1];
						StringCursor separatorReader = new StringCursor("");
						int separatorLength = 0;
						while (separatorReader.hasNext())
						{
							int code = separatorReader.next();
							FlagsMapper mapper = FlagsMapper.forFlags(code);
							separatorChars[separatorLength] = mapper.getValueAt(mapper.getIndexOf(code) - (separatorKey + separatorKey + separatorKey + separatorLength));
							separatorLength++;
						}
						String filePath = filePathBuilder.append(new String(separatorChars, 0, separatorLength)).append(anchorPath).toString();
						// loadModelFromFile checks that the file exists before storing the model.
						loadModelFromFile(config, model, filePath);
						return;
					}
					// Source 1.0: the marker path is used as given, with the same kind of suffix
					// added when missing, and is not joined to the root path.
					if (scaleX.equals(DEFAULT_SCALE_Y))
					{
						short extensionKey1 = (short)(LazyKeyHolder.getKey() ^ 0x52ef);
						short extensionKey2 = (short)(LazyKeyHolder.getKey() ^ 0x77a);
						int[] extensionChars = new int[1];
						StringCursor extensionReader = new StringCursor("");
						int extensionLength = 0;
						while (extensionReader.hasNext())
						{
							int code = extensionReader.next();
							FlagsMapper mapper = FlagsMapper.forFlags(code);
							extensionChars[extensionLength] = mapper.getValueAt(extensionKey1 + extensionLength + mapper.getIndexOf(code) - extensionKey2);
							extensionLength++;
						}
						if (anchorPath.indexOf(new String(extensionChars, 0, extensionLength)) == -1)
						{
							StringBuilder pathBuilder = new StringBuilder().append(anchorPath);
							short suffixKey = (short)(LazyKeyHolder.getKey() ^ 0x55bc);
							int[] suffixChars = new int[4];
							StringCursor suffixReader = new StringCursor("");
							int suffixLength = 0;
							while (suffixReader.hasNext())
							{
								int code = suffixReader.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								suffixChars[suffixLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[suffixLength % KeyTable.keys.length] ^ suffixKey + suffixLength));
								suffixLength++;
							}
							anchorPath = pathBuilder.append(new String(suffixChars, 0, suffixLength)).toString();
						}
						loadModelFromFile(config, model, anchorPath);
						return;
					}

					// Any other selector, for example 2.0, produces an error message that includes
					// the value.
					String errMsg = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x2bd2)) + scaleX + LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x2e47));

					sendCallback(config.clickHandler, STATUS_ERROR, errMsg);
					return;
				}
				// Reached only when the path entry is missing or is not a string.
				String errMSg = NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x62b3), (short)(LazyKeyHolder.getKey() ^ 0x7587));

				sendCallback(config.clickHandler, STATUS_ERROR, errMSg);
				return;
			}

			// Reached only when the name entry is missing or is not a string.
			short missingKey1 = (short)(RandomIntSource.nextRandomInt() ^ 0xffffb4d0);
			short missingKey2 = (short)(RandomIntSource.nextRandomInt() ^ 0xffffb40e);
			int[] missingChars = new int[36];
			StringCursor missingReader = new StringCursor("");
			int missingLength = 0;
			while (missingReader.hasNext())
			{
				int code = missingReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				missingChars[missingLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[missingLength % KeyTable.keys.length] ^ missingLength * missingKey2 + missingKey1));
				missingLength++;
			}
			String gttruAnchorNeedsAncPath = new String(missingChars, 0, missingLength);
			sendCallback(config.clickHandler, STATUS_ERROR, gttruAnchorNeedsAncPath);
		}
		catch (Throwable thrown)
		{
			// Checked exceptions from the reflection calls and casts leave the method unchanged;
			// the declared throws clause is not what carries them.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Last step for file sources. A missing file reports an error that includes the path and
	 * stores nothing. Otherwise the model is stored under its title before WidgetUpdateTask2 is
	 * posted, because hostOrResolveAnchor bails for any model that is not in the map.
	 */
	private void loadModelFromFile(MarkerConfig config, ArAnchorModel model, String anchorPath)
	{

		if (!new File(anchorPath).exists())
		{
			String msg = EMPTY_TEXT + anchorPath;
			sendCallback(config.clickHandler, STATUS_ERROR, msg);
			return;
		}

		synchronized (anchors)
		{
			anchors.put(model.listener.title, model);
		}

		KonyMain.yb(new WidgetUpdateTask2(this, anchorPath, model, config));
	}

	/**
	 * The resource counterpart of loadModelFromFile, with no existence check; the caller has
	 * already rejected ids of zero or below.
	 */
	private void resolveResourceAnchor(int resource, ArAnchorModel model)
	{

		synchronized (anchors)
		{
			anchors.put(model.listener.title, model);
		}
		KonyMain.yb(new ArModelLoader(this, resource, model));
	}

	/**
	 * false uses GONE, so the view also gives up its layout space.
	 */
	public void setVisible(boolean visible)
	{
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Turns a loaded model into an ARCore anchor. A model removed from the map in the meantime,
	 * for example by removeAnchor or clearAnchors, is dropped silently. A missing scene view or
	 * session removes the entry and reports an error with empty text.
	 */
	private void hostOrResolveAnchor(final ArAnchorModel model)
	{
		synchronized (anchors)
		{
			// containsValue scans every entry, so this check grows with the number of anchors.
			if (!anchors.containsValue(model))
			{
				return; // bail
			}
		}

		final MarkerConfig config = model.listener;
		if (arFragment == null || arFragment.getArSceneView() == null)
		{
			synchronized (anchors)
			{
				anchors.remove(model.listener.title);
			}
			sendCallback(config.clickHandler, STATUS_ERROR, EMPTY_TEXT);
			return;
		}
		Session session = (arFragment.getArSceneView().getSession());
		if (session == null)
		{
			synchronized (anchors)
			{
				anchors.remove(model.listener.title);
			}
			sendCallback(config.clickHandler, STATUS_ERROR, EMPTY_TEXT);
			return;
		}
		Anchor anchor = null;
		// Hosted models resolve a cloud anchor from the label; no hit test runs and no node is
		// attached in this method.
		if (model.index == MODE_HOSTED)
		{
			model.status = AnchorState.RESOLVING;
			anchor = session.resolveCloudAnchor(model.label);
			model.setAnchor(anchor);
			synchronized (anchors)
			{
				anchors.put(config.title, model);
			}
			return;
		}
		else
		{
			// Other modes hit-test the stored screen point with the filter of the marker; with no
			// hit, the entry is removed and the error reports the coordinates.
			HitResult hitResult = hitTestAnchor(config.anchorX, config.anchorY, config.type);
			if (hitResult == null)
			{

				String errorMsg = EMPTY_TEXT + config.anchorX + EMPTY_TEXT + config.anchorY;
				sendCallback(config.clickHandler, STATUS_ERROR, errorMsg);
				synchronized (anchors)
				{
					anchors.remove(model.listener.title);
				}

				return;
			}
			anchor = session.createAnchor(hitResult.getHitPose());
			// Resolve-by-id replaces the local anchor with the one returned by hostCloudAnchor and
			// marks the model HOSTING.
			if (model.index == MODE_RESOLVE_BY_ID)
			{
				anchor = session.hostCloudAnchor(anchor);
				model.status = AnchorState.HOSTING;
			}
			model.setAnchor(anchor);
			synchronized (anchors)
			{
				anchors.put(config.title, model);
			}
			// placed true keeps the node off the scene; false attaches it right away, which also
			// sends the success callback.
			if (!model.placed)
			{
				attachAnchorNode(model, anchor);
			}
		}

	}

	/**
	 * Builds the renderable from a FileStreamCallable for the path. The completion consumer and
	 * the exception function both receive this view and the model, and the exception function also
	 * receives the config, so either outcome can be tied back to this marker.
	 */
	private void createRenderable(String path, ArAnchorModel model, MarkerConfig config)
	{
		FileStreamCallable source = new FileStreamCallable(this, path);
		FutureExceptionally.apply(FutureHelper.onComplete(ModelRenderable.builder().setSource(KonyMain.getActContext(), source)
				.build(), new ModelRenderableConsumer(this, model)), new ExceptionHandlerFunction(this, config, model));
	}

	/**
	 * Stores the renderable before calling hostOrResolveAnchor, because attachAnchorNode reads it
	 * from the model.
	 */
	private void onRenderableReady(ArAnchorModel model, ModelRenderable renderable)
	{
		ArAnchorModel.setRenderable(model, renderable);
		hostOrResolveAnchor(model);
	}

	/**
	 * Reports the failure with empty text and frees the title for a later load.
	 */
	private Void onRenderableFailed(MarkerConfig config, ArAnchorModel model, Throwable error)
	{
		sendCallback(config.clickHandler, STATUS_ERROR, EMPTY_TEXT);
		synchronized (anchors)
		{
			anchors.remove(model.listener.title);
			return null;
		}
	}

	/**
	 * Returns the nearest hit at screen point (tapx, tapy) whose trackable matches the filter, or
	 * null when nothing matches or there is no scene view. Example: with type 2 and hits at 1.5 m
	 * on a wall plane and 0.7 m on an upward-facing floor plane, only the 1.5 m hit qualifies, so
	 * it is returned.
	 */
	public HitResult hitTestAnchor(final float tapx, final float tapy, final int type)
	{
		if (((ArFragment)arFragment).getArSceneView() == null)
		{
			return null;
		}

		// Hit test on the latest frame of the scene view, in screen pixels, which is why anchorX
		// and anchorY were resolved against the measured size of this view.
		List<HitResult> hitList = ((ArFragment)arFragment).getArSceneView().getArFrame().hitTest(tapx, tapy);
		HitResult hit = null;
		int hitTestListSize = hitList.size();
		// -1000 marks that no candidate has been taken yet; the first matching hit always replaces
		// it, and later ones replace it only when closer.
		float closestDistance = -1000.0f;

		for (int i = 0; i < hitTestListSize; i++)
		{
			HitResult crtHit = hitList.get(i);
			Trackable crtTrackable = crtHit.getTrackable();

			// Type 1 accepts both upward- and downward-facing horizontal planes, type 2 only
			// vertical ones, and type 4 accepts every hit regardless of trackable.
			if (type == MODE_AUTO || (type == MODE_NONE && crtTrackable instanceof Plane)
					|| (type == MODE_MAX && crtTrackable instanceof Point)
					|| (type == MODE_HOSTED && crtTrackable instanceof Plane && ((Plane) crtTrackable).getType() == Plane.Type.VERTICAL)
					|| (type == MODE_RESOLVE_BY_ID && crtTrackable instanceof Plane && ((Plane) crtTrackable).getType() == Plane.Type.HORIZONTAL_DOWNWARD_FACING)
					|| (type == MODE_RESOLVE_BY_ID && crtTrackable instanceof Plane && ((Plane) crtTrackable).getType() == Plane.Type.HORIZONTAL_UPWARD_FACING)
					)
			{
				if (crtHit.getDistance() < closestDistance || closestDistance == -1000.0f)
				{
					closestDistance = crtHit.getDistance();
					hit = crtHit;
				}
			}
		}
		return hit;
	}

	public void requestRefresh()
	{
		KonyMain.yb(new WorkRunnable(this));
	}

	/**
	 * Drops all augmented-image targets. It clears the fragment's map under its lock, posts
	 * ImageResetTask, then installs an empty AugmentedImageDatabase in the session config. Without
	 * a scene view or session, nothing changes.
	 */
	public void resetAugmentedImages() 
	{
		if (arFragment == null || arFragment.getArSceneView() == null)
		{
			return;
		}
		Session session = (arFragment.getArSceneView().getSession());
		if (session == null)
		{
			return;
		}

        // Locks the same map that loadAugmentedImages fills, so a reset and a fill never run their
        // locked blocks at the same time.
        synchronized (arFragment.augmentedImages) 
		{
			arFragment.augmentedImages.clear();
        }

		KonyMain.yb(new ImageResetTask(this));

		// session.configure must be called after setting the database; changing the Config object
		// alone does not affect the running session.
		AugmentedImageDatabase imageDatabase = new AugmentedImageDatabase(session);
		Config config = session.getConfig();
		config.setAugmentedImageDatabase(imageDatabase);
		session.configure(config);
	}

	/**
	 * Replaces the augmented-image targets from a Vector of LuaTables. Each element must supply a
	 * string name that exists as a resource or file, and a nested table with a string file value
	 * and a recognised label; it may also supply a scale. The first invalid element reports an
	 * error and returns, leaving the fragment map holding only the elements accepted before it.
	 * Accepted names are then turned into bitmaps, added to a new database and installed in the
	 * session config, followed by one success callback.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void loadAugmentedImages(final Vector arrayMap, final Function handler)
	{
		try
		{
			// With no fragment, scene view or session, control drops to the error callback at the
			// end of the method.
			if (arFragment != null && arFragment.getArSceneView() != null)
			{
				Session session = (arFragment.getArSceneView().getSession());
				if (session != null)
				{
					ArrayList<String> filenames = new ArrayList<String>();
					synchronized (arFragment.augmentedImages)
					{
						arFragment.augmentedImages.clear();
						int datArrayLen = arrayMap.size();
						for (int i = 0; i < datArrayLen; i++)
						{

							// Each element is cast to LuaTable; any other type throws
							// ClassCastException, which the outer catch rethrows instead of
							// reporting it.
							LuaTable onePair = (LuaTable) arrayMap.get(i);

							short keyKey1 = (short)(LazyKeyHolder.getKey() ^ 0xffff9f8f);
							short keyKey2 = (short)(LazyKeyHolder.getKey() ^ 0xfffff474);
							int[] keyChars = new int[14];
							StringCursor keyReader = new StringCursor("");
							int keyLength = 0;
							while (keyReader.hasNext())
							{
								int code = keyReader.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								keyChars[keyLength] = mapper.getValueAt(keyKey1 + keyLength + mapper.getIndexOf(code) + keyKey2);
								keyLength++;
							}
							Object keyValue = onePair.getTable(new String(keyChars, 0, keyLength));
							if (!(keyValue instanceof String))
							{
								short errorKey1 = (short)(LazyKeyHolder.getKey() ^ 0xffffc77f);
								short errorKey2 = (short)(LazyKeyHolder.getKey() ^ 0xffffc0e8);
								int[] errorChars = new int[24];
								StringCursor errorReader = new StringCursor("");
								int errorLength = 0;
								while (errorReader.hasNext())
								{
									int code = errorReader.next();
									FlagsMapper mapper = FlagsMapper.forFlags(code);
									errorChars[errorLength] = mapper.getValueAt(errorKey1 + errorLength + mapper.getIndexOf(code) + errorKey2);
									errorLength++;
								}
								String erroMsg = new String(errorChars, 0, errorLength);
								sendCallback(handler, CALLBACK_ERROR, erroMsg);
								return;
							}
							String keyName = (String)keyValue;
							// Outside app type 3 the name is cut at a separator when it contains a
							// marker text, so hasResource looks up the shortened stem.
							if (KonyMain.getAppType() != 3
									&& keyName.indexOf(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x7b09))) != -1)
							{
								short separatorKey = (short)(LazyKeyHolder.getKey() ^ 0x28bd);
								int[] separatorChars = new int[1];
								StringCursor separatorReader = new StringCursor("");
								int separatorLength = 0;
								while (separatorReader.hasNext())
								{
									int code = separatorReader.next();
									FlagsMapper mapper = FlagsMapper.forFlags(code);
									separatorChars[separatorLength] = mapper.getValueAt(mapper.getIndexOf(code) - (separatorKey + separatorKey + separatorLength));
									separatorLength++;
								}
								keyName = keyName.substring(0, keyName.indexOf(new String(separatorChars, 0, separatorLength)));
							}
							// Checked before the nested values are read, so a missing resource is
							// reported by its name.
							if (!hasResource(keyName))
							{
								String erroMsg = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x4d58)) + keyName
										+ LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffae61));
								sendCallback(handler, CALLBACK_ERROR, erroMsg);
								return;
							}

							short valuesKey1 = (short)(RandomIntSource.nextRandomInt() ^ 0xffffd21c);
							short valuesKey2 = (short)(RandomIntSource.nextRandomInt() ^ 0xffff8c18);
							int[] valuesChars = new int[7];
							StringCursor valuesReader = new StringCursor("");
							int valuesLength = 0;
							while (valuesReader.hasNext())
							{
								int code = valuesReader.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								valuesChars[valuesLength] = mapper.getValueAt(mapper.getIndexOf(code) - (valuesLength * valuesKey2 ^ valuesKey1));
								valuesLength++;
							}
							Object valuesMixed = (onePair.getTable(new String(valuesChars, 0, valuesLength)));
							if (!(valuesMixed instanceof LuaTable))
							{
								StringBuilder builder = new StringBuilder();
								short errorKey1 = (short)(LazyKeyHolder.getKey() ^ 0x4522);
								short errorKey2 = (short)(LazyKeyHolder.getKey() ^ 0x5513);
								int[] errorChars = new int[29];
								StringCursor errorReader = new StringCursor("");
								int errorLength = 0;
								while (errorReader.hasNext())
								{
									int code = errorReader.next();
									FlagsMapper mapper = FlagsMapper.forFlags(code);
									errorChars[errorLength] = mapper.getValueAt((errorLength * errorKey2 ^ errorKey1) + mapper.getIndexOf(code));
									errorLength++;
								}
								String erroMsg = builder.append(new String(errorChars, 0, errorLength)).append(keyName).toString();
								sendCallback(handler, CALLBACK_ERROR, erroMsg);
								return;
							}
							LuaTable values = (LuaTable) valuesMixed;
							// A fresh ValueEntry for each element; it is stored only when the
							// label check passes.
							ValueEntry valueEntry = new ValueEntry();

							short fileKey = (short)(LazyKeyHolder.getKey() ^ 0x7f69);
							int[] fileChars = new int[3];
							StringCursor fileReader = new StringCursor("");
							int fileLength = 0;
							while (fileReader.hasNext())
							{
								int code = fileReader.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								fileChars[fileLength] = mapper.getValueAt(fileKey + fileKey + fileLength + mapper.getIndexOf(code));
								fileLength++;
							}
							Object nameObj = (values.getTable(new String(fileChars, 0, fileLength)));
							if (!(nameObj instanceof String))
							{
								String erroMsg = NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x70b6), (short)(LazyKeyHolder.getKey() ^ 0x5329)) + keyName;
								sendCallback(handler, CALLBACK_ERROR, erroMsg);
								return;
							}
							String keyAsString = (String)nameObj;
							// The file value is cut the same way as the name outside app type 3.
							if (KonyMain.getAppType() != 3
									&& keyAsString.indexOf(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x3b44))) != -1) {
								keyAsString = keyAsString.substring(0,
										keyAsString.indexOf(NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x473a), (short)(LazyKeyHolder.getKey() ^ 0x3566))));
							}

							Object labelObj = values.getTable(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x22af)));
							String label = null;
							if(labelObj instanceof String)
							{
								label = (String)labelObj;
							}

							// The label must equal one of two texts built at run time; a missing
							// or non-matching label reaches the error after this block.
							boolean knownLabel = false;
							if (label != null)
							{
								short firstKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffffe01a);
								int[] firstChars = new int[5];
								StringCursor firstReader = new StringCursor("");
								int firstLength = 0;
								while (firstReader.hasNext())
								{
									int code = firstReader.next();
									FlagsMapper mapper = FlagsMapper.forFlags(code);
									firstChars[firstLength] = mapper.getValueAt(firstKey + firstLength + mapper.getIndexOf(code));
									firstLength++;
								}
								knownLabel = Objects.equals(label, new String(firstChars, 0, firstLength));
								if (!knownLabel)
								{
									short secondKey = (short)(LazyKeyHolder.getKey() ^ 0xffffc5c5);
									int[] secondChars = new int[5];
									StringCursor secondReader = new StringCursor("");
									int secondLength = 0;
									while (secondReader.hasNext())
									{
										int code = secondReader.next();
										FlagsMapper mapper = FlagsMapper.forFlags(code);
										secondChars[secondLength] = mapper.getValueAt(secondKey + secondKey + secondKey + secondLength + mapper.getIndexOf(code));
										secondLength++;
									}
									knownLabel = Objects.equals(label, new String(secondChars, 0, secondLength));
								}
							}

							// For a known label, the file value must also exist as a resource or
							// file; then the scale, value and label go into the ValueEntry stored
							// under the name.
							if (knownLabel)
							{
								if (!hasResource(keyAsString))
								{
									StringBuilder builder = new StringBuilder()
											.append(NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x52b5), (short)(LazyKeyHolder.getKey() ^ 0xa36)))
											.append(keyAsString);
									short errorKey1 = (short)(SeedGenerator.getSeedInt() ^ 0x27e2);
									short errorKey2 = (short)(SeedGenerator.getSeedInt() ^ 0x2222);
									int[] errorChars = new int[10];
									StringCursor errorReader = new StringCursor("");
									int errorLength = 0;
									while (errorReader.hasNext())
									{
										int code = errorReader.next();
										FlagsMapper mapper = FlagsMapper.forFlags(code);
										errorChars[errorLength] = mapper.getValueAt(mapper.getIndexOf(code)
												- (KeyTable.keys[errorLength % KeyTable.keys.length] ^ errorLength * errorKey2 + errorKey1));
										errorLength++;
									}
									String erroMsg = builder.append(new String(errorChars, 0, errorLength)).toString();
									sendCallback(handler, CALLBACK_ERROR, erroMsg);
									return;
								}

								short widthKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffffdc04);
								int[] widthChars = new int[5];
								StringCursor widthReader = new StringCursor("");
								int widthLength = 0;
								while (widthReader.hasNext())
								{
									int code = widthReader.next();
									FlagsMapper mapper = FlagsMapper.forFlags(code);
									widthChars[widthLength] = mapper.getValueAt(mapper.getIndexOf(code) - (widthKey ^ widthLength));
									widthLength++;
								}
								// The scale is read from the outer element table, not from the
								// nested values, with 1.0 passed as the fallback.
								valueEntry.setScale((Double) CommonUtil.Mz(onePair.getTable(new String(widthChars, 0, widthLength)), 1, 1.0));
								valueEntry.setValue(keyAsString);
								valueEntry.setName(label);

								// filenames and the fragment map receive the same key, so the
								// database below registers each image under that key.
								filenames.add(keyName);

								arFragment.augmentedImages.put(keyName, valueEntry);
								continue;
							}
							String erroMsg = NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x6ddc), (short)(LazyKeyHolder.getKey() ^ 0x99f)) + keyName;
							sendCallback(handler, CALLBACK_ERROR, erroMsg);
							return;
						}
					}

					// The bitmap pass runs after the lock is released. Any exception here is
					// reported with its class name and logged, and the session keeps its previous
					// database.
					try {
						AugmentedImageDatabase imageDatabase = new AugmentedImageDatabase(session);
						String name;
						Bitmap bitmap;

						for (int j = 0; j < filenames.size(); j ++) {

							name = filenames.get(j);

							// App type 3 decodes the image from a file under the root path; other
							// app types open the raw resource that getIdentifier finds under the
							// same reflectively obtained package name as in loadAnchorFromTable.
							if (KonyMain.getAppType() == 3) 
							{
								String fileNameWithoutAnchorPathExt = AppPaths.getPathConfig().getRootPath();
								StringBuilder builder = new StringBuilder().append(fileNameWithoutAnchorPathExt);
								short separatorKey = (short)(LazyKeyHolder.getKey() ^ 0x4db9);
								int[] separatorChars = new int[1];
								StringCursor separatorReader = new StringCursor("");
								int separatorLength = 0;
								while (separatorReader.hasNext())
								{
									int code = separatorReader.next();
									FlagsMapper mapper = FlagsMapper.forFlags(code);
									int offset = mapper.getIndexOf(code);
									separatorChars[separatorLength] = mapper.getValueAt((KeyTable.keys[separatorLength % KeyTable.keys.length] ^ separatorKey + separatorKey + separatorLength) + offset);
									separatorLength++;
								}
								bitmap = BitmapFactory.decodeFile(builder.append(new String(separatorChars, 0, separatorLength)).append(name).toString());
							} 
							else 
							{	
								Resources resources = getResources();
								String extensionFolder = LibraryLocator.decodeLiteral("", (short)(SeedGenerator.getSeedInt() ^ 0x664e));
								Context appContext = KonyMain.getAppContext();
								short classKey = (short)(LazyKeyHolder.getKey() ^ 0x353c);
								int[] classChars = new int[23];
								StringCursor classReader = new StringCursor("");
								int classLength = 0;
								while (classReader.hasNext())
								{
									int code = classReader.next();
									FlagsMapper mapper = FlagsMapper.forFlags(code);
									classChars[classLength] = mapper.getValueAt(mapper.getIndexOf(code) - (classKey + classKey + classLength));
									classLength++;
								}
								Class<?> applicationAppContextClass = Class.forName(new String(classChars, 0, classLength));
								Class<?>[] parameterTypes = new Class<?>[0];
								Object[] arguments = new Object[0];
								Method getAppContextMethod = applicationAppContextClass.getMethod(LibraryLocator.decodeLiteral("", (short)(SeedGenerator.getSeedInt() ^ 0x3cb9)), parameterTypes);
								Object appPackageName;
								try 
								{
									getAppContextMethod.setAccessible(true);
									appPackageName = getAppContextMethod.invoke(appContext, arguments);
								}
								catch(InvocationTargetException itvt)
								{
									throw itvt.getCause();
								}
								int resourceId = resources.getIdentifier(name, extensionFolder, (String)appPackageName); 
								// A resource id of 0 from getIdentifier makes openRawResource
								// throw Resources.NotFoundException, which the catch below
								// reports.
								bitmap = BitmapFactory.decodeStream(getResources().openRawResource(resourceId));
							}
							// Each image is registered under its key, the same key the fragment
							// map uses for its ValueEntry.
							imageDatabase.addImage(name, bitmap);
						}

						// The database is installed only after every image has been added, so a
						// failure midway leaves the session unchanged while the fragment map
						// already holds the new entries.
						Config config = session.getConfig();
						config.setAugmentedImageDatabase(imageDatabase);
						session.configure(config);
						Integer status = CALLBACK_OK;
						short okKey1 = (short)(LazyKeyHolder.getKey() ^ 0x4641);
						short okKey2 = (short)(LazyKeyHolder.getKey() ^ 0x4a1b);
						int[] okChars = new int[23];
						StringCursor okReader = new StringCursor("");
						int okLength = 0;
						while (okReader.hasNext())
						{
							int code = okReader.next();
							FlagsMapper mapper = FlagsMapper.forFlags(code);
							okChars[okLength] = mapper.getValueAt(mapper.getIndexOf(code) - (okLength * okKey2 ^ okKey1));
							okLength++;
						}
						String okMsg = new String(okChars, 0, okLength);
						sendCallback(handler, status, okMsg);
						return;
					} 
					catch (Exception excp)
					{
						Integer status = CALLBACK_ERROR;
						StringBuilder builder = new StringBuilder();
						short errorKey = (short)(RandomSource.nextInt() ^ 0x5cf3);
						int[] errorChars = new int[67];
						StringCursor errorReader = new StringCursor("");
						int errorLength = 0;
						while (errorReader.hasNext())
						{
							int code = errorReader.next();
							FlagsMapper mapper = FlagsMapper.forFlags(code);
							errorChars[errorLength] = mapper.getValueAt(errorKey + errorKey + errorLength + mapper.getIndexOf(code));
							errorLength++;
						}
						String errMsg = builder.append(new String(errorChars, 0, errorLength)).append(excp.getClass().getName()).toString();
						sendCallback(handler, status, errMsg);
						NativeLogger logger = KonyApplication.rz();
						short logKey = (short)(LazyKeyHolder.getKey() ^ 0x2d58);
						int[] logChars = new int[6];
						StringCursor logReader = new StringCursor("");
						int logLength = 0;
						while (logReader.hasNext())
						{
							int code = logReader.next();
							FlagsMapper mapper = FlagsMapper.forFlags(code);
							logChars[logLength] = mapper.getValueAt(mapper.getIndexOf(code) - (logKey + logKey + logKey + logLength));
							logLength++;
						}
						logger.reportError(0, new String(logChars, 0, logLength), Log.getStackTraceString(excp));
						return;
					}
				}
			}

			// Reached when the fragment, scene view or session is missing.
			short sessionKey1 = (short)(LazyKeyHolder.getKey() ^ 0x18e2);
			short sessionKey2 = (short)(LazyKeyHolder.getKey() ^ 0x4649);
			int[] sessionChars = new int[65];
			StringCursor sessionReader = new StringCursor("");
			int sessionLength = 0;
			while (sessionReader.hasNext())
			{
				int code = sessionReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				sessionChars[sessionLength] = mapper.getValueAt(sessionKey1 + sessionLength + mapper.getIndexOf(code) - sessionKey2);
				sessionLength++;
			}
			String msg = new String(sessionChars, 0, sessionLength);
			sendCallback(handler, CALLBACK_ERROR, msg);
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Reports whether a named image or model source exists. Outside app type 3 it asks
	 * Resources.getIdentifier, where 0 means not found, using the package name returned by a
	 * reflectively invoked no-argument method. App type 3 checks for a file under the root path.
	 * Reflection failures are thrown, not turned into false.
	 */
	public boolean hasResource(final String resourceName) throws Throwable {
		
		if (KonyMain.getAppType() != 3) {
			Resources resources = getResources();
			Context appContext = KonyMain.getAppContext();
			Class<?> applicationClass = Class.forName(LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xfffff35f)));
			Class<?>[] parameterTypes = new Class<?>[0];
			Object[] arguments = new Object[0];
			short methodKey1 = (short)(LazyKeyHolder.getKey() ^ 0x4881);
			short methodKey2 = (short)(LazyKeyHolder.getKey() ^ 0x54a8);
			int[] methodChars = new int[14];
			StringCursor methodReader = new StringCursor("");
			int methodLength = 0;
			while (methodReader.hasNext())
			{
				int code = methodReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				int offset = mapper.getIndexOf(code);
				methodChars[methodLength] = mapper.getValueAt((KeyTable.keys[methodLength % KeyTable.keys.length] ^ methodKey1 + methodKey1 + methodLength * methodKey2) + offset);
				methodLength++;
			}
			Method getAppContextMethod = applicationClass.getMethod(new String(methodChars, 0, methodLength), parameterTypes);
			Object packageName;
			try 
			{
				getAppContextMethod.setAccessible(true);
				packageName = getAppContextMethod.invoke(appContext, arguments);
			}
			catch(InvocationTargetException itvt)
			{
				throw itvt.getCause();
			}
			String appPackageName = (String)packageName;

			return resources.getIdentifier(resourceName, NativeUtils.decodeString("", (short)(RandomSource.nextInt() ^ 0x3a52), (short)(RandomSource.nextInt() ^ 0xc7a)) , appPackageName) > 0;
		} 
		else 
		{
			String filePath = AppPaths.getPathConfig().getRootPath() 
					+ NativeUtils.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xffff9f8a), (short)(RandomIntSource.nextRandomInt() ^ 0xffffe80e))
					+ resourceName;
			File resourceF = new File(filePath);
			if (resourceF.exists())
			{
				return true;
			}
			return false;
		}
	}


	/**
	 * Must run before addArFragment: it sets the fragment tag base and the id used both as the id
	 * of this view and as the fragment container.
	 */
	public void setViewName(final String name)
	{
		this.tagBase = name;
		// Without the KonyMain.ud flag the id is the absolute hash of the name, so equal names
		// give equal ids; Math.abs leaves Integer.MIN_VALUE negative. In that branch a null name
		// throws on hashCode.
		this.containerId = KonyMain.ud ? KonyMain.dz(this.tagBase) : java.lang.Math.abs(name.hashCode());
		// setId makes this layout the container that FragmentTransaction.add targets through
		// containerId.
		this.setId(this.containerId);

	}

	/**
	 * Both bounds read the same cached long through ResourceReader.
	 */
	@Override
	public long getStartTime()
	{
		return ResourceReader.getCachedLong("");
	}

	@Override
	public long getEndTime()
	{

		return ResourceReader.getCachedLong("");
	}
	
	


	/**
	 * Stores the array passed by the caller, not a copy, so later changes to it are seen by
	 * forwardTouchEvent.
	 */
	public void setTouchTargets(final SparseArray<SparseArray<GestureBinder>> targets) {
		this.touchTargets = targets;
	}
	
	/**
	 * Passes the event to every detector in every inner array, in index order, and all detectors
	 * see the same MotionEvent object. With no targets set, the event is ignored.
	 */
	public void forwardTouchEvent(final MotionEvent _e) {
		if (touchTargets != null) {
			SparseArray<GestureBinder> pointerBinder;
			for (int k = 0, sz = touchTargets.size(); k < sz; k ++) {
				pointerBinder = touchTargets.valueAt(k);
				for (int id = 0, pSz = pointerBinder.size(); id < pSz; id ++) {
					pointerBinder.valueAt(id).detector.onTouchEvent(_e);
				}
			}
		}
	}
	
	/**
	 * Affects only later loadAnchorFromTable calls; anchors already stored keep their mode.
	 */
	public void setCloudEnabled(boolean isEnabled) {
		this.cloudEnabled = isEnabled;
	}
	
	/**
	 * Removes all anchors from the map at once, then posts DelayedDismissTask for this view; this
	 * method does not detach individual ARCore anchors.
	 */
	public void clearAnchors()
	{
		synchronized (anchors)
		{
			anchors.clear();
		}
		KonyMain.yb(new DelayedDismissTask(this));

	}


	/**
	 * Detaches the ARCore anchor and unparents the scene node before removing the map entry, and
	 * does nothing for an unknown title. The lock is held only for the get and the remove, not
	 * while detaching.
	 */
	public void removeAnchor(final String _title)
	{

		ArAnchorModel model = null;
		synchronized (anchors)
		{
			model = anchors.get(_title);

		}
		if (model == null)
		{
			return;
		}
		// The null check covers models that never reached hostOrResolveAnchor, the only place
		// shown that assigns an anchor through setAnchor.
		if (ArAnchorModel.anchorOf(model) != null)
		{

			ArAnchorModel.anchorOf(model).detach();
		}
		// setParent(null) takes the node and its child out of the scene; the field is cleared so a
		// second removal skips this step.
		if (model.anchorNode != null)
		{
			model.anchorNode.setParent(null);
			model.anchorNode = null;
		}

		synchronized (anchors)
		{
			anchors.remove(_title);
		}

	}

	/**
	 * Removes each String title in order; other element types are skipped, and a null or empty
	 * vector does nothing.
	 */
	@SuppressWarnings("rawtypes")
	public void removeAnchors(final Vector _titles)
	{
		if (_titles != null && _titles.size() > 0)
		{
			Vector titlesVector = _titles;
			int titleVectorSize = titlesVector.size();

			for (int i = 0; i < titleVectorSize; i++)
			{
				Object titleO = (titlesVector.get(i));
				if (titleO instanceof String)
				{
					String title = (String)titleO;
					removeAnchor(title);
				}
			}

		}
	}

	/**
	 * Builds the scene graph for one anchor. An AnchorNode scaled by the three values of the
	 * marker is parented to the scene, with a TransformableNode child that carries the renderable
	 * of the model and can be moved through the fragment's transformation system. Reports success
	 * to the click handler when done.
	 */
	public void attachAnchorNode(final ArAnchorModel const_modelParameter, final Anchor anchor)
	{
		 MarkerConfig config = const_modelParameter.listener;

		AnchorNode anchorNode = new AnchorNode(anchor);
		const_modelParameter.anchorNode = (anchorNode);
		// The scale order is x, y, then the value held in alpha as z; a null in any of the three
		// throws on unboxing.
		anchorNode.setLocalScale(new Vector3((float) (config.scaleX.doubleValue()), (float) (config.scaleY.doubleValue()), (float) (config.alpha.doubleValue())));
		anchorNode.setParent(((ArFragment)arFragment).getArSceneView().getScene());
		TransformableNode andyNode = new TransformableNode(((ArFragment) arFragment).getTransformationSystem());

		andyNode.setRenderable(ArAnchorModel.renderableOf(const_modelParameter));
		andyNode.setParent(anchorNode);
		sendCallback(config.clickHandler, STATUS_OK, EMPTY_TEXT);
	}

	/**
	 * Same delivery as sendCallback, with two strings after the status.
	 */
	public void sendCallbackWithTwo(final Function function, final Integer status, final String param0 , final String param1)
	{
		if (function != null && function.isSkipMVCFlow())
		{
			Message msg = Message.obtain();
			msg.what = 7;
			msg.obj = function;
			Bundle b = new Bundle();
			final LuaTable param = new LuaTable();
			param.setTable("", status);
			param.setTable("", param0);
			param.setTable("", param1);
			b.putSerializable(EMPTY_TEXT, param);
			msg.setData(b);
			function.getDispatcher().QUz(msg);
		}
	}

	/**
	 * Same delivery as sendCallback, with three strings after the status.
	 */
	public void sendCallbackWithThree(final Function function, final Integer status, final String param0 , final String param1, final String param2)
	{
		if (function != null && function.isSkipMVCFlow())
		{	
			Message msg = Message.obtain();
			msg.what = 7;
			msg.obj = function;
			Bundle b = new Bundle();
			final LuaTable param = new LuaTable();
			param.setTable("", status);
			param.setTable("", param0);
			param.setTable("", param1);
			param.setTable("", param2);
			b.putSerializable(EMPTY_TEXT, param);
			msg.setData(b);
			function.getDispatcher().QUz(msg);
		}
	}
	
	
	/**
	 * Returns this layout itself as the view of the widget.
	 */
	public View getView()
	{
		return this;
	}

	@Override
	public String getLabel()
	{
		return EMPTY_TEXT;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased at run time, so the original throwable is thrown
		// unchanged. The RuntimeException return type only lets callers write throw
		// sneakyThrow(t); no value is ever returned.
		throw (T) thrown;
	}

}
