/*
 * Answers each request without any network access by calling onComplete at once, on the caller's
 * thread, with request.toString(). It never calls onError and leaves mRequest null.
 */
package com.ixvetia.vmall.sdk.android.common.adapter;

import com.ixvetia.vmall.sdk.android.common.model.ServiceRequest;

public class TestServiceAdapter extends ServiceAdapater {
	public TestServiceAdapter() {
		super();
	}

	public static TestServiceAdapter getTestServiceAdapterInstance() {
		return new TestServiceAdapter();
	}

	@Override
	public void loadHttpRequest(ServiceRequest request,
			ServiceCallback response) {
		response.onComplete(request.toString());
	}
}
