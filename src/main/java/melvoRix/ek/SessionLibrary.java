package melvoRix.ek;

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
    SESSION_KEY = KeyedDecoder.decode("", (short) (LazyKeyHolder.getKey() ^ 0xce779012 ^ RandomIntSource.nextRandomInt()),
        (short) (RandomIntSource.nextRandomInt() ^ 0xffffe0ed));
    JS_KEY = IntegrityChecks.decodeStringWithKey("", (short) (RuntimeKeyCache.getCachedKeyIntFourth() ^ 0xffffe660));
    int randomValue = RandomIntSource.nextRandomInt();
    int mask = (~randomValue | 0x1e1338fa) & (0xe1ecc705 | randomValue);
    int secureValue = SecureRandomSource.nextSecureInt();
    LUA_KEY = StringDecoderB.decode("", (short) (mask & ~secureValue | ~mask & secureValue));
  }
  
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
  
  @Override
  public Object[] execute(String functionName, Object[] args)
  {
    String internedName = functionName.intern();
    short invokeKey = (short)(RuntimeKeyCache.getCachedKeyIntFourth() ^ 0xfffff838);
    int[] invokeCodes = new int[27];
    CodePointReader invokeReader = new CodePointReader("");
    int invokeLength = 0;
    while (invokeReader.hasNext()) {
      int codePoint = invokeReader.next();
      CharMapper mapper = CharMapper.of(codePoint);
      invokeCodes[invokeLength] = mapper.fromValue(invokeKey + invokeKey + invokeKey + invokeLength + mapper.toValue(codePoint));
      invokeLength++;
    }
    Object[] result;
    if (Objects.equals(internedName, new String(invokeCodes, 0, invokeLength))) {
      result = invokeSession(args);
    } else if (Objects.equals(internedName,
        TextDecoder.decode("", (short)(RandomSeed.nextSeedInt() ^ 0x3f5e), (short)(RandomSeed.nextSeedInt() ^ 0x5060)))) {
      result = evalSession(args);
    } else {
      short luaKey = (short)(LazyKeyHolder.getKey() ^ 0x151);
      short luaStep = (short)(LazyKeyHolder.getKey() ^ 0x36e);
      int[] luaCodes = new int[30];
      CodePointReader luaReader = new CodePointReader("");
      int luaLength = 0;
      while (luaReader.hasNext()) {
        int codePoint = luaReader.next();
        CharMapper mapper = CharMapper.of(codePoint);
        luaCodes[luaLength] = mapper.fromValue(mapper.toValue(codePoint) - (KeyTable.values[luaLength % KeyTable.values.length] ^ luaLength * luaStep + luaKey));
        luaLength++;
      }
      result = Objects.equals(internedName, new String(luaCodes, 0, luaLength)) ? callLua(args) : null;
    }
    return result;
  }
  
  @Override
  public String getNameSpace()
  {
    short key = (short)(RandomIntSource.nextRandomInt() ^ 0xffff974e);
    int[] codes = new int[11];
    CodePointReader reader = new CodePointReader("");
    int length = 0;
    while (reader.hasNext()) {
      int codePoint = reader.next();
      CharMapper mapper = CharMapper.of(codePoint);
      codes[length] = mapper.fromValue(mapper.toValue(codePoint) - (key ^ length));
      length++;
    }
    return new String(codes, 0, length);
  }
}
