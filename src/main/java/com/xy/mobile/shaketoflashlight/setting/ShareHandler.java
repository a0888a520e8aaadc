package com.xy.mobile.shaketoflashlight.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 *分享handler类
 */
class ShareHandler extends Handler {
	final GeneralSettingActivity activity;
	
	ShareHandler(GeneralSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg){
		// Codes: 0 means init succeeded and obj holds the share site to authorize; 1 means init
		// failed; 2 means the share succeeded; 3 means the share failed.
		switch(msg.what) {
			case 0: {
				Toast.makeText(activity, "分享组件初始化成功!", Toast.LENGTH_SHORT).show();
				String shareSite = (String)msg.obj;
				activity.startAuthorization(shareSite);
				break;
			}
			case 1: {
				Toast.makeText(activity, "分享组件初始化失败!", Toast.LENGTH_SHORT).show();
				break;
		    }
			case 2:{
				Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			}
			case 3:{
				Toast.makeText(activity, "分享出错!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	}
}
