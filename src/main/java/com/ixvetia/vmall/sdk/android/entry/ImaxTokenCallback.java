/*
 * Turns the token endpoint's JSON reply into a result for the caller of CommonService.init. When
 * ret is "0" it stores the token and lifetime in static CommonService fields and hands the token
 * on; any other reply is passed to the wrapped callback as an error string.
 */
package com.ixvetia.vmall.sdk.android.entry;

import com.ixvetia.vmall.sdk.android.common.adapter.ServiceCallback;
import com.ixvetia.vmall.sdk.android.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ImaxTokenCallback implements ServiceCallback {

    final CommonService service;
    private final ServiceCallback callback;

    ImaxTokenCallback(CommonService service, ServiceCallback callback){

        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onComplete(String str) {
        Logger.info("CommonService", "onComplete");
        try {
            JSONObject jsonObject = new JSONObject(str);
            // optString gives an empty string rather than null when ret is missing, so that case
            // takes the error branch with an empty message.
            String ret = jsonObject.optString("ret");
            if (ret != null && ret.equals("0")) {
                String token = jsonObject.optString("access_token");
                String expires_in = jsonObject.optString("expires_in");
                Logger.info("CommonService", "onComplete,imax_token received");
                Logger.info("CommonService", "onComplete,expires_in="
                        + expires_in);
                // The token is stored before the wrapped callback runs, so the callback already
                // sees it through CommonService. expires_in is kept as the raw string received.
                CommonService.mAccessToken = token;
                CommonService.mExpiresIn = expires_in;
                callback.onComplete(CommonService.mAccessToken);

            } else {
                Logger.info("CommonService", "onComplete,ret=" + ret);
                callback.onError(ret);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(str);
        }

    }

    @Override
    public void onError(String message) {
        Logger.info("CommonService", "onError,message=" + message);
        callback.onError(message);
    }


}
