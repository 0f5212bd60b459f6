package melvoRix.bridge;

public interface PairResultListener {
	void onPairResult(ListBoxWidget listBox, NamedValue2 item);
}
