/*
 * Runs an OAuth 2 login in a caller-supplied WebView and records its outcome. authorize builds the
 * authorize url from the imax token, media id, app key, secret and redirect url, loads it and
 * installs an AuthWebViewClient, which sends each page start back to checkWebViewResponse. The
 * first hit on the redirect url is rewritten to the imax access-token endpoint and reloaded. A
 * later url carrying access_token_status then sets the token, uid, state and last error and calls
 * the listener. isSessionValid reads the resulting state and token.
 */
package com.ixvetia.vmall.sdk.android.oauthv2;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvetia.vmall.sdk.android.common.Capability;
import com.ixvetia.vmall.sdk.android.common.log.Logger;
import com.ixvetia.vmall.sdk.android.common.utils.ParameterList;
import com.ixvetia.vmall.sdk.android.common.utils.StringOperate;

public class OAuth2 {
    private final static String TAG = "OAuth2";
    private final static String IMAX_OAUTH_URL = "https://service.example/imax/auth";
    private final static String IMAX_OAUTH_REDIRECT_URL = "https://service.example/imax/access_token";

    /**
     * These stay empty strings when any constructor argument was null.
     */
    private String mEP_ID = "";
    private String mAppKey = "";
    private String mAppSecret = "";
    private String mRedirectUrl = "";
    private String mUid = "";
    /**
     * AUTH_INIT after a successful construction, later set by checkWebViewResponse; it stays null
     * when construction was rejected.
     */
    private AuthState mAuthState;
    /**
     * A single Token object updated in place on success, so a reference obtained earlier from
     * getToken sees the new values.
     */
    private Token mToken;
    private OAuth2Listener mListener = null;
    /**
     * The last failure details. authorize clears them at its start, and only an "error" status
     * sets them.
     */
    private String mErrorCode = null;
    private String mErrorMsg = null;

    /**
     * OAuth2授权状态定义
     */
    public enum AuthState {
        AUTH_INIT,
        AUTH_CANCEL,
        AUTH_FAILD,
        AUTH_SUCCESS
    }

    private OAuth2(String epId, String appKey, String appSecret,
            String redirectUrl) {
        // With any null argument nothing is set: the config stays empty and mToken and mAuthState
        // stay null.
        if (epId == null || appKey == null || appSecret == null
                || redirectUrl == null) {
            Logger.error(TAG, "params is null");
        } else {
            setEPID(epId);
            setupConfig(appKey, appSecret, redirectUrl);
            Logger.info(TAG, "OAuth2");
            mToken = new Token();
            mAuthState = AuthState.AUTH_INIT;
        }
    }

    final void checkWebViewResponse(WebView webView, String url) {
        if (url.startsWith(getRedirectUrl())) {
            // 重定向发生
            Logger.info(TAG, "auth redirect,url = " + getRedirectUrl());
            if (!url.contains("access_token_status")) {
                String new_url = url.replace(getRedirectUrl(),
                        IMAX_OAUTH_REDIRECT_URL);
                new_url = new_url.replace("#", "");
                new_url += "&imax_token=" + Capability.getImaxToken();
                new_url += "&ep_id=" + getEPID();
                Logger.info(TAG, "auth redirect,new_url = " + IMAX_OAUTH_REDIRECT_URL);
                webView.loadUrl(new_url);
            } else {
                // A url that starts with the redirect url and carries access_token_status ends the
                // flow. Its parameters are parsed into a Bundle, and the status value picks one of
                // the outcomes below.
                Bundle bundle = StringOperate.urlParse(url);
                String access_token_status = bundle
                        .getString("access_token_status");
                if (access_token_status.equals("success")) {
                    String accessToken = bundle.getString("access_token");
                    String expiresIn = bundle.getString("expires_in");
                    String uid = bundle.getString("uid");
                    Token token = getToken();
                    token.setAccessToken(accessToken);
                    // The String overload turns the lifetime in seconds into an absolute expiry
                    // time in milliseconds.
                    token.setExpiresIn(expiresIn);
                    setUid(uid);
                    setAuthState(AuthState.AUTH_SUCCESS);
                    getOAuth2Listener().onComplete();
                } else if (access_token_status.equals("error")) {
                    mErrorCode = bundle.getString("error_code");
                    mErrorMsg = bundle.getString("error_description");
                    setAuthState(AuthState.AUTH_FAILD);
                    getOAuth2Listener().onError();
                } else if (access_token_status.equals("cancel")) {
                    setAuthState(AuthState.AUTH_CANCEL);
                    getOAuth2Listener().onCancel();
                } else {
                    // Any unrecognised status counts as failure, but mErrorCode and mErrorMsg stay
                    // null. The listener runs before the state changes here, so getAuthState
                    // inside onError still returns the earlier state.
                    getOAuth2Listener().onError();
                    setAuthState(AuthState.AUTH_FAILD);
                    Logger.error(TAG, "unknown error");
                }

            }
        }
    }

    public static OAuth2 create(String epId, String appKey, String appSecret,
            String redirectUrl) {
        OAuth2 auth = new OAuth2(epId, appKey, appSecret, redirectUrl);
        return auth;

    }

    private void defaultWebViewConfig(WebView webView) {
        Logger.info(TAG, "default webview config");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.requestFocus();
    }

    /**
     * The imax token is read again on each authorize call. The secret is sent as a url parameter
     * along with the other values.
     */
    private ParameterList getAuthorizeParams() {
        ParameterList params = new ParameterList();
        String imax_token = Capability.getImaxToken();
        params.add("imax_token", imax_token);
        params.add("ep_id", mEP_ID);
        params.add("app_key", getAppKey());
        params.add("app_secret", getAppSecret());
        params.add("redirect_url", getRedirectUrl());
        return params;
    }

    private WebViewClient getDefaultWebViewClient() {
        Logger.info(TAG, "get default webview client");
        AuthWebViewClient client = new AuthWebViewClient(this);
        return client;
    }

    private OAuth2Listener getOAuth2Listener() {
        return mListener;
    }

    private void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    private void setAppSecret(String appSecret) {
        mAppSecret = appSecret;
    }

    private void setAuthState(AuthState authState) {
        this.mAuthState = authState;
    }

    private void setEPID(String epId) {
        mEP_ID = epId;
    }

    private void setRedirectUrl(String redirectUrl) {
        mRedirectUrl = redirectUrl;
    }

    private void setUid(String uid) {
        mUid = uid;
    }

    private void setupConfig(String appKey, String appSecret, String redirectUrl) {
        setAppKey(appKey);
        setAppSecret(appSecret);
        setRedirectUrl(redirectUrl);
    }

    private void startWebView(WebView webView, String url_path) {
        Logger.info(TAG, "start webview");
        // JavaScript and zoom are enabled before the url loads. The AuthWebViewClient installed
        // after loadUrl is what routes page starts to checkWebViewResponse.
        defaultWebViewConfig(webView);
        webView.loadUrl(url_path);
        webView.setWebViewClient(getDefaultWebViewClient());
    }

    /**
     * 认证入口
     */
    public void authorize(WebView webView, OAuth2Listener authorizeListener) {
        Logger.info(TAG, "authorize");
        mErrorCode = null;
        mErrorMsg = null;
        // Either null argument ends the call after logging, and the previous listener is kept; the
        // error fields have already been cleared.
        if (webView == null) {
            Logger.error(TAG, "webview is null!");
            return;
        } else if (authorizeListener == null) {
            Logger.error(TAG, "oauth2Listener is null!");
            return;
        } else {
            mListener = authorizeListener;
        }
        if (webView != null) {
            ParameterList parameterList = getAuthorizeParams();
            // StringOperate.urlEncode renders the five params as the query string of the authorize
            // url.
            String path = IMAX_OAUTH_URL + "?"
                    + StringOperate.urlEncode(parameterList);
            Logger.info(TAG, "start webview,url = " + IMAX_OAUTH_URL);
            startWebView(webView, path);
        }
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public AuthState getAuthState() {
        return mAuthState;
    }

    public String getEPID() {
        return mEP_ID;
    }

    public String getLastError() {
        return mErrorCode;
    }

    public String getLastErrorMsg() {
        return mErrorMsg;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public Token getToken() {
        return mToken;
    }

    public String getUid() {
        return mUid;
    }

    /**
     * AUTH_SUCCESS alone makes the session valid. Otherwise the token needs a non-empty access
     * token and either no expiry (0) or an expiry still in the future; for example, an expiry of
     * now+3600000 ms stays valid for an hour. A null token, as left by rejected constructor
     * arguments, is invalid.
     */
    public boolean isSessionValid() {
        boolean result = true;
        if (getAuthState() == AuthState.AUTH_SUCCESS) {
            return result;
        }
        if (mToken != null) {
            if (TextUtils.isEmpty(mToken.getAccessToken())
                    || (mToken.getExpiresIn() != 0 && (System
                            .currentTimeMillis() >= mToken.getExpiresIn()))) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }
}
