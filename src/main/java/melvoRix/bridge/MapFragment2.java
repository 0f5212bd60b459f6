/*
 * Hosts a Google Maps MapView inside a support Fragment and forwards the fragment lifecycle to it.
 * onCreate keeps the saved bundle. onCreateView runs an optional reflective initializer, then
 * inflates a layout and finds the MapView through resource identifiers whose names are decoded at
 * run time, and passes the bundle to MapView.onCreate. onActivityCreated removes the fragment if
 * no callback was set, or else requests the map asynchronously through MapReadyListener.
 * setCallback must therefore be called before the activity is created.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MapFragment2 extends Fragment {
    private static final String EMPTY = "";
    /**
     * Nothing in this class assigns the map except the static setMap, so it stays null until some
     * caller stores it.
     */
    private GoogleMap map;
    /**
     * Assigned only in onCreateView; onResume, onPause and onDestroy dereference it, so they rely
     * on onCreateView having completed.
     */
    public MapView mapView;
    /**
     * Bundle received in onCreate, kept until onCreateView can pass it to MapView.onCreate.
     */
    private Bundle savedState;
    private KonyMapV2View2 callback = null;

    /**
     * Package-level static accessors let other classes read and store the private map and callback
     * fields.
     */
    static void setMap(MapFragment2 fragment, GoogleMap map) {
        fragment.map = map;
    }

    static GoogleMap getMap(MapFragment2 fragment) {
        return fragment.map;
    }

    static KonyMapV2View2 getCallback(MapFragment2 fragment) {
        return fragment.callback;
    }

    public void setCallback(KonyMapV2View2 callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // commit() only schedules the removal, so the fragment is detached after this method
        // returns rather than immediately.
        if (this.callback == null) {
            this.getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } else {
            // The listener is given this fragment and is invoked once the map is ready.
            this.mapView.getMapAsync(new MapReadyListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any throwable from the reflective lookups below reaches the outer catch and is rethrown
        // unchanged through sneakyThrow.
        try {
            // Optional initializer looked up by reflection; failures are only logged.
            String initializerName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7cea));
            Class<?> initializer = null;
            Exception initError = null;
            try {
                // A missing class is not fatal: the error is kept and view setup continues.
                initializer = Class.forName(initializerName);
            } catch (Exception e) {
                initError = e;
            }
            if (initializer != null) {
                String initMethodName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6319), (short) (LazyKeyHolder.getKey() ^ 0x972));
                try {
                    // The method is called as a static method taking the activity as a Context;
                    // for a static call, invoke ignores the receiver argument.
                    initializer.getMethod(initMethodName, Context.class).invoke(initializer, getActivity());
                } catch (Exception e) {
                    initError = e;
                }
            }
            // At most one failure can be recorded here, because the method is only looked up once
            // the class has loaded; it is passed with its stack trace to the application object.
            if (initError != null) {
                KonyApplication.rz()
                        .Wcz(2,
                        ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xe7), (short) (LazyKeyHolder.getKey() ^ 0x4105)),
                        Log.getStackTraceString(initError));
            }

            // Resources and package used to look up the layout, resolved by reflection with encoded names.
            Context layoutContext = KonyMain.getAppContext();
            short layoutClassSeed = (short) (LazyKeyHolder.getKey() ^ 0x4640);
            short layoutClassStep = (short) (LazyKeyHolder.getKey() ^ 0x4204);
            // Each decoding loop reads code points from an encoded literal, picks a FlagsMapper
            // for each code point, shifts its index by a position-dependent offset, here (position
            // * step) ^ seed, and stores the mapped value in a fixed buffer; a result longer than
            // the buffer (23 here) throws ArrayIndexOutOfBoundsException.
            int[] layoutClassChars = new int[23];
            StringCursor layoutClassReader = new StringCursor("");
            int layoutClassLength = 0;
            while (layoutClassReader.hasNext()) {
                int codePoint = layoutClassReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                layoutClassChars[layoutClassLength] = mapper.getValueAt((layoutClassLength * layoutClassStep ^ layoutClassSeed) + mapper.getIndexOf(codePoint));
                layoutClassLength++;
            }
            // The getter found on this class is invoked on the application context, so the context
            // must be an instance of that class or invoke throws IllegalArgumentException.
            Class<?> layoutClass = Class.forName(new String(layoutClassChars, 0, layoutClassLength));
            Class[] layoutGetterParams = new Class[0];
            Object[] layoutGetterArgs = new Object[0];
            short layoutGetterSeed = (short) (LazyKeyHolder.getKey() ^ 0x47f8);
            short layoutGetterOffset = (short) (LazyKeyHolder.getKey() ^ 0x6a12);
            int[] layoutGetterChars = new int[12];
            StringCursor layoutGetterReader = new StringCursor("");
            int layoutGetterLength = 0;
            while (layoutGetterReader.hasNext()) {
                int codePoint = layoutGetterReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Here the offset is seed + position + offset constant, all added to the mapper
                // index.
                layoutGetterChars[layoutGetterLength] = mapper.getValueAt(layoutGetterSeed + layoutGetterLength + mapper.getIndexOf(codePoint) + layoutGetterOffset);
                layoutGetterLength++;
            }
            Method layoutGetter = layoutClass.getMethod(new String(layoutGetterChars, 0, layoutGetterLength), layoutGetterParams);
            Object layoutResult;
            try {
                // The InvocationTargetException is unwrapped so the getter's own exception
                // propagates.
                layoutGetter.setAccessible(true);
                layoutResult = layoutGetter.invoke(layoutContext, layoutGetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The getter must return a Resources object, or this cast throws ClassCastException.
            Resources layoutResources = (Resources) layoutResult;

            Context packageContext = KonyMain.getAppContext();
            short packageClassSeed = (short) (LazyKeyHolder.getKey() ^ 0x12b);
            int[] packageClassChars = new int[23];
            StringCursor packageClassReader = new StringCursor("");
            int packageClassLength = 0;
            while (packageClassReader.hasNext()) {
                int codePoint = packageClassReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Here the offset is seed ^ position, added to the mapper index.
                packageClassChars[packageClassLength] = mapper.getValueAt((packageClassSeed ^ packageClassLength) + mapper.getIndexOf(codePoint));
                packageClassLength++;
            }
            Class<?> packageClass = Class.forName(new String(packageClassChars, 0, packageClassLength));
            Class[] packageGetterParams = new Class[0];
            Object[] packageGetterArgs = new Object[0];
            short packageGetterSeed = (short) (LazyKeyHolder.getKey() ^ 0xb25);
            int[] packageGetterChars = new int[14];
            StringCursor packageGetterReader = new StringCursor("");
            int packageGetterLength = 0;
            while (packageGetterReader.hasNext()) {
                int codePoint = packageGetterReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Here the offset is subtracted: index minus (2 * seed + position).
                packageGetterChars[packageGetterLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (packageGetterSeed + packageGetterSeed + packageGetterLength));
                packageGetterLength++;
            }
            Method packageGetter = packageClass.getMethod(new String(packageGetterChars, 0, packageGetterLength), packageGetterParams);
            Object packageResult;
            try {
                packageGetter.setAccessible(true);
                packageResult = packageGetter.invoke(packageContext, packageGetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The returned package name becomes the defPackage argument of getIdentifier below.
            String layoutPackage = (String) packageResult;

            short layoutNameSeed = (short) (LazyKeyHolder.getKey() ^ 0x5f27);
            int[] layoutNameChars = new int[5];
            StringCursor layoutNameReader = new StringCursor("");
            int layoutNameLength = 0;
            while (layoutNameReader.hasNext()) {
                int codePoint = layoutNameReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                layoutNameChars[layoutNameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (layoutNameSeed + layoutNameLength));
                layoutNameLength++;
            }
            String layoutName = new String(layoutNameChars, 0, layoutNameLength);
            short layoutTypeSeed = (short) (LazyKeyHolder.getKey() ^ 0x4a5e);
            int[] layoutTypeChars = new int[6];
            StringCursor layoutTypeReader = new StringCursor("");
            int layoutTypeLength = 0;
            while (layoutTypeReader.hasNext()) {
                int codePoint = layoutTypeReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                int offset = mapper.getIndexOf(codePoint);
                // Operator precedence makes this table value ^ (seed + seed + position), not
                // (table value ^ seed) + seed + position, before the mapper index is added.
                layoutTypeChars[layoutTypeLength] = mapper.getValueAt((KeyTable.values[layoutTypeLength % KeyTable.values.length] ^ layoutTypeSeed + layoutTypeSeed + layoutTypeLength) + offset);
                layoutTypeLength++;
            }
            // getIdentifier returns 0 when no resource matches, and inflating 0 throws
            // Resources.NotFoundException; attachToRoot is false, so the container does not
            // receive the view here.
            View view = inflater.inflate(layoutResources.getIdentifier(layoutName, new String(layoutTypeChars, 0, layoutTypeLength), layoutPackage), container, false);

            // Resources and package used to look up the map view id.
            Context idContext = KonyMain.getAppContext();
            short idClassSeed = (short) (LazyKeyHolder.getKey() ^ 0x4d17);
            short idClassStep = (short) (LazyKeyHolder.getKey() ^ 0x795c);
            int[] idClassChars = new int[23];
            StringCursor idClassReader = new StringCursor("");
            int idClassLength = 0;
            while (idClassReader.hasNext()) {
                int codePoint = idClassReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Same decoding scheme, with (position * step) ^ seed subtracted from the mapper
                // index.
                idClassChars[idClassLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (idClassLength * idClassStep ^ idClassSeed));
                idClassLength++;
            }
            Class<?> idClass = Class.forName(new String(idClassChars, 0, idClassLength));
            Class[] idGetterParams = new Class[0];
            Object[] idGetterArgs = new Object[0];
            // The getter name is decoded through LibraryLocator instead of an inline loop.
            Method idGetter = idClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffce8a)), idGetterParams);
            Object idResult;
            try {
                idGetter.setAccessible(true);
                idResult = idGetter.invoke(idContext, idGetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Resources idResources = (Resources) idResult;

            Context idPackageContext = KonyMain.getAppContext();
            Class<?> idPackageClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffa851)));
            Class[] idPackageGetterParams = new Class[0];
            Object[] idPackageGetterArgs = new Object[0];
            short idPackageSeed = (short) (LazyKeyHolder.getKey() ^ 0xffff8987);
            short idPackageOffset = (short) (LazyKeyHolder.getKey() ^ 0xffff9881);
            int[] idPackageChars = new int[14];
            StringCursor idPackageReader = new StringCursor("");
            int idPackageLength = 0;
            while (idPackageReader.hasNext()) {
                int codePoint = idPackageReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Here the offset is seed + position - offset constant, added to the mapper index.
                idPackageChars[idPackageLength] = mapper.getValueAt(idPackageSeed + idPackageLength + mapper.getIndexOf(codePoint) - idPackageOffset);
                idPackageLength++;
            }
            Method idPackageGetter = idPackageClass.getMethod(new String(idPackageChars, 0, idPackageLength), idPackageGetterParams);
            Object idPackageResult;
            try {
                idPackageGetter.setAccessible(true);
                idPackageResult = idPackageGetter.invoke(idPackageContext, idPackageGetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String idPackage = (String) idPackageResult;

            // The view id is resolved from a decoded name and a two-character type; the view found
            // must be a MapView and is sized with RelativeLayout params of -1 by -1, which is
            // MATCH_PARENT in both directions.
            String mapViewName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7444));
            short mapViewTypeSeed = (short) (LazyKeyHolder.getKey() ^ 0x1ce6);
            int[] mapViewTypeChars = new int[2];
            StringCursor mapViewTypeReader = new StringCursor("");
            int mapViewTypeLength = 0;
            while (mapViewTypeReader.hasNext()) {
                int codePoint = mapViewTypeReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                mapViewTypeChars[mapViewTypeLength] = mapper.getValueAt(mapViewTypeSeed + mapViewTypeLength + mapper.getIndexOf(codePoint));
                mapViewTypeLength++;
            }
            (this.mapView = (MapView) view.findViewById(idResources.getIdentifier(mapViewName, new String(mapViewTypeChars, 0, mapViewTypeLength), idPackage)))
                    .setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            // MapView.onCreate must run before the other forwarded lifecycle calls; the bundle is
            // null on a first creation.
            this.mapView.onCreate(this.savedState);
            return view;
        } catch (Throwable thrown) {
            // The throw only satisfies the compiler, because sneakyThrow itself throws and never
            // returns.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mapView is used without a null check here and in onPause and onResume, so these calls
        // depend on onCreateView having succeeded.
        this.mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A string entry is added to outState before the superclass saves fragment state.
        outState.putString("", "");
        super.onSaveInstanceState(outState);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so checked throwables pass through without being
        // wrapped.
        throw (T) thrown;
    }
}
