/*
 * Bridges one ad network ration into the mediation layer. handle gets the activity and config
 * center from weak references and parses AppID and AdSpaceID from the ration's JSON key. Then, by
 * the config center's ad type, it either builds and requests an interstitial (type 128) or builds
 * a banner view with this adapter as listener (type 2). SDK callbacks and the timeout all go to
 * sendResult, sendReadyed or sendCloseed. Each of these stops the timer, notifies its core
 * listener, then nulls that listener so later callbacks are dropped. They do nothing more while
 * the activity is missing or finishing, and sendResult needs configCenter to have been set by
 * handle.
 */
package com.xy.mobile.shaketoflashlight.mg.adp.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.smartmad.ads.android.SMAdBannerListener;
import cn.smartmad.ads.android.SMAdBannerView;
import cn.smartmad.ads.android.SMAdInterstitial;
import cn.smartmad.ads.android.SMAdInterstitialListener;
import cn.smartmad.ads.android.SMAdManager;
import cn.smartmad.ads.android.SMRequestEventCode;

import com.xy.mobile.shaketoflashlight.mg.adp.MgAdapter;
import com.xy.mobile.shaketoflashlight.mg.controller.MgCore;
import com.xy.mobile.shaketoflashlight.mg.controller.adsmogoconfigsource.MgConfigCenter;
import com.xy.mobile.shaketoflashlight.mg.itl.MgConfigInterface;
import com.xy.mobile.shaketoflashlight.mg.itl.MgInterstitialCore;
import com.xy.mobile.shaketoflashlight.mg.model.obj.Ration;
import com.xy.mobile.shaketoflashlight.mg.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SmartMADAdapter extends MgAdapter implements SMAdBannerListener, SMAdInterstitialListener {
    /**
     * Resolved again from the weak reference on each handle call; if it is gone, handle returns
     * without reporting anything.
     */
    private MgConfigInterface adsMogoConfigInterface;
    private Activity activity;
    private SMAdBannerView adView;
    private MgConfigCenter configCenter;
    /**
     * AppID and AdSpaceID are overwritten from the ration key on every handle call.
     */
    private String AppID = null;
    private String AdSpaceID = null;
    /**
     * Created at most once per adapter, then reused by later handle calls and by
     * showInterstitialAd.
     */
    private SMAdInterstitial sMAdInterstitial = null;

    public SmartMADAdapter(MgConfigInterface configInterface, Ration ration) {
        super(configInterface, ration);
    }

    /**
     * The timer is stopped in every case, but the close listener is notified and cleared only
     * while the activity is alive, so a finishing activity leaves it set.
     */
    private void sendCloseed() {
        shoutdownTimer();
        if (activity != null && !activity.isFinishing()) {
            if (adsMogoInterstitialCloseedListener != null) {
                adsMogoInterstitialCloseedListener.onInterstitialCloseed();
            }
            adsMogoInterstitialCloseedListener = null;
        }
    }

    /**
     * Marks the adapter ready and reports the ration name, using a fixed fallback label when the
     * name is null or empty.
     */
    private void sendReadyed() {
        shoutdownTimer();
        if (activity != null && !activity.isFinishing()) {
            setReadyed(true);
            if (adsMogoReadyCoreListener != null) {
                String name = getRation().name;
                if (TextUtils.isEmpty(name)) {
                    name = "补余";
                }
                adsMogoReadyCoreListener.onReadyed(name);
            }
            adsMogoReadyCoreListener = null;
        }
    }

    /**
     * Clearing the listener makes the first result win: a timeout after a success finds it null
     * and is ignored. On success the ad type picks the overload: type 2 passes 26 with -2, -2, and
     * type 128 passes 26 only. Any other type reports nothing but still clears the listener.
     */
    private void sendResult(boolean isSuccess, ViewGroup view) {
        shoutdownTimer();
        if (activity != null && !activity.isFinishing() && adsMogoCoreListener != null) {
            if (!isSuccess) {
                adsMogoCoreListener.requestAdFail(view);
            } else if (configCenter.getAdType() == 2) {
                adsMogoCoreListener.requestAdSuccess(view, 26, -2, -2);
            } else if (configCenter.getAdType() == 128) {
                adsMogoCoreListener.requestAdSuccess(view, 26);
            }
            adsMogoCoreListener = null;
        }
    }

    @Override
    public Ration click() {
        return null;
    }

    @Override
    public void finish() {
        // Only the banner reference is dropped; the interstitial object stays held.
        this.adView = null;
        L.d("AdsMOGO SDK", "SmartMAD Finished");
    }

    @Override
    public void handle() {
        // Each lookup below returns silently on null, without reporting a result or starting a
        // timer.
        this.adsMogoConfigInterface = (MgConfigInterface) this.adsMogoConfigInterfaceReference.get();
        if (this.adsMogoConfigInterface != null) {
            WeakReference actReference = this.adsMogoConfigInterface.getActivityReference();
            if (actReference != null) {
                this.activity = (Activity) actReference.get();
                if (this.activity != null) {
                    this.configCenter = this.adsMogoConfigInterface.getMgConfigCenter();
                    if (this.configCenter != null) {
                        try {
                            // The key must be a JSON object holding both string fields; bad JSON
                            // or a missing field throws and reports failure before any timer
                            // starts.
                            JSONObject ids = new JSONObject(getRation().key);
                            this.AppID = ids.getString("AppID");
                            this.AdSpaceID = ids.getString("AdSpaceID");
                        } catch (Exception e) {
                            L.e("AdsMOGO SDK", "smartMad get key err:" + e);
                            sendResult(false, null);
                            return;
                        }
                        if (this.configCenter.getAdType() == 128) {
                            // If the full-screen timer cannot be started, the ordinary timer is
                            // used instead.
                            try {
                                startFullTimer();
                            } catch (Exception e) {
                                startTimer();
                            }
                            try {
                                // SDK globals and the interstitial are set up only on the first
                                // request; later calls re-attach the listener and request again.
                                if (this.sMAdInterstitial == null) {
                                    SMAdManager.setDebugMode(getRation().testmodel);
                                    SMAdManager.setChannelID("adsmogo");
                                    SMAdManager.setApplicationId(this.activity, this.AppID);
                                    this.sMAdInterstitial = new SMAdInterstitial(this.activity, this.AdSpaceID, 1);
                                }
                                this.sMAdInterstitial.setSMAdInterstitialListener(this);
                                this.sMAdInterstitial.requestAd();
                                // The outcome now arrives through onReceiveAd, onFailedToReceiveAd
                                // or requestTimeOut.
                                return;
                            } catch (Exception e) {
                                L.e("AdsMOGO SDK", "smartMad interstitial err :" + e);
                                sendResult(false, null);
                                return;
                            }
                        } else if (this.configCenter.getAdType() == 2) {
                            startTimer();
                            try {
                                L.d("AdsMOGO SDK", "smartMad request");
                                // The outcome reaches sendResult through the banner listener
                                // callbacks or through requestTimeOut.
                                SMAdManager.setAdRefreshInterval(1);
                                SMAdManager.setChannelID("adsmogo");
                                SMAdManager.setApplicationId(this.activity, this.AppID);
                                SMAdManager.setDebugMode(getRation().testmodel);
                                this.adView = new SMAdBannerView(this.activity, this.AdSpaceID, 0);
                                this.adView.setSMAdBannerListener(this);
                                return;
                            } catch (Exception e) {
                                L.e("AdsMOGO SDK", "smartMad err :" + e);
                                e.printStackTrace();
                                // adView is still null here if the banner constructor threw.
                                sendResult(false, this.adView);
                                return;
                            }
                        } else {
                            L.e("AdsMOGO SDK", "nonsupport type");
                            sendResult(false, null);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAppResumeFromAd(SMAdBannerView view) {
    }

    @Override
    public void onAppSuspendForAd(SMAdBannerView view) {
    }

    @Override
    public void onAttachedToScreen(SMAdBannerView view, SMRequestEventCode code) {
    }

    @Override
    public void onAttachedToScreen(SMAdInterstitial interstitial) {
    }

    @Override
    public void onClickAd() {
        // Counts the click on the interstitial core held by weak reference, and is skipped if that
        // core is gone.
        if (this.adsMogoInterstitialCoreReference != null) {
            MgInterstitialCore core = (MgInterstitialCore) this.adsMogoInterstitialCoreReference.get();
            if (core != null) {
                core.countClick(getRation());
            }
        }
    }

    @Override
    public void onClickedAd() {
        // Counts the click on the MgCore held by weak reference, and is skipped if that core is
        // gone.
        if (this.adsMogoCoreReference != null) {
            MgCore core = (MgCore) this.adsMogoCoreReference.get();
            if (core != null) {
                core.countClick(getRation());
            }
        }
    }

    @Override
    public void onClosedAdExpand(SMAdBannerView view) {
    }

    @Override
    public void onDetachedFromScreen(SMAdBannerView view) {
    }

    @Override
    public void onDetachedFromScreen(SMAdInterstitial interstitial) {
        L.i("AdsMOGO SDK", "SMAdInterstitial onDetachedFromScreen");
        // Leaving the screen is treated as the interstitial being closed.
        sendCloseed();
    }

    @Override
    public void onExpandedAd(SMAdBannerView view) {
    }

    @Override
    public void onFailedToReceiveAd(SMAdBannerView view, SMRequestEventCode code) {
        L.e("AdsMOGO SDK", "smartMad Failed SMRequestErrorCode:" + code);
        sendResult(false, view);
    }

    @Override
    public void onFailedToReceiveAd(SMAdInterstitial interstitial, SMRequestEventCode code) {
        L.e("AdsMOGO SDK", "smartMad interstitial Failed SMRequestErrorCode:" + code);
        sendResult(false, null);
    }

    @Override
    public void onLeaveApplication(SMAdBannerView view) {
    }

    @Override
    public void onLeaveApplication(SMAdInterstitial interstitial) {
    }

    @Override
    public void onReceiveAd(SMAdInterstitial interstitial) {
        sendReadyed();
    }

    @Override
    public void onReceivedAd(SMAdBannerView view) {
        L.d("AdsMOGO SDK", "smartMad banner Succeed");
        sendResult(true, view);
    }

    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "SmartMAD time out");
        // Passes the banner view, which is null in interstitial mode.
        sendResult(false, this.adView);
    }

    @Override
    public void showInterstitialAd() {
        // Showing counts as success right after show(), and failure if no interstitial was ever
        // created. If a timeout or failure already cleared the core listener, this result is
        // dropped.
        super.showInterstitialAd();
        if (this.sMAdInterstitial != null) {
            this.sMAdInterstitial.show();
            sendResult(true, null);
            return;
        }
        sendResult(false, null);
    }
}
