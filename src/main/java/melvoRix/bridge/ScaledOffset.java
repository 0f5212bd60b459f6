/*
 * Holds an offset, a scale and flags tied to a skin style; nothing changes them after
 * construction.
 */
package melvoRix.bridge;

public class ScaledOffset {
  final SkinStyle owner;
  
  private int offsetX;
  
  private int offsetY;
  
  private float scale;
  
  private int flags;
  
  public ScaledOffset(SkinStyle owner, int offsetX, int offsetY, int scale,
      int flags) {
    this.owner = owner;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    // A non-positive scale becomes 0.001, so the stored scale is always positive: 0 or -3 both
    // give 0.001, while 2 gives 2.0.
    this.scale = (scale <= 0) ? 0.001F : scale;
    this.flags = flags;
  }
  
  public int getOffsetX() {
    return this.offsetX;
  }
  
  public int getFlags() {
    return this.flags;
  }
  
  public int getOffsetY() {
    return this.offsetY;
  }
  
  public float getScale() {
    return this.scale;
  }
}
