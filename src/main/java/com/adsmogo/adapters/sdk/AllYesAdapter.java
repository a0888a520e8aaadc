/*
 * Shows an AllYes view inside the AdsMogo layout and forwards its load status to the core
 * listener. handle builds the view with the ration key, makes this adapter its listener, applies
 * the configured background colour and adds it centred. onReceiveAdStatus later reports success or
 * failure through sendResult. sendResult does nothing once the layout, its activity or the core
 * listener is gone.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.allyes.a3.sdk.base.AdListener;
import com.allyes.a3.sdk.base.StatusCode;
import com.allyes.a3.sdk.widget.AdView;

import java.lang.reflect.Method;
import java.util.HashMap;

public class AllYesAdapter extends AdsMogoAdapter implements AdListener{
    public static final int versionCode = 100;
    static{
        L.v("AllYes Loaded","Version:"+versionCode);
        // Register this adapter in the factory's loaded map
        try {
            // Reflection with every exception swallowed keeps class loading from failing when the
            // factory cannot be reached. 59 matches the id given to requestAdSuccess.
            Class cls = Class.forName("com.adsmogo.adapters.AdsMogoAdapterFactory");
            Method mp = cls.getMethod("getLoadedMap");
            HashMap<Integer, Boolean> currentMap = (HashMap<Integer, Boolean>)mp.invoke(cls);
            currentMap.put(59,true);
        } catch (Exception e) {
        }
    }
    private AdView adView;
    private Activity activity;
    
    public AllYesAdapter(AdsMogoLayout adMogoLayout, Ration ration) {
        super(adMogoLayout, ration);
    }

    private void sendResult(boolean state,ViewGroup adContainer){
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
            adsMogoCoreListener.requestAdSuccess(adContainer, 59);
        }
    }
    
    @Override
    public void handle() {
        AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
        if(adsMogoLayout == null)
            return;
        
        activity = (Activity)adsMogoLayout.activityReference.get();

        if(activity == null) return;
        // The background comes from the current config's extra data. Color.rgb packs the three
        // channels with full alpha, so 255, 255, 255 gives 0xFFFFFFFF, white.
        Extra extra = adsMogoLayout.configCenter.adsMogoConfigDataList
                .getCurConfigData().getExtra();
        int color = Color.rgb(extra.bgRed, extra.bgGreen, extra.bgBlue);
        try {
	        adView = new AdView(activity, getRation().key);
	        adView.setAdListener(this);
	        adView.setBackgroundColor(color);
        }catch (Exception e) {
        	sendResult(false, null);
        	L.e("AdsMOGO SDK", "AllYes request err:"+e);
        	return;
        }
        // The view is added only after its listener is set. The -1 passed to addRule is
        // RelativeLayout.TRUE, which switches centring on.
        android.widget.RelativeLayout.LayoutParams params = 
                new android.widget.RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        adsMogoLayout.addView(adView, params);
        L.i("AdsMOGO SDK", "adViewRequest");
    }

    @Override
    public Ration click() {
        return getRation();
    }

    @Override
    public void finish() {
        // Dropping the view and the core listener means a status arriving afterwards reaches
        // sendResult and stops at the listener check.
        if (adView != null) {
            adView = null;
        }
        adsMogoCoreListener = null;
        L.d("AdsMOGO SDK", "AllYes Finished");
    }

    public void onClick(String url) {
        L.d("AdsMOGO SDK", "AllYes onClick");
    }

    public void onDismissScreen() {
        L.d("AdsMOGO SDK", "AllYes onDismissScreen");
    }

    public void onReceiveAdStatus(AdView view, StatusCode code) {
        // Only StatusCode.SUCCESS counts as success, and every other code is reported as a
        // failure. The view is passed in both cases.
        if(code == StatusCode.SUCCESS){
            L.d("AdsMOGO SDK", "AllYes Succeed");        
            sendResult(true, view);
        }else{
            L.d("AdsMOGO SDK", "AllYes Failed");
            sendResult(false, view);
        }
    }
}
