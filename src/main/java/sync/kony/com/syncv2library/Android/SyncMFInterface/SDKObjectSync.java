package sync.kony.com.syncv2library.Android.SyncMFInterface;

import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;
import sync.kony.com.syncv2library.Android.GenericObject.GenericObjectService;
import sync.kony.com.syncv2library.Android.GenericObject.SDKObject;

/**
 * An offline object of an object service, looked up by name; fails with error 2404 when the
 * service has no such object.
 */
public class SDKObjectSync {
	private final SDKObject sdkObject;

	public SDKObjectSync(String objectName, String objectServiceName) throws OfflineObjectsException {
		this.sdkObject = GenericObjectService.getInstance(objectServiceName).getSdkObject(objectName);
	}

	public String getName() {
		return sdkObject.getName();
	}
}
