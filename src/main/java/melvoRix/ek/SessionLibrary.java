/*
 * Exposes a script-callable library that routes three function names to SessionManager.invoke,
 * SessionManager.eval or HybridLuaBridge.callLuaFunction and returns their result arrays. execute
 * compares the interned function name with names built at run time and returns null for any other
 * name. The three private helpers share one argument rule: a String first argument and an optional
 * LuaTable second argument.
 */
package melvoRix.ek;
import melvoRix.bridge.*;
import melvoRix.bridge.RandomIntSource;
import melvoRix.bridge.RuntimeKeyCache;
import melvoRix.bridge.RandomSeed;
import melvoRix.bridge.SeedGenerator;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.NativeUtils;
import melvoRix.bridge.StringCursor;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class SessionLibrary
  extends JSLibrary
{
  public static final String TAG;
  private static final String SESSION_KEY;
  private static final String JS_KEY;
  private static final String LUA_KEY;
  
  static {
    int seed;
    seed = SeedGenerator.getSeedInt();
    TAG = IntegrityChecks.decodeString("", (short) ((~seed | 0xffffbfa4) & (seed | 0x405b)));
    SESSION_KEY = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xce779012 ^ RandomIntSource.nextRandomInt()),
        (short) (RandomIntSource.nextRandomInt() ^ 0xffffe0ed));
    JS_KEY = IntegrityChecks.decodeStringWithKey("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe660));
    int randomValue = RandomIntSource.nextRandomInt();
    // The same identity applies here: mask equals randomValue ^ 0xe1ecc705, and mask &
    // ~secureValue | ~mask & secureValue equals mask ^ secureValue. The key is therefore the XOR
    // of all three values, truncated to 16 bits.
    int mask = (~randomValue | 0x1e1338fa) & (0xe1ecc705 | randomValue);
    int secureValue = LazyKeyHolder.getKey();
    LUA_KEY = LibraryLocator.decodeLiteral("", (short) (mask & ~secureValue | ~mask & secureValue));
  }
  
  /**
   * Returns null when args is null or empty, or when args[0] is null or LuaNil.nil; otherwise
   * args[0] must be a String. args[1] is passed as a LuaTable only when it is present and neither
   * null nor LuaNil.nil; in every other case null is passed, so {name} and {name, nil} behave
   * alike.
   */
  private Object[] evalSession(Object[] args)
  {
    if ((args != null) && (args.length != 0)) {
      Object first = args[0];
      if ((first != null) && (first != LuaNil.nil)) {
        if (args.length > 1) {
          Object second = args[1];
          if ((second != null) && (second != LuaNil.nil)) {
            return SessionManager.eval((String)args[0], (LuaTable)args[1]);
          }
        }
        return SessionManager.eval((String)args[0], null);
      }
    }
    return null;
  }
  
  /**
   * Same argument rule as evalSession, forwarding to HybridLuaBridge.callLuaFunction.
   */
  private Object[] callLua(Object[] args)
  {
    if ((args != null) && (args.length != 0)) {
      Object first = args[0];
      if ((first != null) && (first != LuaNil.nil)) {
        if (args.length > 1) {
          Object second = args[1];
          if ((second != null) && (second != LuaNil.nil)) {
            return HybridLuaBridge.callLuaFunction((String)args[0], (LuaTable)args[1]);
          }
        }
        return HybridLuaBridge.callLuaFunction((String)args[0], null);
      }
    }
    return null;
  }
  
  /**
   * Same argument rule as evalSession, forwarding to SessionManager.invoke.
   */
  private Object[] invokeSession(Object[] args)
  {
    if ((args != null) && (args.length != 0)) {
      Object first = args[0];
      if ((first != null) && (first != LuaNil.nil)) {
        if (args.length > 1) {
          Object second = args[1];
          if ((second != null) && (second != LuaNil.nil)) {
            return SessionManager.invoke((String)args[0], (LuaTable)args[1]);
          }
        }
        return SessionManager.invoke((String)args[0], null);
      }
    }
    return null;
  }
  
  /**
   * Names are tried in order: invoke, then eval, then the Lua call. The third name is built only
   * when the first two do not match. functionName must be non-null because it is interned first.
   */
  @Override
  public Object[] execute(String functionName, Object[] args)
  {
    String internedName = functionName.intern();
    short invokeKey = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff838);
    int[] invokeCodes = new int[27];
    StringCursor invokeReader = new StringCursor("");
    int invokeLength = 0;
    while (invokeReader.hasNext()) {
      int codePoint = invokeReader.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      invokeCodes[invokeLength] = mapper.getValueAt(invokeKey + invokeKey + invokeKey + invokeLength + mapper.getIndexOf(codePoint));
      invokeLength++;
    }
    Object[] result;
    if (Objects.equals(internedName, new String(invokeCodes, 0, invokeLength))) {
      result = invokeSession(args);
    } else if (Objects.equals(internedName,
        NativeUtils.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x3f5e), (short)(RandomSeed.nextSeedInt() ^ 0x5060)))) {
      result = evalSession(args);
    } else {
      short luaKey = (short)(LazyKeyHolder.getKey() ^ 0x151);
      short luaStep = (short)(LazyKeyHolder.getKey() ^ 0x36e);
      int[] luaCodes = new int[30];
      StringCursor luaReader = new StringCursor("");
      int luaLength = 0;
      while (luaReader.hasNext()) {
        int codePoint = luaReader.next();
        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
        luaCodes[luaLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[luaLength % KeyTable.values.length] ^ luaLength * luaStep + luaKey));
        luaLength++;
      }
      result = Objects.equals(internedName, new String(luaCodes, 0, luaLength)) ? callLua(args) : null;
    }
    return result;
  }
  
  /**
   * Builds the namespace on each call from a RandomIntSource-derived key, XOR-ing the key with
   * each position before the mapper lookup.
   */
  @Override
  public String getNameSpace()
  {
    short key = (short)(RandomIntSource.nextRandomInt() ^ 0xffff974e);
    int[] codes = new int[11];
    StringCursor reader = new StringCursor("");
    int length = 0;
    while (reader.hasNext()) {
      int codePoint = reader.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      codes[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key ^ length));
      length++;
    }
    return new String(codes, 0, length);
  }
}
