/*
 * Html.TagHandler for a RichTextView. On one specific tag it swaps the XMLReader's content handler
 * for a TagContentHandler that holds the previous handler, so later SAX events reach the new
 * handler.
 */
package melvoRix.bridge;

import android.text.Editable;
import android.text.Html;

import java.util.Objects;

import org.xml.sax.ContentHandler;
import org.xml.sax.XMLReader;

class ContentTagHandler implements Html.TagHandler {
    final RichTextView parent;

    ContentTagHandler(RichTextView richTextView) {
        this.parent = richTextView;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The opening flag is not checked, so this runs on both the start and the end tag and
        // wraps twice.
        if (Objects.equals(tag, "")) {
            ContentHandler contentHandler = xmlReader.getContentHandler();
            xmlReader.setContentHandler(new TagContentHandler(this.parent, contentHandler));
        }
    }
}
