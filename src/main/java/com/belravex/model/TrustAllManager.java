/*
 * Trust manager installed by SubtitleLoader.trustAllHosts. It passes both client and server checks
 * to the platform's default X509 trust manager, which it looks up again on each call.
 */
package com.belravex.model;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
	final SubtitleLoader owner;

	TrustAllManager(SubtitleLoader owner){
		this.owner = owner;
	}

	// 使用系统默认的证书校验
	private static X509TrustManager systemTrustManager() throws CertificateException {
		// A null KeyStore makes the factory use the system default trust store. The first
		// X509TrustManager it offers is used. Any lookup failure becomes a CertificateException,
		// so the check fails rather than passing.
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("no default X509TrustManager");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		Log.i("trustAllHosts", "checkClientTrusted");
		systemTrustManager().checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		Log.i("trustAllHosts", "checkServerTrusted");
		systemTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// An empty array is returned, so no accepted issuers are listed.
		return new X509Certificate[0];
	}
}
