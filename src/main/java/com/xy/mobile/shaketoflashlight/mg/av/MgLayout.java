/*
 * A RelativeLayout that hosts mediated ads and serves as the config interface handed to the core
 * and the adapters. Construction stores weak references to itself and the activity, schedules an
 * InitTask, and records whether the update and count services are declared. Four flags feed
 * refreshAdViewState: window focus, window visibility, own visibility and whether info has loaded.
 * It posts a StateRefreshTask when all four hold and the core is absent or stopped, and stops the
 * core as soon as any flag is false. pushSubView swaps the shown ad, runs the configured
 * transition and adds a close button when the config turns it on; onInterceptTouchEvent hides the
 * layout when that button is tapped.
 */
package com.xy.mobile.shaketoflashlight.mg.av;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.xy.mobile.shaketoflashlight.mg.adp.AdAnimator;
import com.xy.mobile.shaketoflashlight.mg.anim.AnimationAdapter;
import com.xy.mobile.shaketoflashlight.mg.controller.MgCore;
import com.xy.mobile.shaketoflashlight.mg.controller.adsmogoconfigsource.MgConfigCenter;
import com.xy.mobile.shaketoflashlight.mg.controller.listener.MgListener;
import com.xy.mobile.shaketoflashlight.mg.controller.service.CountService;
import com.xy.mobile.shaketoflashlight.mg.controller.service.UpdateService;
import com.xy.mobile.shaketoflashlight.mg.itl.MgConfigInterface;
import com.xy.mobile.shaketoflashlight.mg.model.obj.Extra;
import com.xy.mobile.shaketoflashlight.mg.util.L;
import com.xy.mobile.shaketoflashlight.mg.util.MgUtil;
import com.xy.mobile.shaketoflashlight.mg.util.RepeatCheck;
import com.xy.mobile.shaketoflashlight.mg.util.CacheCleaner;
import com.xy.mobile.shaketoflashlight.mg.util.ResourceCleaner;
import com.xy.mobile.shaketoflashlight.mg.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MgLayout extends RelativeLayout implements MgConfigInterface {
    /**
     * Shared by all instances, so only the first isReadyLoadAd call in the process schedules an
     * InfoTask.
     */
    private static boolean firstLoad = true;
    /**
     * Read only during init, so changing it affects layouts created afterwards.
     */
    private static boolean allADEnabled = true;
    MgCore core;
    public WeakReference activityReference;
    /**
     * Both point at this layout; superViewReference is what pushSubView treats as the container
     * for ads and the close layout.
     */
    public WeakReference adsMogoLayoutReference;
    BitmapDrawable closeButtonDrawable;
    public MgConfigCenter configCenter;
    MgListener mgListener;
    public WeakReference superViewReference;
    /**
     * windowVisible and getInfoFinished start false, so nothing loads until the window reports
     * VISIBLE and isReadyLoadAd has run.
     */
    private boolean windowVisible = false;
    private boolean windowFocused = true;
    private boolean adViewVisible = true;
    private boolean getInfoFinished = false;
    public final Handler handler = new Handler();
    public final TaskScheduler scheduler = new TaskScheduler();
    /**
     * The close button and its params are kept across pushes and reused; the close layout is
     * rebuilt on each push.
     */
    Button closeButton = null;
    LayoutParams closeButtonParams = null;
    RelativeLayout closeAdLayout = null;
    private LayoutParams closeAdLayoutParams = null;
    private boolean adEnabled = true;
    public boolean downloadIsShowDialog = false;
    /**
     * Set only through setCloseButtonVisibility; while false, touches on the button area go to the
     * core instead of closing the ad.
     */
    private boolean closeButtonEnabled = true;
    ViewGroup pushedSubView = null;
    /**
     * Set true when a whole-layout transition starts in pushSubView.
     */
    boolean transitionPending = false;

    public MgLayout(Activity activity, String appid) {
        super(activity);
        init(activity, appid, 2, false);
    }

    /**
     * This is the only constructor that hands type 16 and custom sizes to InitTask.
     */
    public MgLayout(Activity activity, String appid, int bmWidth, int bmHeight, boolean forWall) {
        super(activity);
        init(activity, appid, 16, false, bmWidth, bmHeight, forWall);
    }

    /**
     * Inflation path: appid may be a string resource or a literal in the adsmogo attribute
     * namespace. An empty appid is only logged and init still runs. A non-Activity context throws
     * ClassCastException at the cast, which is caught, leaving the layout without references or an
     * InitTask.
     */
    public MgLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        int appId = attrs.getAttributeResourceValue("http://www.adsmogo.com", "appid", 0);
        String appKey;
        if (appId == 0) {
            appKey = attrs.getAttributeValue("http://www.adsmogo.com", "appid");
        } else {
            appKey = getResources().getString(appId);
        }
        if (TextUtils.isEmpty(appKey)) {
            L.e("AdsMOGO SDK", "You forget input appId for xml type!!");
        }
        try {
            init((Activity) context, appKey, 2, false);
        } catch (ClassCastException e) {
            L.e("AdsMOGO SDK", "Use inflater Must be in Activity", e);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "init error", e);
        }
    }

    /**
     * Needs the activity to still be reachable; pushSubView calls this on the container cast to
     * MgLayout.
     */
    private Animation createAnimation(ViewGroup view, int type, boolean inOut) {
        return new AdAnimator().createAnimation(type, view, (Activity) this.activityReference.get(), inOut);
    }

    /**
     * Forwards fixed values to the full init: type 2, adClick false, zero sizes and forWall true.
     */
    private void init(Activity activity, String appid, int type, boolean adClick) {
        init(activity, appid, 2, false, 0, 0, true);
    }

    private void init(Activity activity, String appid, int type, boolean adClick, int bmWidth, int bmHeight, boolean forWall) {
        // Goes through the overridden setVisibility, which runs refreshAdViewState before any
        // reference exists. That is harmless because windowVisible is false and core is null, so
        // nothing is posted or stopped.
        if (allADEnabled) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        L.d("AdsMOGO SDK", "Welcome to use Mogo SDK 1.4.3\nYour appId is " + appid);
        this.adsMogoLayoutReference = new WeakReference(this);
        this.superViewReference = new WeakReference(this);
        this.activityReference = new WeakReference(activity);
        // InitTask is handed to the scheduler with zero delay before the service check below.
        this.scheduler.schedule(new InitTask(this, this, activity, appid, type, adClick, bmWidth, bmHeight, forWall), 0, TimeUnit.SECONDS);
        Intent updateService = new Intent(activity, UpdateService.class);
        Intent countService = new Intent(activity, CountService.class);
        // The flag becomes "1" if either service is missing from the manifest, and "0" only when
        // both resolve.
        if (activity.getPackageManager().resolveService(updateService, 0) == null || activity.getPackageManager().resolveService(countService, 0) == null) {
            MgUtil.cpaServiceFlag = "1";
            L.e("AdsMOGO SDK", "cpaService  is not configured");
            return;
        }
        MgUtil.cpaServiceFlag = "0";
        L.e("AdsMOGO SDK", "cpaService  is  configured");
    }

    static void loadInstalledApps(MgLayout layout) {
        // Does nothing once the activity has been collected.
        Context context = (Context) layout.activityReference.get();
        if (context != null) {
            RepeatCheck.getInstalledApps(context);
        }
    }

    /**
     * Clears static caches shared by all layouts, so it affects every instance.
     */
    public static void clear() {
        L.d("AdsMOGO SDK", "cache Is Cleaning");
        if (!(MgConfigCenter.cache == null || MgConfigCenter.cache.isEmpty())) {
            MgConfigCenter.cache.clear();
        }
        CacheCleaner.clear();
        ResourceCleaner.clear();
    }

    /**
     * Example: focus, window visibility, own visibility and loaded info all true, with a null or
     * stopped core, posts a refresh. A running core is left alone, so repeated events do not
     * restart it. Losing focus sets one flag false and stops the core; regaining focus posts a
     * refresh because the core is now stopped.
     */
    final void refreshAdViewState() {
        L.d("AdsMOGO SDK", "MgLayout changeAdviewState");
        L.d("AdsMOGO SDK", "windowFocusChangedFlag>" + this.windowFocused + "<windowVisibilityFlag>" + this.windowVisible + "<adViewVisibilityFlag>" + this.adViewVisible + "<getInfoFinishFlag>" + this.getInfoFinished + "<adsMogoCore>" + this.core);
        if (this.core != null) {
            L.d("AdsMOGO SDK", "MgLayout isStop " + this.core.isStop);
        }
        if (this.windowFocused && this.windowVisible && this.adViewVisible && this.getInfoFinished) {
            if (this.core == null || (this.core != null && this.core.isStop)) {
                this.handler.post(new StateRefreshTask(this));
                return;
            }
            return;
        } else if (this.core != null) {
            this.core.stop();
            return;
        } else {
            return;
        }
    }

    @Override
    public void isReadyLoadAd() {
        L.i("AdsMOGO SDK", "getInfo finish");
        // Every call still sets getInfoFinished and re-evaluates the state; only the one-time
        // InfoTask is guarded.
        if (firstLoad) {
            firstLoad = false;
            this.scheduler.schedule(new InfoTask(this, this), 0, TimeUnit.SECONDS);
        }
        this.getInfoFinished = true;
        refreshAdViewState();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        boolean visible;
        // Only VISIBLE counts. INVISIBLE and GONE both stop the core.
        if (visibility == VISIBLE) {
            visible = true;
        } else {
            visible = false;
        }
        this.windowVisible = visible;
        refreshAdViewState();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing focus stops a running core through refreshAdViewState, and regaining it can
        // restart loading.
        this.windowFocused = hasWindowFocus;
        refreshAdViewState();
    }

    public static boolean isAllADEnable() {
        return allADEnabled;
    }

    /**
     * Layouts already initialised keep their visibility; only later init calls read the new value.
     */
    public static void setAllADEnable(boolean adEnable) {
        allADEnabled = adEnable;
    }

    public void setADEnable(boolean adEnable) {
        // The visibility change reaches refreshAdViewState, so disabling also stops the core.
        this.adEnabled = adEnable;
        if (this.adEnabled) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public boolean isADEnable() {
        return this.adEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN. The touch is never consumed here: every path returns the
        // superclass result.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The close check needs closeAdOn 1 in the current config, an enabled button and a
            // built button. Any exception while reading the config leaves extra null and falls
            // through to the core touch handling.
            if (this.adsMogoLayoutReference != null) {
                MgLayout adsMogoLayout = null;
                Extra extra = null;
                try {
                    adsMogoLayout = (MgLayout) this.adsMogoLayoutReference.get();
                    if (adsMogoLayout != null) {
                        extra = adsMogoLayout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
                    }
                } catch (Exception e) {
                }
                if (!(extra == null || adsMogoLayout == null || extra.closeAdOn != 1 || !this.closeButtonEnabled || this.closeButton == null)) {
                    Rect buttonRect = new Rect();
                    this.closeButton.getGlobalVisibleRect(buttonRect);
                    Rect adsMogoLayoutRect = new Rect();
                    adsMogoLayout.getGlobalVisibleRect(adsMogoLayoutRect);
                    // Converts the button's screen rect to layout-local coordinates so it can be
                    // compared with getX and getY. Example: layout top 100 and button top 110,
                    // bottom 140 give a local band of 10 to 40, so a touch at y 25 falls inside.
                    float buttonTop = buttonRect.top - adsMogoLayoutRect.top;
                    float buttonBottom = buttonRect.bottom - adsMogoLayoutRect.top;
                    float buttonLeft = buttonRect.left - adsMogoLayoutRect.left;
                    float buttonRight = buttonRect.right - adsMogoLayoutRect.left;
                    float x = ev.getX();
                    float y = ev.getY();
                    if (y >= buttonTop && y <= buttonBottom && x >= buttonLeft && x <= buttonRight) {
                        // The ad is hidden unless the listener's onCloseAd returns true
                        boolean shouldHide = true;
                        if (this.mgListener != null) {
                            shouldHide = !this.mgListener.onCloseAd();
                        }
                        if (shouldHide) {
                            adsMogoLayout.setVisibility(GONE);
                        }
                        // A tap on the button returns before core.handleTouch, so the core never
                        // sees it.
                        return super.onInterceptTouchEvent(ev);
                    }
                }
            }
            // Other downs reach the core only while it exists and is not stopped.
            if (!(this.core == null || this.core.isStop)) {
                this.core.handleTouch();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Does nothing, not even to the enabled flag, while no close button exists. The button counts
     * as enabled only when VISIBLE.
     */
    @Override
    public void setCloseButtonVisibility(int visibility) {
        if (this.closeButton != null) {
            this.closeButton.setVisibility(visibility);
            if (visibility == VISIBLE) {
                this.closeButtonEnabled = true;
            } else {
                this.closeButtonEnabled = false;
            }
        }
    }

    public final void refreshBanner() {
        L.d("AdsMOGO SDK", "banner thirtyMinutesRefresh");
        // RefreshTask is handed to the scheduler with zero delay.
        this.scheduler.schedule(new RefreshTask(this), 0, TimeUnit.SECONDS);
    }

    /**
     * The container from superViewReference is cast to MgLayout to read the current config and
     * build animations, so it must be one; if it has been collected, nothing happens at all.
     */
    public final void pushSubView(ViewGroup oldView, ViewGroup newView, int newWidth, int newHeight) {
        boolean newViewAttached = false;
        Extra extra;
        RelativeLayout superView = (RelativeLayout) this.superViewReference.get();
        if (superView != null) {
            // Walks children from last to first so removals do not shift indexes still to be
            // visited. Every child other than oldView and newView is removed, including the
            // previous close layout.
            int curIndex = superView.getChildCount() - 1;
            while (curIndex >= 0) {
                View curView = superView.getChildAt(curIndex);
                if (newView == curView) {
                    newViewAttached = true;
                } else if (oldView == null || oldView != curView) {
                    superView.removeView(curView);
                }
                curIndex--;
            }
            if (!newViewAttached) {
                LayoutParams adParams = new LayoutParams(newWidth, newHeight);
                // Index 0 puts the ad beneath any child added later, such as the close layout.
                adParams.addRule(CENTER_IN_PARENT, TRUE);
                try {
                    // A view can have only one parent, so newView is detached from any earlier
                    // parent before addView.
                    ViewParent parent = newView.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(newView);
                    }
                    superView.addView(newView, 0, adParams);
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "adsmogolayout pushSubView err: " + e);
                }
            }
            // Example: config 8 that draws 8 or 9 becomes 9 or 10 after the shift, one that draws
            // 3 stays 3, and config 7 stays 7.
            int transition = ((MgLayout) superView).configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().transition;
            // 8 picks a random transition; values above 7 are shifted up by one
            if (transition == 8) {
                transition = Math.abs(new Random().nextInt()) % 9 + 1;
            }
            if (transition > 7) {
                transition++;
            }
            // 0 removes oldView with no animation; 1, 2, 9 and 10 animate the whole container; any
            // other value animates oldView out and newView in separately.
            if (transition == 0) {
                removeView(oldView);
            } else if (transition != 9 && transition != 10 && transition != 1 && transition != 2) {
                if (oldView != null) {
                    Animation outAnimation = ((MgLayout) superView).createAnimation(oldView, transition, false);
                    this.pushedSubView.clearAnimation();
                    oldView.startAnimation(outAnimation);
                }
                if (newView != null) {
                    Animation inAnimation = ((MgLayout) superView).createAnimation(newView, transition, true);
                    // Only the incoming animation gets the end listener, and that listener
                    // receives oldView.
                    inAnimation.setAnimationListener(new TransitionEndListener(this, oldView));
                    newView.clearAnimation();
                    newView.startAnimation(inAnimation);
                }
            } else {
                // The whole-container animation keeps its end state and hands oldView to
                // ClosePendingListener through its transition listener; its end listener gets no
                // view.
                Animation viewAnimation = ((MgLayout) superView).createAnimation(superView, transition, true);
                superView.clearAnimation();
                ((AnimationAdapter) viewAnimation).setTransitionListener(new ClosePendingListener(this, oldView));
                viewAnimation.setAnimationListener(new TransitionEndListener(this, null));
                ((AnimationAdapter) viewAnimation).setFillAfter(true);
                this.transitionPending = true;
                superView.startAnimation(viewAnimation);
            }
            L.d("AdsMOGO SDK", "Added subview");
            extra = this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
            // A close button is added only when closeAdOn is 1 and the ad type is 2 or 16, and
            // only with the activity, drawable and new view present. Any exception is printed and
            // the push goes on.
            if ((extra.closeAdOn == 1 && this.configCenter.getAdType() == 2) || (extra.closeAdOn == 1 && this.configCenter.getAdType() == 16)) {
                try {
                    Activity activity = (Activity) this.activityReference.get();
                    if (!(activity == null || this.closeButtonDrawable == null || newView == null || superView == null)) {
                        int confirmNewWidth = newWidth;
                        int confirmNewHeight = newHeight;
                        // Sizes of 100 wide or 20 high or less count as unknown, so the laid-out
                        // size is tried, then the measured size. Example: a 0x0 request for a view
                        // laid out at 320x50 uses 320x50. If all three stay small,
                        // CloseButtonLayout is used instead of an overlay.
                        if (newWidth <= 100 || newHeight <= 20) {
                            confirmNewWidth = newView.getWidth();
                            confirmNewHeight = newView.getHeight();
                            if (confirmNewWidth <= 100 || confirmNewHeight <= 20) {
                                confirmNewWidth = newView.getMeasuredWidth();
                                confirmNewHeight = newView.getMeasuredHeight();
                            }
                        }
                        boolean overlayMode = true;
                        this.closeAdLayoutParams = null;
                        if (confirmNewWidth <= 100 || confirmNewHeight <= 20) {
                            // Id 10001 lets the close layout align right with the ad.
                            newView.setId(10001);
                            this.closeAdLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            this.closeAdLayoutParams.addRule(CENTER_IN_PARENT, TRUE);
                            this.closeAdLayoutParams.addRule(ALIGN_RIGHT, 10001);
                            overlayMode = false;
                        } else {
                            this.closeAdLayoutParams = new LayoutParams(confirmNewWidth, confirmNewHeight);
                            this.closeAdLayoutParams.addRule(CENTER_IN_PARENT, TRUE);
                        }
                        // The old close layout was already removed from the container by the loop
                        // above; this detaches the button so it can be added again.
                        if (!(this.closeAdLayout == null || this.closeButton == null)) {
                            this.closeAdLayout.removeView(this.closeButton);
                        }
                        if (overlayMode) {
                            this.closeAdLayout = new RelativeLayout(activity);
                            // The button params are built once from the bitmap size and then
                            // reused. Type 2 places the button at the right edge, vertically
                            // centered, 10 px from that edge. Type 16 places it at the top-right
                            // with no margin.
                            if (this.closeButtonParams == null) {
                                // Only types 2 and 16 build params, matching the type check above.
                                if (this.configCenter.getAdType() == 2) {
                                    Bitmap bitmap = this.closeButtonDrawable.getBitmap();
                                    this.closeButtonParams = new LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                                    this.closeButtonParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
                                    this.closeButtonParams.addRule(CENTER_VERTICAL);
                                    this.closeButtonParams.setMargins(0, 0, 10, 0);
                                } else if (this.configCenter.getAdType() == 16) {
                                    Bitmap bitmap = this.closeButtonDrawable.getBitmap();
                                    this.closeButtonParams = new LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                                    this.closeButtonParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
                                    this.closeButtonParams.setMargins(0, 0, 0, 0);
                                }
                            }
                            if (this.closeButton == null) {
                                this.closeButton = new Button(activity);
                                this.closeButton.setBackgroundDrawable(this.closeButtonDrawable);
                            } else {
                                // A reused button may still sit in an earlier close layout; that
                                // layout is emptied so the button can be added to the new one.
                                ViewParent parent = this.closeButton.getParent();
                                if (parent != null) {
                                    ((RelativeLayout) parent).removeAllViews();
                                }
                            }
                            this.closeAdLayout.addView(this.closeButton, this.closeButtonParams);
                        } else {
                            this.closeAdLayout = new CloseButtonLayout(this, activity, (ViewGroup) newView, activity, superView);
                        }
                        superView.addView(this.closeAdLayout, this.closeAdLayoutParams);
                        // Re-enables the button in case an earlier hide left closeButtonEnabled
                        // false.
                        setCloseButtonVisibility(VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Kept so the next push can clear its animation before starting new ones.
            this.pushedSubView = newView;
            if (this.core != null && newView != null) {
                // SubViewThread is started only while a core exists.
                new SubViewThread(this, newView).start();
            }
        }
    }

    @Override
    public void addMogoView(ViewGroup subView, LayoutParams layoutParams) {
        addView(subView, 0, layoutParams);
    }

    public final int getTransitionResult() {
        // transitionResult 3 picks 0 or 1 at random, 2 maps to 1, and any other value is returned
        // unchanged.
        int result = this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().transitionResult;
        if (result == 3) {
            return Math.abs(new Random().nextInt()) % 2;
        }
        if (result == 2) {
            return 1;
        }
        return result;
    }

    public final void closeMogoDialog() {
        if (this.mgListener != null) {
            this.mgListener.onCloseMogoDialog();
        }
    }

    public void clearThread() {
        L.d("AdsMOGO SDK", "Thread Is Cleaning");
        // Cancels pending work and shuts the scheduler down. Once core is null, a later
        // refreshAdViewState with all flags true will post a new StateRefreshTask.
        if (this.scheduler != null) {
            this.scheduler.cancelAll();
            this.scheduler.shutdown();
        }
        if (this.core != null) {
            this.core.clear();
            this.core = null;
        }
    }

    public final MgListener getMgListener() {
        return this.mgListener;
    }

    @Override
    public WeakReference getActivityReference() {
        return this.activityReference;
    }

    @Override
    public boolean getDownloadIsShowDialog() {
        return this.downloadIsShowDialog;
    }

    @Override
    public Handler getHandler() {
        return this.handler;
    }

    @Override
    public MgConfigCenter getMgConfigCenter() {
        return this.configCenter;
    }

    @Override
    public TaskScheduler getScheduler() {
        return this.scheduler;
    }

    @Override
    public void isSplashNotGetInfo() {
    }

    @Override
    public boolean isGetinfoRefresh() {
        try {
            // True only while this layout and a non-finishing activity are still reachable; any
            // exception counts as false.
            if (this.adsMogoLayoutReference == null || this.adsMogoLayoutReference.get() == null || this.activityReference == null || this.activityReference.get() == null || ((Activity) this.activityReference.get()).isFinishing()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setMgListener(MgListener mgListener) {
        // A core that already has a listener keeps it; only an unset core listener is filled in.
        this.mgListener = mgListener;
        if (this.core != null && this.core.getMgListener() == null) {
            this.core.setMgListener(mgListener);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        L.d("AdsMOGO SDK", "adsmogoLayout setVisibility" + visibility);
        // Clears any running animation and updates adViewVisible before the superclass call, so
        // any value other than VISIBLE stops the core.
        clearAnimation();
        this.adViewVisible = visibility == VISIBLE;
        refreshAdViewState();
        super.setVisibility(visibility);
    }
}
