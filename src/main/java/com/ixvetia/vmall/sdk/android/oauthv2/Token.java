/*
 * Holds an access token, a refresh token and an absolute expiry time in milliseconds. The values
 * come from an &-separated string, a JSON object or the setters. A lifetime given as a string of
 * seconds becomes now plus that many seconds, and an expiry of 0 means none is set.
 */
package com.ixvetia.vmall.sdk.android.oauthv2;

import com.ixvetia.vmall.sdk.android.common.utils.StringOperate;

import org.json.JSONObject;

public class Token {
    private String mAccessToken = "";
	private String mRefreshToken = "";

    /**
     * An absolute epoch time in milliseconds, not a duration; 0 means unset.
     */
    private long mExpiresIn = 0;

    public Token() {

    }

    public Token(String token_str) {
        // StringOperate.getValueFromArray looks up each key among the &-separated parts.
        String[] arr = token_str.split("&");
        this.setAccessToken(StringOperate.getValueFromArray("access_token",
                arr));
        this.setRefreshToken(StringOperate.getValueFromArray("refresh_token",
                arr));
        this.setExpiresIn(StringOperate.getValueFromArray("expires_in", arr));
    }

    public Token(JSONObject jsonObject) {
        this.setAccessToken(jsonObject.optString("access_token"));
        // The lifetime in seconds becomes an absolute time through the String overload; an absent
        // key gives "0", which leaves no expiry.
        this.setExpiresIn(String.valueOf(jsonObject.optInt("expires_in")));
        this.setRefreshToken(jsonObject.optString("refresh_token"));
    }

    public void clear() {
        mAccessToken = "";
        mRefreshToken = "";
        mExpiresIn = 0;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

	public long getExpiresIn() {
		return mExpiresIn;
	}
    
	public String getRefreshToken() {
		return mRefreshToken;
	}

	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}

	public void setExpiresIn(long expiresIn) {
		mExpiresIn = expiresIn;
	}

	/**
	 * Null or "0" leaves the current value untouched instead of clearing it. Otherwise, "3600"
	 * gives now + 3600000 ms. The 1000L factor makes the product a long, so lifetimes above
	 * 2147483 seconds do not overflow int. A non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public void setExpiresIn(String expiresIn) {
		if (expiresIn == null || expiresIn.equals("0"))
			return;
		setExpiresIn(System.currentTimeMillis() + Integer.parseInt(expiresIn) * 1000L);
	}

	public void setRefreshToken(String refreshToken) {
		mRefreshToken = refreshToken;
	}
}
