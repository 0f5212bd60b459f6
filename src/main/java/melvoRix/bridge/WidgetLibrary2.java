/*
 * JSLibrary whose execute compares the incoming method name with three built names. The first two
 * forward the call, under other built names, to a delegate library. The third logs, runs
 * setAppLevelWidgets and logs again, and any other name returns null. setAppLevelWidgets reads a
 * LuaTable argument and stores the FlexWidget it finds in one of two static KonyMain fields,
 * chosen by a numeric value in the same table. It returns a status code.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class WidgetLibrary2 extends JSLibrary {

    /**
     * Static but assigned in the constructor, so every new instance replaces the delegate that all
     * instances share.
     */
    private static Library library;

    public WidgetLibrary2() {
        this.library = LibraryProvider.createFNLibrary();
    }

    /**
     * Returns a one-element array with the status code: 8000 when a widget was stored, 8001 with
     * no arguments, 8002 when the first argument is not a LuaTable, and 8003 when the value is 1
     * but no FlexWidget was found. For any other value without a FlexWidget, a LuaError 101 is
     * thrown instead.
     */
    private Object[] setAppLevelWidgets(Object[] params){

        Integer statusCode = 8000;
        String message = LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffc24f));
        String tag = AppBootstrap.decodeWithKey("", (short)(RandomSeed.nextSeedInt() ^ 0x2227));

        if(params.length < 1) {
            KonyApplication.rz()
					       .logToNative(2, tag, message);
            statusCode = 8001;
        }
        else if(params[0] instanceof LuaTable) {
            LuaTable luaTable = (LuaTable) params[0];

            Object table = luaTable.getTable(NativeUtils.decodeString("", (short)(RandomSource.nextInt() ^ 0x883), (short)(RandomSource.nextInt() ^ 0x550d)));
            // The value is cast to Double, so anything else throws ClassCastException. intValue
            // truncates, so 1.0 selects the Uo branch and 2.0 selects the Wo branch.
            int ltype = ((Double)CommonUtil.Mz(table, 1, (double)2)).intValue();
            short keyBase = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x4693);
            short keyStep = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x5b7);
            int[] codes = new int[9];
            StringCursor reader = new StringCursor("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                codes[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.entries[count % KeyTable.entries.length] ^ count * keyStep + keyBase));
                count++;
            }
            String keyString = new String(codes, 0, count);
            // table is reused. The first lookup only supplies the selector, and this second lookup
            // supplies the widget.
            table = luaTable.getTable(keyString);

            if(ltype != 1){
                if (table instanceof FlexWidget) {
                    KonyMain.Wo = (FlexWidget)table;
                    KonyMain.Wo.setIsFromAppLevelWidget(true);
                }
                else  {
                    KonyApplication.rz()
							       .logToNative(2, tag, message);
                    // This branch aborts the call rather than returning a status, unlike the 8003
                    // case below.
                    throw new LuaError(101, LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffc22f)), message);
                }
            }
            else {
                if (table instanceof FlexWidget) {
                    KonyMain.Uo = (FlexWidget)table;
                    KonyMain.Uo.setIsFromAppLevelWidget(true);
                }
                else {
                    KonyApplication.rz()
							       .logToNative(2, tag, message);
                    statusCode = 8003;
                }
            }
        }
        else {
            NativeLogger logger = KonyApplication.rz();
            short keyBase = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x2ec4);
            short keyStep = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x1a84);
            int[] codes = new int[64];
            StringCursor reader = new StringCursor("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                int code = mapper.getIndexOf(codePoint);
                // Unlike the other loops, this key is added to the index, not subtracted. The
                // array caps the message at 64 characters.
                codes[count] = mapper.getValueAt((KeyTable.entries[count % KeyTable.entries.length] ^ keyBase + keyBase + count * keyStep) + code);
                count++;
            }
            logger.logToNative(2, tag, new String(codes, 0, count));
            // Reached for any first argument that is not a LuaTable, including null.
            statusCode = 8002;

        }

        return new Object[]{ statusCode };       
    }

    @Override
    public Object[] execute(String methodName, Object[] params) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
        // Interning does not change the result, because the checks below use Objects.equals, which
        // compares by equals.
        methodName = methodName.intern();
        Object[] response = null;


        if(Objects.equals(methodName, NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0xfffffec2), (short)(LazyKeyHolder.getKey() ^ 0xffffdb74)))) {
            short keyBase = (short)(LazyKeyHolder.getKey() ^ 0x609e);
            short keyStep = (short)(LazyKeyHolder.getKey() ^ 0x1d79);
            int[] codes = new int[4];
            StringCursor reader = new StringCursor("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // The forwarded name is built here, at most 4 characters, and the delegate's
                // result is returned unchanged.
                codes[count] = mapper.getValueAt((count * keyStep ^ keyBase) + mapper.getIndexOf(codePoint));
                count++;
            }
            response = library.execute(new String(codes, 0, count), params);
        }
        else if(Objects.equals(methodName, NativeUtils.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xffff8928), (short)(RandomIntSource.nextRandomInt() ^ 0xffff846f)))) {
            short key = (short)(RandomSeed.nextSeedInt() ^ 0x1056);
            int[] codes = new int[7];
            StringCursor reader = new StringCursor("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // The per-position key is key XOR position, and the name holds at most 7
                // characters.
                codes[count] = mapper.getValueAt((key ^ count) + mapper.getIndexOf(codePoint));
                count++;
            }
            response = library.execute(new String(codes, 0, count), params);
        }
        else {
            short key = (short)(LazyKeyHolder.getKey() ^ 0x1859);
            int[] codes = new int[17];
            StringCursor reader = new StringCursor("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                codes[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + key + count));
                count++;
            }
            // A name matching none of the three branches leaves response null, and null is
            // returned.
            if (Objects.equals(methodName, new String(codes, 0, count))) 
            {
                NativeLogger logger = KonyApplication.rz();
                String notice = LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffc482));
                String tag = ReflectionHelper.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x65bc));
                logger.logToNative(1, tag, notice);
                // Logged at level 1 before and after. If setAppLevelWidgets throws a LuaError, the
                // second log is skipped.
                response = setAppLevelWidgets(params);
                KonyApplication.rz()
						       .logToNative(1, tag, NativeUtils.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffa13d), (short)(RandomIntSource.nextRandomInt() ^ 0xffffdcab)));
            }
        }

        return response;
    }

    /**
     * The namespace string is rebuilt on every call rather than cached.
     */
    @Override
    public String getNameSpace() {
        return ReflectionHelper.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x30c2));

    }
    
}
