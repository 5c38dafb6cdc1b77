/*
 * Builds a Retrofit client for the cash-desk API, with body-level logging, optional read and write
 * timeouts, an optional HTTP proxy with basic proxy authentication, and optional relaxed TLS
 * settings. It keeps the access and refresh tokens: auth() logs in with a password and
 * renewToken() exchanges the refresh token, and on success both store the new tokens, stamp
 * tokenTs and report the new refresh token to a RefreshTokenEvent. The inner ProtectedInterceptor
 * adds the bearer token to every request whose path contains "protected". On a 401 it renews the
 * token at most once under the HttpSource lock and retries, calling LogoutEvent when renewal
 * itself returns 401.
 */
package com.melrinia.cashdesk.client;

import com.melrinia.cashdesk.client.bean.AuthorizationResponse;
import com.melrinia.cashdesk.client.common.LogoutEvent;
import com.melrinia.cashdesk.client.common.ProxySettings;
import com.melrinia.cashdesk.client.common.RefreshTokenEvent;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpSource {

    private HttpServiceApi httpServiceApi;
    private LogoutEvent logoutEvent;
    private Retrofit retrofit;
    private String token;
    private String refreshToken;
    /**
     * Written only after a successful login or renewal. The interceptor reads it without the lock
     * to remember which token a request went out with, so the field is volatile.
     */
    private volatile long tokenTs;
    private RefreshTokenEvent refreshTokenEvent;

    /**
     * Same as the full constructor with the default logger, default timeouts and normal
     * certificate checks.
     */
    public HttpSource(String url,
                      ProxySettings proxySettings,
                      Gson gson,
                      RefreshTokenEvent refreshTokenEvent,
                      LogoutEvent logoutEvent) {
        this(url, proxySettings, gson, refreshTokenEvent, logoutEvent, null);
    }

    public HttpSource(String url,
                      ProxySettings proxySettings,
                      Gson gson,
                      RefreshTokenEvent refreshTokenEvent,
                      LogoutEvent logoutEvent,
                      HttpLoggingInterceptor.Logger logger) {
        this(url, proxySettings, gson, refreshTokenEvent, logoutEvent, logger, null, false);
    }

    public HttpSource(String url,
                      ProxySettings proxySettings,
                      Gson gson,
                      RefreshTokenEvent refreshTokenEvent,
                      LogoutEvent logoutEvent,
                      HttpLoggingInterceptor.Logger logger,
                      Long readWriteTimeout,
                      boolean allowAnySslCertificate) {
        this.logoutEvent = logoutEvent;
        this.refreshTokenEvent = refreshTokenEvent;
        HttpLoggingInterceptor httpLoggingInterceptor;
        if (logger != null) {
            httpLoggingInterceptor = new HttpLoggingInterceptor(logger);
        } else {
            httpLoggingInterceptor = new HttpLoggingInterceptor();
        }
        // BODY level writes the headers and bodies of every request and response to the logger.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // ProtectedInterceptor is added first, so the logging interceptor sits inside it: it sees
        // the Authorization header, and it logs both the first attempt and any retry.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new ProtectedInterceptor())
                .addInterceptor(httpLoggingInterceptor);
        // The value is in seconds; null keeps OkHttp's defaults, and connect timeout is never
        // changed here.
        if (readWriteTimeout != null) {
            builder.readTimeout(readWriteTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(readWriteTimeout, TimeUnit.SECONDS);
        }

        // A NumberFormatException thrown while the proxy is being set up is rethrown as a
        // RuntimeException whose message contains the port.
        if (proxySettings != null) {
            try {
                builder.proxy(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(proxySettings.getProxyHost(),
                                proxySettings.getProxyPort())));
                if (proxySettings.getProxyLogin() != null) {
                    // OkHttp calls this when the proxy answers 407; it repeats the same request
                    // with a Proxy-Authorization header built from the login and password.
                    builder.proxyAuthenticator(new Authenticator() {
                        @Override
                        public Request authenticate(Route route, okhttp3.Response response) throws IOException {

                            String credential = Credentials.basic(proxySettings.getProxyLogin(),
                                    proxySettings.getProxyPassword());
                            return response.request().newBuilder()
                                    .header("Proxy-Authorization", credential)
                                    .build();
                        }

                    });
                }

            } catch (NumberFormatException ex) {
                throw new RuntimeException("Incorrect proxy port: " + proxySettings.getProxyPort(), ex);
            }
        }

        if (allowAnySslCertificate) {
            final TrustManager[] trustManagers = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                        }

                        @Override
                        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                        }

                        @Override
                        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                            return new java.security.cert.X509Certificate[]{};
                        }
                    }
            };

            SSLContext sslContext;
            try {
                // Install the all-trusting trust manager
                sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustManagers, new java.security.SecureRandom());
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                throw new RuntimeException(e);
            }
            // Create an ssl socket factory with our all-trusting trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0])
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return true;
                        }
                    });
        }

        // Retrofit asks the converter factories in the order they were added, so
        // NullOrEmptyConverterFactory gets the first chance at every body.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(builder.build())
                .addConverterFactory(new NullOrEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Posts the login and password as multipart form parts with a fixed client id and secret and
     * grant_type "password". Only a successful response replaces the tokens and stamps tokenTs.
     * The event notified is the one passed in, not the field, and a failed response is returned
     * with the tokens unchanged.
     */
    public Response<AuthorizationResponse> auth(String login, String password, RefreshTokenEvent refreshTokenEvent) throws IOException {
        Response<AuthorizationResponse> resp = httpServiceApi().getToken(
                MultipartBody.Part.createFormData("username", login),
                MultipartBody.Part.createFormData("password", password),
                MultipartBody.Part.createFormData("client_id", "cashdesk-rest-client"),
                MultipartBody.Part.createFormData("client_secret", "cashdesk-rest-client"),
                MultipartBody.Part.createFormData("grant_type", "password")).execute();
        if (resp.isSuccessful()) {
            this.token = resp.body().getAccessToken();
            this.refreshToken = resp.body().getRefreshToken();
            this.tokenTs = System.currentTimeMillis();
            refreshTokenEvent.updatedRefreshToken(refreshToken);
        }

        return resp;
    }

    /**
     * Creates the service proxy once and reuses it. The lock is the same monitor the interceptor
     * holds while renewing, so a call made during a renewal waits until it finishes.
     */
    public synchronized HttpServiceApi httpServiceApi() {
        if (httpServiceApi == null) {
            httpServiceApi = retrofit.create(HttpServiceApi.class);
        }
        return httpServiceApi;
    }

    /**
     * Sends the stored refresh token with grant_type "refresh_token" and returns the HTTP status
     * code. Tokens, tokenTs and the refresh-token event change only on success. The interceptor
     * calls this while holding the HttpSource lock.
     */
    public int renewToken() throws IOException {
        Response<AuthorizationResponse> resp = httpServiceApi().restoreSession(
                MultipartBody.Part.createFormData("grant_type", "refresh_token"),
                MultipartBody.Part.createFormData("refresh_token", refreshToken),
                MultipartBody.Part.createFormData("client_id", "cashdesk-rest-client"),
                MultipartBody.Part.createFormData("client_secret", "cashdesk-rest-client")).execute();
        if (resp.isSuccessful()) {
            this.token = resp.body().getAccessToken();
            this.refreshToken = resp.body().getRefreshToken();
            this.refreshTokenEvent.updatedRefreshToken(refreshToken);
            this.tokenTs = System.currentTimeMillis();
        }

        return resp.code();
    }

    private class ProtectedInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            if (chain.request().url().encodedPath().contains("protected")) {
                // Records which token generation this request is sent with; the check inside the
                // lock below compares against it.
                long ts = tokenTs;
                Request.Builder request = chain.request().newBuilder();
                setAuthHeader(request);
                okhttp3.Response response = chain.proceed(request.build());
                if (response.code() == 401) {
                    synchronized (HttpSource.this) {
                        // Equal stamps mean no other thread has renewed since this request went
                        // out, so this thread renews. For example, threads A and B both get a 401
                        // with tokenTs T1: A renews and sets T2, and B then sees T1 != T2, skips
                        // renewal and just retries with A's token.
                        if (ts == tokenTs) {
                            int code = renewToken();
                            if (code == 200) {
                                setAuthHeader(request);
                            } else if (code == 401) {
                                HttpSource.this.logoutEvent.logoutUser();
                                return response;
                            } else {
                                return response;
                            }
                        }
                        // Rebuilds the request with the current token and closes the first
                        // response so its connection is released before the single retry. A second
                        // 401 is returned to the caller as it is.
                        setAuthHeader(request);
                        response.close();
                        return chain.proceed(request.build());
                    }
                } else {
                    return response;
                }
            }
            // Requests without "protected" in the path pass through with no Authorization header.
            return chain.proceed(chain.request());
        }
        private void setAuthHeader(Request.Builder builder) {
            // header() replaces any Authorization value already on the builder; while no token is
            // held, the request goes out without the header.
            if (token != null) {
                builder.header("Authorization", "Bearer " + token);
            }
        }
    }
}
