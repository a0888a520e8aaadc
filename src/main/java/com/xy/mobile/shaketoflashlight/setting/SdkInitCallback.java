/*
 * Receives the result of the share SDK initialization and forwards it to the activity's handler as
 * a Message: code 0 with the share site passed in at construction on success, or code 1 on
 * failure.
 */
package com.xy.mobile.shaketoflashlight.setting;

import android.os.Message;
import android.util.Log;

import com.ixvetia.vmall.sdk.android.common.adapter.ServiceCallback;

class SdkInitCallback implements ServiceCallback {
	final GeneralSettingActivity activity;
	private final String payload;
	
	SdkInitCallback(GeneralSettingActivity activity, String payload) {
		this.activity = activity;
		this.payload = payload;
	}
	
    @Override
    public void onComplete(String imax_token) {
    	Log.v("GeneralSettingActivity", "-----sdk init success-----");
        Log.v("GeneralSettingActivity", "imax_token received");
        Message msg = new Message();
        msg.what = 0;
        // The received token is only logged as received; the payload given at construction is what
        // travels with the message.
        msg.obj =payload;
        activity.handler.sendMessage(msg);
    }
    
    @Override
    public void onError(String errorMessage) {
    	Log.v("GeneralSettingActivity", "-----sdk init faild-----");
        Log.v("GeneralSettingActivity", "error message = " + errorMessage);
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
        // After a failed init, the activity no longer holds a commonService reference.
        activity.commonService = null;
    }
}
