package melvoRix.bridge;

/** Reads the code points of a string, one at a time. */
public class StringCursor {

    private final String text;
    private int position;

    public StringCursor(String text) {
        this.text = text;
    }

    public boolean hasNext() {
        return position < text.length();
    }

    public int next() {
        int codePoint = text.codePointAt(position);
        position += Character.charCount(codePoint);
        return codePoint;
    }

    public boolean hasMore() {
        return hasNext();
    }

    public boolean hasNextChar() {
        return hasNext();
    }

    public int nextCodePoint() {
        return next();
    }

    public int nextChar() {
        return next();
    }

    public int nextCode() {
        return next();
    }

    public int nextUnit() {
        return next();
    }

    public int nextValue() {
        return next();
    }
}
