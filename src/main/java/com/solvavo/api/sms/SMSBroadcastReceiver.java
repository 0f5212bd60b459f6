/*
 * Receives SMS Retriever broadcasts from Google Play services and routes each result to
 * SmsManager. On success with a consent intent, it takes the oldest pending request from the
 * shared userConsentListeners list, also removes it from allListeners, attaches the intent and
 * asks SmsManager to show the consent dialog. On success without one, it passes the message text
 * to the retriever callbacks. Timeout, developer error, error and any other status each trigger
 * one callback with a fixed pair of codes.
 */
package com.solvavo.api.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.solvavo.android.KonyApplication;

import melvoRix.bridge.IntentConfig;
import melvoRix.bridge.SmsManager;

public class SMSBroadcastReceiver extends BroadcastReceiver {
	
	private static final String TAG = "SMSBroadcastReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
            	 return ;
            }
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            if (status == null) {
                return;
            }
            Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
			int statusCode = status.getStatusCode();
			KonyApplication.getLogger().logToNative(0, TAG, "SMS Receiver onReceive() called with StatusCode = "+statusCode+" User Consent Intent present : "+(consentIntent!=null));
			switch (statusCode) {
				case CommonStatusCodes.SUCCESS:
					IntentConfig pendingReq = null;
					// The unlocked isEmpty check skips locking when nothing waits; it is repeated
					// under the lock because another thread may empty the list in between.
					if(consentIntent != null && !SmsManager.userConsentListeners.isEmpty()){
						synchronized (SmsManager.userConsentListeners) {
							if(!SmsManager.userConsentListeners.isEmpty()){
								pendingReq = SmsManager.userConsentListeners.remove(0);
							}
						}
						if(pendingReq == null){
							return;
						}
						// allListeners has its own lock, so the request leaves both lists before
						// the dialog is shown.
						synchronized (SmsManager.allListeners) {
							SmsManager.allListeners.remove(pendingReq);
						}
						pendingReq.intent = consentIntent;
						SmsManager.getInstance().showUserConsentDialog(pendingReq);
					}else if(consentIntent == null && !SmsManager.retrieverListeners.isEmpty()){
						String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
						SmsManager.getInstance().invokeSmsCallbackByType(message, statusCode, 23, null);
					}
					break;
				case CommonStatusCodes.TIMEOUT:
						SmsManager.getInstance().invokeSmsCallbackByType(null, 3, 24, null);
					break;
				case CommonStatusCodes.DEVELOPER_ERROR:
					SmsManager.getInstance().invokeSmsCallbackByType(null, 4, 23, null);
					break;
				case CommonStatusCodes.ERROR:
					SmsManager.getInstance().invokeSmsCallbackByType(null, 5, 23, null);
					break;
				default:
					SmsManager.getInstance().invokeSmsCallbackByType(null, 8, 25, null);
					break;
			}
		}
	}
}
