/*
 * A static helper that applies a four-int rectangle to an Outline.
 */
package melvoRix.bridge;

/** Bridge — Outline.setRect(int, int, int, int). */
public final class OutlineHelper4 {
    /**
     * r0 to r3 go to Outline.setRect in the order left, top, right, bottom.
     */
    public static void setOutlineRect(android.graphics.Outline outline, int r0, int r1, int r2,
            int r3) {
        outline.setRect(r0, r1, r2, r3);
    }
}
