package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adchina.android.ads.AdEngine;
import com.adchina.android.ads.AdListener;
import com.adchina.android.ads.AdManager;
import com.adchina.android.ads.views.AdView;
import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoTargeting;
import com.adsmogo.util.L;

import java.lang.reflect.Method;
import java.util.HashMap;


/**
 * Adapter for the AdChina SDK. Ad type 128 goes through the static AdEngine full-screen path, and
 * every other type adds a banner AdView to the layout. All outcomes reach the core listener
 * through sendResult.
 */
public class AdChinaAdapter extends AdsMogoAdapter implements AdListener{
	
	
	/**
	 * receive on start full screen landing page
	 */
	
	public void onStartFullScreenLandPage() {
		
	}
	/**
	 * receive on end full screen landing page		
	 */
	public void onEndFullScreenLandpage() {
		
	}
	/**
	 * receive on display full screen ad
	 */
	public void onDisplayFullScreenAd() {
		
	}
	/**
	 * receive on click banner  event called when banner AdView clicked  
	 */
	public void onClickBanner(AdView adView){}
	/**
	 * receive on receive full screen ad event called when success to receive
	 * full screen ad
	 */
	
	public void onReceiveFullScreenAd() {
    	// The engine listener is detached first, so no more engine callbacks reach this adapter,
    	// even when the early returns below skip reporting.
    	L.d("AdsMOGO SDK", "AdChina FullScreenAd success");
    	AdEngine.setAdListener(null);
        if (activity.isFinishing())
            return;
        
    	AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
        if(adsMogoLayout == null)
        	return;
    	 
    	// The ad is shown before success is reported. If the layout is gone or the activity is
    	// finishing, the ad is neither shown nor reported.
    	AdEngine.getAdEngine().showFullScreenAd(null);//显示FullScreen
    	sendResult(true,null);
    }

	public void onFailedToReceiveFullScreenAd() {
		L.d("AdsMOGO SDK", "AdChina onFailedToReceiveFullScreenAd");
		AdEngine adEngine = AdEngine.getAdEngine();
		AdEngine.setAdListener(null);
		if(!activity.isFinishing())
        	sendResult(false,null);
	}
	
	/**
	 * Set to true before each banner start. onRefreshAd reports only while it is true and then
	 * clears it, so only the first refresh after a start reports success.
	 */
	private boolean flag = true;
    public static final int versionCode = 101;
    static {
    	L.v("adChina Loaded","Version:"+versionCode);
    	// Register this adapter in the factory's loaded map
    	try {
    	     // Registers this adapter under id 21, the same id sent with requestAdSuccess, so the
    	     // two must stay equal. Any failure is swallowed and leaves the adapter unregistered.
    	     Class cls = Class.forName("com.adsmogo.adapters.AdsMogoAdapterFactory");
    	     Method mp = cls.getMethod("getLoadedMap");
    	     HashMap<Integer, Boolean> currentMap = (HashMap<Integer, Boolean>)mp.invoke(cls);
    	     currentMap.put(21,true);
    	    } catch (Exception e) {
    	}
        
    }
	private Activity activity;
	private AdView adView;
	
	public AdChinaAdapter(AdsMogoLayout adMogoLayout, Ration ration) {
        super(adMogoLayout, ration);
    }
	 /**
	  * Reports at most once per request, because the core listener is cleared after use and later
	  * calls return. Nothing is reported if the layout is gone or the activity is missing or
	  * finishing.
	  */
	 private void sendResult(boolean state,ViewGroup adContainer){   	
	    AdEngine.setAdListener(null);
    	
    	AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
        if(adsMogoLayout == null)
        	return;    
        Activity activity = (Activity) adsMogoLayout.activityReference.get();
        if (activity == null || activity.isFinishing())
            return;
        
        if (adsMogoCoreListener == null)
            return;
    	if(!state){
    		adsMogoCoreListener.requestAdFail(adContainer);
    	}   
    	else{
    		adsMogoCoreListener.requestAdSuccess(adContainer, 21);
    	}
    	adsMogoCoreListener = null;
    }

	@Override
	public void handle() {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
        if(adsMogoLayout == null)
        	return;
    	activity = (Activity)adsMogoLayout.activityReference.get();
    	if(activity == null) return;
    	
    	//Using a static method of class AdManager to raise some optional attributes     	    	
    	AdManager.setDebugMode(false);  
    	AdManager.setLogMode(false);    	
    	AdManager.setRefershinterval(-1);//not refresh
        
        // Each targeting value is passed only when non-empty. TextUtils.isEmpty treats null as
        // empty too, so absent values leave AdManager untouched.
        String n = AdsMogoTargeting.getAppName();
        if(!TextUtils.isEmpty(n)){
        	AdManager.setAppName(n);
        }
        String k= AdsMogoTargeting.getKeywords();
        if(!TextUtils.isEmpty(k)){
        	AdManager.setContentTargeting(k);
        }
        String b = AdsMogoTargeting.getBirthday();
        if(!TextUtils.isEmpty(b)){
        	AdManager.setBirthday(b);
        }
        String p = AdsMogoTargeting.getPostalCode();
        if(!TextUtils.isEmpty(p)){
        	AdManager.setPostalCode(p);
        }
    	
	    // getLine1Number needs the phone-state permission and may return null or empty text, so
	    // the number is passed only when it has text.
	    TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
	    // 设置电话号码
	    String telephone = telephonyManager.getLine1Number();
	    if(!TextUtils.isEmpty(telephone)){
	    	AdManager.setTelephoneNumber(telephone);
	    }
	    
    	
	    try{	    	
	    	if(adsMogoLayout.configCenter.getAdType() == 128){//full screen type
	 	    	
		    	// The engine is initialised and the listener attached before startFullScreenAd, so
		    	// the result callbacks have a receiver.
		    	AdEngine.initAdEngine(activity);	
		    	AdEngine.setAdListener(this);
		    		    	
		    	AdManager.setFullScreenTimerTextColor(Color.WHITE);
		    	AdManager.setShowFullScreenTimer(true);
		    	AdManager.setFullScreenAdspaceId(getRation().key);
		    	
		        AdEngine.getAdEngine().startFullScreenAd();		            	
			    
		    }
	 	 	else{
	    		
	 	 		AdEngine.setAdListener(this);	    		
	    		adView = new AdView(activity, getRation().key, true, false);
	 	 		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
 	 	 				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
 	 	 		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
	    		adsMogoLayout.addView(adView, params);
	    		
	    		flag = true;
	    		adView.start();
	    	} 	   
	    	
	    }catch(java.lang.IllegalArgumentException e){
	    	sendResult(false,null);//adapter级别未成功回调
	    }
	}
	
	/**
     * receive on play video ad event called when success to play a video ad
     */
	public void onPlayVideoAd(){
		L.d("AdsMOGO SDK", "AdChina PlayVideoAd success");
	}
 	/**
     * receive on receive video ad event called when success to receive
     * a video ad
     */
    public void onReceiveVideoAd(){
    	
    }
    /**
     * receive on failed to play video ad event called when failed to play
     * a video ad
     */
    public void onFailedToPlayVideoAd(){
    	L.d("AdsMOGO SDK", "AdChina onFailedToPlayVideoAd");    
    }
    /**
     * receive on failed to receive video ad event called when failed to receive
     * a video ad
     */
    public void onFailedToReceiveVideoAd(){
    	L.d("AdsMOGO SDK", "AdChina onFailedToReceiveVideoAd");
    	AdEngine adEngine = AdEngine.getAdEngine();
	    AdEngine.setAdListener(null);
	    
    	AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
        if(adsMogoLayout == null)
        	return;
        if(!activity.isFinishing()){
        	// Failure is reported before the reference is dropped, because sendResult passes the
        	// view as the container.
        	sendResult(false,adView);
        	// A full-screen request built no banner view.
        	if(adView != null)
        		adView.destroyDrawingCache();
    		adView = null;
        }
    }

	public void onFailedToRefreshAd(AdView arg0) {
		
	}

	/**
     * receive on receive ad event called when success to receive banner ad
     */
    public void onReceiveAd(AdView adView){
	    L.d("AdsMOGO SDK", "AdChina BannerAd success");
	    AdEngine adEngine = AdEngine.getAdEngine();
	    AdEngine.setAdListener(null);
		if(!activity.isFinishing())
        	sendResult(true,adView);
    }
    
    public void onRefreshAd(AdView adView) {
    	if (flag){
    		L.d("AdsMOGO SDK", "AdChina onRefreshAd");
    		flag = false;	    	
	    	AdEngine adEngine = AdEngine.getAdEngine();
		    AdEngine.setAdListener(null);	    

		    if(!activity.isFinishing())
	        	sendResult(true,adView);
    	}
    }
    /**
     * receive on failed to receive ad event called when failed to receive banner
     */
    public void onFailedToReceiveAd(AdView adView){
	    L.d("AdsMOGO SDK", "AdChina onFailedToReceiveAd");
    	AdEngine adEngine = AdEngine.getAdEngine();
	    AdEngine.setAdListener(null);

        // There is no finishing check here. sendResult itself drops the report when the activity
        // is finishing.
        sendResult(false,adView);
        
        adView.destroyDrawingCache();
    }    
	
	/***
	 *  recv Sms come from recv sms broadcast 
	 *  
     *  @param adView which AdView trigger notify
     *  @param sms from sms broadcast
     *  
     *  @return if you processed, this method should return true
     */
	public boolean OnRecvSms(AdView adView, String sms) {
		return false;
	}
	@Override
	public void clearCache() {
		// With the core listener cleared, any later SDK callback returns from sendResult without
		// reporting.
		super.clearCache();
		L.d("AdsMOGO SDK", "AdChina Finished");
		if (adView != null) {
			adView = null;
		}
		adsMogoCoreListener = null;
	}

	@Override
	public Ration click() {
		return getRation();
	}
	@Override
	public void finish() {
		
	}
	
}
