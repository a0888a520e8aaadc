/*
 * Holds the SDK's process-wide state and starts it up. init stores the context and app
 * credentials, reads the device id, model and release version from LocalDeviceService into static
 * fields, and then requests an imax token. The token request carries those device fields, so they
 * must be filled before getImaxToken builds it. ImaxTokenCallback handles the reply and reports to
 * the caller's callback. getInstance hands out a single lazily created instance, while destory and
 * setThreadPoolSize pass straight through to ThreadPoolManager.
 */
package com.ixvetia.vmall.sdk.android.entry;

import android.content.Context;

import com.ixvetia.vmall.sdk.android.common.Capability;
import com.ixvetia.vmall.sdk.android.common.adapter.ServiceCallback;
import com.ixvetia.vmall.sdk.android.common.device.LocalDeviceService;
import com.ixvetia.vmall.sdk.android.common.http.ThreadPoolManager;
import com.ixvetia.vmall.sdk.android.common.log.Logger;
import com.ixvetia.vmall.sdk.android.common.model.ServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件入口类
 */
public class CommonService extends Capability {
    private static final String TAG = "CommonService";
    private static CommonService mInstance;
    /**
     * These are static, so the static getContext and any later request see whatever the last init
     * call wrote; each is null until init runs.
     */
    private static Context mContext;
    private static String mDeviceID;
    private static String mDeviceModel;
    private static String mOS_Type;
    private static String mOS_Version;
    private String mAppID;
    private String mAppKey;


    private CommonService() {
    }


    public static Context getContext() {
        return mContext;
    }

    /**
     * Builds a GET request to the token endpoint with six params: the app credentials plus the
     * device fields that init filled. The request is sent only when sa is non-null, wrapped in an
     * ImaxTokenCallback; otherwise the method simply returns and callback is never called.
     */
    private void getImaxToken(String app_id, String app_key,
            ServiceCallback callback) {

        ServiceRequest imax_token_request = new ServiceRequest();
        Map<String, String> param = new HashMap<String, String>();
        param.put("app_id", app_id);
        param.put("app_key", app_key);
        param.put("device_id", mDeviceID);
        param.put("device_model", mDeviceModel);
        param.put("os_type", mOS_Type);
        param.put("os_version", mOS_Version);

        imax_token_request.setMethod("GET");
        imax_token_request.setParams(param);
        imax_token_request.setUrl("https://service.example/auth/imax_token");
        Logger.info("CommonService->getImaxToken",
                imax_token_request.toString());
        if (sa != null)
            sa.loadHttpRequest(imax_token_request, new ImaxTokenCallback(this,
                    callback));

    }

    public static CommonService getInstance() {
        if (mInstance == null) {
            mInstance = new CommonService();
        }
        return mInstance;
    }

    private static void setContext(Context context) {
        mContext = context;
    }

    /**
     * 释放所有的后台线程
     */
    public void destory() {
        ThreadPoolManager.destoryThreadPool();

    }

    /**
     * 初始化 SDK
     */
    public void init(Context context,String appID, String appKey,
            ServiceCallback callback) {
        mContext = context;
        mAppID = appID;
        mAppKey = appKey;
        setContext(context);
        // These lookups must come before getImaxToken, which copies these static fields into the
        // request params.
        mDeviceID = LocalDeviceService.getInstance(context).getDeviceId();
        mDeviceModel = LocalDeviceService.getInstance(context)
                .getDeviceModel();
        mOS_Type = "Android";
        mOS_Version = LocalDeviceService.getInstance(context)
                .getDeviceReleaseVersion();
        getImaxToken(appID, appKey, callback);
    }


    public void setThreadPoolSize(int size){
        ThreadPoolManager.setMaxThreadCount(size);

    }

}
