package melvoRix.bridge;

/**
 * Keys of a label's state table and of the properties it reads (see LabelWidget).
 */
final class LabelStateKeys {
    static final String fontScale = "fontScale";
    static final String underline = "underline";
    static final String state = "state";
    static final String fontMetrics = "fontMetrics";
    static final String lineCount = "lineCount";
    static final String lineSpacing = "lineSpacing";

    private LabelStateKeys() {
    }
}
