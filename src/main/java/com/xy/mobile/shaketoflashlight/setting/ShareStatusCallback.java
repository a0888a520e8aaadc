/*
 * Reports the outcome of a status share to the activity's handler as a Message: code 2 on
 * completion, after logging the response, and code 3 on error. Neither message carries a payload.
 */
package com.xy.mobile.shaketoflashlight.setting;

import android.os.Message;
import android.util.Log;

import com.ixvetia.vmall.sdk.android.common.adapter.ServiceCallback;

class ShareStatusCallback implements ServiceCallback {
	final GeneralSettingActivity activity;
	
	ShareStatusCallback(GeneralSettingActivity activity) {
		this.activity = activity;
	}
	
	public void onComplete(String response) {
		Log.v("GeneralSettingActivity", "-----statusShare success-----");
        Log.v("GeneralSettingActivity", "response = " + response);
        Message msg = new Message();
        msg.what = 2;
        activity.handler.sendMessage(msg);
    }
	
	/**
	 * The error text is dropped and not logged; only the code reaches the handler.
	 */
	public void onError(String errorMessage) {
		Message msg = new Message();
        msg.what = 3;
        activity.handler.sendMessage(msg);
    }
}
