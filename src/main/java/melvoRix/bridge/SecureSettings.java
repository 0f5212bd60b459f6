/*
 * Validates a settings table passed in from script, keeps the result as shared pending settings,
 * and hands out copies that hash, compare and sign values with the chosen message digest. Every
 * method other than the two dispatchers and rethrow is a one-line wrapper that passes a fixed
 * opcode to a switch dispatcher, one static for shared state and one per instance. The branch
 * taken is the opcode modulo a value built from a runtime key. The static side holds the pending
 * settings, which a validation branch replaces and a clearing branch empties, and a copy branch
 * clones them into a new object whose status starts as pending. Each instance then records the
 * last status from its hash checks and the last token it generated, and later calls read that
 * token back.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Within this class, instances are created only by the static dispatcher: once while validating a
 * settings table and once for each copy, both through the default constructor.
 */
public class SecureSettings {

   /**
    * Tag passed with every logToNative call made in this class, for the logging in the stream,
    * charset, digest and algorithm-check branches.
    */
   private static String logTag;
   /**
    * Settings accepted by the last successful validation. It is null at class load and after the
    * clearing branch, and the copy branch reads it, so every copy reflects whatever validation ran
    * last.
    */
   private static SecureSettings pendingInstance = null;
   /**
    * Matched against each single character of an uppercase UUID while building a token; only
    * matching characters are kept.
    */
   private static Pattern tokenCharPattern;
   /**
    * Every part of a split host name must fully match this pattern for the host-name check to
    * pass.
    */
   private static Pattern hostPattern;
   /**
    * Candidate digest names. Validation compares the script value with these case-insensitively,
    * in array order, and stores the array's own spelling.
    */
   private static String[] knownAlgorithms;
   /**
    * Hashed in place of the data when the hash check gets null or empty bytes; it is also returned
    * as is by its own static branch.
    */
   private static String defaultSalt;
   static final String headerName;
   static final String keySuffix;
   static final String keyPrefix;
   static final String hashSeparator;
   static final String valueSeparator;
   static final String fallbackValue;
   /**
    * Nibble-to-character table for hex encoding, indexed by values 0 to 15.
    */
   protected static final char[] hexDigits;
   public static final int STATUS_FAILURE = 2;
   public static final int STATUS_SUCCESS = 1;
   /**
    * Values kept in state and returned by the hash checks; a fresh or copied instance starts at
    * STATUS_PENDING because the field initializer uses it.
    */
   public static final int STATUS_PENDING = 0;
   /**
    * Trimmed name from the settings table, at most 1024 characters, placed after a leading literal
    * in both combined signing inputs.
    */
   private String appName = null;
   /**
    * Host entries accepted during validation. An empty list makes the host check allow every
    * non-null host; the capacity of 10 only sizes the first allocation.
    */
   private ArrayList<String> allowedHosts = new ArrayList<>(10);
   /**
    * Set by the hash-comparison branches each time they run, so it always holds the outcome of the
    * latest check on this instance.
    */
   private int state = STATUS_PENDING;
   /**
    * Canonical entry from knownAlgorithms, confirmed by MessageDigest.getInstance during
    * validation before the settings are stored.
    */
   private String digestAlgorithm = null;
   /**
    * Copied from the script's boolean; validation fails unless the value is a real Boolean.
    */
   private boolean enabled = false;
   /**
    * Optional value, trimmed and cut to 64 characters; it stays null when the key is absent, not a
    * string, or blank.
    */
   private String secondaryValue = null;
   /**
    * Last token made by this instance. The two signing branches that generate a token overwrite
    * it, and the getter, the digest branch and the combined-signing branch read it.
    */
   private String currentToken = null;
   /**
    * Required value, trimmed, cut to 64 characters and never blank once validation accepts it.
    */
   private String configName = null;

   static {
      // Builds all string constants and both patterns once at class load, in the order written.
      // Each decode mixes a runtime key source with a fixed constant, so the results depend on
      // those sources being ready when this block runs.
      logTag = NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFa1c2), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFa966));
      hashSeparator = ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x1B8A));
      keyPrefix = ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x7DE2), (short) (LazyKeyHolder.getKey() ^ 0x4D9E));
      keySuffix = ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7C91));
      headerName = IntegrityChecks.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFcc00));
      valueSeparator = NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x7466), (short) (RandomSource.nextInt() ^ 0x3BF3));
      // Each hand-written loop walks its source one code point at a time, shifts the point's index
      // in its FlagsMapper table by a key-derived amount that changes with position, and collects
      // the mapped code points. The int array is sized to the expected length, so the source must
      // not yield more code points than that.
      short key = (short) (LazyKeyHolder.getKey() ^ 0x377E);
      int[] chars = new int[4];
      StringCursor cursor = new StringCursor("");
      int index = 0;
      while (cursor.hasNext()) {
         int ch = cursor.nextCodePoint();
         FlagsMapper flags = FlagsMapper.forFlags(ch);
         chars[index] = flags.getValueAt(flags.getIndexOf(ch) - (KeyTable.keys[index % KeyTable.keys.length] ^ key + index));
         index++;
      }
      // Only the first index entries of the array are used, so a shorter decode simply gives a
      // shorter string.
      fallbackValue = new String(chars, 0, index);
      short key2 = (short) (SeedGenerator.getSeedInt() ^ 0x6BCC);
      int[] chars2 = new int[6];
      StringCursor cursor2 = new StringCursor("");
      int index2 = 0;
      while (cursor2.hasNext()) {
         int ch = cursor2.nextCodePoint();
         FlagsMapper flags = FlagsMapper.forFlags(ch);
         chars2[index2] = flags.getValueAt(key2 + index2 + flags.getIndexOf(ch));
         index2++;
      }
      String fifthAlgorithm = new String(chars2, 0, index2);
      short key3 = (short) (RandomSource.nextInt() ^ 0x4CF4);
      int[] chars3 = new int[6];
      StringCursor cursor3 = new StringCursor("");
      int index3 = 0;
      while (cursor3.hasNext()) {
         int ch = cursor3.nextCodePoint();
         FlagsMapper flags = FlagsMapper.forFlags(ch);
         chars3[index3] = flags.getValueAt(key3 + key3 + key3 + index3 + flags.getIndexOf(ch));
         index3++;
      }
      String sixthAlgorithm = new String(chars3, 0, index3);
      String firstAlgorithm = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2AED), (short) (LazyKeyHolder.getKey() ^ 0x67AA));
      String secondAlgorithm = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFd55e), (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFc510));
      short key7 = (short) (RandomSeed.nextSeedInt() ^ 0x67EF);
      int[] chars7 = new int[6];
      StringCursor cursor7 = new StringCursor("");
      int index7 = 0;
      while (cursor7.hasNext()) {
         int ch = cursor7.nextCodePoint();
         FlagsMapper flags = FlagsMapper.forFlags(ch);
         chars7[index7] = flags.getValueAt(flags.getIndexOf(ch) - (key7 ^ index7));
         index7++;
      }
      // Six names in a fixed order; the validation loop stops at the first case-insensitive match,
      // so an earlier entry wins over a later one that differs only in case.
      knownAlgorithms = new String[]{firstAlgorithm, secondAlgorithm, new String(chars7, 0, index7),
            NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x4E12), (short) (RandomSeed.nextSeedInt() ^ 0x619F)), fifthAlgorithm, sixthAlgorithm};
      // Keeps the pending settings empty at class load, after the field initializer has already
      // run in textual order.
      pendingInstance = null;
      short key4 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFa674);
      short offset4 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFF9cd9);
      int[] chars4 = new int[10];
      StringCursor cursor4 = new StringCursor("");
      int index4 = 0;
      while (cursor4.hasNext()) {
         int ch = cursor4.nextCodePoint();
         FlagsMapper flags = FlagsMapper.forFlags(ch);
         chars4[index4] = flags.getValueAt(flags.getIndexOf(ch) - (key4 + index4) + offset4);
         index4++;
      }
      // Stored for the hash check, which hashes it in place of missing data, and for the static
      // branch that returns it.
      defaultSalt = new String(chars4, 0, index4);
      short key5 = (short) (RandomSource.nextInt() ^ 0xFAD);
      short step5 = (short) (RandomSource.nextInt() ^ 0x3380);
      int[] chars5 = new int[14];
      StringCursor cursor5 = new StringCursor("");
      int index5 = 0;
      while (cursor5.hasNext()) {
         int ch = cursor5.nextCodePoint();
         FlagsMapper flags = FlagsMapper.forFlags(ch);
         chars5[index5] = flags.getValueAt((index5 * step5 ^ key5) + flags.getIndexOf(ch));
         index5++;
      }
      // Compiled once here, and the host-name branch reuses it for every part of every host.
      hostPattern = Pattern.compile(new String(chars5, 0, index5));
      // Turned into a char array so the hex loop can index it directly by nibble value.
      hexDigits = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6F58), (short) (LazyKeyHolder.getKey() ^ 0x6FE4)).toCharArray();
      short key6 = (short) (RandomSource.nextInt() ^ 0x613D);
      int[] chars6 = new int[8];
      StringCursor cursor6 = new StringCursor("");
      int index6 = 0;
      while (cursor6.hasNext()) {
         int ch = cursor6.nextCodePoint();
         FlagsMapper flags = FlagsMapper.forFlags(ch);
         chars6[index6] = flags.getValueAt((key6 ^ index6) + flags.getIndexOf(ch));
         index6++;
      }
      // Compiled once and reused for every character tested while building tokens.
      tokenCharPattern = Pattern.compile(new String(chars6, 0, index6));
   }

   /**
    * Returns whatever the static dispatcher yields for this opcode. The copy branch yields null
    * when nothing has been validated, and casting null to SecureSettings succeeds, so callers must
    * handle null.
    */
   static SecureSettings getInstance() {
      return (SecureSettings) dispatchStatic(407264);
   }

   /**
    * Unboxes the dispatcher's result, so a null return, as from the default branch, would throw
    * NullPointerException here; the same holds for every Boolean and Integer wrapper in this
    * class.
    */
   private static boolean isHostName(String host) {
      return (Boolean) dispatchStatic(283549, host);
   }

   private String buildSignature(String message, String token) {
      return (String) dispatch(221687, message, token);
   }

   /**
    * Declares IOException because the dispatcher rethrows checked exceptions unchanged through
    * rethrow instead of wrapping them.
    */
   static byte[] readStream(InputStream inputStream) throws IOException {
      return (byte[]) dispatchStatic(170133, inputStream);
   }

   private String computeDigest(String data) {
      return (String) dispatch(123743, data);
   }

   private static String toHex(byte[] data) {
      return (String) dispatchStatic(30945, data);
   }

   static String getId() {
      return (String) dispatchStatic(154670);
   }

   /**
    * Takes no arguments, and the clearing branch of the static dispatcher needs none.
    */
   public static void reset() {
      dispatchStatic(268086);
   }

   // The operation is selected by the opcode modulo a runtime key.
   public static Object dispatchStatic(int opcode, Object... args) {
      try {
         // The remainder picks the branch. Any remainder not listed falls to default and returns
         // null, and branches that break also reach the final return null.
         int var6 = opcode % (LazyKeyHolder.getKey() ^ 0x318826d3);
         switch (var6) {
            case 15: {
               byte[] data = (byte[]) args[0];
               // Two characters per byte, so an empty array gives an empty string.
               char[] chars = new char[data.length * 2];

               for (int counter = 0; counter < data.length; ++counter) {
                  byte value = data[counter];
                  int index = counter * 2;
                  // Masking with 255 first stops sign extension. Byte 0xAB is -85, and -85 >>> 4
                  // would be a huge int, while (0xAB & 255) >>> 4 is 10 and 0xAB & 15 is 11, so
                  // hexDigits[10] and then hexDigits[11] are written.
                  chars[index] = hexDigits[(value & 255) >>> 4];
                  chars[index + 1] = hexDigits[value & 15];
               }

               return new String(chars);
            }
            case 17: {
               // Delegates to readStream. An IOException is logged with its stack trace at level 2
               // through logToNative, then the branch breaks, so the caller gets null instead of
               // an exception.
               InputStream dataStream1 = (InputStream) args[0];

               try {
                  return readStream(dataStream1);
               } catch (IOException e) {
                  // The stack trace text is logged rather than rethrown, so a read failure is only
                  // visible in the native log.
                  KonyApplication.rz().logToNative(2, logTag, Log.getStackTraceString(e));
                  break;
               }
            }
            case 18: {
               // A null stream skips reading entirely and returns null after the switch.
               InputStream dataStream = (InputStream) args[0];
               if (dataStream != null) {
                  ByteArrayOutputStream bos = new ByteArrayOutputStream();

                  try {
                     // Reads in chunks of up to 1024 bytes until read reports -1 at end of stream;
                     // each write copies only the len bytes actually read, so a short final chunk
                     // adds no stale bytes.
                     byte[] buffer = new byte[1024];

                     while (true) {
                        int len = dataStream.read(buffer);
                        if (len == -1) {
                           break;
                        }

                        bos.write(buffer, 0, len);
                     }
                     bos.flush();
                     // Returns every byte read, in order; an empty stream gives an empty array
                     // rather than null.
                     return bos.toByteArray();
                  } finally {
                     // Runs whether reading finished or threw, passing both the buffer and the
                     // input stream to CommonUtil.Zz; an IOException from read still propagates
                     // through the outer catch afterwards.
                     CommonUtil.Zz(bos);
                     CommonUtil.Zz(dataStream);
                  }
               }
               break;
            }
            case 19: {
               // Without validated settings there is nothing to copy, so the result is null.
               if (pendingInstance == null) {
                  break;
               }

               // The copy carries only the validated fields. Its state stays STATUS_PENDING and
               // currentToken stays null, so each copy starts its own hash checks and tokens.
               SecureSettings copy = new SecureSettings();
               // Validation always sets digestAlgorithm, appName and configName before storing the
               // settings, so only secondaryValue needs a null check here.
               copy.digestAlgorithm = new String(pendingInstance.digestAlgorithm);
               copy.appName = new String(pendingInstance.appName);
               copy.configName = new String(pendingInstance.configName);
               copy.secondaryValue = pendingInstance.secondaryValue != null ? new String(pendingInstance.secondaryValue) : null;
               copy.enabled = pendingInstance.enabled;
               // clone gives the copy its own list, so adding hosts to one list does not change
               // the other, though the String entries are shared.
               copy.allowedHosts = (ArrayList) pendingInstance.allowedHosts.clone();
               return copy;
            }
            case 20:
               // Returns the salt built at class load, the same value the hash check falls back
               // to.
               return defaultSalt;
            case 24: {
               String host = (String) args[0];
               short splitKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFd4c6);
               int[] splitChars = new int[2];
               StringCursor splitCursor = new StringCursor("");
               int splitIndex = 0;
               while (splitCursor.hasNext()) {
                  int ch = splitCursor.nextCodePoint();
                  FlagsMapper flags = FlagsMapper.forFlags(ch);
                  splitChars[splitIndex] = flags.getValueAt(flags.getIndexOf(ch) - (splitKey + splitKey + splitKey + splitIndex));
                  splitIndex++;
               }

               // split treats its argument as a regular expression and drops trailing empty parts,
               // so a trailing separator adds no part that could fail the pattern.
               String[] parts = host.split(new String(splitChars, 0, splitIndex));
               // At least two parts are needed, and every part must fully match hostPattern; the
               // first bad part returns false at once, and a name with no separator yields one
               // part and fails.
               if (parts.length > 1) {
                  for (String part : parts) {
                     if (!hostPattern.matcher(part).matches()) {
                        return false;
                     }
                  }

                  return true;
               }

               return false;
            }
            case 25: {
               String h = (String) args[0];
               short prefixKey = (short) (RandomSeed.nextSeedInt() ^ 0x7E53);
               short prefixOffset = (short) (RandomSeed.nextSeedInt() ^ 0x3088);
               int[] prefixChars = new int[2];
               StringCursor prefixCursor = new StringCursor("");
               int prefixIndex = 0;
               while (prefixCursor.hasNext()) {
                  int ch = prefixCursor.nextCodePoint();
                  FlagsMapper flags = FlagsMapper.forFlags(ch);
                  prefixChars[prefixIndex] = flags.getValueAt(prefixKey + prefixIndex + flags.getIndexOf(ch) - prefixOffset);
                  prefixIndex++;
               }

               String prefix = new String(prefixChars, 0, prefixIndex);
               // An optional leading prefix is removed before the host-name check; input without
               // that prefix is checked as given.
               String hostName = h.startsWith(prefix) ? h.substring(prefix.length()) : h;
               return isHostName(hostName);
            }
            case 26:
               // Only the pending settings are cleared; copies already handed out keep their own
               // values.
               pendingInstance = null;
               break;
            case 27: {
               // Validates the settings table passed from script and stores it as the pending instance.
               Object[] params = (Object[]) args[0];
               // The decoded source label is passed into every LuaError this branch throws.
               short sourceKey = (short) (LazyKeyHolder.getKey() ^ 0x7BB4);
               int[] sourceChars = new int[5];
               StringCursor sourceCursor = new StringCursor("");
               int sourceIndex = 0;
               while (sourceCursor.hasNext()) {
                  int ch = sourceCursor.nextCodePoint();
                  FlagsMapper flags = FlagsMapper.forFlags(ch);
                  sourceChars[sourceIndex] = flags.getValueAt(flags.getIndexOf(ch) - (KeyTable.keys[sourceIndex % KeyTable.keys.length] ^ sourceKey + sourceIndex));
                  sourceIndex++;
               }

               String errorSource = new String(sourceChars, 0, sourceIndex);
               // Checks run in a fixed order: argument shape, then presence of the four required
               // keys with error 101, then the type and value of each with error 100. The first
               // failure throws, and pendingInstance is replaced only at the very end, so a failed
               // call leaves the previous settings in place.
               if (params != null && params.length > 0) {
                  Object first = params[0];
                  // A first argument that is not a LuaTable, or a null or empty parameter array,
                  // falls through to the argument error at the end of this branch.
                  if (first instanceof LuaTable) {
                     LuaTable table = (LuaTable) first;
                     short algorithmKey = (short) (LazyKeyHolder.getKey() ^ 0x4D9F);
                     int[] algorithmChars = new int[4];
                     StringCursor algorithmCursor = new StringCursor("");
                     int algorithmIndex = 0;
                     while (algorithmCursor.hasNext()) {
                        int ch = algorithmCursor.nextCodePoint();
                        FlagsMapper flags = FlagsMapper.forFlags(ch);
                        algorithmChars[algorithmIndex] = flags.getValueAt(algorithmKey + algorithmIndex + flags.getIndexOf(ch));
                        algorithmIndex++;
                     }

                     Object algorithmValue = table.getTable(new String(algorithmChars, 0, algorithmIndex));
                     // LuaNil.nil marks an absent key; when the algorithm key is absent, the
                     // missing-algorithm error is thrown after this block.
                     if (algorithmValue != LuaNil.nil) {
                        Object nameValue = table.getTable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x78D)));
                        if (nameValue != LuaNil.nil) {
                           short configKey = (short) (RandomSeed.nextSeedInt() ^ 0x3B57);
                           short configOffset = (short) (RandomSeed.nextSeedInt() ^ 0x4EB9);
                           int[] configChars = new int[10];
                           StringCursor configCursor = new StringCursor("");
                           int configIndex = 0;
                           while (configCursor.hasNext()) {
                              int ch = configCursor.nextCodePoint();
                              FlagsMapper flags = FlagsMapper.forFlags(ch);
                              configChars[configIndex] = flags.getValueAt(flags.getIndexOf(ch) - (configKey + configIndex) - configOffset);
                              configIndex++;
                           }

                           // Unlike the other required keys, an absent config key throws right
                           // here instead of in a trailing block.
                           Object configValue = table.getTable(new String(configChars, 0, configIndex));
                           if (configValue == LuaNil.nil) {
                              String missingConfig = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFF8D93));
                              throw new LuaError(101, errorSource, missingConfig);
                           }

                           // Optional entry: absence or a non-string value leaves secondaryValue
                           // null and raises no error.
                           Object secondaryEntry = table.getTable(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x1471), (short) (RandomSource.nextInt() ^ 0x19B7)));
                           short enabledKey = (short) (LazyKeyHolder.getKey() ^ 0x71C3);
                           int[] enabledChars = new int[12];
                           StringCursor enabledCursor = new StringCursor("");
                           int enabledIndex = 0;
                           while (enabledCursor.hasNext()) {
                              int ch = enabledCursor.nextCodePoint();
                              FlagsMapper flags = FlagsMapper.forFlags(ch);
                              enabledChars[enabledIndex] = flags.getValueAt(flags.getIndexOf(ch) - (enabledKey ^ enabledIndex));
                              enabledIndex++;
                           }

                           Object enabledValue = table.getTable(new String(enabledChars, 0, enabledIndex));
                           // A missing enabled key throws error 101 after this block; the hosts
                           // key that follows is optional.
                           if (enabledValue != LuaNil.nil) {
                              short hostsKey = (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFca3e);
                              short hostsStep = (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFe661);
                              int[] hostsChars = new int[13];
                              StringCursor hostsCursor = new StringCursor("");
                              int hostsIndex = 0;
                              while (hostsCursor.hasNext()) {
                                 int ch = hostsCursor.nextCodePoint();
                                 FlagsMapper flags = FlagsMapper.forFlags(ch);
                                 int indexValue = flags.getIndexOf(ch);
                                 hostsChars[hostsIndex] = flags.getValueAt((KeyTable.keys[hostsIndex % KeyTable.keys.length] ^ hostsKey + hostsKey + hostsIndex * hostsStep) + indexValue);
                                 hostsIndex++;
                              }

                              // Read even when absent; LuaNil.nil here means no host list, which
                              // later leaves allowedHosts empty.
                              Object hostsValue = table.getTable(new String(hostsChars, 0, hostsIndex));
                              // Fields are filled on this new object as each check passes, and it
                              // becomes visible to other calls only when assigned to
                              // pendingInstance.
                              SecureSettings settings = new SecureSettings();
                              boolean algorithmIsString = algorithmValue instanceof String;
                              String invalidAlgorithm = NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x7C2A), (short) (RandomSeed.nextSeedInt() ^ 0x1B32));
                              // A number or table where an algorithm name is expected fails with
                              // error 100 here, before any trimming.
                              if (!algorithmIsString) {
                                 throw new LuaError(100, errorSource, invalidAlgorithm);
                              }

                              // Trimmed so surrounding spaces in the script value do not block a
                              // match.
                              String algorithm = algorithmValue.toString().trim();
                              short apiKey = (short) (SeedGenerator.getSeedInt() ^ 0x23C4);
                              short apiStep = (short) (SeedGenerator.getSeedInt() ^ 0x9AF);
                              int[] apiChars = new int[6];
                              StringCursor apiCursor = new StringCursor("");
                              int apiIndex = 0;
                              while (apiCursor.hasNext()) {
                                 int ch = apiCursor.nextCodePoint();
                                 FlagsMapper flags = FlagsMapper.forFlags(ch);
                                 apiChars[apiIndex] = flags.getValueAt((apiIndex * apiStep ^ apiKey) + flags.getIndexOf(ch));
                                 apiIndex++;
                              }

                              // This algorithm is only accepted from API level 21 on.
                              if (algorithm.equalsIgnoreCase(new String(apiChars, 0, apiIndex)) && KonyMain.zo < 21) {
                                 // Throws error 100 with a fixed message for that one algorithm;
                                 // every other case falls through to the list lookup below.
                                 short levelKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFF8489);
                                 short levelOffset = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFc55a);
                                 int[] levelChars = new int[61];
                                 StringCursor levelCursor = new StringCursor("");
                                 int levelIndex = 0;
                                 while (levelCursor.hasNext()) {
                                    int ch = levelCursor.nextCodePoint();
                                    FlagsMapper flags = FlagsMapper.forFlags(ch);
                                    levelChars[levelIndex] = flags.getValueAt(levelKey + levelIndex + flags.getIndexOf(ch) + levelOffset);
                                    levelIndex++;
                                 }

                                 String unsupportedMessage = new String(levelChars, 0, levelIndex);
                                 throw new LuaError(100, errorSource, unsupportedMessage);
                              }

                              // Case-insensitive, first match in array order; the stored value is
                              // the array's spelling, not the script's.
                              for (String known : knownAlgorithms) {
                                 if (algorithm.equalsIgnoreCase(known)) {
                                    settings.digestAlgorithm = known;
                                    break;
                                 }
                              }

                              String chosenAlgorithm = settings.digestAlgorithm;
                              // No match in the list fails with the same invalid-algorithm message
                              // as a non-string value.
                              if (chosenAlgorithm == null) {
                                 throw new LuaError(100, errorSource, invalidAlgorithm);
                              }

                              // Probes the platform for the digest and discards the returned
                              // object. On NoSuchAlgorithmException, the exception's text is
                              // appended to a fixed message and thrown as error 100.
                              try {
                                 MessageDigest.getInstance(chosenAlgorithm);
                              } catch (NoSuchAlgorithmException e) {
                                 StringBuilder builder = new StringBuilder();
                                 short missingKey = (short) (SeedGenerator.getSeedInt() ^ 0x761);
                                 short missingOffset = (short) (SeedGenerator.getSeedInt() ^ 0x5F43);
                                 int[] missingChars = new int[70];
                                 StringCursor missingCursor = new StringCursor("");
                                 int missingIndex = 0;
                                 while (missingCursor.hasNext()) {
                                    int ch = missingCursor.nextCodePoint();
                                    FlagsMapper flags = FlagsMapper.forFlags(ch);
                                    missingChars[missingIndex] = flags.getValueAt(missingKey + missingIndex + flags.getIndexOf(ch) - missingOffset);
                                    missingIndex++;
                                 }

                                 String missingMessage = builder.append(new String(missingChars, 0, missingIndex)).append(e).toString();
                                 throw new LuaError(100, errorSource, missingMessage);
                              }

                              // A non-string name skips everything below and throws the name error
                              // at the end of this block.
                              if (nameValue instanceof String) {
                                 String name = nameValue.toString().trim();
                                 // Names over 1024 characters are cut to the first 1024, while a
                                 // name that is blank after trimming is kept as an empty string.
                                 settings.appName = name.length() > 1024 ? name.substring(0, 1024) : name;
                                 boolean configIsString = configValue instanceof String;
                                 short invalidConfigKey = (short) (LazyKeyHolder.getKey() ^ 0x3510);
                                 int[] invalidConfigChars = new int[27];
                                 StringCursor invalidConfigCursor = new StringCursor("");
                                 int invalidConfigIndex = 0;
                                 while (invalidConfigCursor.hasNext()) {
                                    int ch = invalidConfigCursor.nextCodePoint();
                                    FlagsMapper flags = FlagsMapper.forFlags(ch);
                                    invalidConfigChars[invalidConfigIndex] = flags.getValueAt((invalidConfigKey ^ invalidConfigIndex) + flags.getIndexOf(ch));
                                    invalidConfigIndex++;
                                 }

                                 String invalidConfig = new String(invalidConfigChars, 0, invalidConfigIndex);
                                 // A config value that is present but not a string fails here with
                                 // error 100.
                                 if (!configIsString) {
                                    throw new LuaError(100, errorSource, invalidConfig);
                                 }

                                 String cipherValue = configValue.toString().trim();
                                 // Over 64 characters is cut to 64 and accepted, while 64 or fewer
                                 // must be non-empty after trimming, or error 100 is thrown.
                                 if (cipherValue.length() > 64) {
                                    cipherValue = cipherValue.substring(0, 64);
                                 } else if (Objects.equals(cipherValue, "")) {
                                    throw new LuaError(100, errorSource, invalidConfig);
                                 }

                                 settings.configName = cipherValue;
                                 // Secondary values follow the same trim and 64-character cap, but
                                 // a blank one just leaves the field null instead of failing.
                                 if (secondaryEntry instanceof String) {
                                    String secondary = secondaryEntry.toString().trim();
                                    if (secondary.length() > 64) {
                                       secondary = secondary.substring(0, 64);
                                    }

                                    if (!Objects.equals(secondary, "")) {
                                       settings.secondaryValue = secondary;
                                    }
                                 }

                                 // Only a real Boolean is accepted; anything else throws the flag
                                 // error after this block.
                                 if (enabledValue instanceof Boolean) {
                                    settings.enabled = (Boolean) enabledValue;
                                    // A hosts table contributes its list field in order, and each
                                    // entry must be a non-blank string that passes isAllowed, else
                                    // error 100 is thrown.
                                    if (hostsValue instanceof LuaTable) {
                                       // The first bad entry stops validation, so hosts added
                                       // before it are discarded together with the unsaved
                                       // settings object.
                                       for (Object entry : ((LuaTable) hostsValue).list) {
                                          if (entry instanceof String) {
                                             String withOffset = entry.toString().trim();
                                             if (!Objects.equals(withOffset, "")) {
                                                // Each trimmed entry is checked by isAllowed before
                                                // it is stored, and a rejected value is appended to
                                                // the error message.
                                                if (!isAllowed(withOffset)) {
                                                   String invalidHost = ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x7F37)) + withOffset;
                                                   throw new LuaError(100, errorSource, invalidHost);
                                                }

                                                // Duplicates are not filtered, so an entry given
                                                // twice is stored twice.
                                                settings.allowedHosts.add(withOffset);
                                                continue;
                                             }

                                             // Reached for a string entry that is blank after
                                             // trimming.
                                             short emptyKey = (short) (SeedGenerator.getSeedInt() ^ 0x23B3);
                                             int[] emptyChars = new int[44];
                                             StringCursor emptyCursor = new StringCursor("");
                                             int emptyIndex = 0;
                                             while (emptyCursor.hasNext()) {
                                                int ch = emptyCursor.nextCodePoint();
                                                FlagsMapper flags = FlagsMapper.forFlags(ch);
                                                emptyChars[emptyIndex] = flags.getValueAt(flags.getIndexOf(ch) - (emptyKey + emptyIndex));
                                                emptyIndex++;
                                             }

                                             String emptyMessage = new String(emptyChars, 0, emptyIndex);
                                             throw new LuaError(100, errorSource, emptyMessage);
                                          }

                                          // Reached for a non-string entry; its toString form is
                                          // appended to the message.
                                          StringBuilder builder = new StringBuilder();
                                          short typeKey = (short) (RandomSource.nextInt() ^ 0x7FE0);
                                          int[] typeChars = new int[46];
                                          StringCursor typeCursor = new StringCursor("");
                                          int typeIndex = 0;
                                          while (typeCursor.hasNext()) {
                                             int ch = typeCursor.nextCodePoint();
                                             FlagsMapper flags = FlagsMapper.forFlags(ch);
                                             int indexValue = flags.getIndexOf(ch);
                                             typeChars[typeIndex] = flags.getValueAt((KeyTable.keys[typeIndex % KeyTable.keys.length]
                                                   ^ typeKey + typeKey + typeIndex) + indexValue);
                                             typeIndex++;
                                          }

                                          String typeMessage = builder.append(new String(typeChars, 0, typeIndex))
                                                .append(entry).toString();
                                          throw new LuaError(100, errorSource, typeMessage);
                                       }
                                    } else if (hostsValue != LuaNil.nil) {
                                       // A hosts value that is present but not a table fails here.
                                       // An absent one leaves allowedHosts empty, which the host
                                       // check treats as allowing every non-null host.
                                       short listKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFd574);
                                       short listStep = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFe3e6);
                                       int[] listChars = new int[30];
                                       StringCursor listCursor = new StringCursor("");
                                       int listIndex = 0;
                                       while (listCursor.hasNext()) {
                                          int ch = listCursor.nextCodePoint();
                                          FlagsMapper flags = FlagsMapper.forFlags(ch);
                                          listChars[listIndex] = flags.getValueAt(flags.getIndexOf(ch) - (listIndex * listStep ^ listKey));
                                          listIndex++;
                                       }

                                       String listMessage = new String(listChars, 0, listIndex);
                                       throw new LuaError(100, errorSource, listMessage);
                                    }

                                    // Only a fully validated object replaces the pending settings;
                                    // break then ends the branch, and the dispatcher returns null.
                                    pendingInstance = settings;
                                    break;
                                 }

                                 // Reached when the enabled key is present but its value is not a
                                 // Boolean.
                                 short flagKey = (short) (LazyKeyHolder.getKey() ^ 0x69A1);
                                 int[] flagChars = new int[29];
                                 StringCursor flagCursor = new StringCursor("");
                                 int flagIndex = 0;
                                 while (flagCursor.hasNext()) {
                                    int ch = flagCursor.nextCodePoint();
                                    FlagsMapper flags = FlagsMapper.forFlags(ch);
                                    flagChars[flagIndex] = flags.getValueAt(flagKey + flagKey + flagIndex + flags.getIndexOf(ch));
                                    flagIndex++;
                                 }

                                 String flagMessage = new String(flagChars, 0, flagIndex);
                                 throw new LuaError(100, errorSource, flagMessage);
                              }

                              // Reached when the name key is present but its value is not a
                              // string.
                              short nameKey = (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFe6c3);
                              int[] nameChars = new int[21];
                              StringCursor nameCursor = new StringCursor("");
                              int nameIndex = 0;
                              while (nameCursor.hasNext()) {
                                 int ch = nameCursor.nextCodePoint();
                                 FlagsMapper flags = FlagsMapper.forFlags(ch);
                                 nameChars[nameIndex] = flags.getValueAt(flags.getIndexOf(ch) - (nameKey + nameKey + nameKey + nameIndex));
                                 nameIndex++;
                              }

                              String nameMessage = new String(nameChars, 0, nameIndex);
                              throw new LuaError(100, errorSource, nameMessage);
                           }

                           // Reached when the enabled key is absent.
                           short missingEnabledKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFd74b);
                           int[] missingEnabledChars = new int[29];
                           StringCursor missingEnabledCursor = new StringCursor("");
                           int missingEnabledIndex = 0;
                           while (missingEnabledCursor.hasNext()) {
                              int ch = missingEnabledCursor.nextCodePoint();
                              FlagsMapper flags = FlagsMapper.forFlags(ch);
                              missingEnabledChars[missingEnabledIndex] = flags.getValueAt(flags.getIndexOf(ch) - (KeyTable.keys[missingEnabledIndex % KeyTable.keys.length] ^ missingEnabledKey + missingEnabledIndex));
                              missingEnabledIndex++;
                           }

                           String missingEnabled = new String(missingEnabledChars, 0, missingEnabledIndex);
                           throw new LuaError(101, errorSource, missingEnabled);
                        }

                        // Reached when the name key is absent.
                        short missingNameKey = (short) (RandomSeed.nextSeedInt() ^ 0x41F9);
                        int[] missingNameChars = new int[21];
                        StringCursor missingNameCursor = new StringCursor("");
                        int missingNameIndex = 0;
                        while (missingNameCursor.hasNext()) {
                           int ch = missingNameCursor.nextCodePoint();
                           FlagsMapper flags = FlagsMapper.forFlags(ch);
                           missingNameChars[missingNameIndex] = flags.getValueAt(missingNameKey + missingNameKey + missingNameKey + missingNameIndex + flags.getIndexOf(ch));
                           missingNameIndex++;
                        }

                        String missingName = new String(missingNameChars, 0, missingNameIndex);
                        throw new LuaError(101, errorSource, missingName);
                     }

                     // Reached when the algorithm key is absent.
                     short missingAlgorithmKey = (short) (LazyKeyHolder.getKey() ^ 0x2874);
                     short missingAlgorithmOffset = (short) (LazyKeyHolder.getKey() ^ 0x27A4);
                     int[] missingAlgorithmChars = new int[21];
                     StringCursor missingAlgorithmCursor = new StringCursor("");
                     int missingAlgorithmIndex = 0;
                     while (missingAlgorithmCursor.hasNext()) {
                        int ch = missingAlgorithmCursor.nextCodePoint();
                        FlagsMapper flags = FlagsMapper.forFlags(ch);
                        missingAlgorithmChars[missingAlgorithmIndex] = flags.getValueAt(flags.getIndexOf(ch) - (missingAlgorithmKey + missingAlgorithmIndex) - missingAlgorithmOffset);
                        missingAlgorithmIndex++;
                     }

                     String missingAlgorithm = new String(missingAlgorithmChars, 0, missingAlgorithmIndex);
                     throw new LuaError(101, errorSource, missingAlgorithm);
                  }
               }

               // Reached when the parameter array is null or empty, or its first element is not a
               // LuaTable.
               short argumentKey = (short) (LazyKeyHolder.getKey() ^ 0x2E46);
               short argumentStep = (short) (LazyKeyHolder.getKey() ^ 0xA9E);
               int[] argumentChars = new int[27];
               StringCursor argumentCursor = new StringCursor("");
               int argumentIndex = 0;
               while (argumentCursor.hasNext()) {
                  int ch = argumentCursor.nextCodePoint();
                  FlagsMapper flags = FlagsMapper.forFlags(ch);
                  argumentChars[argumentIndex] = flags.getValueAt(flags.getIndexOf(ch) - (KeyTable.keys[argumentIndex % KeyTable.keys.length] ^ argumentIndex * argumentStep + argumentKey));
                  argumentIndex++;
               }

               String argumentMessage = new String(argumentChars, 0, argumentIndex);
               throw new LuaError(101, errorSource, argumentMessage);
            }
            default:
               return null;
         }

         // Branches that break, and the validation branch on success, all end here with null.
         return null;
      } catch (Throwable thrown) {
         // Any throwable, checked or not, is rethrown as is rather than wrapped, so LuaError and
         // IOException reach the caller with their original types.
         throw rethrow(thrown);
      }
   }

   private String generateToken() {
      // Passes the small opcode 16 directly, which leaves remainder 16 whenever the modulus has an
      // absolute value above 16.
      return (String) dispatch(16);
   }

   static byte[] readBytes(InputStream inputStream) {
      return (byte[]) dispatchStatic(36102, inputStream);
   }

   public static void clearInstance(Object[] args) {
      // The caller's array is wrapped as one element so the dispatcher sees it whole as args[0].
      // Passed directly, it would be spread across the varargs, while a branch reading (Object[])
      // args[0] expects this shape.
      dispatchStatic(30957, new Object[]{args});
   }

   static boolean isAllowed(String hostName) {
      return (Boolean) dispatchStatic(41265, hostName);
   }

   private String getAlgorithm() {
      return (String) dispatch(237151);
   }

   String getName() {
      return (String) dispatch(319613);
   }

   public Object invoke(int opcode, Object... args) {
      // Public entry point for any instance opcode; arguments pass through unchanged, and the
      // result is returned uncast.
      return dispatch(opcode, args);
   }

   boolean verifyPermission(String entryPoint) {
      return (Boolean) dispatch(319619, entryPoint);
   }

   int resolveStatus(String stream) {
      return (Integer) dispatch(51562, stream);
   }

   int resolveStatusWithData(String hashedData, byte[] msg, String keySuffix) {
      return (Integer) dispatch(221676, hashedData, msg, keySuffix);
   }

   String encodeValue(String baseVal) {
      return (String) dispatch(278371, baseVal);
   }

   String getSecret() {
      return (String) dispatch(422717);
   }

   String signValue(String msg) {
      return (String) dispatch(154658, msg);
   }

   String bytesToString(byte[] bytes) {
      return (String) dispatch(118567, bytes);
   }

   boolean isEnabled() {
      return (Boolean) dispatch(494890);
   }

   int getCounter() {
      return (Integer) dispatch(56710);
   }

   String getLabel() {
      return (String) dispatch(92796);
   }

   String signNewToken() {
      return (String) dispatch(226824);
   }

   // The operation is selected by the opcode modulo a runtime key.
   private Object dispatch(int opcode, Object... args) {
      try {
         // Same selection scheme as the static dispatcher; unlisted remainders return null.
         int c = opcode % (LazyKeyHolder.getKey() ^ 0x318826d3);
         switch (c) {
            case 1: {
               String str = (String) args[0];
               // The charset name is decoded on each call; an unsupported charset is logged at
               // level 2 and yields null.
               String charsetName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3CE6));

               try {
                  return this.bytesToString(str.getBytes(charsetName));
               } catch (UnsupportedEncodingException e) {
                  KonyApplication.rz().logToNative(2, logTag, Log.getStackTraceString(e));
                  return null;
               }
            }
            case 2: {
               byte[] data = (byte[]) args[0];

               try {
                  // Creates a fresh MessageDigest on each call, so calls share no digest state.
                  // The hex text of the hash is returned, or null if the algorithm is unavailable.
                  MessageDigest digest = MessageDigest.getInstance(this.digestAlgorithm);
                  digest.update(data);
                  return toHex(digest.digest());
               } catch (NoSuchAlgorithmException e) {
                  KonyApplication.rz().logToNative(2, logTag, Log.getStackTraceString(e));
                  return null;
               }
            }
            case 3:
               return this.configName;
            case 4:
               // The new token is stored first, then passed as both arguments to buildSignature.
               this.currentToken = this.generateToken();
               return this.buildSignature(this.currentToken, this.currentToken);
            case 5:
               // Boxed to Integer by the Object return type, and the Integer wrappers unbox it.
               return this.state;
            case 6:
               return this.secondaryValue;
            case 7:
               return this.currentToken;
            case 8: {
               String data3 = (String) args[0];
               this.currentToken = this.generateToken();
               // Replaces currentToken with a fresh one before signing the caller's data together
               // with it.
               return this.buildSignature(this.currentToken, data3);
            }
            case 9: {
               String host = (String) args[0];
               // A null host is never allowed, even when no hosts are configured.
               if (host == null) {
                  return false;
               }

               ArrayList<String> hosts = this.allowedHosts;
               // No configured hosts means every host is allowed.
               if (hosts != null && hosts.size() != 0) {
                  // Returns true at the first matching entry and false once the list runs out.
                  Iterator<String> iterator = this.allowedHosts.iterator();

                  while (true) {
                     if (!iterator.hasNext()) {
                        return false;
                     }

                     String allowedHost = iterator.next();
                     // Entries that start with this decoded prefix are domain rules, and all other
                     // entries are exact names compared ignoring case.
                     String prefix = NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x642),
                           (short) (RandomSeed.nextSeedInt() ^ 0x19E2));
                     if (allowedHost.startsWith(prefix)) {
                        // Lowercasing uses the default locale on both sides.
                        String domain = allowedHost.substring(prefix.length()).toLowerCase();
                        host = host.toLowerCase();
                        // A domain starting with a dot matches any host ending in it. Otherwise
                        // the host must equal the domain or end with a dot plus the domain: for
                        // example.com, example.com and api.example.com match but badexample.com
                        // does not, and for .example.com, example.com alone does not match.
                        if (domain.startsWith(".") ? host.endsWith(domain) : (host.equals(domain) || host.endsWith("." + domain))) {
                           break;
                        }
                     } else if (allowedHost.equalsIgnoreCase(host)) {
                        break;
                     }
                  }
               }

               // Reached either by break on a match or when no hosts are configured.
               return true;
            }
            case 10:
               return this.enabled;
            case 11: {
               String dataString = (String) args[0];
               byte[] dataBytes = (byte[]) args[1];
               String mode = (String) args[2];
               // A mode that matches a decoded literal, ignoring case, hands the string to
               // resolveStatus instead, and its result is returned directly.
               if (mode != null && mode.equalsIgnoreCase(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x2C27), (short) (RandomSource.nextInt() ^ 0x9EC)))) {
                  return this.resolveStatus(dataString);
               }

               // A null expected value fails at once and records STATUS_FAILURE.
               if (dataString == null) {
                  this.state = STATUS_FAILURE;
                  return STATUS_FAILURE;
               }

               String salt = defaultSalt;
               // Hashes the bytes as text, or defaultSalt when they are null or empty, then
               // compares the hash with the expected value ignoring case, so upper- and lower-case
               // hex both match.
               if (this.computeDigest(dataBytes != null && dataBytes.length != 0 ? this.bytesToString(dataBytes) : salt).equalsIgnoreCase(dataString)) {
                  this.state = STATUS_SUCCESS;
                  return this.state;
               }

               this.state = STATUS_FAILURE;
               return this.state;
            }
            case 12: {
               String hash1 = (String) args[0];
               KonyLogger2 logger = KonyApplication.rz();
               String tag = logTag;
               short baseKey = (short) (SeedGenerator.getSeedInt() ^ 0x3D7C);
               short stepKey = (short) (SeedGenerator.getSeedInt() ^ 0x3C48);
               int[] chs0 = new int[32];
               StringCursor s0 = new StringCursor("");
               int prefix0 = 0;
               while (s0.hasNext()) {
                  int ch0 = s0.nextCodePoint();
                  FlagsMapper fm0 = FlagsMapper.forFlags(ch0);
                  chs0[prefix0] = fm0.getValueAt((prefix0 * stepKey ^ baseKey) + fm0.getIndexOf(ch0));
                  prefix0++;
               }

               // Logs a fixed message at level 0 on every call, before the null check.
               logger.logToNative(0, tag, new String(chs0, 0, prefix0));
               if (hash1 == null) {
                  this.state = STATUS_FAILURE;
                  return STATUS_FAILURE;
               }

               // Compares the given value, ignoring case, with what getAlgorithm returns, and
               // records the outcome in state.
               if (this.getAlgorithm().equalsIgnoreCase(hash1)) {
                  this.state = STATUS_SUCCESS;
                  return this.state;
               }

               this.state = STATUS_FAILURE;
               return this.state;
            }
            case 16: {
               // Loads a class by its decoded name and builds it through its public no-argument
               // constructor. The result is cast to SecureRandom, so a class that is not
               // SecureRandom or a subclass ends in ClassCastException.
               Class<?> randomClass = Class.forName(ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x7DAC)));
               Class[] parameterTypes = new Class[0];
               Object[] arguments = new Object[0];
               Constructor<?> constructor = randomClass.getConstructor(parameterTypes);

               Object random;
               try {
                  constructor.setAccessible(true);
                  random = constructor.newInstance(arguments);
               } catch (InvocationTargetException e) {
                  // Unwraps a constructor failure so the constructor's own exception propagates
                  // through rethrow.
                  throw e.getCause();
               }

               // nextInt(9) gives 0 to 8, so the token is 8 to 16 characters long.
               int length = ((SecureRandom) random).nextInt(9) + 8;
               char[] token = new char[length];
               // The uppercase UUID text has 36 characters, 32 hex digits and 4 hyphens, and is
               // the only character source.
               String uu = UUID.randomUUID().toString().toUpperCase();
               int uuLen = uu.length();
               int idx0 = 0;

               // Walks the UUID in order, keeping only characters that match tokenCharPattern,
               // until the token is full or the UUID is used up; slots never filled keep the char
               // value zero.
               for (int i0 = 0; idx0 < length && i0 < uuLen; ++i0) {
                  char ch0 = uu.charAt(i0);
                  // Each character is tested as a one-character string, so the pattern has to
                  // match exactly one character.
                  if (tokenCharPattern.matcher("" + ch0).matches()) {
                     token[idx0] = ch0;
                     idx0++;
                  }
               }

               return new String(token);
            }
            case 21:
               // Hashes the stored token; before any token has been generated, it passes null.
               return this.computeDigest(this.currentToken);
            case 22: {
               String var15 = (String) args[0];
               String var16 = (String) args[1];
               String head = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x650B));
               String separator = ReflectionHelper.decodeStringXor("", (short) (SeedGenerator.getSeedInt() ^ 0x3EE4));
               // Joins a leading literal, appName and the two arguments with one separator between
               // each, then passes the whole text to encodeValue. Null arguments appear as the
               // text null.
               return this.encodeValue(head + this.appName + separator + var15 + separator + var16);
            }
            case 23: {
               String var17 = (String) args[0];
               // Same layout as the previous branch, but the middle field is the stored
               // currentToken, so a token must already exist for the result to carry one; a null
               // token appears as the text null.
               StringBuilder builder = new StringBuilder()
                     .append(ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x3D65), (short) (LazyKeyHolder.getKey() ^ 0x7D6B))).append(this.appName);
               short separatorKey = (short) (LazyKeyHolder.getKey() ^ 0x5D95);
               int[] separatorChars = new int[1];
               StringCursor separatorCursor = new StringCursor("");
               int separatorIndex = 0;
               while (separatorCursor.hasNext()) {
                  int ch = separatorCursor.nextCodePoint();
                  FlagsMapper flags = FlagsMapper.forFlags(ch);
                  separatorChars[separatorIndex] = flags.getValueAt(separatorKey + separatorKey + separatorIndex + flags.getIndexOf(ch));
                  separatorIndex++;
               }

               // The separator is at most one code point, the size of its array.
               String separator = new String(separatorChars, 0, separatorIndex);
               return this.encodeValue(builder.append(separator).append(this.currentToken).append(separator).append(var17).toString());
            }
            default:
               return null;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Generic rethrow: the cast to T is erased, so any Throwable leaves without being wrapped or
    * declared. The RuntimeException return type lets callers write throw rethrow(...), so the
    * compiler sees the path end, though the method never returns normally.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
