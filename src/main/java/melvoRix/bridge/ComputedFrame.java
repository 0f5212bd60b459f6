package melvoRix.bridge;

/**
 * The values a layout pass computed for one child (size, edges, limits and center), as packed
 * size values, kept on its {@link FlexLayoutParams}.
 */
public class ComputedFrame {
    public long height;
    public long width;
    public long top;
    public long left;
    public long bottom;
    public long right;
    public long maxHeight;
    public long minHeight;
    public long maxWidth;
    public long minWidth;
    public long centerX;
    public long centerY;
}
