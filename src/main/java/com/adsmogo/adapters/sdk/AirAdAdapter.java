/*
 * Connects an AirAD view to the AdsMogo layout and reports its outcome to the core listener.
 * handle starts the timer, builds the view, adds it centred and attaches the listener from
 * getListener. That listener's onAirAD reports success, while an exception in handle or
 * requestTimeOut reports failure. sendResult calls shoutdownTimer first, then reports only while
 * the layout, its activity and the core listener all still exist.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.mt.airad.AirAD;
import com.mt.airad.a_2;

import java.lang.reflect.Method;
import java.util.HashMap;

public class AirAdAdapter extends AdsMogoAdapter{
	public static final int versionCode = 101;
	static{
		L.v("AirAD Loaded","Version:"+versionCode);
		// Register this adapter in the factory's loaded map
		try {
			Class cls = Class.forName("com.adsmogo.adapters.AdsMogoAdapterFactory");
			Method mp = cls.getMethod("getLoadedMap");
			HashMap<Integer, Boolean> currentMap = (HashMap<Integer, Boolean>)mp.invoke(cls);
			currentMap.put(32,true);
		} catch (Exception e) {
		}
	}
	AirAD adView;
    Activity activity;
    
	public AirAdAdapter(AdsMogoLayout adMogoLayout, Ration ration) {
		super(adMogoLayout, ration);
	}
	
    final void sendResult(boolean state,ViewGroup adContainer){
    	
    	// shoutdownTimer runs before the checks below, so it runs even when nothing is reported.
    	shoutdownTimer();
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
    		adsMogoCoreListener.requestAdSuccess(adContainer, 32);
    	}
    }

	@Override
	public void handle() {
		startTimer();
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
        if(adsMogoLayout == null)
        	return;
        activity = (Activity)adsMogoLayout.activityReference.get();
        if(activity == null) return;
        try {
        	// full screen ads are not served by this adapter
        	if(adsMogoLayout.configCenter.getAdType() != 128){
	        	  AirAD.setAppID(getRation().key);
			      adView = new AirAD(activity);
			      
			      AirAD.setGPSMode(2);
			      
			      adView.setRefreshMode(2);
			      adView.setBannerBGMode(1);
			        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
	 	 	 	 				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	 	 		    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		    	  adsMogoLayout.addView(adView, layoutParams);
			      adView.setAirADListener(getListener());
			      adView.c();
        	}
			      
	    } catch (Exception e) {
	    	sendResult(false,null);
		}
	}
	
	
	/**
	 * Each call returns a new listener. Of its four callbacks only onAirAD reports a result; the
	 * rest just print.
	 */
	public a_2 getListener(){
		return new a_2() {
			
			@Override
			public void onAirADException(Activity activity) {

				System.out.println("记录AdIDs请求广告异常，"+activity+"");
				
			}
			
			@Override
			public void onAirADClose(Activity activity) {
				
				System.out.println("记录关闭广告的条数,需要在onBackPress中做处理,"+activity+"");
				
			}
			
			@Override
			public void onAirADClick(Activity activity) {
				
				System.out.println("记录AdIDs广告点击次数,"+activity+"");
				
			}
			
			@Override
			public void onAirAD(Activity activity) {
				
				System.out.println("记录AdIDs加载广告成功条数,"+activity+"");
				AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
				Activity act = null;
		        if(adsMogoLayout != null)
		        	act = (Activity) adsMogoLayout.activityReference.get();
		        
		        // activity is the callback argument, while act only shows that the layout's
		        // activity reference is still set.
		        if (act == null || activity.isFinishing())
		            return;
				sendResult(true,adView);

			}
		};
	}
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "airAd is time out");
		sendResult(false,null);
	}	
	
	@Override
	public Ration click() {
		return getRation();
	}
	@Override
	public void finish() {
		AirAD.a();
		// With the core listener cleared, any later sendResult returns before reporting.
		adsMogoCoreListener = null;
		L.d("AdsMOGO SDK", "AirAD finish");
	}
	
}
