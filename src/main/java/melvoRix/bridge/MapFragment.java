/*
 * Hosts a MapView from the Huawei maps library inside an AndroidX Fragment and hands the map to a
 * HuaweiMapWidget. onCreate keeps the saved Bundle. onCreateView runs an optional reflective hook,
 * inflates a layout and finds the MapView, both by resource names built at run time, then passes
 * that Bundle to it. onActivityCreated either requests the map asynchronously or, with no listener
 * set, removes the fragment. setListener must therefore run before the activity-created step, and
 * the pause, resume and destroy callbacks assume onCreateView has already assigned mapView.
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

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapView;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MapFragment extends Fragment
{
    /**
     * Owning widget; null until setListener, and still null at onActivityCreated makes the
     * fragment remove itself.
     */
    private HuaweiMapWidget listener;
    /**
     * Written in this class only through the static setHuaweiMap.
     */
    private HuaweiMap huaweiMap;
    /**
     * Bundle from onCreate, kept so onCreateView can pass it to MapView.onCreate; null on a first
     * creation.
     */
    private Bundle savedState;
    /**
     * Assigned in onCreateView; the lifecycle overrides below dereference it without a null check.
     */
    public MapView mapView;
    private static final String emptyText = "";

    public MapFragment()
    {
        this.listener = null;
    }

    /**
     * Package-private static accessors give same-package code read and write access to the private
     * fields.
     */
    static void setHuaweiMap(MapFragment self, HuaweiMap map)
    {
        self.huaweiMap = map;
    }

    static HuaweiMap getHuaweiMap(MapFragment self)
    {
        return self.huaweiMap;
    }

    static HuaweiMapWidget getListener(MapFragment self)
    {
        return self.listener;
    }

    public void setListener(HuaweiMapWidget listener)
    {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance)
    {
        super.onActivityCreated(savedInstance);
        // commit() only schedules the removal; the fragment is torn down later on the main thread.
        if (this.listener == null)
        {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
        else
        {
            // The listener built around this fragment receives the map once it is ready; this call
            // does not block.
            this.mapView.getMapAsync(new HuaweiMapReadyListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        // Stored rather than used, because the MapView does not exist until onCreateView.
        this.savedState = savedInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
    {
        // Every Throwable from the steps below, checked ones included, leaves through
        // rethrowUnchecked unwrapped.
        try
        {
            // Optional initialization hook, looked up and invoked reflectively; failures are only logged.
            String className = ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0xffffba64));
            Exception loadError = null;
            Class<?> externalClass = null;
            try
            {
                // A missing class is kept in loadError instead of thrown, so view creation goes on
                // without the hook.
                externalClass = Class.forName(className);
            }
            catch (Exception e)
            {
                loadError = e;
            }
            if (externalClass != null)
            {
                int clName_key = LazyKeyHolder.getKey();
                short clName_SHORT = (short) (clName_key ^ 0x16cc);
                int mthName_key = LazyKeyHolder.getKey();
                short mthName_SHORT = (short) (mthName_key ^ 0x6baf);
                int mthName_index = 0;
                int[] mthName_chars = new int[10];
                StringCursor mthName_decryptor = new StringCursor("");
                // The method name is rebuilt one value at a time: each cursor value picks a
                // FlagsMapper, its index is shifted by a key term that depends on the position,
                // and the mapped value becomes the next character; the cursor may yield at most 10
                // values, the array size.
                while (mthName_decryptor.hasMore()) {
                    int mthName_dec = mthName_decryptor.nextValue();
                    FlagsMapper mthName_Mapper = FlagsMapper.forFlags(mthName_dec);
                    mthName_chars[mthName_index] = mthName_Mapper.getValueAt(
                            mthName_Mapper.getIndexOf(mthName_dec) - (mthName_index * mthName_SHORT ^ clName_SHORT));
                    mthName_index++;
                }
                String initMethodName = new String(mthName_chars, 0, mthName_index);
                try
                {
                    // getMethod finds only a public method taking one Context; the Class object is
                    // passed as receiver, which Method.invoke ignores for a static method, and the
                    // hosting activity is the argument.
                    externalClass.getMethod(initMethodName, Context.class).invoke(externalClass, this.getActivity());
                }
                catch (Exception e)
                {
                    loadError = e;
                }
            }
            // Either a load failure or an invoke failure is passed to Wcz with its stack trace,
            // and view creation then continues normally.
            if (loadError != null)
            {
                KonyApplication.rz().Wcz(2, ReflectionHelper.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x7ef3)), Log.getStackTraceString(loadError));
            }

            Context appContext = KonyMain.getAppContext();
            int mthGetRes_name_key = LazyKeyHolder.getKey();
            short mthGetRes_short = (short) (mthGetRes_name_key ^ 0xFFFFAAD3);
            int cl_index_mthGetRes_name = 0;
            int[] charArray_mthGetRes_name = new int[23];
            StringCursor cursor_mthGetRes_name = new StringCursor("");
            // Same rebuilding scheme, with an offset of three times the key plus the position; at
            // most 23 values fit.
            while (cursor_mthGetRes_name.hasMore()) {

                int dec = cursor_mthGetRes_name.nextValue();
                FlagsMapper mapper = FlagsMapper.forFlags(dec);
                int index = mapper.getIndexOf(dec);
                charArray_mthGetRes_name[cl_index_mthGetRes_name] =
                        mapper.getValueAt(index - (mthGetRes_short + mthGetRes_short + mthGetRes_short + cl_index_mthGetRes_name));
                cl_index_mthGetRes_name++;
            }

            String clName_mthGetRes_name = new String(charArray_mthGetRes_name, 0, cl_index_mthGetRes_name);

            // A class is resolved, then its public no-argument method is invoked on the Context
            // from getAppContext and the result is cast to Resources; any other return type causes
            // a ClassCastException.
            Class<?> cachedClass_mthGetRes_name = Class.forName(clName_mthGetRes_name);

            Class<?>[] parameterTypes_mthGetRes_name = new Class<?>[0];
            Object[] parameterValues_mthGetRes_name = new Object[0];
            int seedValue_mthGetRes_name = RandomSource.nextInt();
            short decryptedShort_mthGetRes_name = (short) (seedValue_mthGetRes_name ^ 0x139A);
            int randomValue_mthGetRes_name = RandomSource.nextInt();
            short randomShort = (short) (randomValue_mthGetRes_name ^ 0x6e4c);

            int encryptedOffset_mthGetRes_name = 0;
            int[] encryptedChars_mthGetRes_name = new int[12];
            StringCursor encryptedCursor_mthGetRes_name = new StringCursor("");
            while (encryptedCursor_mthGetRes_name.hasMore()) {

                int encryptedCode_mthGetRes_name = encryptedCursor_mthGetRes_name.nextValue();
                FlagsMapper mapper_mthGetRes_name = FlagsMapper.forFlags(encryptedCode_mthGetRes_name);
                encryptedChars_mthGetRes_name[encryptedOffset_mthGetRes_name] = mapper_mthGetRes_name.getValueAt(decryptedShort_mthGetRes_name + encryptedOffset_mthGetRes_name + mapper_mthGetRes_name.getIndexOf(encryptedCode_mthGetRes_name) - randomShort);
                encryptedOffset_mthGetRes_name++;
            }

            String cachedMethodName_mthGetRes_name = new String(encryptedChars_mthGetRes_name, 0, encryptedOffset_mthGetRes_name);

            Method cachedMethod_mthGetRes_name = cachedClass_mthGetRes_name.getMethod(cachedMethodName_mthGetRes_name, parameterTypes_mthGetRes_name);

            Object mthResult_mthGetRes_name;
            try {
                // setAccessible lets the call go through even if the method's declaring class is
                // not public.
                cachedMethod_mthGetRes_name.setAccessible(true);
                mthResult_mthGetRes_name = cachedMethod_mthGetRes_name.invoke(appContext, parameterValues_mthGetRes_name);
            } catch (InvocationTargetException mthGetRes) {
                // The InvocationTargetException is unwrapped, so callers see the exception the
                // invoked method itself threw.
                throw mthGetRes.getCause();
            }

            Resources resources = (Resources)mthResult_mthGetRes_name;

            Context appContext1 = KonyMain.getAppContext();
            int mthGetPkgName_name_key = RandomSeed.nextSeedInt();
            short mthGetPkgName_short = (short) (mthGetPkgName_name_key ^ 0x67CB);
            int cl_index_mthGetPkgName_name = 0;
            int[] charArray_mthGetPkgName_name = new int[23];
            StringCursor cursor_mthGetPkgName_name = new StringCursor("");
            while (cursor_mthGetPkgName_name.hasMore()) {

                int dec = cursor_mthGetPkgName_name.nextValue();
                FlagsMapper mapper = FlagsMapper.forFlags(dec);
                int index = mapper.getIndexOf(dec);
                // Here the offset also XORs in a KeyTable entry chosen by position modulo the
                // table length, so the table repeats: with 4 keys, position 5 uses keys[1].
                charArray_mthGetPkgName_name[cl_index_mthGetPkgName_name] =
                        mapper.getValueAt(
                                index - (KeyTable.keys[cl_index_mthGetPkgName_name % KeyTable.keys.length] ^ (mthGetPkgName_short + cl_index_mthGetPkgName_name)));
                cl_index_mthGetPkgName_name++;
            }

            String clName_mthGetPkgName_name = new String(charArray_mthGetPkgName_name, 0, cl_index_mthGetPkgName_name);

            Class<?> cachedClass_mthGetPkgName_name = Class.forName(clName_mthGetPkgName_name);

            Class<?>[] parameterTypes_mthGetPkgName_name = new Class<?>[0];
            Object[] parameterValues_mthGetPkgName_name = new Object[0];
            Method method_mthGetPkgName_name = cachedClass_mthGetPkgName_name.getMethod(
                    LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xFFFFD565)),
                    parameterTypes_mthGetPkgName_name);

            Object mthResult_mthGetPkgName_name;
            try {
                method_mthGetPkgName_name.setAccessible(true);
                mthResult_mthGetPkgName_name = method_mthGetPkgName_name.invoke(appContext1, parameterValues_mthGetPkgName_name);
            } catch (InvocationTargetException mthGetPkgName) {
                throw mthGetPkgName.getCause();
            }

            // The second reflective call, on the same context, yields the String used as the
            // package argument of the identifier lookup below.
            String packageName = (String)mthResult_mthGetPkgName_name;

            int mName_index_mthGetId_name = 0;
            int mName_key_mthGetId_name = RandomSource.nextInt();
            short var_mthGetId_mName_SHORT = (short) (mName_key_mthGetId_name ^ 0x7c1);
            int[] charArray_mthGetId_name = new int[9];
            StringCursor cursor_mthGetId_name = new StringCursor("");
            while (cursor_mthGetId_name.hasMore()) {
                int dec_mthGetId_name = cursor_mthGetId_name.nextValue();
                FlagsMapper mapper_mthGetId_name = FlagsMapper.forFlags(dec_mthGetId_name);
                int index_mthGetId_name = mapper_mthGetId_name.getIndexOf(dec_mthGetId_name);
                // Same scheme, but the offset is added rather than subtracted; the array caps this
                // name at 9 values.
                charArray_mthGetId_name[mName_index_mthGetId_name] = mapper_mthGetId_name.getValueAt(
                        index_mthGetId_name + (var_mthGetId_mName_SHORT + var_mthGetId_mName_SHORT + var_mthGetId_mName_SHORT + mName_index_mthGetId_name));
                mName_index_mthGetId_name++;
            }
            String simpleParam_mthGetId_name = new String(charArray_mthGetId_name, 0, mName_index_mthGetId_name);
            String cachedTypeName_mthGetId_name = NativeUtils.decodeString("", (short)(RandomSource.nextInt() ^ 0x62d2),(short)(RandomSource.nextInt() ^ 0x3594));

            // getIdentifier returns 0 when no resource matches the name, type and package, and
            // inflating 0 throws; with attachToRoot false the container only supplies layout
            // parameters.
            View view = inflater.inflate(resources.getIdentifier(simpleParam_mthGetId_name, cachedTypeName_mthGetId_name, packageName), container, false);

            Context appContext2 = KonyMain.getAppContext();
            // The lookup is repeated from scratch. This class and its no-argument method supply a
            // second Resources object, and the next pair supplies the package string for the
            // MapView identifier.
            Class<?> idResourcesClass = Class.forName(ProtectionUtils.decodeStringKeyed("",
                    (short)(RandomSource.nextInt() ^ 0x8f7), (short)(RandomSource.nextInt() ^ 0x69e7)));
            Class<?>[] idResourcesTypes = new Class<?>[0];
            Object[] idResourcesArgs = new Object[0];
            short idResourcesKey = (short) (LazyKeyHolder.getKey() ^ 0x15c1);
            int[] idResourcesChars = new int[12];
            StringCursor idResourcesCursor = new StringCursor("");
            int idResourcesIndex = 0;
            // The offset here is the key XOR the position, with at most 12 values.
            while (idResourcesCursor.hasMore()) {
                int dec = idResourcesCursor.nextValue();
                FlagsMapper mapper = FlagsMapper.forFlags(dec);
                idResourcesChars[idResourcesIndex] = mapper.getValueAt(mapper.getIndexOf(dec) - (idResourcesKey ^ idResourcesIndex));
                idResourcesIndex++;
            }
            Method idResourcesMethod = idResourcesClass.getMethod(new String(idResourcesChars, 0, idResourcesIndex), idResourcesTypes);

            Object idResourcesResult;
            try {
                idResourcesMethod.setAccessible(true);
                idResourcesResult = idResourcesMethod.invoke(appContext2, idResourcesArgs);
            } catch (InvocationTargetException idResourcesEx) {
                throw idResourcesEx.getCause();
            }

            Resources resources1 = (Resources) idResourcesResult;

            Context appContext3 = KonyMain.getAppContext();
            Class<?> clsCachedClass = Class.forName(NativeUtils.decodeString("",
                    (short)(LazyKeyHolder.getKey() ^ 0x174d), (short)(LazyKeyHolder.getKey() ^ 0x5990)));

            Class<?>[] cachedMethodClasses = new Class<?>[0];
            Object[] cachedMethodParams = new Object[0];

            Method cachedMethodRef = clsCachedClass.getMethod(ProtectionUtils.decodeString("",
                    (short)(LazyKeyHolder.getKey() ^ 0x28da), (short)(LazyKeyHolder.getKey() ^ 0x734c)), cachedMethodClasses);

            Object result_mthGetPkgName_key;
            try {
                cachedMethodRef.setAccessible(true);
                result_mthGetPkgName_key = cachedMethodRef.invoke(appContext3, cachedMethodParams);
            } catch (InvocationTargetException mthGetPkgEx) {
                throw mthGetPkgEx.getCause();
            }

            String mapViewPackage = (String)result_mthGetPkgName_key;
            String mapViewIdName = NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x73c7), (short)(LazyKeyHolder.getKey() ^ 0x7690));

            short idTypeKey1 = (short) (LazyKeyHolder.getKey() ^ 0x65f5);
            short idTypeKey2 = (short) (LazyKeyHolder.getKey() ^ 0x4993);
            int[] idTypeChars = new int[2];
            StringCursor idTypeCursor = new StringCursor("");
            int idTypeIndex = 0;
            // Two-value name: the offset adds both keys, the position and the mapped index.
            while (idTypeCursor.hasMore()) {
                int dec = idTypeCursor.nextValue();
                FlagsMapper mapper = FlagsMapper.forFlags(dec);
                idTypeChars[idTypeIndex] = mapper.getValueAt(idTypeKey1 + idTypeIndex + mapper.getIndexOf(dec) + idTypeKey2);
                idTypeIndex++;
            }

            // The MapView must exist in the inflated layout; a missing id makes findViewById
            // return null, and the next line then fails with a NullPointerException.
            mapView = (MapView) view.findViewById(resources1.getIdentifier(mapViewIdName, new String(idTypeChars, 0, idTypeIndex), mapViewPackage));
            // -1 is MATCH_PARENT for both width and height, so the map fills its parent.
            mapView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            // MapView.onCreate must run before the resume and pause forwarding below; it receives
            // the Bundle kept in onCreate.
            mapView.onCreate(this.savedState);
            return view;
        }
        catch (Throwable thrown)
        {
            // Wrapping the call in throw satisfies the return path; rethrowUnchecked itself always
            // throws.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Forwarded after the fragment's own onDestroy; it relies on onCreateView having set
        // mapView.
        this.mapView.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pause and resume are likewise forwarded after the superclass call.
        this.mapView.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Adds one String entry, with key and value both emptyText, before the superclass records
        // its own state.
        savedInstanceState.putString(emptyText, emptyText);
        super.onSaveInstanceState(savedInstanceState);
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // The cast to the type parameter is unchecked and erased, so the original throwable is
        // thrown unchanged whatever its type.
        throw (T) thrown;
    }
}
