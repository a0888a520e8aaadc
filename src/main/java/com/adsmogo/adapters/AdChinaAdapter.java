/*
 * Bridges one ad network into the AdsMogo layout. handle() pushes targeting values, then either
 * starts a full-screen request or adds a centered banner view to the layout. The network answers
 * through the listener methods this class implements. Each success or failure callback detaches
 * this object as listener and goes to sendResult, which reports to adsMogoCoreListener only while
 * the layout and its activity are still alive. handle() must run before the callbacks, since they
 * read the activity field it sets. finish() removes the banner and drops the core listener, after
 * which sendResult reports nothing.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adchina.android.ads.views.AdView;
import com.adchina.android.ads.y;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoTargeting;
import com.adsmogo.util.AdsMogoUtil;

public class AdChinaAdapter extends AdsMogoAdapter implements com.adchina.android.ads.ae {
	private AdView adView;
	private Activity activity;
	/**
	 * Lets onRefreshAd report only the first refresh after handle() builds a banner; handle() sets
	 * it back to true and onRefreshAd clears it.
	 */
	private boolean flag=true;
	public AdChinaAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
	}
	/**
	 * Drops the result silently when the layout or activity has been collected, the activity is
	 * finishing, or finish() has cleared the listener; a success is passed on with the constant
	 * 21.
	 */
	private void sendResult(boolean isSuccess, ViewGroup adChinaView){
		AdsMogoLayout adMogoLayoutCore = adMogoLayoutReference.get();
        if (adMogoLayoutCore == null) {
                return;
        }
		Activity activityCore =  adMogoLayoutCore.activityReference.get();
        if (activityCore == null || activityCore.isFinishing() || adsMogoCoreListener == null) {
                return;
        }
        if(!isSuccess){
              adsMogoCoreListener.requestAdFail(adChinaView);
        }else {
              adsMogoCoreListener.requestAdSuccess(adChinaView, 21);
        }
	}
	@Override
	public boolean OnRecvSms(AdView view, String message) {
		return false;
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		adMogoLayoutReference.get().removeView(adView);
		Log.d(AdsMogoUtil.ADMOGO, "AdChina Finished");
		if(adView!=null)
			adView = null;
		adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
		if(adMogoLayout==null){
			return;
		}else {
			// Kept in a field because the listener callbacks later call activity.isFinishing() on
			// it.
			activity = adMogoLayout.activityReference.get();
			if (activity == null) 
				return;
			else{
				com.adchina.android.ads.x.c(false);
				com.adchina.android.ads.x.b(false);
				com.adchina.android.ads.x.a(-1);
				final String applicationName=AdsMogoTargeting.getAppName();
				if(!TextUtils.isEmpty(applicationName))
					com.adchina.android.ads.x.b(applicationName);
				final String applicationCategory=AdsMogoTargeting.getKeywords();
				if(!TextUtils.isEmpty(applicationCategory))
					com.adchina.android.ads.x.c(applicationCategory);
				final String birthday=AdsMogoTargeting.getBirthday();
				if(!TextUtils.isEmpty(birthday))
					com.adchina.android.ads.x.i(birthday);
				final String postalCode=AdsMogoTargeting.getPostalCode();
				if(!TextUtils.isEmpty(postalCode))
					com.adchina.android.ads.x.j(postalCode);
				// The device line number is passed on only when the telephony service returns a
				// non-empty one.
				TelephonyManager tm= (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE); 
				String phoneNumber = tm.getLine1Number();
				if(!TextUtils.isEmpty(phoneNumber))
					com.adchina.android.ads.x.g(phoneNumber);
				// An IllegalArgumentException from any step below is reported as a failure with no
				// view; other exceptions reach the caller.
				try {
					Display display = activity.getWindowManager().getDefaultDisplay();
					// Screen size is sent as width, "x", height; for example, a 480 by 800 display
					// gives "480x800".
					com.adchina.android.ads.x.h(display.getWidth()+"x"+display.getHeight());
					// 128 is the full screen ad type
					if (adMogoLayout.configCenter.getAdType() == 128) {
						// This path builds no banner view, so adView stays null and success is
						// later reported with a null view from onReceiveFullScreenAd.
						y.a(activity);
						com.adchina.android.ads.x.c(2130837506);
						y.a(this);
						com.adchina.android.ads.x.b(android.graphics.Color.WHITE);
						com.adchina.android.ads.x.a(true);
						com.adchina.android.ads.x.f(getRation().key);
						y.b().c();
					}else {				
						y.a(this);
						// The banner is centered in the layout before loading starts, and flag is
						// reset so the first onRefreshAd for this banner is reported.
						adView = new AdView(activity, getRation().key,true,false);
						RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
						adMogoLayout.addView(adView,adParams);//用于广告显示
						flag=true;
						adView.a();
					}
				}catch (IllegalArgumentException e) {
					sendResult(false, null);
				}
			}
		}
	}
	@Override
	public void onDisplayFullScreenAd() {
		
	}
	@Override
	public void onEndFullScreenLandpage() {
		
	}
	@Override
	public void onFailedToPlayVideoAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina onFailedToPlayVideoAd");
	}
	@Override
	public void onFailedToReceiveAd(AdView adView) {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina onFailedToReceiveAd");
		 y.b();
		 y .a((com.adchina.android.ads.ae) null);
		 // The failure is reported before the view's drawing cache is released.
		 sendResult(false, adView);
		 adView.destroyDrawingCache();
	}
	@Override
	public void onFailedToReceiveFullScreenAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina onFailedToReceiveFullScreenAd");
		y.b();
		y.a((com.adchina.android.ads.ae) null);
		if (!activity.isFinishing()) {
			sendResult(false, null);
		}
	}
	@Override
	public void onFailedToReceiveVideoAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina onFailedToReceiveVideoAd");
		y.b();
		y.a((com.adchina.android.ads.ae) null);
		if (!activity.isFinishing() && adMogoLayoutReference.get() != null) {
			sendResult(false, adView);
			// A full-screen request built no banner view.
			if(adView!=null)
				adView.destroyDrawingCache();
			adView = null;
		}
	}
	@Override
	public void onFailedToRefreshAd(AdView view) {
		
	}
	@Override
	public void onPlayVideoAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina PlayVideoAd success");
	}
	@Override
	public void onReceiveAd(AdView adView) {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina BannerAd success");
		y.b();
		y.a((com.adchina.android.ads.ae) null);
		if (!activity.isFinishing()) {
			sendResult(true, adView);
		}
	}
	@Override
	public void onReceiveFullScreenAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina FullScreenAd success");
		y.a((com.adchina.android.ads.ae) null);
		if (!activity.isFinishing() && adMogoLayoutReference.get() != null) {
			y.b().a((Object) null);
			sendResult(true, null);
		}
	}
	@Override
	public void onReceiveVideoAd() {
		
	}
	@Override
	public void onRefreshAd(AdView adView) {
		// Only the first refresh counts as a success; later refreshes of the same banner are
		// ignored until handle() runs again.
		if(flag){
			Log.d(AdsMogoUtil.ADMOGO, "AdChina onRefreshAd");
			flag=false;
			y.b();
			y.a((com.adchina.android.ads.ae) null);
			if (!activity.isFinishing()) {
				sendResult(true, adView);
			}
		}
	}
	@Override
	public void onStartFullScreenLandPage() {
		
	}
}
