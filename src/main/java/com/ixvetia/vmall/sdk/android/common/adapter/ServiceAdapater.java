/*
 * Abstract base for request adapters: it holds the current ServiceRequest, which is null unless
 * supplied, and requires loadHttpRequest to report results through a ServiceCallback.
 */
package com.ixvetia.vmall.sdk.android.common.adapter;

import com.ixvetia.vmall.sdk.android.common.model.ServiceRequest;

public abstract class ServiceAdapater {
	public ServiceAdapater() {
		mRequest = null;
	}

	protected ServiceAdapater(ServiceRequest sRequest) {
		mRequest = sRequest;
	}

	public abstract void loadHttpRequest(ServiceRequest request,
			ServiceCallback response);

	public ServiceRequest getsRequest() {
		return mRequest;
	}

	protected ServiceRequest mRequest;

	public void setsRequest(ServiceRequest sRequest) {
		mRequest = sRequest;
	}

}
