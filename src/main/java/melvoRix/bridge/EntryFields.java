package melvoRix.bridge;

public class EntryFields{
	public int flagsB;
	public int flagsT;
	public int fieldV;
	public int dataOffset;
	public int fieldW;
	public int fieldZ;
	public int fieldR;
	public int fieldL;
	public int fieldJ;
	public int fieldB;
	/** Bounds of the item as GridLayoutManager lays it out. */
	public int left;
	public int top;
	public int right;
	public int bottom;
	/** Size along the scroll axis and across it. */
	public int extent;
	public int thickness;
	/** Gap before the item in its line, and the offset that centres it in the line. */
	public int spacing;
	public int inset;
	/** Thickness of the line the item was laid out in. */
	public int lineSize;
	protected EntryFields() {
	}
}
