/*
 * Exposes a W3C DOM node to the script runtime as a JS object whose property reads and queries all
 * funnel into one dispatch method keyed by an integer. Each incoming integer is reduced modulo a
 * value derived from LazyKeyHolder.getKey(). The remaining case either queries the wrapped node
 * (tag search, attributes, children, siblings, parent, root element, text, name) or falls back to
 * the superclass. Node results go back through wrap, which asks KonyJSVM for a wrapper on each
 * call, and lists become LuaTable objects. Property names and log messages are rebuilt at run time
 * from literals and key material, once in the static initializer or on each use.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.util.Objects;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomNode extends KonyJSObject {
    /**
     * These public constants get their text only from the static initializer. A failure there,
     * such as a literal yielding more codes than its buffer holds, makes the class fail to
     * initialize.
     */
    public static final String DECODED_STRING_1;
    public static final String DECODED_STRING_2;
    public static final String DECODED_STRING_3;
    public static final String DECODED_STRING_4;
    public static final String DECODED_STRING_5;
    public static final String DECODED_STRING_6;
    public static final String DECODED_STRING_7;
    public static final String DECODED_STRING_8;
    public static final String DECODED_STRING_9;

    /**
     * The DOM node every dispatch case reads; it is assigned only in the constructor. It may be a
     * Document, an Element or any other Node type, and the cases treat these differently.
     */
    private Node node;

    // Decodes the encoded string constants at class load.
    static {
        // Each key here follows one pattern: (~a | ~b) & (b | a) equals a ^ b, since the left side
        // is ~(a & b). For a = 12 and b = 10 that is ~8 & 14 = 6 = 12 ^ 10. Likewise ~s & X | Y &
        // s, with Y = ~X, equals s ^ X. The short cast keeps only the low 16 bits.
        int seed = RandomSeed.nextSeedInt();
        int mixed = ~seed & 0xe2ad8503 | 0x1d527afc & seed;
        int cachedKey = RuntimeKeyCache.getCachedKeyInt();
        short key = (short) ((~mixed | ~cachedKey) & (cachedKey | mixed));
        // The buffer size caps how many codes this literal may yield; a twelfth code would throw
        // ArrayIndexOutOfBoundsException and fail class initialization.
        int[] codes = new int[11];
        StringCursor reader = new StringCursor("");
        int index = 0;
        // For each code point, FlagsMapper.forFlags picks a codec from the code itself and
        // getIndexOf gives its position in that codec. getValueAt then maps that position, shifted
        // by key plus the running index, back to a character code.
        while (reader.hasNext()) {
            int code = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            codes[index] = codec.getValueAt(key + index + codec.getIndexOf(code));
            index++;
        }
        // Only the first index entries are used, so the string length equals the number of codes
        // read.
        DECODED_STRING_1 = new String(codes, 0, index);
        int cachedMask = RuntimeKeyCache.getCachedKeyInt() ^ 0x1e481a1f;
        int randomValue = RandomIntSource.nextRandomInt();
        short key2 = (short) ((~cachedMask | ~randomValue) & (randomValue | cachedMask));
        int[] codes2 = new int[10];
        StringCursor reader2 = new StringCursor("");
        int index2 = 0;
        while (reader2.hasNext()) {
            int code = reader2.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            int decoded = codec.getIndexOf(code);
            // This add-without-plus loop starts with sum and carry both equal to key2, so it ends
            // with 2 * key2. For key2 = 5 it goes to sum 0 with carry 10, then sum 10 with carry
            // 0.
            int carry = key2;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // (a & b) + (a | b) equals a + b, so this holds sum + key2, that is 3 * key2. The next
            // line adds index2 the same way, so the shift per character is 3 * key2 + index2.
            int doubled = (sum & key2) + (sum | key2);
            codes2[index2] = codec.getValueAt((doubled & index2) + (doubled | index2) + decoded);
            // (x | 1) + (x & 1) equals x + 1, a plain increment.
            index2 = (index2 | 1) + (index2 & 1);
        }
        DECODED_STRING_2 = new String(codes2, 0, index2);
        int seed3 = LazyKeyHolder.getKey();
        int mixed3 = ~seed3 & 0x71c6f753 | 0x8e3908ac & seed3;
        int seed3b = RandomSeed.nextSeedInt();
        int mixed3b = (~seed3b | 0x1d522eef) & (0xe2add110 | seed3b);
        int random3 = RandomIntSource.nextRandomInt();
        int random3b = RandomIntSource.nextRandomInt();
        // Strings 3, 6, 7, 8 and 9 are rebuilt by helper methods that take the literal and two
        // short keys, each key an XOR of runtime values and fixed masks.
        DECODED_STRING_3 = NativeUtils.decodeString("", (short) ((~mixed3 | ~random3) & (random3 | mixed3)),
                (short) ((~mixed3b | ~random3b) & (random3b | mixed3b)));
        int seed4 = LazyKeyHolder.getKey();
        int mixed4 = (~seed4 | 0x71c6988a) & (0x8e396775 | seed4);
        int secure4 = LazyKeyHolder.getKey();
        short key4 = (short) (mixed4 & ~secure4 | ~mixed4 & secure4);
        int secure4b = LazyKeyHolder.getKey();
        // Same pattern with a mask and its complement, so step4 is secure4b ^ 0x50a3 cut to 16
        // bits; it scales the per-character position below.
        short step4 = (short) ((~secure4b | 0xffffaf5c) & (secure4b | 0x50a3));
        int[] codes4 = new int[18];
        StringCursor reader4 = new StringCursor("");
        int index4 = 0;
        while (reader4.hasNext()) {
            int code = reader4.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            int decoded = codec.getIndexOf(code);
            // KeyTable.VALUES is read cyclically, and the modulo keeps the index in range for any
            // string length. For example, a 4-entry table gives entries 0, 1, 2, 3, 0 for
            // positions 0 to 4.
            short tableValue = KeyTable.VALUES[index4 % KeyTable.VALUES.length];
            // The loop below adds key4 to index4 * step4 without using +, so each character's
            // shift is decoded - (tableValue ^ (index4 * step4 + key4)).
            int sum = index4 * step4;
            int carry = key4;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            codes4[index4] = codec.getValueAt(decoded - (tableValue ^ sum));
            int increment = 1;
            // Bitwise add of 1 to index4 that stops once no carry remains. For 3 it goes to 2 with
            // carry 2, then to 0 with carry 4, then to 4.
            while (increment != 0) {
                int partial = index4 ^ increment;
                increment = (index4 & increment) << 1;
                index4 = partial;
            }
        }
        DECODED_STRING_4 = new String(codes4, 0, index4);
        int seed5 = LazyKeyHolder.getKey();
        int mixed5 = ~seed5 & 0x71c6accd | 0x8e395332 & seed5;
        int random5 = RandomIntSource.nextRandomInt();
        short key5 = (short) (mixed5 & ~random5 | ~mixed5 & random5);
        int[] codes5 = new int[17];
        StringCursor reader5 = new StringCursor("");
        int index5 = 0;
        while (reader5.hasNext()) {
            int code = reader5.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // (~a & b | ~b & a) is a ^ b, so each code is shifted back by index5 ^ key5 and the
            // shift varies with position.
            codes5[index5] = codec.getValueAt(codec.getIndexOf(code) - (~index5 & key5 | ~key5 & index5));
            index5 = (index5 | 1) + (index5 & 1);
        }
        DECODED_STRING_5 = new String(codes5, 0, index5);
        int seed6 = RandomSeed.nextSeedInt();
        int mixed6 = (~seed6 | 0x1d5234c5) & (0xe2adcb3a | seed6);
        int seed6b = LazyKeyHolder.getKey();
        int mixed6b = ~seed6b & 0x71c6afe8 | 0x8e395017 & seed6b;
        int cached6 = RuntimeKeyCache.getCachedKeyInt();
        int cached6b = RuntimeKeyCache.getCachedKeyInt();
        DECODED_STRING_6 = AppBootstrap.decodeWithKeys("", (short) ((~mixed6 | ~cached6) & (cached6 | mixed6)),
                (short) ((~mixed6b | ~cached6b) & (cached6b | mixed6b)));
        int mask7 = LazyKeyHolder.getKey();
        int mixed7 = (~mask7 | 0x1b17b52) & (0xfe4e84ad | mask7);
        int secure7 = LazyKeyHolder.getKey();
        int random7 = RandomIntSource.nextRandomInt();
        DECODED_STRING_7 = NativeUtils.decodeString("", (short) ((~mixed7 | ~random7) & (random7 | mixed7)),
                (short) ((~secure7 & 0xc7ecdc97 | 0x38132368 & secure7) ^ RandomIntSource.nextRandomInt()));
        // The first key XORs three values at once; only its low 16 bits survive the short cast.
        short key8 = (short) (RandomSeed.nextSeedInt() ^ 0x1d520ed2 ^ LazyKeyHolder.getKey());
        int seed8 = LazyKeyHolder.getKey();
        DECODED_STRING_8 = NativeUtils.decodeString("", key8, (short) (~seed8 & 0x9f | ~0x9f & seed8));
        int mixed9 = RandomSeed.nextSeedInt() ^ 0x1d523c9c;
        int mask9 = LazyKeyHolder.getKey() ^ 0x1b10094;
        int seed9 = RandomSeed.nextSeedInt();
        int seed9b = RandomSeed.nextSeedInt();
        DECODED_STRING_9 = NativeUtils.decodeString("", (short) ((~mixed9 | ~seed9) & (seed9 | mixed9)),
                (short) ((~mask9 | ~seed9b) & (seed9b | mask9)));
    }

    /**
     * The private getters route through dispatch with a fixed number and cast the result to the
     * expected type; which case runs depends on the reduction inside dispatch.
     */
    private DomNode getFirstChild() {
        return (DomNode) dispatch(231985);
    }

    /**
     * Static counterpart of dispatch for building wrappers. The selector is reduced the same way,
     * and only case 8 does work; every other selector returns null.
     */
    public static Object createWrapper(int i, Object... objArr) {
        switch (i % (LazyKeyHolder.getKey() ^ 831006419)) {
            case 8:
                Object obj = objArr[0];
                // A non-null argument becomes the constructor argument of a script object created
                // through KonyJSVM. Its class name is rebuilt from a literal and a key, and the
                // result is cast to DomNode.
                if (obj != null) {
                    return (DomNode) KonyJSVM.createJSObject(ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 11774)), new Object[]{obj});
                }
                // For a null argument, a fresh Exception is created only to capture the current
                // stack, which is logged with a rebuilt message. There is no return here, so
                // control falls into default and null is returned.
                Exception exc = new Exception();
                NativeLogger logger = KonyApplication.rz();
                short key = (short) (RandomSeed.nextSeedInt() ^ 1404);
                int[] codes = new int[11];
                StringCursor reader = new StringCursor("");
                int index = 0;
                // Same codec loop as the static initializer, except that the shift key + index is
                // subtracted rather than added.
                while (reader.hasNext()) {
                    int code = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    codes[index] = codec.getValueAt(codec.getIndexOf(code) - (key + index));
                    index++;
                }
                logger.logToNative(2, new String(codes, 0, index), Log.getStackTraceString(exc));
            default:
                return null;
        }
    }

    private DomNode getParentNode() {
        return (DomNode) dispatch(25781);
    }

    /**
     * Central switch for node queries and property reads. The caller's integer is reduced modulo
     * LazyKeyHolder.getKey() ^ 831006419, and the remainder selects the case.
     */
    private Object dispatch(int i, Object... objArr) {
        Object result;
        NodeList nodeList = null;
        NamedNodeMap attributes = null;
        Object obj2 = null;
        int selector = i % (LazyKeyHolder.getKey() ^ 831006419);
        switch (selector) {
            case 1:
                // Tag search works only on Document and Element nodes, and obj2 just records that
                // a list was obtained. For any other node type the table stays empty; otherwise
                // each match is wrapped and appended in list order.
                String tagName = (String) objArr[0];
                Node node = this.node;
                if (node instanceof Document) {
                    nodeList = ((Document) node).getElementsByTagName(tagName);
                    obj2 = nodeList;
                } else if (node instanceof Element) {
                    nodeList = ((Element) node).getElementsByTagName(tagName);
                    obj2 = nodeList;
                }
                LuaTable alpha = new LuaTable();
                if (obj2 != null) {
                    int length = nodeList.getLength();
                    for (int i2 = 0; i2 < length; i2++) {
                        alpha.add((Object) wrap(nodeList.item(i2)));
                    }
                }
                return alpha;
            case 4:
                // For a Document, the attributes of its root element are read instead. The table
                // maps each attribute name to its value, and other node types yield an empty
                // table.
                LuaTable alpha2 = new LuaTable();
                Node node2 = this.node;
                if (node2 instanceof Document) {
                    node2 = ((Document) node2).getDocumentElement();
                    attributes = node2.getAttributes();
                } else if (node2 instanceof Element) {
                    attributes = node2.getAttributes();
                }
                if (attributes != null) {
                    int length2 = attributes.getLength();
                    for (int i3 = 0; i3 < length2; i3++) {
                        Attr attr = (Attr) attributes.item(i3);
                        alpha2.setTable((Object) attr.getName(), (Object) attr.getValue());
                    }
                }
                return alpha2;
            case 5:
                LuaTable alpha3 = new LuaTable();
                NodeList childNodes = this.node.getChildNodes();
                // A null child list returns the empty table; otherwise every child, text nodes
                // included, is wrapped in order.
                if (childNodes == null) {
                    return alpha3;
                }
                int length3 = childNodes.getLength();
                for (int i4 = 0; i4 < length3; i4++) {
                    alpha3.add((Object) wrap(childNodes.item(i4)));
                }
                return alpha3;
            case 6:
                try {
                    // Only a Document has a root element; other node types give null. Any
                    // exception is logged with its stack trace under a rebuilt message, and null
                    // is returned.
                    Node node3 = this.node;
                    return node3 instanceof Document ? wrap(((Document) node3).getDocumentElement()) : null;
                } catch (Exception e) {
                    NativeLogger logger = KonyApplication.rz();
                    short key = (short) (LazyKeyHolder.getKey() ^ 769);
                    int[] codes = new int[11];
                    StringCursor reader = new StringCursor("");
                    int index = 0;
                    while (reader.hasNext()) {
                        int code = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        // Here key ^ index is added, not key + index, so this message uses its own
                        // per-position shift.
                        codes[index] = codec.getValueAt((key ^ index) + codec.getIndexOf(code));
                        index++;
                    }
                    logger.logToNative(2, new String(codes, 0, index), Log.getStackTraceString(e));
                    return null;
                }
            case 7:
                // These neighbour lookups pass the raw DOM result to wrap, so a missing first
                // child, sibling or parent reaches wrap as a null argument.
                return wrap(this.node.getFirstChild());
            case 9:
                return this.node.getTextContent();
            case 10:
                return wrap(this.node.getNextSibling());
            case 11:
                return this.node.getNodeName();
            case 12:
                return wrap(this.node.getParentNode());
            case 70:
                // Property read, where the key must be a String or the cast throws. Branches
                // compare it in a fixed order with names rebuilt from literals and keys, and call
                // the matching private getter. The first match wins, and an unknown name yields
                // null.
                String name = ((String) objArr[0]).intern();
                if (Objects.equals(name, ReflectionHelper.decodeStringXor("", (short) (SeedGenerator.getSeedInt() ^ 10552)))) {
                    result = getTextContent();
                } else if (Objects.equals(name, ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 17281), (short) (LazyKeyHolder.getKey() ^ 17135)))) {
                    result = getParentNode();
                } else if (Objects.equals(name, ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 2542)))) {
                    result = getNodeName();
                } else if (Objects.equals(name, IntegrityChecks.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ -2059)))) {
                    result = getNextSibling();
                } else if (Objects.equals(name, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 25377), (short) (LazyKeyHolder.getKey() ^ 18926)))) {
                    result = getFirstChild();
                } else if (Objects.equals(name, IntegrityChecks.decodeStringWithKey("", (short) (RandomIntSource.nextRandomInt() ^ -29338)))) {
                    result = getDocumentElement2();
                } else if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ -10589)))) {
                    result = getChildNodes();
                } else {
                    if (Objects.equals(name, AppBootstrap.decodeWithKey("", (short) (RandomIntSource.nextRandomInt() ^ -18977)))) {
                        result = getAttributes();
                    } else {
                        result = null;
                    }
                }
                return result;
            default:
                // Unknown selectors go to the superclass DBB with the reduced selector, not the
                // caller's original integer.
                return super.DBB(selector, objArr);
        }
    }

    private String getTextContent() {
        return (String) dispatch(139196);
    }

    private DomNode getNextSibling() {
        return (DomNode) dispatch(61867);
    }

    private String getNodeName() {
        return (String) dispatch(247449);
    }

    private DomNode getDocumentElement2() {
        return (DomNode) dispatch(319622);
    }

    private LuaTable getAttributes() {
        return (LuaTable) dispatch(36089);
    }

    /**
     * Public entry for wrapping any node. The fixed selector is reduced inside createWrapper, so
     * the result is either a DomNode or null.
     */
    public static DomNode wrap(Object obj) {
        return (DomNode) createWrapper(293843, obj);
    }

    private LuaTable getChildNodes() {
        return (LuaTable) dispatch(144345);
    }

    @Override
    public Object DBB(int i, Object... objArr) {
        return dispatch(i, objArr);
    }

    /**
     * Tag search that passes the tag name as the single argument dispatch reads.
     */
    LuaTable getElementsByTagName2(String str) {
        return (LuaTable) dispatch(108256, str);
    }

    /**
     * The argument is cast to Node, so any other object throws ClassCastException; j is kept in
     * the inherited jz field.
     */
    public DomNode(Object obj, long j) {
        this.node = null;
        this.node = (Node) obj;
        this.jz = j;
    }

    @Override
    public Object getTable(Object obj) {
        return dispatch(381540, obj);
    }
}
