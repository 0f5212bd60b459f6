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
    private GoogleMap map;
    public MapView mapView;
    private Bundle savedState;
    private MapV2View callback = null;

    static void setMap(MapFragment2 fragment, GoogleMap map) {
        fragment.map = map;
    }

    static GoogleMap getMap(MapFragment2 fragment) {
        return fragment.map;
    }

    static MapV2View getCallback(MapFragment2 fragment) {
        return fragment.callback;
    }

    public void setCallback(MapV2View callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.callback == null) {
            this.getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } else {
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
        try {
            // Optional initializer looked up by reflection; failures are only logged.
            String initializerName = ShortKeyDecoder.decode("", (short) (KeySeed.value() ^ 0x7cea));
            Class<?> initializer = null;
            Exception initError = null;
            try {
                initializer = Class.forName(initializerName);
            } catch (Exception e) {
                initError = e;
            }
            if (initializer != null) {
                String initMethodName = PairKeyDecoder.decode("", (short) (MaskSeed.value() ^ 0x6319), (short) (MaskSeed.value() ^ 0x972));
                try {
                    initializer.getMethod(initMethodName, Context.class).invoke(initializer, getActivity());
                } catch (Exception e) {
                    initError = e;
                }
            }
            if (initError != null) {
                KonyApplication.rz()
                        .Wcz(2,
                        ProtectionUtils.decodeString("", (short) (SeedSourceX.value() ^ 0xe7), (short) (SeedSourceX.value() ^ 0x4105)),
                        Log.getStackTraceString(initError));
            }

            // Resources and package used to look up the layout, resolved by reflection with encoded names.
            Context layoutContext = KonyMain.getAppContext();
            short layoutClassSeed = (short) (OffsetSeed.value() ^ 0x4640);
            short layoutClassStep = (short) (OffsetSeed.value() ^ 0x4204);
            int[] layoutClassChars = new int[23];
            CodePointReader layoutClassReader = new CodePointReader("");
            int layoutClassLength = 0;
            while (layoutClassReader.hasNext()) {
                int codePoint = layoutClassReader.next();
                CharMapper mapper = CharMapper.forChar(codePoint);
                layoutClassChars[layoutClassLength] = mapper.fromOffset((layoutClassLength * layoutClassStep ^ layoutClassSeed) + mapper.toOffset(codePoint));
                layoutClassLength++;
            }
            Class<?> layoutClass = Class.forName(new String(layoutClassChars, 0, layoutClassLength));
            Class[] layoutGetterParams = new Class[0];
            Object[] layoutGetterArgs = new Object[0];
            short layoutGetterSeed = (short) (SeedSourceX.value() ^ 0x47f8);
            short layoutGetterOffset = (short) (SeedSourceX.value() ^ 0x6a12);
            int[] layoutGetterChars = new int[12];
            CodePointReader layoutGetterReader = new CodePointReader("");
            int layoutGetterLength = 0;
            while (layoutGetterReader.hasNext()) {
                int codePoint = layoutGetterReader.next();
                CharMapper mapper = CharMapper.forChar(codePoint);
                layoutGetterChars[layoutGetterLength] = mapper.fromOffset(layoutGetterSeed + layoutGetterLength + mapper.toOffset(codePoint) + layoutGetterOffset);
                layoutGetterLength++;
            }
            Method layoutGetter = layoutClass.getMethod(new String(layoutGetterChars, 0, layoutGetterLength), layoutGetterParams);
            Object layoutResult;
            try {
                layoutGetter.setAccessible(true);
                layoutResult = layoutGetter.invoke(layoutContext, layoutGetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Resources layoutResources = (Resources) layoutResult;

            Context packageContext = KonyMain.getAppContext();
            short packageClassSeed = (short) (OffsetSeed.value() ^ 0x12b);
            int[] packageClassChars = new int[23];
            CodePointReader packageClassReader = new CodePointReader("");
            int packageClassLength = 0;
            while (packageClassReader.hasNext()) {
                int codePoint = packageClassReader.next();
                CharMapper mapper = CharMapper.forChar(codePoint);
                packageClassChars[packageClassLength] = mapper.fromOffset((packageClassSeed ^ packageClassLength) + mapper.toOffset(codePoint));
                packageClassLength++;
            }
            Class<?> packageClass = Class.forName(new String(packageClassChars, 0, packageClassLength));
            Class[] packageGetterParams = new Class[0];
            Object[] packageGetterArgs = new Object[0];
            short packageGetterSeed = (short) (SeedSourceX.value() ^ 0xb25);
            int[] packageGetterChars = new int[14];
            CodePointReader packageGetterReader = new CodePointReader("");
            int packageGetterLength = 0;
            while (packageGetterReader.hasNext()) {
                int codePoint = packageGetterReader.next();
                CharMapper mapper = CharMapper.forChar(codePoint);
                packageGetterChars[packageGetterLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (packageGetterSeed + packageGetterSeed + packageGetterLength));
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
            String layoutPackage = (String) packageResult;

            short layoutNameSeed = (short) (ShiftSeed.value() ^ 0x5f27);
            int[] layoutNameChars = new int[5];
            CodePointReader layoutNameReader = new CodePointReader("");
            int layoutNameLength = 0;
            while (layoutNameReader.hasNext()) {
                int codePoint = layoutNameReader.next();
                CharMapper mapper = CharMapper.forChar(codePoint);
                layoutNameChars[layoutNameLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (layoutNameSeed + layoutNameLength));
                layoutNameLength++;
            }
            String layoutName = new String(layoutNameChars, 0, layoutNameLength);
            short layoutTypeSeed = (short) (MaskSeed.value() ^ 0x4a5e);
            int[] layoutTypeChars = new int[6];
            CodePointReader layoutTypeReader = new CodePointReader("");
            int layoutTypeLength = 0;
            while (layoutTypeReader.hasNext()) {
                int codePoint = layoutTypeReader.next();
                CharMapper mapper = CharMapper.forChar(codePoint);
                int offset = mapper.toOffset(codePoint);
                layoutTypeChars[layoutTypeLength] = mapper.fromOffset((XorTable.values[layoutTypeLength % XorTable.values.length] ^ layoutTypeSeed + layoutTypeSeed + layoutTypeLength) + offset);
                layoutTypeLength++;
            }
            View view = inflater.inflate(layoutResources.getIdentifier(layoutName, new String(layoutTypeChars, 0, layoutTypeLength), layoutPackage), container, false);

            // Resources and package used to look up the map view id.
            Context idContext = KonyMain.getAppContext();
            short idClassSeed = (short) (SaltSeed.value() ^ 0x4d17);
            short idClassStep = (short) (SaltSeed.value() ^ 0x795c);
            int[] idClassChars = new int[23];
            CodePointReader idClassReader = new CodePointReader("");
            int idClassLength = 0;
            while (idClassReader.hasNext()) {
                int codePoint = idClassReader.next();
                CharMapper mapper = CharMapper.forChar(codePoint);
                idClassChars[idClassLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (idClassLength * idClassStep ^ idClassSeed));
                idClassLength++;
            }
            Class<?> idClass = Class.forName(new String(idClassChars, 0, idClassLength));
            Class[] idGetterParams = new Class[0];
            Object[] idGetterArgs = new Object[0];
            Method idGetter = idClass.getMethod(TextDecoder.decode("", (short) (XorSeed.value() ^ 0xffffce8a)), idGetterParams);
            Object idResult;
            try {
                idGetter.setAccessible(true);
                idResult = idGetter.invoke(idContext, idGetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Resources idResources = (Resources) idResult;

            Context idPackageContext = KonyMain.getAppContext();
            Class<?> idPackageClass = Class.forName(LabelDecoder.decodeClassName("", (short) (PadSeed.value() ^ 0xffffa851)));
            Class[] idPackageGetterParams = new Class[0];
            Object[] idPackageGetterArgs = new Object[0];
            short idPackageSeed = (short) (PadSeed.value() ^ 0xffff8987);
            short idPackageOffset = (short) (PadSeed.value() ^ 0xffff9881);
            int[] idPackageChars = new int[14];
            CodePointReader idPackageReader = new CodePointReader("");
            int idPackageLength = 0;
            while (idPackageReader.hasNext()) {
                int codePoint = idPackageReader.next();
                CharMapper mapper = CharMapper.forChar(codePoint);
                idPackageChars[idPackageLength] = mapper.fromOffset(idPackageSeed + idPackageLength + mapper.toOffset(codePoint) - idPackageOffset);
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

            String mapViewName = LabelDecoder.decodeResourceName("", (short) (KeySeed.value() ^ 0x7444));
            short mapViewTypeSeed = (short) (MaskSeed.value() ^ 0x1ce6);
            int[] mapViewTypeChars = new int[2];
            CodePointReader mapViewTypeReader = new CodePointReader("");
            int mapViewTypeLength = 0;
            while (mapViewTypeReader.hasNext()) {
                int codePoint = mapViewTypeReader.next();
                CharMapper mapper = CharMapper.forChar(codePoint);
                mapViewTypeChars[mapViewTypeLength] = mapper.fromOffset(mapViewTypeSeed + mapViewTypeLength + mapper.toOffset(codePoint));
                mapViewTypeLength++;
            }
            (this.mapView = (MapView) view.findViewById(idResources.getIdentifier(mapViewName, new String(mapViewTypeChars, 0, mapViewTypeLength), idPackage)))
                    .setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            this.mapView.onCreate(this.savedState);
            return view;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        outState.putString("", "");
        super.onSaveInstanceState(outState);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
