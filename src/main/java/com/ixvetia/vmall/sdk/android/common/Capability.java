/*
 * Base for SDK capability objects: the access token sits in a static field shared by every
 * instance, while each instance keeps its own endpoint id and a ServiceAdapater that starts as a
 * new HttpServiceAdapter and can be replaced through setSa. Subclasses call addAuthHeader to copy
 * the token into request headers, so setAccessToken must run first or the header carries the
 * initial value.
 */
package com.ixvetia.vmall.sdk.android.common;

import com.ixvetia.vmall.sdk.android.common.adapter.HttpServiceAdapter;
import com.ixvetia.vmall.sdk.android.common.adapter.ServiceAdapater;
import com.ixvetia.vmall.sdk.android.common.log.Logger;

import java.util.Map;

public class Capability {
	public static final String HTTP_POST = "POST";
	public static final String HTTP_GET = "GET";
	public final static String mBaseHttpUrl = "http://sdk-server.example";
	private final static String IMAX_SERVER = "sdk-server.example";
	protected final static String mBaseUrl = "https://sdk-server.example";
	
	private final static String HTTP_PROTOCOL = "http://";
	private final static String HTTPS_PROTOCOL = "https://";
	
	private String mEpID = "";
	protected ServiceAdapater sa = HttpServiceAdapter.getHttpServiceAdapterInstance();
	/**
	 * Static, so calling setAccessToken on any instance changes the token seen by all instances.
	 */
	public static String mAccessToken = "";
	protected final static String IMAX_AUTH_API_URL = "/auth/imax_token";
	
	public static String getImaxToken(){
		return mAccessToken;
	}

	public static String mExpiresIn = "";

	private static final String TAG = "Capability";
	protected Capability() {
	}

	/**
	 * A null map is ignored; otherwise the token is put under "imax_token", replacing any earlier
	 * value for that key, and the endpoint id is logged.
	 */
	protected void addAuthHeader(Map headers) {
		if (headers != null) {
			headers.put("imax_token", getImaxToken());
			Logger.info(TAG, "ep_id=" + getEpID());
		}
	}

	public String getEpID() {
		return mEpID;
	}

	public ServiceAdapater getSa() {
		return sa;
	}

	public void setAccessToken(String accessToken) {
		Capability.mAccessToken = accessToken;
	}

	public void setEpID(String epID) {
		this.mEpID = epID;
	}

	public void setSa(ServiceAdapater sa) {
		this.sa = sa;
	}
	
	

}
