/*
 * Supplies the Google Maps info window for the markers of a KonyMapV2View2, reading each marker's
 * WidgetData from its tag. A bubble-enabled map with a labelled marker gets null, which leaves the
 * map's default window. A consumed click first animates the camera to the marker. For visible or
 * modified data, the overlay manager may build a custom view. Otherwise a MapInfoDialog is created
 * once, filled with the marker's name and type, shown, and null is returned.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.solvavo.api.util.CommonUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	/**
	 * The map view whose map, overlay manager, renderer and shared info dialog this adapter uses.
	 */
	final KonyMapV2View2 owner;

	MarkerInfoWindowAdapter(KonyMapV2View2 view) {
		this.owner = view;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		try {
			if (owner.googleMap == null) {
				return null;
			}

			WidgetData data = (WidgetData) marker.getTag();

			if ((KonyMapV2View2.isBubbleEnabled(owner))
					&& (data.label != null)) {
				return null;
			}

			if (KonyMapV2View2.isClickConsumed(owner)) {
				// data.width and data.height serve as latitude and longitude.
				LatLng latlng = new LatLng(data.width, data.height);
				CameraUpdate locationUpdate = CameraUpdateFactory
						.newLatLng(latlng);
				owner.googleMap.animateCamera(locationUpdate);
			}

			if ((data.visibleFlag) || (data.modified)) {
				// The modified flag is consumed here, so later calls rebuild the window only while
				// visibleFlag is set.
				data.modified = false;

				View v = owner.overlayManager
						.createView(data.properties);

				if (v != null) {
					v.setClickable(true);
					return v;
				} else {
					// The dialog is built once and reused for every later marker, so its layout is
					// fixed at first use.
					if (owner.infoDialog == null) {
						// resources and package name are obtained reflectively
						Context context = ((AbstractMapView) owner).context;
						Class<?> contextClass = Class.forName(NativeUtils.decodeString("",
								(short) (LazyKeyHolder.getKey() ^ 0x5609), (short) (LazyKeyHolder.getKey() ^ 0x6bf5)));
						Class[] resourcesParamTypes = new Class[0];
						Object[] resourcesArgs = new Object[0];
						Method resourcesGetter = contextClass.getMethod(NativeUtils.decodeString("",
								(short) (LazyKeyHolder.getKey() ^ 0x2eba),
								(short) (LazyKeyHolder.getKey() ^ 0x6022)), resourcesParamTypes);
						Object resourcesResult;
						try {
							resourcesGetter.setAccessible(true);
							// Unwrapping InvocationTargetException lets the reflected method's own
							// exception propagate instead of the wrapper.
							resourcesResult = resourcesGetter.invoke(context, resourcesArgs);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						Resources res = (Resources) resourcesResult;

						Context packageContext = ((AbstractMapView) owner).context;
						short classKey = (short) (LazyKeyHolder.getKey() ^ 0x5bfa);
						int[] classNameChars = new int[23];
						StringCursor classReader = new StringCursor("");
						int classNameLength = 0;
						while (classReader.hasNext()) {
							int codePoint = classReader.next();
							FlagsMapper codec = FlagsMapper.forFlags(codePoint);
							classNameChars[classNameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (classKey ^ classNameLength));
							classNameLength++;
						}
						Class<?> packageOwnerClass = Class.forName(new String(classNameChars, 0, classNameLength));
						Class[] packageParamTypes = new Class[0];
						Object[] packageArgs = new Object[0];
						Method packageNameGetter = packageOwnerClass.getMethod(NativeUtils.decodeString("",
								(short) (LazyKeyHolder.getKey() ^ 0x5b74),
								(short) (LazyKeyHolder.getKey() ^ 0xfc8)), packageParamTypes);
						Object packageResult;
						try {
							packageNameGetter.setAccessible(true);
							packageResult = packageNameGetter.invoke(packageContext, packageArgs);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						String packageName = (String) packageResult;

						short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x6b6b);
						short nameOffset = (short) (LazyKeyHolder.getKey() ^ 0x35f6);
						int[] nameChars = new int[19];
						StringCursor nameReader = new StringCursor("");
						int nameLength = 0;
						while (nameReader.hasNext()) {
							int codePoint = nameReader.next();
							FlagsMapper codec = FlagsMapper.forFlags(codePoint);
							nameChars[nameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (nameKey + nameLength) + nameOffset);
							nameLength++;
						}
						String resourceName = new String(nameChars, 0, nameLength);

						short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x3ed6);
						short typeStep = (short) (LazyKeyHolder.getKey() ^ 0x4b6c);
						int[] typeChars = new int[5];
						StringCursor typeReader = new StringCursor("");
						int typeLength = 0;
						while (typeReader.hasNext()) {
							int codePoint = typeReader.next();
							FlagsMapper codec = FlagsMapper.forFlags(codePoint);
							typeChars[typeLength] = codec.getValueAt((typeLength * typeStep ^ typeKey) + codec.getIndexOf(codePoint));
							typeLength++;
						}

						// getIdentifier returns 0 when no resource matches, which selects the
						// constructor without a layout id.
						int res_id = res.getIdentifier(resourceName,
								new String(typeChars, 0, typeLength), packageName);

						/* If the resource exist create the dialog using the resource */
						if (res_id != 0) {
							owner.infoDialog = new MapInfoDialog(
									this.owner,
									this.owner.context,
									res_id);
						} else {
							owner.infoDialog = new MapInfoDialog(
									this.owner,
									this.owner.context);
						}
					}

					// The message is always refreshed, even when the dialog is not shown below.
					owner.infoDialog.messageView
					.setText((data.name != null) ? (data.name)
							: (""));

					// The dialog is only titled and shown when a type or a name exists; otherwise
					// nothing appears.
					if (data.type != null || data.name != null) {
						owner.infoDialog.setTitle((data.type != null) ? (data.type)
								: (""));

						// Hide the right icon when there is no callout action.
						if (owner.renderer == null) {
							owner.infoDialog.rightIcon
							.setVisibility(View.GONE);
						}
						CommonUtil.Gz(owner.infoDialog);

						owner.infoDialog.show();
					}
				}
			}
			return null;
		} catch (Throwable t) {
			// Any failure, checked ones included, leaves unwrapped, because this interface method
			// cannot declare checked exceptions.
			throw sneakyThrow(t);
		}

	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * T is inferred as an unchecked type at the call site, and the cast is erased at run time, so
	 * the original throwable is thrown as-is. The return type lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
