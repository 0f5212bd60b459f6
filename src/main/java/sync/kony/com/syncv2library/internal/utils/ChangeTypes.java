package sync.kony.com.syncv2library.internal.utils;

import sync.kony.com.syncv2library.Android.Constants.RecordAction;

/**
 * Deferred change types, which replay leaves out.
 */
public class ChangeTypes {
    private static final RecordAction[] DEFERRED = {RecordAction.deferredAndDontTrackIntermediateUpdates,
            RecordAction.deferredupdate, RecordAction.deferredcreate, RecordAction.deferreddelete};

    /**
     * Codes joined by "','", to sit inside one pair of quotes, e.g. 70','90','91','93.
     */
    public static String getJoinedCodes() {
        StringBuilder sb = new StringBuilder();
        for (RecordAction action : DEFERRED) {
            if (sb.length() > 0) {
                sb.append("','");
            }
            sb.append(action.getCode());
        }
        return sb.toString();
    }
}
