package melvoRix.bridge;

public interface PairResultListener {
	void onPairResult(AutomationView listBox, NamedValue2 item);
}
