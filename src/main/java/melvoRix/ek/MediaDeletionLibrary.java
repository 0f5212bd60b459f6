/*
 * Exposes a script-callable library whose one recognised function deletes a media item passed in
 * as a RawBytes wrapper and then clears the wrapper. execute logs each call, compares the function
 * name with text built at run time, and passes the arguments to deleteContent. deleteContent
 * branches on the content type and then on the URI scheme. URIs with one scheme are deleted as
 * files, either at their own path or inside a directory obtained by reflection, along with a
 * derived companion file. URIs with the other scheme are deleted as ContentResolver rows. Class
 * names, method names, tags and messages are all built from encoded literals by the same
 * cursor-and-mapper loop.
 */
package melvoRix.ek;
import melvoRix.bridge.*;
import melvoRix.bridge.RandomIntSource;
import melvoRix.bridge.RandomSource;
import melvoRix.bridge.RuntimeKeyCache;
import melvoRix.bridge.RandomSeed;
import melvoRix.bridge.SeedGenerator;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.NativeUtils;
import melvoRix.bridge.StringCursor;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaNil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

public class MediaDeletionLibrary
  extends JSLibrary
{
  /**
   * Log tag built once at class load, using a key that mixes the LazyKeyHolder value with a
   * constant.
   */
  public static final String TAG = IntegrityChecks.decodeStringWithKey("", (short)(LazyKeyHolder.getKey() ^ 0x3e89));
  public static final String NAMESPACE;

  static {
    short key = (short)(LazyKeyHolder.getKey() ^ 0x77da);
    int[] codes = new int[15];
    StringCursor reader = new StringCursor("");
    int length = 0;
    while (reader.hasNext()) {
      int codePoint = reader.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      codes[length] = mapper.getValueAt(key + length + mapper.getIndexOf(codePoint));
      length++;
    }
    NAMESPACE = new String(codes, 0, length);
  }

  /**
   * One alias, built at class load with a key derived from RandomSource.
   */
  public static final String[] ALIASES = { AppBootstrap.decodeWithKey("", (short)(RandomSource.nextInt() ^ 0x2282)) };
  
  /**
   * Deletes the media referenced by args[0] and clears its RawBytes. It does nothing when args is
   * null or empty, or when args[0] is LuaNil.nil; any other first argument must be a RawBytes or
   * the cast throws. Every throwable, including those unwrapped from reflective calls, leaves
   * through sneakyThrow unchanged rather than wrapped.
   */
  private void deleteContent(Object[] args)
    throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException
  {
    try
    {
      if ((args != null) && (args.length != 0)) {
        if (args[0] != LuaNil.nil)
        {
          RawBytes rawBytes = (RawBytes)args[0];
          // Only content type 1003 carries a Uri. Any other type just logs a message before the
          // wrapper is cleared.
          int contentType = rawBytes.getContentType();
          // Tag used by every log call below, built once per invocation from two
          // SeedGenerator-derived keys.
          String logTag = NativeUtils.decodeString("", (short)(SeedGenerator.getSeedInt() ^ 0x79e5), (short)(SeedGenerator.getSeedInt() ^ 0x2b81));
          KonyLogger2 logger;
          String message;
          if (contentType == 1003)
          {
            Uri uri = (Uri)rawBytes.getContent();
            String scheme = uri.getScheme();
            // Chooses the direct-file branch when the scheme equals a built string. Objects.equals
            // does not throw on a null scheme.
            boolean isFileUri = Objects.equals(NativeUtils.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x708a), (short)(RandomSeed.nextSeedInt() ^ 0x5208)), scheme);
            // uriMarker is built before the branch because both the file branch and the resolver
            // branch test the URI text for it.
            short markerKey = (short)(SeedGenerator.getSeedInt() ^ 0x431d);
            int[] markerCodes = new int[6];
            StringCursor markerReader = new StringCursor("");
            int markerLength = 0;
            while (markerReader.hasNext()) {
              int codePoint = markerReader.next();
              FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
              markerCodes[markerLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (markerKey ^ markerLength));
              markerLength++;
            }
            String uriMarker = new String(markerCodes, 0, markerLength);
            if (isFileUri)
            {
              // When the marker is present, the file at the URI path is deleted in place.
              // Existence is checked first, the delete result is not inspected, and the message is
              // logged either way.
              if (uri.toString().contains(uriMarker))
              {
                File file = new File(uri.getPath());
                if (file.exists()) {
                  file.delete();
                }
                KonyApplication.rz().logToNative(3, logTag, AppBootstrap.decodeWithKeys("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdb9e), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9e17)));
              }
              else
              {
                // Without the marker, the file is looked up by the URI's last path segment. The
                // lookup happens inside a directory returned by calling, through reflection, a
                // no-argument method named at run time on the application context.
                Context appContext = KonyMain.getAppContext();
                Class<?> contextClass = Class.forName(NativeUtils.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffbd9c), (short)(RandomIntSource.nextRandomInt() ^ 0xffff9c48)));
                Class[] parameterTypes = new Class[0];
                Object[] invokeArgs = new Object[0];
                short nameKey = (short)(SeedGenerator.getSeedInt() ^ 0x269f);
                short nameStep = (short)(SeedGenerator.getSeedInt() ^ 0x3b65);
                int[] nameCodes = new int[11];
                StringCursor nameReader = new StringCursor("");
                int nameLength = 0;
                while (nameReader.hasNext()) {
                  int codePoint = nameReader.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                  nameCodes[nameLength] = mapper.getValueAt((nameLength * nameStep ^ nameKey) + mapper.getIndexOf(codePoint));
                  nameLength++;
                }
                Method method = contextClass.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
                Object result;
                try
                {
                  // setAccessible is applied before invoke. An InvocationTargetException is
                  // unwrapped so the caller sees the exception the target method itself threw.
                  method.setAccessible(true);
                  result = method.invoke(appContext, invokeArgs);
                }
                catch (InvocationTargetException e)
                {
                  throw e.getCause();
                }
                // The reflective result is used as the parent directory; the cast throws if the
                // method returned anything else.
                File directory = (File)result;
                File file = new File(directory, uri.getLastPathSegment());
                // The companion file is looked for only when the main file existed and its delete
                // returned true.
                if ((file.exists()) && (file.delete()))
                {
                  String fileName = uri.getLastPathSegment();
                  // splitIndex is the first occurrence of the built separator. For a name xSy
                  // where S matches at index 1, the companion name is x, then the infix, then Sy.
                  int splitIndex = fileName.indexOf(NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x2e3b), (short)(LazyKeyHolder.getKey() ^ 0x226e)));
                  StringBuilder nameBuilder = new StringBuilder().append(fileName.substring(0, splitIndex));
                  short infixKey = (short)(RandomSource.nextInt() ^ 0xe3f);
                  int[] infixCodes = new int[5];
                  StringCursor infixReader = new StringCursor("");
                  int infixLength = 0;
                  while (infixReader.hasNext()) {
                    int codePoint = infixReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    infixCodes[infixLength] = mapper.getValueAt((infixKey ^ infixLength) + mapper.getIndexOf(codePoint));
                    infixLength++;
                  }
                  // the companion file carries an extra infix before the split point
                  String companionName = nameBuilder.append(new String(infixCodes, 0, infixLength))
                    .append(fileName.substring(splitIndex, fileName.length()))
                    .toString();
                  File companionFile = new File(directory, companionName);
                  if (companionFile.exists()) {
                    companionFile.delete();
                  }
                }
                // This message is logged whether or not anything in the directory was deleted.
                KonyLogger2 fileLogger = KonyApplication.rz();
                short messageKey = (short)(LazyKeyHolder.getKey() ^ 0x143b);
                int[] messageCodes = new int[55];
                StringCursor messageReader = new StringCursor("");
                int messageLength = 0;
                while (messageReader.hasNext()) {
                  int codePoint = messageReader.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                  messageCodes[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (messageKey + messageKey + messageLength));
                  messageLength++;
                }
                fileLogger.logToNative(3, logTag, new String(messageCodes, 0, messageLength));
              }
            }
            else
            {
              // Non-file URIs are handled only when the scheme equals a second built string. Any
              // other scheme deletes and logs nothing, though the wrapper is still cleared.
              short schemeKey = (short)(SeedGenerator.getSeedInt() ^ 0x2936);
              int[] schemeCodes = new int[7];
              StringCursor schemeReader = new StringCursor("");
              int schemeLength = 0;
              while (schemeReader.hasNext()) {
                int codePoint = schemeReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                schemeCodes[schemeLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (schemeKey + schemeLength));
                schemeLength++;
              }
              if (Objects.equals(new String(schemeCodes, 0, schemeLength), uri.getScheme()))
              {
                // parseId reads the URI's trailing path segment as the numeric row id used for the
                // final delete.
                long mediaId = ContentUris.parseId(uri);
                Context appContext = KonyMain.getAppContext();
                short classKey = (short)(LazyKeyHolder.getKey() ^ 0x533);
                int[] classCodes = new int[23];
                StringCursor classReader = new StringCursor("");
                int classLength = 0;
                while (classReader.hasNext()) {
                  int codePoint = classReader.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                  int value = mapper.getIndexOf(codePoint);
                  classCodes[classLength] = mapper.getValueAt((KeyTable.values[classLength % KeyTable.values.length] ^ classKey + classKey + classLength) + value);
                  classLength++;
                }
                // The ContentResolver is obtained the same way as the directory above: a class and
                // a no-argument method, both named at run time, invoked on the application
                // context.
                Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
                Class[] parameterTypes = new Class[0];
                Object[] invokeArgs = new Object[0];
                short methodKey = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcf38);
                short methodStep = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff864e);
                int[] methodCodes = new int[18];
                StringCursor methodReader = new StringCursor("");
                int methodLength = 0;
                while (methodReader.hasNext()) {
                  int codePoint = methodReader.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                  methodCodes[methodLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (methodLength * methodStep ^ methodKey));
                  methodLength++;
                }
                Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
                Object result;
                try
                {
                  method.setAccessible(true);
                  result = method.invoke(appContext, invokeArgs);
                }
                catch (InvocationTargetException e)
                {
                  throw e.getCause();
                }
                ContentResolver resolver = (ContentResolver)result;
                Uri collectionUri;
                StringBuilder idBuilder;
                // Marker URIs are treated as video: the backing file path is read from one column,
                // that file is removed, and the row is deleted from the external video collection.
                // All other URIs target the external images collection.
                if (uri.toString().contains(uriMarker))
                {
                  String[] projection = new String[1];
                  String column = projection[0] = ReflectionHelper.decodeString("", (short)(RandomSource.nextInt() ^ 0x5b6e));
                  Cursor cursor = resolver.query(uri, projection, null, null, null);
                  // The cursor is closed on both paths. A null cursor or a missing row skips the
                  // file delete but not the row delete below.
                  if ((cursor != null) && (cursor.moveToFirst()))
                  {
                    String path = cursor.getString(cursor.getColumnIndex(column));
                    cursor.close();
                    if (path != null)
                    {
                      File file = new File(path);
                      if (file.exists()) {
                        file.delete();
                      }
                    }
                  }
                  else if (cursor != null)
                  {
                    cursor.close();
                  }
                  collectionUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                  idBuilder = new StringBuilder("");
                }
                else
                {
                  collectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                  idBuilder = new StringBuilder("");
                }
                // The row URI is the collection URI with the id appended; for example, id 42 gives
                // the collection URI followed by /42.
                idBuilder.append(mediaId);
                // The count of deleted rows is ignored, and the message below is logged
                // regardless.
                resolver.delete(Uri.withAppendedPath(collectionUri, idBuilder.toString()), null, null);
                logger = KonyApplication.rz();
                message = IntegrityChecks.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x60f6));
                logger.logToNative(3, logTag, message);
              }
            }
          }
          else
          {
            // Unsupported content types log a level-3 message instead of failing.
            logger = KonyApplication.rz();
            short messageKey = (short)(RandomSeed.nextSeedInt() ^ 0x7aa9);
            short messageOffset = (short)(RandomSeed.nextSeedInt() ^ 0x72a0);
            int[] messageCodes = new int[60];
            StringCursor messageReader = new StringCursor("");
            int messageLength = 0;
            while (messageReader.hasNext()) {
              int codePoint = messageReader.next();
              FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
              messageCodes[messageLength] = mapper.getValueAt(messageKey + messageLength + mapper.getIndexOf(codePoint) - messageOffset);
              messageLength++;
            }
            message = new String(messageCodes, 0, messageLength);
            logger.logToNative(3, logTag, message);
          }
          // Clearing runs for every non-nil RawBytes that reaches this point, whichever branch
          // ran, but is skipped if an exception escapes earlier.
          rawBytes.clear();
        }
      }
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Logs every call at level 1 as a built prefix followed by the function name. It runs
   * deleteContent only when the name matches one built string, and it always returns null.
   * functionName is interned, so it must be non-null. args must also be non-null when the name
   * matches, because its length is read first.
   */
  @Override
  public final Object[] execute(String functionName, Object[] args)
    throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException
  {
    KonyLogger2 logger = KonyApplication.rz();
    StringBuilder builder = new StringBuilder();
    short prefixKey = (short)(LazyKeyHolder.getKey() ^ 0x6ed2);
    int[] prefixCodes = new int[20];
    StringCursor prefixReader = new StringCursor("");
    int prefixLength = 0;
    while (prefixReader.hasNext()) {
      int codePoint = prefixReader.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      prefixCodes[prefixLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[prefixLength % KeyTable.values.length] ^ prefixKey + prefixLength));
      prefixLength++;
    }
    String logMessage = builder.append(new String(prefixCodes, 0, prefixLength)).append(functionName).toString();
    logger.logToNative(1, LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x5ede)), logMessage);
    String internedName = functionName.intern();
    short nameKey = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd5b4);
    int[] nameCodes = new int[15];
    StringCursor nameReader = new StringCursor("");
    int nameLength = 0;
    while (nameReader.hasNext()) {
      int codePoint = nameReader.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      nameCodes[nameLength] = mapper.getValueAt(nameKey + nameKey + nameKey + nameLength + mapper.getIndexOf(codePoint));
      nameLength++;
    }
    // For example, {controller, item} becomes {item}, while {item} and a lone {controller} pass
    // through unchanged, because the drop needs more than one element.
    if (Objects.equals(internedName, new String(nameCodes, 0, nameLength))) {
      // a leading controller argument is skipped
      deleteContent((args.length > 1) && (args[0] instanceof DialogController) ? new Object[] { args[1] } : args);
    }
    return null;
  }
  
  /**
   * Rebuilds the namespace on every call with keys from LazyKeyHolder. Each call returns a fresh
   * String, built independently of the NAMESPACE field.
   */
  @Override
  public String getNameSpace()
  {
    short key = (short)(LazyKeyHolder.getKey() ^ 0x5191);
    short offset = (short)(LazyKeyHolder.getKey() ^ 0x7594);
    int[] codes = new int[11];
    StringCursor reader = new StringCursor("");
    int length = 0;
    while (reader.hasNext()) {
      int codePoint = reader.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      codes[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + length) - offset);
      length++;
    }
    return new String(codes, 0, length);
  }

  /**
   * Rethrows any throwable without wrapping it. T is inferred as RuntimeException at the call
   * site, so checked exceptions need no declaration, and erasure removes the cast at run time. The
   * return type only lets callers write throw sneakyThrow(...); the method never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
