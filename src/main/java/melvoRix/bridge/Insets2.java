package melvoRix.bridge;

public class Insets2 {
  public int paddingLeft;
  public int paddingTop;
  public int paddingRight;
  public int paddingBottom;
  public int marginLeft;
  public int marginTop;
  public int marginRight;
  public int marginBottom;

  /**
   * Initializes a new Insets2 instance.
   */
  public Insets2() {}

  /**
   * Initializes a new Insets2 by copying all fields from the given instance.
   * @param other the other Insets2 instance to copy from
   */
  public Insets2(Insets2 other) {
    this.paddingLeft = other.paddingLeft;
    this.paddingTop = other.paddingTop;
    this.paddingRight = other.paddingRight;
    this.paddingBottom = other.paddingBottom;
    this.marginLeft = other.marginLeft;
    this.marginTop = other.marginTop;
    this.marginRight = other.marginRight;
    this.marginBottom = other.marginBottom;
  }
}
