package melvoRix.bridge;

public interface IndexedResultListener {
	void onIndexedResult(int dropdownNoFlag, LabeledItem labeledItem);
}
