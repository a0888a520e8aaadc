/*
 * Requests a Baidu ad for the AdsMogo layout, using an app ID and secret parsed from the ration
 * key, which holds a JSON object. handle() sets those credentials and creates an AdService with a
 * randomly chosen ad type and an empty container added to the layout. It also saves the current
 * config's Extra colors. The service then calls back onAdReady or onAdFailed on this object.
 * onAdReady takes the view from the service and applies the Extra background and text colors.
 * sendResult then passes the view to adsMogoCoreListener with the constant 44, while the layout
 * and activity are alive.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;
import com.baidu.mobads.AdService;
import com.baidu.mobads.AdView;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduJsonAdapter extends AdsMogoAdapter implements com.baidu.mobads.q {
	AdService adService;
	AdView adView;
	Extra extra;
	private Activity activity;
	public BaiduJsonAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
		// Cached at construction for the callbacks' isFinishing checks; it is null if the activity
		// reference was already cleared.
		this.activity = adsMogoLayout.activityReference.get();
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		adsMogoCoreListener = null;
		Log.d(AdsMogoUtil.ADMOGO, "BaiDu Finished");
	}

	@Override
	public void handle() {
		AdsMogoLayout adMogoLayout = (AdsMogoLayout) adMogoLayoutReference.get();
		if (adMogoLayout == null) {
			Log.w(AdsMogoUtil.ADMOGO, "adMogoLayout get fail");
			return;
		}
		Context context = adMogoLayout.activityReference.get();
		if(context==null){
			Log.w(AdsMogoUtil.ADMOGO, "context get fail");
			return;
		}
		try {
			// If either key is missing, getString throws JSONException, and if one is empty nothing
			// is requested: both are reported as a failure.
			JSONObject jsonObject = new JSONObject(getRation().key);
			String appId = jsonObject.getString("AppID");
			String appSec = jsonObject.getString("AppSEC");
			if(!TextUtils.isEmpty(appSec)&&!TextUtils.isEmpty(appId)){
			AdView.setAppSec(appSec);
			AdView.setAppSid(appId);
			// Empty container handed to the AdService along with fill-width layout params; the
			// container itself is centered in the layout at wrap-content size.
			RelativeLayout def = new RelativeLayout(activity);
			RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			
			adService = new AdService(context,getRandomAdType(), def, adParams,this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			adMogoLayout.addView(def,params);//用于广告显示
			// Read after the service is created, but used only in onAdReady for the banner colors.
			extra = adMogoLayout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
			}else{
				sendResult(false, adView);
			}
		}catch (JSONException e) {
			Log.e(AdsMogoUtil.ADMOGO, "get Bidu key fail", e);
			sendResult(false, adView);
		}catch (Exception e) {
			Log.e(AdsMogoUtil.ADMOGO, "create BaiduView fail", e);
			sendResult(false, adView);
		}
	}

	/**
	 * Gives each enum value an equal chance. nextFloat is in [0,1), so with 3 values a draw of 0.7
	 * gives index 2, and the index never reaches the array length.
	 */
	private com.baidu.mobads.a_2 getRandomAdType() {
	        Random random = new Random();
	        com.baidu.mobads.a_2[] adTypes = com.baidu.mobads.a_2.values();
	        return adTypes[(int) (random.nextFloat() * adTypes.length)];
	}
	public void onAdClick() {
		
		
	}

	public void onAdFailed(String message) {
		Log.d(AdsMogoUtil.ADMOGO, "Baidu Fail msg is " +message);
		if (activity != null && !activity.isFinishing()) {
			sendResult(false,adView);
		}
		if(adView!=null)
			adView = null;
	}

	@Override
	public void onAdReady() {
		Log.d(AdsMogoUtil.ADMOGO, "Baidu AdReady");
		try {
			// Any exception here, including a missing Extra, is only logged, so no result is
			// reported for this request.
			adView = adService.a();
			adView.setBackgroundColor(Color.rgb(extra.bgRed,
					extra.bgGreen,extra.bgBlue));
			adView.setTextColor(Color.rgb(extra.fgRed,
					extra.fgGreen,extra.fgBlue));
			Log.d(AdsMogoUtil.ADMOGO, "Baidu Success");
			if (activity != null && !activity.isFinishing()) {
				sendResult(true, adView);
			}
		}catch (Exception e) {
			Log.e(AdsMogoUtil.ADMOGO, "BaiBu AdReady fail : ", e);
		}
		
	}

	public void onAdShow() {
		
	}

	public void onAdSwitch() {
		
	}

	/**
	 * Same liveness checks as the other adapters; a success is passed on with the constant 44.
	 */
	private void sendResult(boolean isSuccess, ViewGroup baiduView) {
		AdsMogoLayout adMogoLayoutCore = adMogoLayoutReference.get();
        if (adMogoLayoutCore == null) {
                return;
        }
		Activity activityCore =  adMogoLayoutCore.activityReference.get();
        if (activityCore == null || activityCore.isFinishing() || adsMogoCoreListener == null) {
                return;
        }
        if(!isSuccess){
              adsMogoCoreListener.requestAdFail(baiduView);
        }else {
              adsMogoCoreListener.requestAdSuccess(baiduView, 44);
        }
	}
}
