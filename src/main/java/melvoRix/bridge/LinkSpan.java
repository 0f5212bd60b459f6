package melvoRix.bridge;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A link of a RichTextView. A tap hands the link's text and its URL to the view's callback; the
 * view's link skin, when set, gives the link its colour and underline.
 */
class LinkSpan extends ClickableSpan {
    final RichTextView richTextView;
    final String url;

    LinkSpan(RichTextView richTextView, String url) {
        this.richTextView = richTextView;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        EventListener callback = RichTextView.getCallback(this.richTextView);
        if (callback == null) {
            return;
        }
        String linkText = null;
        CharSequence text = ((TextView) view).getText();
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            int start = spanned.getSpanStart(this);
            int end = spanned.getSpanEnd(this);
            if (start >= 0 && end >= start) {
                linkText = spanned.subSequence(start, end).toString();
            }
        }
        callback.onEvent(view, linkText, this.url);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        SkinStyle linkStyle = RichTextView.getLinkStyle(this.richTextView);
        if (linkStyle == null) {
            super.updateDrawState(paint);
            return;
        }
        paint.setColor(linkStyle.getTextColor());
        paint.setUnderlineText(linkStyle.isUnderlineEnabled());
    }
}
