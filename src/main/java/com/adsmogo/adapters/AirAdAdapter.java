/*
 * Serves a banner from the AirAD network inside the AdsMogo layout. Every result goes through
 * sendResult, which stops the request timer and forwards to adsMogoCoreListener with the constant
 * 32. handle() starts the timer, sets the app ID from the ration key, adds a centered banner and
 * registers an AirAdListener. After that, the listener's init callbacks, a thrown exception or
 * requestTimeOut() report the result.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;
import com.mt.airad.AirAD;

public class AirAdAdapter extends AdsMogoAdapter{
	AirAD adView;
	Activity activity;
	public AirAdAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
		
	}
	/**
	 * The timer is stopped before the liveness checks, so even a dropped result ends the timeout.
	 * Results are dropped when the layout or activity is gone, the activity is finishing, or
	 * finish() cleared the listener.
	 */
	final void sendResult(boolean isSuccess, ViewGroup airADView){
		shoutdownTimer();
		AdsMogoLayout adMogoLayoutCore = adMogoLayoutReference.get();
        if (adMogoLayoutCore == null) {
                return;
        }
		Activity activityCore =  adMogoLayoutCore.activityReference.get();
        if (activityCore == null || activityCore.isFinishing() || adsMogoCoreListener == null) {
                return;
        }
        if(!isSuccess){
               adsMogoCoreListener.requestAdFail(airADView);
        }else {
               adsMogoCoreListener.requestAdSuccess(airADView, 32);
        }
	}
	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		AirAD.a();
		adsMogoCoreListener = null;
		Log.d(AdsMogoUtil.ADMOGO, "AirAD finish");
	}
	public com.mt.airad.a_2 getListener(){
		return new AirAdListener(this);
	}
	@Override
	public void handle() {
		startTimer();
		AdsMogoLayout adMogoLayout = (AdsMogoLayout)adMogoLayoutReference.get();
		if (adMogoLayout == null) 
			return;
		else{
			activity = adMogoLayout.activityReference.get();
			if (activity == null) 
				return;
			else{
				try{
						// 128 is the full screen ad type, which is not served here
						if (adMogoLayout.configCenter.getAdType() != 128) {
							AirAD.setAppID(getRation().key);
							adView = new AirAD(activity);
							AirAD.setGPSMode(2);
							adView.setRefreshMode(2);
							adView.setBannerBGMode(1);
							RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
							adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
							adMogoLayout.addView(adView,adParams);//用于广告显示
							// The listener is registered before the final call on adView, so
							// callbacks triggered by that call reach this adapter.
							adView.setAirADListener(getListener());
							adView.c();
						}
				}catch (Exception e) {
				sendResult(false, null);
				}
			}
		}
	}
	/**
	 * Forwards the network's init callbacks to the enclosing adapter's sendResult, checking the
	 * activity field that handle() set.
	 */
	class AirAdListener implements com.mt.airad.a_2{
		AirAdAdapter airAdAdapter;
		 public AirAdListener(AirAdAdapter airAdAdapter){
			 this.airAdAdapter = airAdAdapter;
		 }
		@Override
		public void onInitFailed(AirAD airAD, int errorCode) {
			// Codes 1 to 3 are only logged with their reason; any code, known or not, is then
			// reported as a failure.
			switch (errorCode) {
			case 1:
				Log.e(AdsMogoUtil.ADMOGO, "airAd fail because refresh time is to fast");
				break;
			case 2:
				Log.e(AdsMogoUtil.ADMOGO, "airAd fail because can not connect network");
				break;
			case 3:
				Log.e(AdsMogoUtil.ADMOGO, "airAd fail because gprs was forbidden to open");
				break;

			default:
				break;
			}
			if (!activity.isFinishing()) {
				sendResult(false, airAD);
			}
		}
		@Override
		public void onInitSucceeded(AirAD airAD) {
			Log.i(AdsMogoUtil.ADMOGO, "onInitSucceeded");
			if (!activity.isFinishing()) {
				sendResult(true, airAD);
			}
		}
		@Override
		public void onReceiveAd(AirAD airAD) {
			// Receiving an ad reports nothing; success is reported from onInitSucceeded instead.
			Log.i(AdsMogoUtil.ADMOGO, "onReceiveAd");
		}
	}
	@Override
	public void requestTimeOut() {
		Log.e(AdsMogoUtil.ADMOGO, "airAd is time out");
		sendResult(false, null);
	}
}
