/*
 * Adapts a list of StringPair items into TextView rows for a CarouselView, getting its
 * LayoutInflater from the given Context by reflection at construction. getCount and getView both
 * read the owner's mode. In mode 1984 each row maps directly to one item, while in any other mode
 * two blank padding rows sit before and two after the items. getCount can switch the owner's mode,
 * and that change alters how getView maps positions to items.
 */
package melvoRix.bridge;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {
    final CarouselView owner;
    private ArrayList<StringPair> items;
    private LayoutInflater inflater;
    private int layoutRes;

    public ItemListAdapter(CarouselView owner, Context context, int carouselResource, ArrayList data) {
        this.owner = owner;
        try {
            // Obtain the inflater from the context through reflection, using encoded names
            short serviceKey = (short) (LazyKeyHolder.getKey() ^ 0x3e3e);
            // Each name is built the same way: a StringCursor yields code points, each one is
            // turned into an index by its FlagsMapper, shifted by a key from LazyKeyHolder and the
            // position, and mapped back. The array size caps the name length.
            int[] serviceChars = new int[15];
            StringCursor serviceReader = new StringCursor("");
            int serviceLength = 0;
            while (serviceReader.hasNext()) {
                int codePoint = serviceReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                serviceChars[serviceLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (serviceKey ^ serviceLength));
                serviceLength++;
            }
            String serviceName = new String(serviceChars, 0, serviceLength);
            short classSeed = (short) (LazyKeyHolder.getKey() ^ 0x4e79);
            short classStep = (short) (LazyKeyHolder.getKey() ^ 0x7408);
            int[] classChars = new int[23];
            StringCursor classReader = new StringCursor("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int value = codec.getIndexOf(codePoint);
                classChars[classLength] = codec.getValueAt(
                        (KeyTable.keys[classLength % KeyTable.keys.length] ^ classSeed + classSeed + classLength * classStep) + value);
                classLength++;
            }
            // A name that does not resolve throws ClassNotFoundException, which leaves the
            // constructor unchecked through sneakyThrow.
            Class<?> clazz = Class.forName(new String(classChars, 0, classLength));
            Class<?>[] paramTypes = new Class[1];
            short paramSeed = (short) (LazyKeyHolder.getKey() ^ 0x777d);
            short paramStep = (short) (LazyKeyHolder.getKey() ^ 0x47c2);
            int[] paramChars = new int[16];
            StringCursor paramReader = new StringCursor("");
            int paramLength = 0;
            while (paramReader.hasNext()) {
                int codePoint = paramReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                paramChars[paramLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (paramSeed + paramLength) + paramStep);
                paramLength++;
            }
            paramTypes[0] = Class.forName(new String(paramChars, 0, paramLength));
            Object[] args = {serviceName};
            // getMethod finds only public methods with this one parameter type. The method is then
            // invoked on the context with serviceName as its sole argument, and the result is cast
            // to LayoutInflater.
            Method method = clazz.getMethod(NativeUtils.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x67d3), (short) (LazyKeyHolder.getKey() ^ 0x3fc4)), paramTypes);
            Object lof;
            try {
                method.setAccessible(true);
                lof = method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            this.inflater = (LayoutInflater) lof;
            // layoutRes and items are set only after the inflater lookup succeeds. The list is
            // stored by reference, so later changes to it show up in the adapter.
            layoutRes = carouselResource;

            items = data;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static ArrayList getItems(ItemListAdapter adapter) {
        // Returns the adapter's live list, so callers see and share the same instance.
        return adapter.items;
    }

    public int size() {
        return items.size();
    }

    public StringPair getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        boolean create = false;
        if (convertView == null) {
            // New rows fill the parent's width. The cast below requires the inflated layout's root
            // to be a TextView.
            convertView = inflater.inflate(layoutRes, parent, false);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            create = true;
        }
        TextView tv = (TextView) convertView;

        // In mode 1984 positions map one-to-one onto items.
        if (CarouselView.getMode(owner) == 1984) {
            StringPair data = items.get(position);
            tv.setText(data.value);
            tv.setFocusable(true);
            tv.setContentDescription(data.key);
        } else if (position >= 2 && position < (2 + items.size())) {
            StringPair data = items.get(position - 2);
            tv.setText(data.value);
            tv.setFocusable(true);
            tv.setContentDescription(data.key);

            if (KonyMain.zo >= Build.VERSION_CODES.JELLY_BEAN) {
                // Value 1 marks the row as important for accessibility. Padding rows get 2, which
                // hides them from accessibility services.
                tv.setImportantForAccessibility(1);
            }
        } else {
            if (KonyMain.zo >= Build.VERSION_CODES.JELLY_BEAN) {
                convertView.setImportantForAccessibility(2);
            }

            tv.setText("");
            tv.setFocusable(false);
        }

        // Text style is applied only to freshly inflated views, so recycled views keep the style
        // they already have.
        if (create == true) {
            CarouselView.applyTextStyle(owner, tv, CarouselView.getTextStyle(owner));
        }

        return convertView;
    }

    public int getCount() {
        if (items == null) {
            return 0;
        }

        int size = items.size();
        // Fewer than five items leave mode 1984 for 1985. For example, 3 items switch the mode,
        // and the count becomes 3 + 4 = 7.
        if (CarouselView.getMode(owner) == 1984 && size < 5) {
            CarouselView.setMode(owner, 1985);
        }

        if (CarouselView.getMode(owner) != 1984) {
            size += 4;
        }

        return size;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
