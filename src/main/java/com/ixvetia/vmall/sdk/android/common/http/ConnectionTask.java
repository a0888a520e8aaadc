/*
 * Wraps one HTTP request as a TaskObject that HttpManager queues for a worker. runTask executes
 * the request through the given client, reads the body only on status 200 via read, and passes the
 * text to onComplete. Any other status, or a protocol or I/O failure, goes to onError instead. The
 * cancel, response and timeout hooks do nothing here.
 */
package com.ixvetia.vmall.sdk.android.common.http;

import com.ixvetia.vmall.sdk.android.common.adapter.ServiceCallback;
import com.ixvetia.vmall.sdk.android.common.threadpool.TaskObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TimerTask;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class ConnectionTask implements TaskObject{
	private HttpClient mClient;
	private HttpUriRequest mRequest;
	private ServiceCallback mCallback;

	public ConnectionTask(HttpClient client, HttpUriRequest request, ServiceCallback callback){
		this.mClient = client;
		this.mRequest = request;
		this.mCallback = callback;
	}

	@Override
	public void onCancelTask() {

	}

	@Override
	public void onTaskResponse(int responseType) {

	}

	@Override
	public void runTask() {

		try {
			HttpResponse response = mClient.execute(mRequest);

			int code = response.getStatusLine().getStatusCode();
			// Only exactly 200 counts as success: a 204 or a 301 goes to onError as "http
			// error:204" or "http error:301", and its body is never read.
			if (code == HttpStatus.SC_OK) {
				String str = read(response);
				mCallback.onComplete(str);
			} else {
				mCallback.onError("http error:"+code);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			mCallback.onError(e.toString());
		} catch (IOException e) {
			// Also a body that could not be read in full.
			e.printStackTrace();
			mCallback.onError(e.toString());
		}
	}

	@Override
	public void setTimeoutTask(TimerTask timeoutTask) {
	}

	@Override
	public void startTimeoutTimer() {
	}

	@Override
	public void stopTimeoutTimer() {
	}

	private String read(HttpResponse response) throws IOException {
		String result = "";
		HttpEntity entity = response.getEntity();
		InputStream inputStream = null;
		try {
			inputStream = entity.getContent();
			ByteArrayOutputStream content = new ByteArrayOutputStream();

			Header header = response.getFirstHeader("Content-Encoding");
			// Lowercasing and a substring match mean values such as "GZIP" or "x-gzip" also turn
			// on decompression.
			if (header != null && header.getValue().toLowerCase().indexOf("gzip") > -1) {
				inputStream = new GZIPInputStream(inputStream);
			}

			// Read response into a buffered stream
			int readBytes = 0;
			// The whole body is collected in memory, 512 bytes at a time, until read returns -1 at
			// end of stream.
			byte[] sBuffer = new byte[512];
			while ((readBytes = inputStream.read(sBuffer)) != -1) {
				content.write(sBuffer, 0, readBytes);
			}
			// Return result from buffered stream
			result = new String(content.toByteArray());

		} catch (IllegalStateException e) {
			// If getContent throws this, result stays "" and runTask still calls onComplete with
			// an empty string.
			e.printStackTrace();
		} finally {
			// Under gzip this closes the wrapper, which also closes the entity's own stream.
			if (inputStream != null) {
				inputStream.close();
			}
		}
		// A body that cannot be read in full throws to runTask, which reports it as an error.
		return result;
	}
	
}
