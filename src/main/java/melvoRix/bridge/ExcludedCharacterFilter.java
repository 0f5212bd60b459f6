/*
 * Drops every character of incoming text that occurs in the field's mask text, fetching that mask
 * through FormTextField.getMaskText for each character checked. filter returns null when no
 * character is dropped, which tells Android to accept the input unchanged. Otherwise it returns
 * the kept characters, rebuilding spans when the source is Spanned. mappedOffset turns a source
 * offset into an offset in the filtered text by counting the characters kept before it.
 */
package melvoRix.bridge;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class ExcludedCharacterFilter implements InputFilter {
    final FormTextField config;

    public ExcludedCharacterFilter(FormTextField config) {
        this.config = config;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays true until a character is dropped; true means the input is accepted as typed.
        boolean modify = true;
        StringBuilder out = new StringBuilder(end - start);

        for (int i = start; i < end; ++i) {
            char c = source.charAt(i);
            // The character is turned into a one-character string so that contains tests whether
            // the mask text includes it.
            if (!(FormTextField.getMaskText(this.config).contains("" + c))) {
                out.append(c);
            } else {
                modify = false;
            }
        }

        if (modify) {
            return null;
        } else {
            if (source instanceof Spanned) {
                SpannableString sp = new SpannableString(out);
                // Copies spans from the source range, moving each span edge to the matching
                // position in the filtered text.
                Spanned spanned = (Spanned) source;
                for (Object span : spanned.getSpans(start, end, Object.class)) {
                    // Spans are clipped to the replaced range start..end before their edges are
                    // mapped.
                    int spanStart = Math.max(spanned.getSpanStart(span), start);
                    int spanEnd = Math.min(spanned.getSpanEnd(span), end);
                    int newStart = mappedOffset(source, start, spanStart);
                    int newEnd = mappedOffset(source, start, spanEnd);
                    // A span that covered only dropped characters collapses to zero length and is
                    // skipped; a span that was already zero-width is kept. Example: source "a#b"
                    // with '#' masked and a span over "#" (1..2) maps to 1..1 and is skipped.
                    if (newStart == newEnd && spanStart != spanEnd) {
                        continue;
                    }
                    sp.setSpan(span, newStart, newEnd, spanned.getSpanFlags(span));
                }
                return sp;
            } else {
                return out;
            }
        }
    }

    /**
     * Counts the kept characters from start up to offset. Example: source "a#b" with '#' masked,
     * start 0 and offset 3 gives 2, the end of the filtered "ab".
     */
    private int mappedOffset(CharSequence source, int start, int offset) {
        int kept = 0;
        for (int i = start; i < offset; ++i) {
            if (!(FormTextField.getMaskText(this.config).contains("" + source.charAt(i)))) {
                kept++;
            }
        }
        return kept;
    }
}
