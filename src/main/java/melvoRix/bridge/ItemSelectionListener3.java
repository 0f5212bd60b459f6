package melvoRix.bridge;

public interface ItemSelectionListener3 {
	void onItemSelected(int index);
}
