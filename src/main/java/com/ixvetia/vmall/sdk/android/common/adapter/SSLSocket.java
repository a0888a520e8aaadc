/*
 * Extends the Apache SSLSocketFactory but creates its sockets from its own TLS SSLContext. That
 * context is initialised with null key managers, trust managers and random source, so the
 * installed providers' defaults apply. The trust store passed to the constructor goes only to the
 * parent class.
 */
package com.ixvetia.vmall.sdk.android.common.adapter;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLSocket extends SSLSocketFactory {
		SSLContext sslContext_ = SSLContext.getInstance("TLS");

		public SSLSocket(KeyStore truststore) throws NoSuchAlgorithmException,
				KeyManagementException, KeyStoreException,
				UnrecoverableKeyException {
			super(truststore);

			// 使用系统默认的证书校验
			sslContext_.init(null, null, null);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext_.getSocketFactory().createSocket();
		}

		/**
		 * Wraps an existing socket in TLS, then runs the hostname verifier that the caller set;
		 * the verifier throws when the host does not match. The fully qualified cast is needed
		 * because this class's own name hides javax.net.ssl.SSLSocket.
		 */
		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException {
			Socket sslSocket = sslContext_.getSocketFactory().createSocket(socket, host,
					port, autoClose);
			getHostnameVerifier().verify(host, (javax.net.ssl.SSLSocket) sslSocket);
			return sslSocket;
		}

	}
