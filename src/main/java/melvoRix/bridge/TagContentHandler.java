package melvoRix.bridge;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Put in place of the HTML parser's content handler by ContentTagHandler for the rest of a
 * RichTextView's text; every parse event goes on to the parser's own handler, so the text is
 * built as before.
 */
class TagContentHandler implements ContentHandler {
    final RichTextView parent;
    private final ContentHandler wrapped;

    TagContentHandler(RichTextView parent, ContentHandler wrapped) {
        this.parent = parent;
        this.wrapped = wrapped;
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        this.wrapped.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        this.wrapped.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        this.wrapped.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        this.wrapped.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        this.wrapped.endPrefixMapping(prefix);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        this.wrapped.startElement(uri, localName, qName, atts);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        this.wrapped.endElement(uri, localName, qName);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        this.wrapped.characters(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        this.wrapped.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        this.wrapped.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        this.wrapped.skippedEntity(name);
    }
}
