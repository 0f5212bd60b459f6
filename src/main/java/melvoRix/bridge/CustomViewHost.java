/*
 * Extends the Cordova system chrome client for one KonyCordovaWeb, handling geolocation prompts,
 * full-screen custom views, the video loading view, progress reports and database quota requests.
 * A geolocation request builds an AlertDialog whose buttons, cancel listener and remember checkbox
 * all report to one GeolocationPrompt, and keeps it in geoDialog so the hide callback can cancel
 * it. A custom view is wrapped in a black FrameLayout added to the decor view, and
 * onHideCustomView removes it again; backHandler is passed to Jb for as long as it is shown.
 * Dialog text and reflective class and method names are decoded at run time, and any throwable is
 * rethrown unchecked.
 */
package melvoRix.bridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyCordovaWeb;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public final class CustomViewHost extends SystemWebChromeClient {

	/**
	 * Web component whose state this client reads and changes only through KonyCordovaWeb's static
	 * accessors.
	 */
	final KonyCordovaWeb cordovaWeb;

	/**
	 * Created in the constructor around this client; onShowCustomView passes it to Jb on the
	 * activity context, and onHideCustomView passes null in its place.
	 */
	Function backHandler;

	/**
	 * Most recently shown geolocation dialog; set back to null once
	 * onGeolocationPermissionsHidePrompt has cancelled it.
	 */
	private AlertDialog geoDialog;

	private final String titleText = "Location";

	private final String promptSuffix = " wants to know your location";

	private final String rememberText = " Remember Preference";

	private final String showLocationText = "Show Location";

	private final String declineText = "Decline";

	public CustomViewHost(
			final KonyCordovaWeb web, 
			final SystemWebViewEngine engine) {
		super(engine);
		cordovaWeb = web;
		geoDialog = null;
		backHandler = new HideCustomViewFunction(this);
	}

	/**
	 * Builds the dialog body: a vertical layout holding the origin followed by promptSuffix, then
	 * a checkbox whose changes go to prompt. With no activity context it returns null, and the
	 * caller passes that null to setView.
	 */
	private View buildLocationPromptView(
			final String origin,
			final GeolocationPrompt prompt) {
		if(KonyMain.getActivityContext() == null) {
			return null;
		}

		final LinearLayout containerLayout = new LinearLayout(KonyMain.getActivityContext());

		final LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		containerLayout.setLayoutParams(containerParams);

		final TextView promptText = new TextView(KonyCordovaWeb.rz(cordovaWeb));
		final String promptMessage = origin + promptSuffix;
		promptText.setText(promptMessage);

		final CheckBox rememberCheckbox = new CheckBox(KonyMain.getActivityContext());
		rememberCheckbox.setText(rememberText);
		rememberCheckbox.setOnCheckedChangeListener(prompt);

		containerLayout.addView(promptText);
		containerLayout.addView(rememberCheckbox);

		return containerLayout;
	}

	@Override
	public View getVideoLoadingProgressView() {
		// A large indeterminate ProgressBar is built and handed to uz only while zz returns null;
		// the cast on the next line relies on zz then returning a ProgressBar.
		if (KonyCordovaWeb.zz(cordovaWeb) == null) {
			KonyCordovaWeb.uz(cordovaWeb,
					new ProgressBar(KonyCordovaWeb.rz(cordovaWeb), null, android.R.attr.progressBarStyleLarge));
			((ProgressBar) KonyCordovaWeb.zz(cordovaWeb)).setIndeterminate(true);
			KonyCordovaWeb.zz(cordovaWeb).setVisibility(View.VISIBLE);
		}
		return KonyCordovaWeb.zz(cordovaWeb);
	}

	@Override
	public void onExceededDatabaseQuota(
			final String url, 
			final String databaseIdentifier, 
			final long currentQuota,
			final long estimatedSize,
			final long totalUsedQuota,
			final WebStorage.QuotaUpdater quotaUpdater) {
		super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota,
				quotaUpdater);
		// After the base handling, the quota is set to exactly the estimated size. For example, a
		// current quota of 5 MB with an estimate of 8 MB becomes 8 MB.
		quotaUpdater.updateQuota(estimatedSize);
	}

	@Override
	public void onGeolocationPermissionsHidePrompt() {
		super.onGeolocationPermissionsHidePrompt();
		// Clearing the field after cancel means a second hide call does nothing.
		if (geoDialog != null) {
			geoDialog.cancel();
			geoDialog = null;
		}
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(
			final String origin,
			final GeolocationPermissions.Callback callback) {
		try {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			// With no activity context the method returns after the base call, and no dialog is
			// built.
			if (KonyMain.getActivityContext() == null) {
				return;
			}
			// This single object is the checkbox listener, both button listeners and the cancel
			// listener, so every way of closing the dialog reaches it.
			final GeolocationPrompt questionDialog = new GeolocationPrompt(this, origin, callback);
			int styleId = 0;
			// A dialog style is looked up only when KonyMain.wo is at least 22; otherwise styleId
			// stays 0 and the builder uses its default theme.
			if (KonyMain.wo >= 22) {
				final Context context = KonyCordovaWeb.rz(cordovaWeb);
				// The class and the no-argument method are found by decoded names. The method is
				// invoked on the web component's context, and its result is cast to Resources.
				final Class<?> contextClass = Class.forName(NativeUtils.decodeString("",
						(short) (LazyKeyHolder.getKey() ^ 0x1648), (short) (LazyKeyHolder.getKey() ^ 0x73dc)));
				final Class[] noTypes = new Class[0];
				final Object[] noArgs = new Object[0];
				final Method resourcesMethod = contextClass.getMethod(SecurityChecks.decodeString("",
						(short) (LazyKeyHolder.getKey() ^ 0x6fbb), (short) (LazyKeyHolder.getKey() ^ 0x6570)), noTypes);
				Object resourcesResult;
				try {
					resourcesMethod.setAccessible(true);
					resourcesResult = resourcesMethod.invoke(context, noArgs);
				} catch (InvocationTargetException e) {
					// Unwrapping the cause lets the outer catch rethrow the real exception rather
					// than the reflection wrapper.
					throw e.getCause();
				}
				final Resources res = (Resources) resourcesResult;
				final Context packageContext = KonyCordovaWeb.rz(cordovaWeb);
				final short classKey = (short) (LazyKeyHolder.getKey() ^ 0x643e);
				// Each code point is mapped through its FlagsMapper, with the index shifted by the
				// key XOR its position. The array holds at most 23 decoded characters.
				final int[] classChars = new int[23];
				final StringCursor classReader = new StringCursor("");
				int classLength = 0;
				while (classReader.hasNext()) {
					final int codePoint = classReader.nextCodePoint();
					final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					classChars[classLength] = codec.getValueAt((classKey ^ classLength) + codec.getIndexOf(codePoint));
					classLength++;
				}
				final Class<?> packageClass = Class.forName(new String(classChars, 0, classLength));
				final Class[] noPackageTypes = new Class[0];
				final Object[] noPackageArgs = new Object[0];
				// Same reflective pattern as above; the no-argument method's result is cast to
				// String and used as the package name for the identifier lookup.
				final Method packageMethod = packageClass.getMethod(ReflectionUtil.decodeStringWithShift("",
						(short) (RandomIntSource.nextRandomInt() ^ 0xfffff4e0)), noPackageTypes);
				Object packageResult;
				try {
					packageMethod.setAccessible(true);
					packageResult = packageMethod.invoke(packageContext, noPackageArgs);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				final String packageName = (String) packageResult;
				// getIdentifier returns 0 when nothing matches, which leaves styleId at 0 and
				// selects the unstyled builder.
				styleId = res.getIdentifier(LibraryLocator.decodeSequence("",
						(short) (RandomSeed.nextSeedInt() ^ 0x3a51)), ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x4014)), packageName);
			}
			AlertDialog.Builder builder = styleId != 0 ? new AlertDialog.Builder(KonyCordovaWeb.rz(cordovaWeb), styleId)
					: new AlertDialog.Builder(KonyCordovaWeb.rz(cordovaWeb));
			final short titleKey = (short) (LazyKeyHolder.getKey() ^ 0x62da);
			final short titleStep = (short) (LazyKeyHolder.getKey() ^ 0x61d3);
			final int[] titleChars = new int[8];
			final StringCursor titleReader = new StringCursor("");
			int titleLength = 0;
			while (titleReader.hasNext()) {
				final int codePoint = titleReader.nextCodePoint();
				final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				// Title decoding subtracts (position times step) XOR key from each index; Java
				// evaluates the multiplication before the XOR.
				titleChars[titleLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (titleLength * titleStep ^ titleKey));
				titleLength++;
			}
			builder.setTitle(new String(titleChars, 0, titleLength));
			builder.setView(buildLocationPromptView(origin, questionDialog));
			final short positiveKey = (short) (LazyKeyHolder.getKey() ^ 0xffff832d);
			final int[] positiveChars = new int[13];
			final StringCursor positiveReader = new StringCursor("");
			int positiveLength = 0;
			while (positiveReader.hasNext()) {
				final int codePoint = positiveReader.nextCodePoint();
				final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				// Positive button text shifts each index forward by twice the key plus the
				// position.
				positiveChars[positiveLength] = codec.getValueAt(positiveKey + positiveKey + positiveLength + codec.getIndexOf(codePoint));
				positiveLength++;
			}
			builder.setPositiveButton(new String(positiveChars, 0, positiveLength), questionDialog);
			final short negativeKey = (short) (LazyKeyHolder.getKey() ^ 0x6d24);
			final int[] negativeChars = new int[7];
			final StringCursor negativeReader = new StringCursor("");
			int negativeLength = 0;
			while (negativeReader.hasNext()) {
				final int codePoint = negativeReader.nextCodePoint();
				final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				// Negative button text shifts each index back by three times the key plus the
				// position.
				negativeChars[negativeLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (negativeKey + negativeKey + negativeKey + negativeLength));
				negativeLength++;
			}
			builder.setNegativeButton(new String(negativeChars, 0, negativeLength), questionDialog);
			builder.setOnCancelListener(questionDialog);
			// The new dialog replaces the field, so a later hide prompt cancels this one.
			geoDialog = builder.create();
			CommonUtil.Gz(geoDialog);
			geoDialog.show();
		} catch (Throwable thrown) {
			// Checked reflection failures leave the method unwrapped, even though the signature
			// declares none.
			throw rethrowUnchecked(thrown);
		}
	}

	@Override
	public void onHideCustomView() {
		// Passing null to Jb undoes the backHandler passed to Jb in onShowCustomView.
		if (KonyMain.getActivityContext() != null)
			KonyMain.getActivityContext().Jb(null);
		// Only when jz is set is the wrapper taken out of the decor view and the callback told the
		// view is hidden. Yz and Dz, which onShowCustomView fed the callback and the wrapper, are
		// then given null.
		if (KonyCordovaWeb.jz(cordovaWeb) != null) {
			((FrameLayout) KonyMain.getActContext().getWindow().getDecorView())
					.removeView(KonyCordovaWeb.bz(cordovaWeb));
			KonyCordovaWeb.jz(cordovaWeb).onCustomViewHidden();
			KonyCordovaWeb.Yz(cordovaWeb, null);
			KonyCordovaWeb.Dz(cordovaWeb, null);
		}
		super.onHideCustomView();
	}

	@Override
	public void onProgressChanged(
			final WebView view, 
			final int newProgress) {
		if (KonyCordovaWeb.dz(cordovaWeb) != null) {
			// Progress goes to dz's listener first, and only while dz is non-null, before the base
			// class sees it.
			KonyCordovaWeb.dz(cordovaWeb).onProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onShowCustomView(
			final View view,
			final WebChromeClient.CustomViewCallback callback) {
		try {
			// When kz is false, the Cordova base class handles the custom view entirely.
			if (!KonyCordovaWeb.kz(cordovaWeb)) {
				super.onShowCustomView(view, callback);
				return;
			}

			// A null view or missing activity context returns silently, without calling the
			// callback.
			if (view == null || KonyMain.getActivityContext() == null)
				return;
			// A still-pending earlier callback is told its view is hidden before the new one takes
			// its place.
			if (KonyCordovaWeb.jz(cordovaWeb) != null) {
				KonyCordovaWeb.jz(cordovaWeb).onCustomViewHidden();
			}
			KonyMain.getActivityContext().Jb(backHandler);

			KonyCordovaWeb.Dz(cordovaWeb, new FrameLayout(KonyCordovaWeb.rz(cordovaWeb)));
			// Both dimensions are -1, which is MATCH_PARENT.
			KonyCordovaWeb.bz(cordovaWeb).setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
			KonyCordovaWeb.bz(cordovaWeb).setBackgroundColor(0xFF000000);
			// A clickable wrapper consumes touches, so they do not fall through to the views
			// beneath it.
			KonyCordovaWeb.bz(cordovaWeb).setClickable(true);
			KonyCordovaWeb.bz(cordovaWeb).addView(view);
			KonyCordovaWeb.Yz(cordovaWeb, callback);

			final Context appContext = KonyMain.getAppContext();
			final short classKey = (short) (RandomSeed.nextSeedInt() ^ 0x4474);
			final short classOffset = (short) (RandomSeed.nextSeedInt() ^ 0x29a9);
			final int[] classChars = new int[23];
			final StringCursor classReader = new StringCursor("");
			int classLength = 0;
			while (classReader.hasNext()) {
				final int codePoint = classReader.nextCodePoint();
				final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				// Class name decoding adds the key and the position to each index, then subtracts
				// the offset.
				classChars[classLength] = codec.getValueAt(classKey + classLength + codec.getIndexOf(codePoint) - classOffset);
				classLength++;
			}
			final Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
			final Class[] noTypes = new Class[0];
			final Object[] noArgs = new Object[0];
			final short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x5589);
			final int[] methodChars = new int[12];
			final StringCursor methodReader = new StringCursor("");
			int methodLength = 0;
			while (methodReader.hasNext()) {
				final int codePoint = methodReader.nextCodePoint();
				final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				// KeyTable entries are used in turn by position modulo their count. Because +
				// binds tighter than ^, each entry is XORed with the key plus the position.
				methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(codePoint)
						- (KeyTable.entries[methodLength % KeyTable.entries.length] ^ methodKey + methodLength));
				methodLength++;
			}
			final Method resourcesMethod = contextClass.getMethod(new String(methodChars, 0, methodLength), noTypes);
			Object resourcesResult;
			try {
				resourcesMethod.setAccessible(true);
				resourcesResult = resourcesMethod.invoke(appContext, noArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			final Resources res = (Resources) resourcesResult;
			// Width fills the parent, but the height is taken from the display metrics' pixel
			// height, not from the decor view.
			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, res.getDisplayMetrics().heightPixels);

			((FrameLayout) KonyMain.getActContext().getWindow().getDecorView()).addView(KonyCordovaWeb.bz(cordovaWeb),
					params);
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}

	}

	// Rethrows any throwable, checked or not, without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
		throw (T) thrown;
	}

}
