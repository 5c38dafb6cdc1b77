package com.melrinia.cashdesk.sberbank_sbp;

import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the bank's order API at the given address. The client certificate (PKCS#12
 * bytes and its password) is presented on TLS connections; without one, none is.
 */
public class HttpSource {

	private final SberbankSbpApi api;

	public HttpSource(String address, byte[] certificate, char[] password,
			HttpLoggingInterceptor.Logger logger) throws Exception {
		HttpLoggingInterceptor logging = logger != null ? new HttpLoggingInterceptor(logger) : new HttpLoggingInterceptor();
		logging.setLevel(HttpLoggingInterceptor.Level.BODY);
		logging.redactHeader("Authorization");
		OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(logging);

		if (certificate != null && certificate.length > 0) {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(new ByteArrayInputStream(certificate), password);
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keyStore, password);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init((KeyStore) null);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers.getTrustManagers()[0]);
		}

		api = new Retrofit.Builder()
				.baseUrl(address)
				.client(builder.build())
				.addConverterFactory(GsonConverterFactory.create(
						new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").create()))
				.build()
				.create(SberbankSbpApi.class);
	}

	public SberbankSbpApi httpServiceApi() {
		return api;
	}
}
