package sync.kony.com.syncv2library.Android.Constants;

import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;

public enum RecordAction {
  update(0),
  create(1),
  partialupdate(2),
  delete(3),
  read(4),
  deferredAndDontTrackIntermediateUpdates(70),
  dontTrackIntermediateUpdates(80),
  deferredupdate(90),
  deferredcreate(91),
  deferreddelete(93);
  
  private final int code;
  
  private RecordAction(int paramInt) {
    this.code = paramInt;
  }
  
  public static RecordAction fromCode(int paramInt) throws OfflineObjectsException {
    try {
      for (RecordAction recordAction : values()) {
        if (recordAction.getCode() == paramInt)
          return recordAction; 
      } 
    } catch (RuntimeException runtimeException) {
      sync.kony.com.syncv2library.internal.logging.Logger.getInstance().error("SDKObjectRecordAction", "Invalid action found: " + paramInt);
      throw new OfflineObjectsException(2465, "OfflineObjectsError", String.format("", "Invalid record action", new Object[] { Integer.valueOf(paramInt) }), runtimeException);
    } 
    throw new OfflineObjectsException(2465, "OfflineObjectsError", String.format("", "Invalid record action", new Object[] { Integer.valueOf(paramInt) }));
  }
  
  public static RecordAction fromName(String paramString) throws OfflineObjectsException {
    for (RecordAction recordAction : values()) {
      if (recordAction.name().equalsIgnoreCase(paramString))
        return recordAction; 
    } 
    sync.kony.com.syncv2library.internal.logging.Logger.getInstance().error("SDKObjectRecordAction", "Invalid action found: " + paramString);
    throw new OfflineObjectsException(2465, "OfflineObjectsError", String.format("", "Invalid record action", new Object[] { paramString }));
  }
  
  public int getCode() {
    return this.code;
  }
}
