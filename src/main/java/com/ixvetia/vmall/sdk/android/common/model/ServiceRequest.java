/*
 * Plain holder for a request's URL, method, headers, parameters and file path, with getters,
 * setters and a readable string form.
 */
package com.ixvetia.vmall.sdk.android.common.model;

import java.util.Iterator;
import java.util.Map;

/**
 * 类ServiceRequest.java的实现描述：请求数据信息
 */
public class ServiceRequest {
	private String mUrl;
	private String mMethod;
	/**
	 * These are raw maps, so nothing checks their contents when they are set. toString still casts
	 * each parameter value to String.
	 */
	private Map mHeaders;
	private Map mParams;
	private String mFilePath ;
	private static final String TAG = "ServiceRequest";

	public ServiceRequest() {
		super();
	}

	/**
	 * The given maps are kept by reference, so later changes by the caller show up here.
	 */
	public ServiceRequest(String url, String method, Map headers, Map params,
			String filePath) {
		mUrl = url;
		mMethod = method;
		mHeaders = headers;
		mParams = params;
		mFilePath = filePath;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public Map getHeaders() {
		return mHeaders;
	}

	public String getMethod() {
		return mMethod;
	}

	public Map getParams() {
		return mParams;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public void setHeaders(Map headers) {
		mHeaders = headers;
	}

	public void setMethod(String method) {
		mMethod = method;
	}

	public void setParams(Map params) {
		mParams = params;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	/**
	 * Headers are left out of the output. For url "u", method "GET" and params {a=1}, the result
	 * is "mUrl=u,mMethod=GET,mFilePath=null,a=1". Parameters follow the map's iteration order, and
	 * a parameter value that is not a String throws ClassCastException.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("mUrl=" + mUrl);
		sb.append(",");
		sb.append("mMethod=" + mMethod);
		sb.append(",");
		sb.append("mFilePath=" + mFilePath);
		if (mParams != null && mParams.size() > 0) {
			Iterator<String> keys = mParams.keySet().iterator();
			while (keys.hasNext()) {
				sb.append(",");
				String key = keys.next();
				sb.append(key + "=" + (String) mParams.get(key));
			}
		}
		return sb.toString();
	}
}
