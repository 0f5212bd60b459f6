/*
 * Implements a script-callable library whose method table, constants and messages are all built at
 * run time rather than held as literals. Each text is made either by a helper that takes a source
 * string and one or two 16-bit keys, or by an inline loop that looks up each code point's index in
 * a FlagsMapper, shifts it by a key-derived offset and takes the value at the shifted index.
 * createInstance wraps the call arguments in a KonyMetricsBridge tied to the script object handle,
 * and getMethods hands out the fourteen names built at class load. execute matches the called name
 * against texts built the same way, checks argument count and types, and passes accepted calls to
 * ApmEventThread.dispatchEvent with an integer selector. Too few arguments raise LuaError 100,
 * wrong types or values raise 101, and a failed instance creation raises 103.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class JsLibraryBridge2 extends JSLibrary {
   /**
    * The fifteen constants from here down are each assigned exactly once in the static initializer
    * below, every one from its own key pair, so their values are fixed once the class has loaded.
    */
   private static final String HELPER_TEXT;
   private static final String TRIPLE_SEED_TEXT;
   private static final String OFFSET_TEXT;
   private static final String INTEGRITY_TEXT;
   private static final String ASCENDING_TEXT;
   private static final String BOOTSTRAP_TEXT;
   private static final String DESCENDING_TEXT;
   private static final String KEYED_STEP_TEXT;
   private static final String XOR_INDEX_TEXT;
   private static final String KEYED_DOUBLE_TEXT;
   private static final String PROTECTION_TEXT;
   private static final String PROBE_TEXT;
   private static final String SECURITY_TEXT;
   private static final String XOR_SHIFT_TEXT;
   private static final String SHIFTED_TEXT;
   // Names of the methods this library exposes
   public static final String[] methodNames;

   // Decodes the library's string constants and method names
   static {
      // Every key follows the same rule: a seed or cache value is XORed with a fixed constant and
      // then cast to short. The cast keeps only the low 16 bits and sign-extends them, so the key
      // always lies between -32768 and 32767.
      HELPER_TEXT = ReflectionHelper.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x149b));
      // In this loop the offset subtracted from each index is three times the key plus the
      // character's position, so every character is shifted by a different amount.
      short tripleSeedKey = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x663e);
      // The array size is the most code points this text may hold. A longer source would overrun
      // it with ArrayIndexOutOfBoundsException, and because this runs during class initialization
      // the class would then fail to load.
      int[] tripleSeedCodes = new int[9];
      StringCursor tripleSeedCursor = new StringCursor("");
      // This counter is declared well ahead of its use because the keyed-step method-name loop
      // further down reads it as its write position. Nothing touches it in between, so it is still
      // 0 when that loop starts.
      int keyedStepMethodLength = 0;
      int tripleSeedLength = 0;
      while(tripleSeedCursor.hasNext()) {
         int codePoint = tripleSeedCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // Worked case: if the key were 2 and the mapper reported index 10 for the character at
         // position 1, the shifted index would be 10 - (2 + 2 + 2 + 1) = 3, and the value at index
         // 3 is stored. Each character is looked up in the mapper chosen for that character's own
         // code point.
         tripleSeedCodes[tripleSeedLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (tripleSeedKey + tripleSeedKey + tripleSeedKey + tripleSeedLength));
         tripleSeedLength++;
      }
      // Only the first tripleSeedLength entries are used, so any unused tail of the fixed-size
      // array never reaches the string. The entries are read as Unicode code points, not as UTF-16
      // chars.
      TRIPLE_SEED_TEXT = new String(tripleSeedCodes, 0, tripleSeedLength);

      // Worked case for the cast: if nextRandomInt returned 0, then 0xffffaabb cast to short keeps
      // 0xaabb, which is -21829 as a signed 16-bit value. The base on the next line is computed
      // the same way.
      short offsetKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffffaabb);
      short offsetBase = (short)(RandomIntSource.nextRandomInt() ^ 0xffffc3a0);
      int[] offsetCodes = new int[12];
      StringCursor offsetCursor = new StringCursor("");
      int offsetLength = 0;
      while(offsetCursor.hasNext()) {
         int codePoint = offsetCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // The shift here is key + position - base, so base and key pull the index in opposite
         // directions. The offset method-name loop near the end uses the mirror form, index - (key
         // + position) + base.
         offsetCodes[offsetLength] = mapper.getValueAt(offsetKey + offsetLength + mapper.getIndexOf(codePoint) - offsetBase);
         offsetLength++;
      }
      OFFSET_TEXT = new String(offsetCodes, 0, offsetLength);

      // The helper calls in this block take a source string and a key built by the same
      // seed-XOR-constant rule. What they do with them is defined in those classes.
      INTEGRITY_TEXT = IntegrityChecks.decodeStringWithKey("", (short)(RandomSource.nextInt() ^ 0x29f6));

      short ascendingKey = (short)(RandomSeed.nextSeedInt() ^ 0x5ec4);
      int[] ascendingCodes = new int[16];
      StringCursor ascendingCursor = new StringCursor("");
      int ascendingLength = 0;
      while(ascendingCursor.hasNext()) {
         int codePoint = ascendingCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // Unlike the triple-seed loop, this one adds key + position to the index, moving each
         // character forward instead of back.
         ascendingCodes[ascendingLength] = mapper.getValueAt(ascendingKey + ascendingLength + mapper.getIndexOf(codePoint));
         ascendingLength++;
      }
      ASCENDING_TEXT = new String(ascendingCodes, 0, ascendingLength);

      // This key comes from SeedGenerator rather than RandomSeed. Each text draws on its own key
      // source, so the sources are not interchangeable.
      BOOTSTRAP_TEXT = AppBootstrap.decodeWithKey("", (short)(SeedGenerator.getSeedInt() ^ 0x486e));

      short descendingKey = (short)(RandomSeed.nextSeedInt() ^ 0x2ebf);
      short descendingBase = (short)(RandomSeed.nextSeedInt() ^ 0x1171);
      int[] descendingCodes = new int[12];
      StringCursor descendingCursor = new StringCursor("");
      int descendingLength = 0;
      while(descendingCursor.hasNext()) {
         int codePoint = descendingCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // Both the position-dependent key and the fixed base are subtracted from the index, so
         // the shift grows by one with each position.
         descendingCodes[descendingLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (descendingKey + descendingLength) - descendingBase);
         descendingLength++;
      }
      DESCENDING_TEXT = new String(descendingCodes, 0, descendingLength);

      short keyedStepKey = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x7d13);
      short keyedStepStep = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x7dd);
      int[] keyedStepCodes = new int[9];
      StringCursor keyedStepCursor = new StringCursor("");
      int keyedStepLength = 0;
      while(keyedStepCursor.hasNext()) {
         int codePoint = keyedStepCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // Because + binds tighter than ^ in Java, the offset is KEYS[position % KEYS.length] ^
         // (position * step + key). The key-table entry therefore repeats every KEYS.length
         // characters while the step term keeps growing.
         keyedStepCodes[keyedStepLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.KEYS[keyedStepLength % KeyTable.KEYS.length] ^ keyedStepLength * keyedStepStep + keyedStepKey));
         keyedStepLength++;
      }
      KEYED_STEP_TEXT = new String(keyedStepCodes, 0, keyedStepLength);

      short xorIndexKey = (short)(RandomSeed.nextSeedInt() ^ 0x7557);
      int[] xorIndexCodes = new int[17];
      StringCursor xorIndexCursor = new StringCursor("");
      int xorIndexLength = 0;
      while(xorIndexCursor.hasNext()) {
         int codePoint = xorIndexCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // The offset is key XOR position, so it changes in a different pattern per character than
         // a plain key + position would.
         xorIndexCodes[xorIndexLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (xorIndexKey ^ xorIndexLength));
         xorIndexLength++;
      }
      XOR_INDEX_TEXT = new String(xorIndexCodes, 0, xorIndexLength);

      short keyedDoubleKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffffd31c);
      short keyedDoubleStep = (short)(RandomIntSource.nextRandomInt() ^ 0xffffd720);
      int[] keyedDoubleCodes = new int[22];
      StringCursor keyedDoubleCursor = new StringCursor("");
      int keyedDoubleLength = 0;
      while(keyedDoubleCursor.hasNext()) {
         int codePoint = keyedDoubleCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int index = mapper.getIndexOf(codePoint);
         // With Java precedence this reads KEYS[...] ^ (2 * key + position * step), and the result
         // is added to the index rather than subtracted.
         keyedDoubleCodes[keyedDoubleLength] = mapper.getValueAt((KeyTable.KEYS[keyedDoubleLength % KeyTable.KEYS.length] ^ keyedDoubleKey + keyedDoubleKey + keyedDoubleLength * keyedDoubleStep) + index);
         keyedDoubleLength++;
      }
      KEYED_DOUBLE_TEXT = new String(keyedDoubleCodes, 0, keyedDoubleLength);

      // These three helpers take two keys each. Both keys in a pair come from the same key source,
      // XORed with different constants.
      PROTECTION_TEXT = ProtectionUtils.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x4ba7), (short)(RandomSeed.nextSeedInt() ^ 0x307a));
      PROBE_TEXT = NativeUtils.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x2982), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x5f3));
      SECURITY_TEXT = SecurityChecks.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x1809), (short)(LazyKeyHolder.getKey() ^ 0x115c));

      short xorShiftKey = (short)(RandomSeed.nextSeedInt() ^ 0x216f);
      int[] xorShiftCodes = new int[11];
      StringCursor xorShiftCursor = new StringCursor("");
      int xorShiftLength = 0;
      while(xorShiftCursor.hasNext()) {
         int codePoint = xorShiftCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // The offset is key XOR position, added to the index. This is the forward counterpart of
         // the XOR-index loop above.
         xorShiftCodes[xorShiftLength] = mapper.getValueAt((xorShiftKey ^ xorShiftLength) + mapper.getIndexOf(codePoint));
         xorShiftLength++;
      }
      XOR_SHIFT_TEXT = new String(xorShiftCodes, 0, xorShiftLength);

      // From here on, results go into locals that become entries of methodNames, not into class
      // constants.
      SHIFTED_TEXT = ReflectionUtil.decodeStringWithShift("", (short)(RandomSeed.nextSeedInt() ^ 0x544c));
      String sequenceMethod = LibraryLocator.decodeSequence("", (short)(SeedGenerator.getSeedInt() ^ 0x5c97));
      String xorMethod = ReflectionHelper.decodeStringXor("", (short)(LazyKeyHolder.getKey() ^ 0x4828));

      short steppedXorKey = (short)(RandomSource.nextInt() ^ 0x6ad8);
      short steppedXorStep = (short)(RandomSource.nextInt() ^ 0x580);
      int[] steppedXorCodes = new int[12];
      StringCursor steppedXorCursor = new StringCursor("");
      int steppedXorLength = 0;
      while(steppedXorCursor.hasNext()) {
         int codePoint = steppedXorCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // The offset is (position * step) ^ key, because * binds tighter than ^. Position 0
         // therefore gives just the key.
         steppedXorCodes[steppedXorLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (steppedXorLength * steppedXorStep ^ steppedXorKey));
         steppedXorLength++;
      }
      String steppedXorMethod = new String(steppedXorCodes, 0, steppedXorLength);

      String helperMethod = ReflectionHelper.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x2ea1));

      short tripleSeedMethodKey = (short)(RandomSource.nextInt() ^ 0x5ae1);
      int[] tripleSeedMethodCodes = new int[14];
      StringCursor tripleSeedMethodCursor = new StringCursor("");
      int tripleSeedMethodLength = 0;
      while(tripleSeedMethodCursor.hasNext()) {
         int codePoint = tripleSeedMethodCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // Same three-key-plus-position backward shift as the triple-seed constant, but with its
         // own key. Its result becomes method-name slot 2.
         tripleSeedMethodCodes[tripleSeedMethodLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (tripleSeedMethodKey + tripleSeedMethodKey + tripleSeedMethodKey + tripleSeedMethodLength));
         tripleSeedMethodLength++;
      }
      String tripleSeedMethod = new String(tripleSeedMethodCodes, 0, tripleSeedMethodLength);

      String probeMethod = NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x462a), (short)(LazyKeyHolder.getKey() ^ 0x3c39));

      short keyedMethodKey = (short)(RandomSeed.nextSeedInt() ^ 0x7d9e);
      int[] keyedMethodCodes = new int[10];
      StringCursor keyedMethodCursor = new StringCursor("");
      int keyedMethodLength = 0;
      while(keyedMethodCursor.hasNext()) {
         int codePoint = keyedMethodCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // Parsed as KEYS[...] ^ (key + position). The table entry is XORed with a value that
         // rises by one each character.
         keyedMethodCodes[keyedMethodLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.KEYS[keyedMethodLength % KeyTable.KEYS.length] ^ keyedMethodKey + keyedMethodLength));
         keyedMethodLength++;
      }
      String keyedMethod = new String(keyedMethodCodes, 0, keyedMethodLength);

      // Three method names in a row come from helpers rather than inline loops. They fill slots 5,
      // 6 and 7.
      String textDecoderMethod = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0xffff8064));
      String bootstrapMethod = AppBootstrap.decodeWithKey("", (short)(RandomIntSource.nextRandomInt() ^ 0xffff8850));
      String nativeMethod = NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x1777), (short)(LazyKeyHolder.getKey() ^ 0x421b));

      short keyedStepMethodKey = (short)(RandomSource.nextInt() ^ 0x4f1b);
      short keyedStepMethodStep = (short)(RandomSource.nextInt() ^ 0x4b0);
      int[] keyedStepMethodCodes = new int[22];
      StringCursor keyedStepMethodCursor = new StringCursor("");
      // The write position is keyedStepMethodLength, declared at the top of the initializer. It
      // starts at 0 only because no earlier loop changes it.
      while(keyedStepMethodCursor.hasNext()) {
         int codePoint = keyedStepMethodCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // Same formula as the keyed-step constant, KEYS[...] ^ (position * step + key), with its
         // own key pair and room for up to 22 code points.
         keyedStepMethodCodes[keyedStepMethodLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.KEYS[keyedStepMethodLength % KeyTable.KEYS.length] ^ keyedStepMethodLength * keyedStepMethodStep + keyedStepMethodKey));
         keyedStepMethodLength++;
      }
      String keyedStepMethod = new String(keyedStepMethodCodes, 0, keyedStepMethodLength);

      // Slots 9 and 10 come from a single-key and a two-key helper.
      String literalMethod = LibraryLocator.decodeLiteral("", (short)(RandomSource.nextInt() ^ 0x492a));
      String bootstrapKeysMethod = AppBootstrap.decodeWithKeys("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffa005), (short)(RandomIntSource.nextRandomInt() ^ 0xffffaa81));

      short offsetMethodKey = (short)(LazyKeyHolder.getKey() ^ 0xffffc5f9);
      short offsetMethodBase = (short)(LazyKeyHolder.getKey() ^ 0xfffffe8b);
      int[] offsetMethodCodes = new int[11];
      StringCursor offsetMethodCursor = new StringCursor("");
      int offsetMethodLength = 0;
      while(offsetMethodCursor.hasNext()) {
         int codePoint = offsetMethodCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // Mirror of the offset constant's formula: key and position are subtracted and the base
         // is added back.
         offsetMethodCodes[offsetMethodLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (offsetMethodKey + offsetMethodLength) + offsetMethodBase);
         offsetMethodLength++;
      }

      // Slot numbers fix the order in which getMethods reports names. The assignments may come in
      // any order, which is why offsetMethod can be built after slots 0 to 7 are already filled.
      String[] names = new String[14];
      names[0] = steppedXorMethod;
      names[1] = helperMethod;
      names[2] = tripleSeedMethod;
      names[3] = probeMethod;
      names[4] = keyedMethod;
      names[5] = textDecoderMethod;
      names[6] = bootstrapMethod;
      names[7] = nativeMethod;
      String offsetMethod = new String(offsetMethodCodes, 0, offsetMethodLength);
      names[8] = keyedStepMethod;
      names[9] = literalMethod;
      names[10] = bootstrapKeysMethod;
      names[11] = offsetMethod;
      names[12] = sequenceMethod;
      names[13] = xorMethod;
      // The finished array is stored only after every slot is set, so a reader after class load
      // never sees a partly filled table.
      methodNames = names;
   }

   @Override
   public Object createInstance(Object[] args, long jsObject) {
      try {
         KonyJSObject object = new KonyMetricsBridge(args);
         // The handle is set before returning so the caller receives a wrapper already tied to its
         // script-side object.
         object.setJSObject(jsObject);
         return object;
      } catch (Exception e) {
         KonyLogger2 logger = KonyApplication.rz();
         StringBuilder builder = new StringBuilder();
         short messageKey = (short)(LazyKeyHolder.getKey() ^ 0x1d7f);
         short messageStep = (short)(LazyKeyHolder.getKey() ^ 0x6feb);
         int[] messageCodes = new int[56];
         StringCursor messageCursor = new StringCursor("");
         int messageLength = 0;
         while(messageCursor.hasNext()) {
            int codePoint = messageCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // The offset here is (position * step) ^ key added to the index, building a log prefix
            // of up to 56 code points.
            messageCodes[messageLength] = mapper.getValueAt((messageLength * messageStep ^ messageKey) + mapper.getIndexOf(codePoint));
            messageLength++;
         }
         // If the exception has no message, StringBuilder appends the text "null", so the log line
         // is still produced.
         String logMessage = builder.append(new String(messageCodes, 0, messageLength)).append(e.getMessage()).toString();
         // Logs at level 0 with a tag text built from two keys, then the combined prefix and
         // exception message.
         logger.logToNative(0,
                 SecurityChecks.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffbd8c), (short)(RandomIntSource.nextRandomInt() ^ 0xffff8af6)),
                 logMessage);
         short errorKey = (short)(LazyKeyHolder.getKey() ^ 0x6a54);
         int[] errorCodes = new int[5];
         StringCursor errorCursor = new StringCursor("");
         int errorLength = 0;
         while(errorCursor.hasNext()) {
            int codePoint = errorCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // Builds the short error name passed to LuaError below, using key XOR position added
            // to the index.
            errorCodes[errorLength] = mapper.getValueAt((errorKey ^ errorLength) + mapper.getIndexOf(codePoint));
            errorLength++;
         }
         String errorName = new String(errorCodes, 0, errorLength);
         String message = e.getMessage();
         // Code 103 marks a failed instance creation. Only the exception's message is passed
         // along, and that message may be null.
         throw new LuaError(103, errorName, message);
      }
   }

   @Override
   public Object[] execute(String name, Object[] args) {
      // A null name throws NullPointerException here. Later comparisons use Objects.equals, which
      // compares contents, so interning does not change which branch matches.
      String methodName = name.intern();
      short doubledKey = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x7c3d);
      int[] doubledCodes = new int[12];
      StringCursor doubledCursor = new StringCursor("");
      int doubledLength = 0;
      while(doubledCursor.hasNext()) {
         int codePoint = doubledCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // The offset is 2 * key + position subtracted from the index. The text is rebuilt on
         // every call, because these names are not cached in fields.
         doubledCodes[doubledLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (doubledKey + doubledKey + doubledLength));
         doubledLength++;
      }
      // Selector 0 is dispatched with no argument checks, and its result is discarded. Control
      // falls to the final return null.
      if(Objects.equals(methodName, new String(doubledCodes, 0, doubledLength))) {
         ApmEventThread.dispatchEvent(0, args);
      } else {
         short offsetKey = (short)(SeedGenerator.getSeedInt() ^ 0x797d);
         int[] offsetCodes = new int[9];
         StringCursor offsetCursor = new StringCursor("");
         int offsetLength = 0;
         while(offsetCursor.hasNext()) {
            int codePoint = offsetCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            offsetCodes[offsetLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (offsetKey + offsetLength));
            offsetLength++;
         }
         // The match result is stored before errorName is built, so that name is built for every
         // call past the first branch. It is shared by all LuaErrors thrown below.
         boolean matched = Objects.equals(methodName, new String(offsetCodes, 0, offsetLength));
         String errorName = ReflectionHelper.decodeStringXor("", (short)(RandomSeed.nextSeedInt() ^ 0x6b7b));
         if(matched) {
            // Needs at least two arguments. With fewer, LuaError 100 is raised before args[1] is
            // read, which avoids an ArrayIndexOutOfBoundsException.
            if(args.length < 2) {
               String message = ReflectionHelper.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x4766));
               throw new LuaError(100, errorName, message);
            }
            // A wrong type in args[1], including null, gives LuaError 101 with a 41-code-point
            // message built by the (position * step) ^ key rule.
            if(!(args[1] instanceof String)) {
               short messageKey = (short)(RandomSeed.nextSeedInt() ^ 0x36c1);
               short messageStep = (short)(RandomSeed.nextSeedInt() ^ 0x3241);
               int[] messageCodes = new int[41];
               StringCursor messageCursor = new StringCursor("");
               int messageLength = 0;
               while(messageCursor.hasNext()) {
                  int codePoint = messageCursor.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                  messageCodes[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (messageLength * messageStep ^ messageKey));
                  messageLength++;
               }
               String message = new String(messageCodes, 0, messageLength);
               throw new LuaError(101, errorName, message);
            }
            // Selector 1 is reached only with args[1] confirmed to be a String.
            ApmEventThread.dispatchEvent(1, args);
         } else if(Objects.equals(methodName, IntegrityChecks.decodeString("", (short)(SeedGenerator.getSeedInt() ^ 0x71a8)))) {
            if(args.length < 2) {
               short messageKey = (short)(LazyKeyHolder.getKey() ^ 0x6c3c);
               short messageBase = (short)(LazyKeyHolder.getKey() ^ 0x3300);
               int[] messageCodes = new int[47];
               StringCursor messageCursor = new StringCursor("");
               int messageLength = 0;
               while(messageCursor.hasNext()) {
                  int codePoint = messageCursor.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                  messageCodes[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (messageKey + messageLength) - messageBase);
                  messageLength++;
               }
               String message = new String(messageCodes, 0, messageLength);
               throw new LuaError(100, errorName, message);
            }
            // The type message is built before the test because the same text is reused for the
            // optional-argument checks below.
            boolean isString = args[1] instanceof String;
            String typeMessage = NativeUtils.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x6c51), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x2c3e));
            if(!isString) {
               throw new LuaError(101, errorName, typeMessage);
            }
            // args[1] must equal one of two built values, ignoring case. Anything else, such as an
            // empty string, fails with 101 and its own message.
            if(!((String)args[1]).equalsIgnoreCase(IntegrityChecks.decodeStringWithKey("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x7622)))
                    && !((String)args[1]).equalsIgnoreCase(LibraryLocator.decodeLiteral("", (short)(RandomSeed.nextSeedInt() ^ 0x2a0a)))) {
               String valueMessage = AppBootstrap.decodeWithKey("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x57e2));
               throw new LuaError(101, errorName, valueMessage);
            }
            // args[2] and args[3] are optional. When present, each must be a Double, the numeric
            // type the checks in this method expect.
            if(args.length > 2 && !(args[2] instanceof Double)) {
               throw new LuaError(101, errorName, typeMessage);
            }
            if(args.length > 3 && !(args[3] instanceof Double)) {
               throw new LuaError(101, errorName, typeMessage);
            }
            ApmEventThread.dispatchEvent(2, args);
         } else if(Objects.equals(methodName, ProtectionUtils.decodeStringKeyed("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x71e9), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x2936)))) {
            if(args.length < 2) {
               short messageKey = (short)(SeedGenerator.getSeedInt() ^ 0x5f59);
               short messageStep = (short)(SeedGenerator.getSeedInt() ^ 0x1b1c);
               int[] messageCodes = new int[42];
               StringCursor messageCursor = new StringCursor("");
               int messageLength = 0;
               while(messageCursor.hasNext()) {
                  int codePoint = messageCursor.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                  int index = mapper.getIndexOf(codePoint);
                  messageCodes[messageLength] = mapper.getValueAt((KeyTable.KEYS[messageLength % KeyTable.KEYS.length] ^ messageKey + messageKey + messageLength * messageStep) + index);
                  messageLength++;
               }
               String message = new String(messageCodes, 0, messageLength);
               throw new LuaError(100, errorName, message);
            }
            // The identity test against LuaNil.nil comes first, so toString is never called on the
            // nil marker. args[0] is cast to KonyMetricsBridge, and any other type there throws
            // ClassCastException rather than a LuaError.
            if(args[1] == LuaNil.nil || !((KonyMetricsBridge)args[0]).isKnownEventType(args[1].toString())) {
               String message = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0xffff949f));
               throw new LuaError(101, errorName, message);
            }
            ApmEventThread.dispatchEvent(3, args);
         } else {
            // This else holds every remaining name. Each branch inside either returns early,
            // throws, or sets methodIndex for the shared dispatch at the end.
            short shiftKey = (short)(RandomIntSource.nextRandomInt() ^ 0xfffffb02);
            short shiftBase = (short)(RandomIntSource.nextRandomInt() ^ 0xffffe8cc);
            int[] shiftCodes = new int[10];
            StringCursor shiftCursor = new StringCursor("");
            int shiftLength = 0;
            while(shiftCursor.hasNext()) {
               int codePoint = shiftCursor.next();
               FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
               shiftCodes[shiftLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (shiftKey + shiftLength) + shiftBase);
               shiftLength++;
            }
            // Java's definite-assignment rule holds here: each path that reaches the final
            // dispatch has set this selector.
            int methodIndex;
            // Selector 4 applies the same two-argument, String-in-args[1] rule as selector 1, but
            // with different messages.
            if(Objects.equals(methodName, new String(shiftCodes, 0, shiftLength))) {
               if(args.length < 2) {
                  String message = SecurityChecks.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xfffff3e0), (short)(RandomIntSource.nextRandomInt() ^ 0xfffff77a));
                  throw new LuaError(100, errorName, message);
               }
               if(!(args[1] instanceof String)) {
                  short messageKey = (short)(RandomSeed.nextSeedInt() ^ 0x2827);
                  short messageStep = (short)(RandomSeed.nextSeedInt() ^ 0x7abe);
                  int[] messageCodes = new int[42];
                  StringCursor messageCursor = new StringCursor("");
                  int messageLength = 0;
                  while(messageCursor.hasNext()) {
                     int codePoint = messageCursor.next();
                     FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                     messageCodes[messageLength] = mapper.getValueAt((messageLength * messageStep ^ messageKey) + mapper.getIndexOf(codePoint));
                     messageLength++;
                  }
                  String message = new String(messageCodes, 0, messageLength);
                  throw new LuaError(101, errorName, message);
               }
               methodIndex = 4;
            } else {
               short xorKey = (short)(LazyKeyHolder.getKey() ^ 0x4b0);
               int[] xorCodes = new int[12];
               StringCursor xorCursor = new StringCursor("");
               int xorLength = 0;
               while(xorCursor.hasNext()) {
                  int codePoint = xorCursor.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                  xorCodes[xorLength] = mapper.getValueAt((xorKey ^ xorLength) + mapper.getIndexOf(codePoint));
                  xorLength++;
               }
               // The test is negated. A name equal to this built text skips all the checks below
               // and reaches selector 6 with no argument validation.
               if(!Objects.equals(methodName, new String(xorCodes, 0, xorLength))) {
                  Object result;
                  // Selector 5 returns the dispatcher's result as a one-element array and skips
                  // the shared dispatch.
                  if(Objects.equals(methodName, ReflectionUtil.decodeStringWithShift("", (short)(RandomSource.nextInt() ^ 0x59a5)))) {
                     result = ApmEventThread.dispatchEvent(5, args);
                     return new Object[]{result};
                  }
                  short stepKey = (short)(LazyKeyHolder.getKey() ^ 0x4d59);
                  int[] stepCodes = new int[11];
                  StringCursor stepCursor = new StringCursor("");
                  int stepLength = 0;
                  while(stepCursor.hasNext()) {
                     int codePoint = stepCursor.next();
                     FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                     stepCodes[stepLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (stepKey + stepLength));
                     stepLength++;
                  }
                  // Selector 7 needs at least five arguments but checks none of their types.
                  if(Objects.equals(methodName, new String(stepCodes, 0, stepLength))) {
                     if(args.length < 5) {
                        short messageKey = (short)(LazyKeyHolder.getKey() ^ 0x5e6e);
                        int[] messageCodes = new int[44];
                        StringCursor messageCursor = new StringCursor("");
                        int messageLength = 0;
                        while(messageCursor.hasNext()) {
                           int codePoint = messageCursor.next();
                           FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                           int index = mapper.getIndexOf(codePoint);
                           messageCodes[messageLength] = mapper.getValueAt((KeyTable.KEYS[messageLength % KeyTable.KEYS.length] ^ messageKey + messageKey + messageLength) + index);
                           messageLength++;
                        }
                        String message = new String(messageCodes, 0, messageLength);
                        throw new LuaError(100, errorName, message);
                     }
                     methodIndex = 7;
                  } else if(Objects.equals(methodName,
                          ReflectionUtil.decodeStringWithKey("", (short)(RandomSource.nextInt() ^ 0x53c), (short)(RandomSource.nextInt() ^ 0x1305)))) {
                     if(args.length < 5) {
                        short messageKey = (short)(LazyKeyHolder.getKey() ^ 0x1cbd);
                        int[] messageCodes = new int[55];
                        StringCursor messageCursor = new StringCursor("");
                        int messageLength = 0;
                        while(messageCursor.hasNext()) {
                           int codePoint = messageCursor.next();
                           FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                           messageCodes[messageLength] = mapper.getValueAt(messageKey + messageKey + messageLength + mapper.getIndexOf(codePoint));
                           messageLength++;
                        }
                        String message = new String(messageCodes, 0, messageLength);
                        throw new LuaError(100, errorName, message);
                     }
                     methodIndex = 8;
                  } else {
                     short tripleKey = (short)(RandomSource.nextInt() ^ 0x2720);
                     int[] tripleCodes = new int[16];
                     StringCursor tripleCursor = new StringCursor("");
                     int tripleLength = 0;
                     while(tripleCursor.hasNext()) {
                        int codePoint = tripleCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        tripleCodes[tripleLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (tripleKey + tripleKey + tripleKey + tripleLength));
                        tripleLength++;
                     }
                     // Selector 9 needs at least two arguments.
                     if(Objects.equals(methodName, new String(tripleCodes, 0, tripleLength))) {
                        if(args.length < 2) {
                           short messageKey = (short)(RandomSeed.nextSeedInt() ^ 0x33c4);
                           int[] messageCodes = new int[49];
                           StringCursor messageCursor = new StringCursor("");
                           int messageLength = 0;
                           while(messageCursor.hasNext()) {
                              int codePoint = messageCursor.next();
                              FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                              messageCodes[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.KEYS[messageLength % KeyTable.KEYS.length] ^ messageKey + messageLength));
                              messageLength++;
                           }
                           String message = new String(messageCodes, 0, messageLength);
                           throw new LuaError(100, errorName, message);
                        }
                        // args[1] may be the nil marker or a LuaTable. Any other value, including
                        // a Java null, fails with 101.
                        if(args[1] != LuaNil.nil && !(args[1] instanceof LuaTable)) {
                           String message = NativeUtils.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x649e), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x2383));
                           throw new LuaError(101, errorName, message);
                        }
                        methodIndex = 9;
                     } else {
                        // Selector 10, like selector 5, returns the dispatch result wrapped in a
                        // one-element array.
                        if(Objects.equals(methodName, LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x5b61)))) {
                           result = ApmEventThread.dispatchEvent(10, args);
                           return new Object[]{result};
                        }
                        short tripleAddKey = (short)(SeedGenerator.getSeedInt() ^ 0x3de3);
                        int[] tripleAddCodes = new int[11];
                        StringCursor tripleAddCursor = new StringCursor("");
                        int tripleAddLength = 0;
                        while(tripleAddCursor.hasNext()) {
                           int codePoint = tripleAddCursor.next();
                           FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                           tripleAddCodes[tripleAddLength] = mapper.getValueAt(tripleAddKey + tripleAddKey + tripleAddKey + tripleAddLength + mapper.getIndexOf(codePoint));
                           tripleAddLength++;
                        }
                        // Selector 11 is dispatched with no checks. It returns null directly
                        // instead of going through the shared dispatch.
                        if(Objects.equals(methodName, new String(tripleAddCodes, 0, tripleAddLength))) {
                           ApmEventThread.dispatchEvent(11, args);
                           return null;
                        }
                        // Selector 12 needs at least three arguments: a String in args[1] and a
                        // LuaTable in args[2].
                        if(Objects.equals(methodName,
                                NativeUtils.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x8d0), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0x2296)))) {
                           if(args.length < 3) {
                              short messageKey = (short)(RandomSource.nextInt() ^ 0x65a0);
                              int[] messageCodes = new int[50];
                              StringCursor messageCursor = new StringCursor("");
                              int messageLength = 0;
                              while(messageCursor.hasNext()) {
                                 int codePoint = messageCursor.next();
                                 FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                 messageCodes[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (messageKey ^ messageLength));
                                 messageLength++;
                              }
                              String message = new String(messageCodes, 0, messageLength);
                              throw new LuaError(100, errorName, message);
                           }
                           // Both type tests share one message, so the error does not say which of
                           // the two arguments was wrong.
                           if(!(args[1] instanceof String) || !(args[2] instanceof LuaTable)) {
                              short messageKey = (short)(LazyKeyHolder.getKey() ^ 0x3c81);
                              short messageStep = (short)(LazyKeyHolder.getKey() ^ 0x60bc);
                              int[] messageCodes = new int[49];
                              StringCursor messageCursor = new StringCursor("");
                              int messageLength = 0;
                              while(messageCursor.hasNext()) {
                                 int codePoint = messageCursor.next();
                                 FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                 messageCodes[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.KEYS[messageLength % KeyTable.KEYS.length] ^ messageLength * messageStep + messageKey));
                                 messageLength++;
                              }
                              String message = new String(messageCodes, 0, messageLength);
                              throw new LuaError(101, errorName, message);
                           }
                           methodIndex = 12;
                        } else {
                           // A name that matched nothing in the whole chain ends here, with null
                           // returned and no dispatch or error.
                           if(!Objects.equals(methodName,
                                   AppBootstrap.decodeWithKeys("", (short)(RandomIntSource.nextRandomInt() ^ 0xffff9edc), (short)(RandomIntSource.nextRandomInt() ^ 0xffffaeda)))) {
                              return null;
                           }
                           if(args.length < 2) {
                              short messageKey = (short)(RandomSeed.nextSeedInt() ^ 0x73ee);
                              short messageStep = (short)(RandomSeed.nextSeedInt() ^ 0x374b);
                              int[] messageCodes = new int[45];
                              StringCursor messageCursor = new StringCursor("");
                              int messageLength = 0;
                              while(messageCursor.hasNext()) {
                                 int codePoint = messageCursor.next();
                                 FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                 messageCodes[messageLength] = mapper.getValueAt((messageLength * messageStep ^ messageKey) + mapper.getIndexOf(codePoint));
                                 messageLength++;
                              }
                              String message = new String(messageCodes, 0, messageLength);
                              throw new LuaError(100, errorName, message);
                           }
                           // Selector 16 needs a Double in args[1]. An integer-typed boxed value
                           // would fail this instanceof test.
                           if(!(args[1] instanceof Double)) {
                              short messageKey = (short)(RandomSource.nextInt() ^ 0x472c);
                              short messageBase = (short)(RandomSource.nextInt() ^ 0x6f9f);
                              int[] messageCodes = new int[44];
                              StringCursor messageCursor = new StringCursor("");
                              int messageLength = 0;
                              while(messageCursor.hasNext()) {
                                 int codePoint = messageCursor.next();
                                 FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                 messageCodes[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (messageKey + messageLength) + messageBase);
                                 messageLength++;
                              }
                              String message = new String(messageCodes, 0, messageLength);
                              throw new LuaError(101, errorName, message);
                           }
                           methodIndex = 16;
                        }
                     }
                  }
               } else {
                  // Selector 6 is set with no checks, because this is the matching side of the
                  // negated test above.
                  methodIndex = 6;
               }
            }
            // Shared dispatch for selectors 4, 6, 7, 8, 9, 12 and 16, run only after their checks
            // pass. The dispatcher's return value is discarded here.
            ApmEventThread.dispatchEvent(methodIndex, args);
         }
      }
      // Selectors 0 through 3 and the shared dispatch all end here, so execute returns null for
      // them.
      return null;
   }

   @Override
   public String[] getMethods() {
      return methodNames;
   }
}
