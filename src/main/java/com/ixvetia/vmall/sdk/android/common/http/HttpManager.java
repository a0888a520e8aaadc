/*
 * Turns a client, request and callback into a ConnectionTask and queues it on the shared
 * ThreadPoolManager.
 */
package com.ixvetia.vmall.sdk.android.common.http;

import com.ixvetia.vmall.sdk.android.common.adapter.ServiceCallback;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpManager {
	
	/**
	 * Loading this class creates the singleton with the default count of 3, so a later
	 * getThreadPoolManager(int) changes nothing unless the pool was destroyed.
	 */
	private static ThreadPoolManager mTPM = ThreadPoolManager.getThreadPoolManager();

	public static synchronized void addHttpUriRequest(HttpClient httpClient,
			HttpUriRequest request, ServiceCallback callback) {

		// A null argument drops the request silently, and no callback is ever called.
		if (httpClient == null || request == null || callback == null)
			return;

		ConnectionTask ct = initConnectionTask(httpClient, request, callback);

		mTPM.addTask(ct);
	}

	private static ConnectionTask initConnectionTask(HttpClient httpClient,
			HttpUriRequest request, ServiceCallback callback) {
		ConnectionTask ct = new ConnectionTask(httpClient, request, callback);
		return ct;
	}
}
