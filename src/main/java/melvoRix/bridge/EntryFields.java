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
	protected EntryFields() {
	}
}
