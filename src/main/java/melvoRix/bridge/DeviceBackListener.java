package melvoRix.bridge;

public interface DeviceBackListener
{
	/**
	 * Handles the device back press event.
	 */
	void onDeviceBack();
}
