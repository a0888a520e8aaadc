/*
 * Runs a ServiceRequest through Apache HttpClient. loadHttpRequest parses the URL and picks a
 * client by scheme and port. It routes through the system proxy when isNeedProxy reports one, and
 * builds a GET, POST or DELETE request. It then hands that request and the callback to
 * HttpManager. POST bodies are either form-urlencoded parameters or a multipart form, with the
 * parameter parts written before the file part; both are built fully in memory. The proxy host and
 * port are static fields that isNeedProxy overwrites, so every instance sees the latest values.
 */
package com.ixvetia.vmall.sdk.android.common.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.ixvetia.vmall.sdk.android.common.http.HttpManager;
import com.ixvetia.vmall.sdk.android.common.log.Logger;
import com.ixvetia.vmall.sdk.android.common.model.ServiceRequest;
import com.ixvetia.vmall.sdk.android.common.utils.FileType;
import com.ixvetia.vmall.sdk.android.common.utils.StringOperate;
import com.ixvetia.vmall.sdk.android.entry.CommonService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpServiceAdapter extends ServiceAdapater {

	protected static final String HTTPTYPE_HTTPS = "https";
	protected static final String HTTPTYPE_HTTP = "http";

	protected static final String HTTP_GET = "GET";
	protected static final String HTTP_POST = "POST";

	private static final String TAG = "HttpServiceAdapter";

	/**
	 * Starting proxy host and port; they are used only after isNeedProxy has found a proxy, which
	 * also replaces them.
	 */
	public static String hostUrl = "10.0.0.172";

	public static int hostPort = 80;

	// 创建分割边界标志
	private static final String BOUNDARY = getBoundry();
	private static final String MULTIPART_FORM_DATA = "multipart/form-data";
	private static final int SET_CONNECTION_TIMEOUT = 50000;
	private static final int SET_SOCKET_TIMEOUT = 200000;
	/**
	 * Each multipart part starts with MP_BOUNDARY, and END_MP_BOUNDARY closes the body. Both come
	 * from BOUNDARY, which is computed once when the class loads and must match the boundary named
	 * in the Content-Type header.
	 */
	private static final String MP_BOUNDARY = "--" + BOUNDARY;
	private static final String END_MP_BOUNDARY = "--" + BOUNDARY + "--";

	protected HttpServiceAdapter() {
		super();
	}

	protected HttpServiceAdapter(ServiceRequest sRequest) {
		super(sRequest);
	}

	/**
	 * Builds 11 characters, one for each t from 1 to 11, from currentTimeMillis()+t. The character
	 * is chosen by time % 3: when time % 3 is 1 it is an uppercase letter, 65 + time % 26, so time
	 * % 26 == 4 gives 'E'; when it is 2 it is a lowercase letter, 97 + time % 26, so time % 26 ==
	 * 0 gives 'a'.
	 */
	static String getBoundry() {
		StringBuffer _sb = new StringBuffer();
		for (int t = 1; t < 12; t++) {
			long time = System.currentTimeMillis() + t;
			if (time % 3 == 0) {
				_sb.append((char) time % 9);
			} else if (time % 3 == 1) {
				_sb.append((char) (65 + time % 26));
			} else {
				_sb.append((char) (97 + time % 26));
			}
		}
		return _sb.toString();
	}

	/**
	 * 获取DefaultHttpClient对象
	 */
	private HttpClient getHttpClient() {
		// 创建HttpParams以用来设置HTTP参数
		HttpParams httpParameters = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParameters, SET_CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SET_SOCKET_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParameters);
		return client;
	}

	/**
	 * 获取HttpClient对象
	 * 
	 * @param httpPort
	 *            请求的目标端口
	 */
	private HttpClient getHttpClient(int httpPort) {
		HttpClient client;
		try {
			// HttpParams对象用来设定HTTP参数
			HttpParams httpParameters = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");

			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(httpParameters, SET_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, SET_SOCKET_TIMEOUT);

			// 创建和初始化连接管理器
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// 设置管理支持的Scheme类型
			schemeRegistry.register(new Scheme(HTTPTYPE_HTTP, PlainSocketFactory.getSocketFactory(), httpPort));
			schemeRegistry.register(new Scheme(HTTPTYPE_HTTPS, SSLSocketFactory.getSocketFactory(), httpPort));
			ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);

			// DefaultHttpClient用默认的参数和之前创建的connection manager来初始化
			client = new DefaultHttpClient(cm, httpParameters);
		} catch (Exception e) {
			client = getHttpClient();
		}
		return client;
	}

	/**
	 * Returns a new adapter on each call, so each caller has its own mRequest.
	 */
	public static HttpServiceAdapter getHttpServiceAdapterInstance() {
		return new HttpServiceAdapter();
	}

	/**
	 * httpsClient，用于处理https请求
	 * 
	 * @param _https_port
	 */
	private HttpClient getHttpsClient(int _https_port) {
		HttpClient client;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			SSLSocket sf = new SSLSocket(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, SET_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SET_SOCKET_TIMEOUT);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", sf, _https_port));
			registry.register(new Scheme("https", sf, _https_port));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			client = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			client = getHttpClient();
		}
		return client;
	}

	/**
	 * 上传文件内容
	 * 
	 * @param fullPath
	 * @param writer
	 */
	private static void imageContentToUpload(OutputStream writer, String fullPath) throws IOException {
		if (null != fullPath) {
			StringBuilder textEntity = new StringBuilder();
			File file = new File(fullPath);
			// 构造文件头信息
			textEntity.append(MP_BOUNDARY).append("\r\n").append("Content-Disposition: form-data; name=\"pic\"; filename=\"").append(file.getName()).append("\"\r\n").append("Content-Type: ")
					.append(FileType.getMIMEType(file)).append("\r\n\r\n");
			byte[] bytes = textEntity.toString().getBytes();
			FileInputStream in = null;
			try {
				// 先写头部，再写文件内容
				writer.write(bytes);
				in = new FileInputStream(fullPath);

				int bufferSize = (int) file.length() + 1024;

				if (bufferSize > 1024 * 5) {
					bufferSize = 1024 * 5;
				}

				byte[] buffer = new byte[bufferSize];
				int i;
				while ((i = in.read(buffer)) != -1) {
					writer.write(buffer, 0, i);
				}
				// 添加文件尾信息
				writer.write("\r\n".getBytes());
				writer.write(END_MP_BOUNDARY.getBytes());

			} finally {
				// The input stream is closed even when a write fails, and an error on close is
				// ignored so the earlier exception is the one that propagates.
				if (null != in)
					try {
						in.close();
					} catch (IOException e) {
					}
			}
		}
	}

	/**
	 * 判断当前网络是否需要通过代理进行连接
	 * 
	 * @param context
	 *            上下文环境
	 * @return true为需要，false为不需要
	 */
	public static boolean isNeedProxy(Context context) {
		boolean isNeed = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_WIFI) {
				isNeed = false;
			} else {
				String host = Proxy.getHost(context);
				if (host != null) {
					isNeed = true;
					hostUrl = host;
					hostPort = Proxy.getPort(context);
				}
			}
		}
		return isNeed;
	}
	
	/**
	 * 上传string文本到服务器
	 * 
	 * @param strMap
	 * @param writer
	 */
	private static void paramToUpload(OutputStream writer, Map strMap) {
		Iterator it = strMap.keySet().iterator();
		int l = 0;
		byte[] buff = null;
		while (l < strMap.size() && it.hasNext()) {
			String strKey = (String) it.next();
			String strValue = (String) strMap.get(strKey);
			StringBuilder textEntity = new StringBuilder(10);
			textEntity.setLength(0);
			textEntity.append(MP_BOUNDARY).append("\r\n").append("content-disposition: form-data; name=\"").append(strKey).append("\"\r\n\r\n").append(strValue).append("\r\n");
			buff = textEntity.toString().getBytes();
			try {
				writer.write(buff);
			} catch (IOException e) {
			}
			++l;
		}
	}
	
	/**
	 * The type is the protocol from java.net.URL. A scheme other than http or https gets the
	 * fallback client.
	 */
	protected HttpClient getHttpClient(String type, int port) {
		HttpClient httpClient = null;
		if (type.equals(HTTPTYPE_HTTP)) {
			httpClient = getHttpClient(port);
		} else if (type.equals(HTTPTYPE_HTTPS)) {
			// https访问使用SSL连接
			httpClient = getHttpsClient(port);
		} else {
			httpClient = getHttpClient();
		};
		return httpClient;
	}
	
	@Override
	public synchronized void loadHttpRequest(ServiceRequest request, ServiceCallback response) {
		this.mRequest = request;
		try {
			// 先处理请求的URL，将必要的数据转换成字符串跟在请求地址之后。
			URL url = new URL(request.getUrl());
			String type = url.getProtocol();
			String host = url.getHost();
			String path = url.getPath();
			int port = url.getPort();
			port = port == -1 ? url.getDefaultPort() : port;
			String domin = type + "://" + host + path;
			HttpClient httpClient = getHttpClient(type, port);

			// 判断需要使用网络代理来进行连接
			if (isNeedProxy(CommonService.getContext())) {
				HttpHost proxy = new HttpHost(hostUrl, hostPort);
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			HttpUriRequest httpUriRequest = null;
			// The method names are compared case-sensitively; any method other than these three
			// leaves httpUriRequest null.
			if (request.getMethod().equals(HTTP_GET)) {
				// 对请求的参数进行编码
				domin += "?" + StringOperate.urlEncode(request);
				httpUriRequest = new HttpGet(domin);
			} else if (request.getMethod().equals(HTTP_POST)) {

				HttpPost httpPost = new HttpPost(domin);

				// 设置请求的参数(写入流)
				byte[] entitys = null;
				// 实例化一个输出流
				ByteArrayOutputStream output = new ByteArrayOutputStream(5 * 1024 * 1024);
				// 检查是否含有文件上传
				if (!TextUtils.isEmpty(request.getFilePath())) {
					// 文件上传
					// 先写参数,再写文件
					paramToUpload(output, request.getParams());
					// 设置头部内容类型
					httpPost.setHeader("Content-Type", MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);
					String filePath = request.getFilePath();
					imageContentToUpload(output, filePath);
				} else {
					// Without a file, the parameter list is encoded and sent as UTF-8 bytes in a
					// form-urlencoded body.
					httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
					String params = StringOperate.encodeParameterList(request.getParams());
					try {
						entitys = params.getBytes(HTTP.UTF_8);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					try {
						output.write(entitys);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Both branches end here, and the buffered bytes become a ByteArrayEntity with a
				// known length.
				entitys = output.toByteArray();
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				httpPost.setEntity(new ByteArrayEntity(entitys));
				httpUriRequest = httpPost;
			} else if (request.getMethod().equals("DELETE")) {
				httpUriRequest = new HttpDelete(domin);
			}
			// 将请求丢入执行队列
			HttpManager.addHttpUriRequest(httpClient, httpUriRequest, response);
		} catch (MalformedURLException e) {
			Logger.error(TAG, e.getMessage());
			e.printStackTrace();
			response.onError(e.toString());
		} catch (IOException e) {
			// The upload file could not be read in full.
			Logger.error(TAG, e.getMessage());
			response.onError(e.toString());
		}

	}
}
