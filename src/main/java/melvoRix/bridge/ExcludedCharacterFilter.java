package melvoRix.bridge;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Drops any typed character found in the field's mask text.
 */
public class ExcludedCharacterFilter implements InputFilter {
    final FormTextField config;

    public ExcludedCharacterFilter(FormTextField config) {
        this.config = config;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean modify = true;
        // Returning null keeps the input unchanged, so a copy is returned only when a character
        // was dropped.
        StringBuilder out = new StringBuilder(end - start);

        for (int i = start; i < end; ++i) {
            char c = source.charAt(i);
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
                // Copies spans over the length of the filtered text, starting at start in the
                // source, so span positions can shift after characters are removed.
                TextUtils.copySpansFrom((Spanned) source, start, out.length(), null, sp, 0);
                return sp;
            } else {
                return out;
            }
        }
    }
}
