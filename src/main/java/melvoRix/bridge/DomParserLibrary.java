package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;

/**
 * The DOMParser library: its script objects are XmlParserObjects, and its one function parses a
 * string of XML into the document node (DomNode) that DOMDocument's library reads, by the name of
 * the parser's method.
 */
public class DomParserLibrary extends JSLibrary {
    private static final String PARSE_XML = "parseXml";

    @Override
    public String[] getMethods() {
        return new String[] {PARSE_XML};
    }

    @Override
    public Object createInstance(Object[] args, long id) {
        return new XmlParserObject(id);
    }

    // args: the parser object, the XML text and its type
    @Override
    public Object[] execute(int index, Object[] args) {
        if (index != 0 || args.length < 2 || !(args[0] instanceof XmlParserObject)) {
            return null;
        }
        String type = args.length > 2 && args[2] instanceof String ? (String) args[2] : null;
        String xml = args[1] instanceof String ? (String) args[1] : null;
        return new Object[]{((XmlParserObject) args[0]).parseXml(xml, type)};
    }
}
