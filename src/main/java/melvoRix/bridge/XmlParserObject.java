/*
 * Script-facing object that turns an XML string into a DomNode. Calls arrive through DBB or
 * parseXml and go to handleCall, which reduces the function index by a key-derived modulus.
 * Selector 1 configures a DocumentBuilderFactory with four features whose names are rebuilt at run
 * time. It then parses namespace-aware, normalizes the root and wraps the Document. Every other
 * selector goes to the superclass. The static block rebuilds the log tag once per class load.
 */
package melvoRix.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.LuaError;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XmlParserObject extends KonyJSObject {
   /**
    * Log tag for every logToNative call in this class, set by the static block below.
    */
   private static String tag = "";

   static {
      short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff6dd);
      int[] chars = new int[9];
      StringCursor cursor = new StringCursor("");
      int idx = 0;
      while (cursor.hasNext()) {
         int code = cursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         // Shifts each index by key XOR idx. For example, key 3 at idx 1 adds 2.
         chars[idx] = mapper.getValueAt((key ^ idx) + mapper.getIndexOf(code));
         idx++;
      }
      tag = new String(chars, 0, idx);
   }

    public XmlParserObject(long nkpointer) {
        jz = nkpointer;
    }

   private Object handleCall(int funcIndex, Object... args) {
      // Java's % keeps the sign of the dividend, so a negative funcIndex never yields selector 1
      // and goes to the superclass.
      int selector = funcIndex % (LazyKeyHolder.getKey() ^ 0x318826d3);

      switch(selector) {
      case 1:
         // args must hold at least two Strings; otherwise the index or cast throws before any
         // parsing.
         String xml = (String) args[0];
         String fields = (String) args[1];
         // Prefix for the message of the LuaError thrown when parsing fails.
         String errorPrefix = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x2272));
         short nameKey = (short) (SeedGenerator.getSeedInt() ^ 0x76c6);
         int[] nameChars = new int[5];
         StringCursor cursor = new StringCursor("");
         int idx = 0;

         while(cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // Adds 3*nameKey + idx to the index. For example, nameKey 2 at idx 1 adds 7.
            nameChars[idx] = mapper.getValueAt(nameKey + nameKey + nameKey + idx + mapper.getIndexOf(code));
            ++idx;
         }

         String errorName = new String(nameChars, 0, idx);
         // Prefix for the logs written when the second, third or fourth feature cannot be set; the
         // first feature logs with its own decoded prefix.
         String logPrefix = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffbf14),
               (short) (RandomIntSource.nextRandomInt() ^ 0xffffb47d));

         // TextUtils.isEmpty is true for null or zero-length input, which returns null without
         // touching the parser.
         if(!TextUtils.isEmpty(xml)) {
            try {
               DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
               short featureBase = (short) (SeedGenerator.getSeedInt() ^ 0x7fdc);
               short featureStep = (short) (SeedGenerator.getSeedInt() ^ 0xc26);
               int[] featureChars = new int[55];
               StringCursor featureCursor = new StringCursor("");
               int featureLength;

               for(featureLength = 0; featureCursor.hasNext(); ++featureLength) {
                  int code = featureCursor.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(code);
                  short key = KeyTable.values[featureLength % KeyTable.values.length];
                  // ^ binds looser than + and *, so the index is reduced by key XOR
                  // (position*featureStep + featureBase). For example, key 1, step 2 and base 3 at
                  // position 2 subtract 1 ^ 7 = 6.
                  featureChars[featureLength] = mapper.getValueAt(mapper.getIndexOf(code) - (key ^ featureLength * featureStep + featureBase));
               }

               String feat = new String(featureChars, 0, featureLength);

               // An unsupported feature is logged at level 0, and parsing still goes ahead with
               // the factory as configured so far.
               try {
                  factory.setFeature(feat, true);
               } catch (ParserConfigurationException e) {
                  KonyApplication.rz().logToNative(0, tag, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x780a)) + e.toString());
               }

               // Three more features follow, set to false, false and true, reusing feat for each
               // name.
               feat = AppBootstrap.decodeWithKeys("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcb83), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbed9));

               try {
                  factory.setFeature(feat, false);
               } catch (ParserConfigurationException e) {
                  KonyApplication.rz().logToNative(0, tag, logPrefix + e.toString());
               }

               feat = NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x203c), (short) (RandomSource.nextInt() ^ 0x4c8f));

               try {
                  factory.setFeature(feat, false);
               } catch (ParserConfigurationException e) {
                  KonyApplication.rz().logToNative(0, tag, logPrefix + e.toString());
               }

               feat = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x291e), (short) (LazyKeyHolder.getKey() ^ 0x1b26));

               try {
                  factory.setFeature(feat, true);
               } catch (ParserConfigurationException e) {
                  KonyApplication.rz().logToNative(0, tag, logPrefix + e.toString());
               }

               // Must come before newDocumentBuilder, since a builder takes the factory's settings
               // when it is created.
               factory.setNamespaceAware(true);
               factory.isIgnoringElementContentWhitespace();
               DocumentBuilder builder = factory.newDocumentBuilder();
               // getBytes encodes with the default charset, which is UTF-8 on Android.
               ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes());
               Document document = builder.parse(input);
               Element root = document.getDocumentElement();
               // Merges adjacent text nodes and drops empty ones under the root before the
               // document is wrapped.
               root.normalize();
               return DomNode.wrap(document);
            } catch (ParserConfigurationException e) {
               KonyApplication.rz().logToNative(2, tag, Log.getStackTraceString(e));
               throw new LuaError(100, errorName, errorPrefix + e.getMessage());
            } catch (SAXException e) {
               KonyApplication.rz().logToNative(2, tag, Log.getStackTraceString(e));
               throw new LuaError(100, errorName, errorPrefix + e.getMessage());
            } catch (IOException e) {
               KonyApplication.rz().logToNative(2, tag, Log.getStackTraceString(e));
               throw new LuaError(100, errorName, errorPrefix + e.getMessage());
            }
         } else {
            return null;
         }
      // Case 1 returns or throws on every path, so control never falls into default.
      default:
         return super.DBB(selector, args);
      }
   }

   @Override
   public Object DBB(int funcIndex, Object... args) {
      return handleCall(funcIndex, args);
   }

   public DomNode parseXml(String xmlData, String fields) {
      // Passes index 87636 and casts the result to DomNode; the result is null for empty input
      // when the index maps to selector 1.
      return (DomNode) handleCall(18000 + 69636, new Object[]{xmlData, fields});
   }
}
