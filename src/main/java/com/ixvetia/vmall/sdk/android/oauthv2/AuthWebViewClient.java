/*
 * Watches the OAuth page shown in a WebView and passes every page start to
 * OAuth2.checkWebViewResponse, which recognises the redirect and finishes the flow. Most other
 * callbacks only log and defer to WebViewClient. A few choose an answer instead: form
 * resubmission, too many redirects, HTTP auth prompts and SSL errors are all refused, while URL
 * loads and key events are left to the WebView.
 */
package com.ixvetia.vmall.sdk.android.oauthv2;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvetia.vmall.sdk.android.common.log.Logger;

class AuthWebViewClient extends WebViewClient {

    /**
     * The flow this client reports to, set once when OAuth2.getDefaultWebViewClient creates it.
     */
    final OAuth2 auth;

    AuthWebViewClient(OAuth2 auth){

        this.auth = auth;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url,
            boolean isReload) {
        Logger.info("OAuth2", "doUpdateVisitedHistory");
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend,
            Message resend) {
        Logger.info("OAuth2", "onFormResubmission");
        // Sends the dontResend message, so a reposted form is never submitted again.
        dontResend.sendToTarget();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Logger.info("OAuth2", "onLoadResource");
        super.onLoadResource(view, url);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.info("OAuth2", "onPageStarted");
        super.onPageFinished(view, url);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.info("OAuth2", "onPageStarted");
        // The check runs before the default handling, so the redirect url is seen as soon as
        // navigation starts rather than after the page loads.
        auth.checkWebViewResponse(view, url);
        super.onPageStarted(view, url, favicon);

    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        Logger.info("OAuth2", "onReceivedError");
        super.onReceivedError(view, errorCode, description, failingUrl);

    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
            HttpAuthHandler handler, String host, String realm) {
        Logger.info("OAuth2", "onReceivedHttpAuthRequest");
        // Cancelling the handler refuses the credential prompt; no username or password is
        // supplied.
        handler.cancel();
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        Logger.info("OAuth2", "onReceivedSslError");
        // Cancelling stops the load on any certificate error instead of proceeding.
        handler.cancel();
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        Logger.info("OAuth2", "onScaleChanged");
        super.onScaleChanged(view, oldScale, newScale);

    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg,
            Message continueMsg) {
        Logger.info("OAuth2", "onTooManyRedirects");
        // Cancels the navigation instead of following further redirects.
        cancelMsg.sendToTarget();

    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        Logger.info("OAuth2", "onUnhandledKeyEvent");

        super.onUnhandledKeyEvent(view, event);

    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        Logger.info("OAuth2", "shouldOverrideKeyEvent");
        // Returning false lets the WebView handle every key itself.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info("OAuth2", "shouldOverrideUrlLoading");
        // Returning false keeps every navigation inside the WebView, and that is what lets
        // onPageStarted see the redirect url.
        return false;
    }

}
