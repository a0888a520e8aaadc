/*
 * Places an IZPView in the AdsMogo layout and reports the first result it delivers to the core
 * listener. handle starts the timer, sizes the view from the screen density and ad type, makes
 * this adapter the view's delegate and starts it. didReceiveFreshAd, errorReport, requestTimeOut
 * and exceptions in handle all go through sendResult. sendResult stops the timer and clears the
 * core listener after reporting, so only the first outcome reaches the core.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.L;
import com.izp.views.IZPDelegate;
import com.izp.views.IZPView;

import java.lang.reflect.Method;
import java.util.HashMap;

public class IZPAdAdapter extends AdsMogoAdapter implements IZPDelegate{
    public static final int versionCode = 100;
    static{
    	L.v("IZP Loaded","Version:"+versionCode);
    	// Register this adapter in the factory's loaded map
    	try {
    	     // Registration by reflection swallows every exception, so loading never fails. 40 is
    	     // also the id passed to requestAdSuccess.
    	     Class cls = Class.forName("com.adsmogo.adapters.AdsMogoAdapterFactory");
    	     Method mp = cls.getMethod("getLoadedMap");
    	     HashMap<Integer, Boolean> currentMap = (HashMap<Integer, Boolean>)mp.invoke(cls);
    	     currentMap.put(40,true);
    	} catch (Exception e) {
    	}    	
    }
	private IZPView adView;
    /**
     * density is filled in handle and turns 50 and 320 into pixel sizes through AdsMogoScreenCalc.
     */
    private double density;
    private int px50;
    private int px320;
	private AdsMogoLayout adMogoLayout;
	public IZPAdAdapter(AdsMogoLayout adMogoLayout, Ration ration) {
        super(adMogoLayout, ration);
    }
	private Activity activity;
	
	 private void sendResult(boolean state,ViewGroup adContainer){    	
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
    		adsMogoCoreListener.requestAdSuccess(adContainer, 40);
    	}        
    	// Clearing the listener here makes every later call, such as a second didReceiveFreshAd,
    	// return at the null check above.
    	adsMogoCoreListener = null;
    }

	 @Override
	 public void handle() {
		adMogoLayout = adMogoLayoutReference.get();
		if(adMogoLayout == null)
		 	return;
		activity =(Activity) adMogoLayout.activityReference.get();
	    if(activity == null) return;
		// startTimer is reached only when both the layout and its activity exist.
		startTimer();	
		 
	    if(activity != null)
	    	density = AdsMogoScreenCalc.getDensity(activity);	    
	    px50 = AdsMogoScreenCalc.convertToScreenPixels(50, density);
	    px320 = AdsMogoScreenCalc.convertToScreenPixels(320, density);
	    
	    try {
	    	adView = new IZPView(activity);       				
	    	adView.b_3 = getRation().testmodel;
	    	adView.a = getRation().key;
	    	// Ad type 2 sets d to "1" and type 128 sets it to "2". Any other type leaves d as the
	    	// view has it.
	    	if(adMogoLayout.configCenter.getAdType() == 2){
	    		adView.d = "1";
	    	}
	    	else if(adMogoLayout.configCenter.getAdType() == 128){
	    		adView.d = "2";
	    	}
	    	
	    	adView.c = this;
	    	
	    	RelativeLayout l = new RelativeLayout(activity);
	    	android.widget.RelativeLayout.LayoutParams params = null;
	    	// Type 2 gets a fixed px320 by px50 box and type 128 wraps its content, both centred.
	    	// For any other type params stays null. The same params object is used for the view
	    	// inside the wrapper and for the wrapper inside the layout.
	    	if (adMogoLayout.configCenter.getAdType() == 2) {
	    		params = new android.widget.RelativeLayout.LayoutParams(
		    			px320, px50);
	    		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
	    	}else if(adMogoLayout.configCenter.getAdType() == 128){
	    		params = new android.widget.RelativeLayout.LayoutParams(
	    				ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	    		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
	    	}
	    	
	    	l.addView(adView, params);
	    	adMogoLayout.addView(l,params);
	    	
	    	adView.a();	
    	} catch (Exception e) {      		
      		// adView is still null here if the IZPView constructor threw.
      		sendResult(false,adView);
      	}
	    
	 }
	    
	@Override
	public Ration click() {
	    	return getRation();
	}
	@Override
	public void finish() {      
		L.d("AdsMOGO SDK", "IZP finished");
		// No view exists if handle returned early or the view's constructor threw.
		if(adView != null)
			adView.b();
	    adsMogoCoreListener = null;
	}
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "IZP time out");
		sendResult(false,null);
	}	
	
	/**
	 * 在didReceiveFreshAd调用后调用
	 * 返回值为true则show出广告，为false则不会show 默认为true
	 */
	public boolean shouldShowFreshAd(IZPView izpView){
		System.out.println("是否显示请求到的广告,默认是显示，如果返回是fasle 则不显示，SDK会定时调用该函数");
		return true;
	}
	/**
	 * 返回值为true则请求广告，为false则不会请求广告 默认为true
	 */
	public boolean shouldRequestFreshAd(IZPView izpView){
		System.out.println("是否请求一条广告,默认是请求一条广告，如果返回是fasle 则不请求广告，SDK会定时调用该函数");
		return true;
		
	}
	/**
	 * 成功展示广告时调用 
	 */
	public void didShowFreshAd(IZPView izpView){
		System.out.println("广告成功显示");
	}
	public void didReceiveFreshAd(IZPView izpView,int count){
        System.out.println("成功请求到一则广告,count代表请求到第几条广告，从1开始，累加计数"+count);
        L.d("AdsMOGO SDK", "IZP success");
        // The delegate set in handle is removed before reporting, and count is only printed.
        // Because the core listener is cleared after the first report, a second ad with count 2
        // reports nothing.
        adView.c = null;
        if(!activity.isFinishing())
        	sendResult(true,izpView);  
    }
	
    public void errorReport(IZPView izpView,int errorCode,String errorMsg){
	    L.d("AdsMOGO SDK", "IZP failed");
	    
	    L.d("AdsMOGO SDK", "code:"+errorCode);
	    L.d("AdsMOGO SDK", "errorMsg:"+errorMsg);
	    System.out.println("IZP failed");
	    System.out.println("code:"+errorCode);
	    System.out.println("errorMsg:"+errorMsg);
	    
	    // Clears the delegate the same way and reports failure with the failing view. errorCode
	    // and errorMsg are only logged.
	    izpView.c = null;
	    if(!activity.isFinishing())
        	sendResult(false,izpView); 

    }
    /**
     * 用户点击广告后将切换到浏览器
     */
    public void willLeaveApplication(IZPView izpView){
    	System.out.println("用户点击广告后将切换到浏览器");
    }
    /**
     *用户停止贴片广告,在显示全屏贴片广告的时候，当用户点击了跳过按钮时候，调用此方法。此时广告请求已经停止
     */
    public void didStopFullScreenAd(IZPView izpView){
    	System.out.println("用户停止贴片广告,在显示全屏贴片广告的时候，当用户点击了跳过按钮时候，调用此方法。此时广告请求已经停止");
    }
}
