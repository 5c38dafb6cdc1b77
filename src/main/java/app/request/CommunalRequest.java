/*
 * Base for calls to a communal-service API whose address comes from the SERVER_URL preference,
 * using OAuth password and refresh-token grants. The client, API proxy, tokens and token time are
 * static and shared by all instances. login builds the client and fetches tokens. AuthInterceptor
 * adds the bearer token to paths containing "communal" and, on a 401, refreshes at most once
 * before retrying. execute4 logs in on first use with the current user's communal credentials,
 * runs the subclass's call, and maps failures to RequestException or a localized IOException.
 */
package app.request;

import app.dialog.ProgressFragment;
import app.log2.ServerLogger;
import com.melrinia.cashdesk.mobile.R;
import app.task.ResetTask;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.AuthorizationResponse;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.EncryptionType;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.CodePrefs;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.web.request.communal.api.CommunalApi;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.log.Logger2;

import lombok.SneakyThrows;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.util.AsyncExecutor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class CommunalRequest {

	/**
	 * Time of the last token change; the interceptor reads it without a lock to tell whether
	 * another request has already refreshed.
	 */
	private static volatile long tokenTime;
	private static String refreshToken;
	private static String accessToken;
	private boolean showProgress;
	protected static Retrofit retrofit;
	protected static CommunalApi communalApi;
	protected static AuthorizationResponse authResponse;

	public CommunalRequest(boolean showProgress) {
		this.showProgress = showProgress;
	}

	/**
	 * Creates the proxy lazily from the existing retrofit, so login must have run first; it locks
	 * on the class, like login.
	 */
	public static synchronized CommunalApi communalApi() {
		if (communalApi == null) {
			communalApi = retrofit.create(CommunalApi.class);
		}
		return communalApi;
	}

	/**
	 * An empty or missing server URL fails before anything is built. AuthInterceptor comes before
	 * the logging interceptor, so logged requests carry the header, which logRequest masks.
	 * retrofit and communalApi are replaced before the token call, so a failed call leaves the new
	 * client with the old tokens.
	 */
	protected static synchronized void login(final String login, final String password) throws Exception {
		HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> logRequest(message));
		httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

		final String path = App.getInstance().getPreference(CodePrefs.SERVER_URL.name());
		final String encryptionTypeAsString = AppPreferences.getStringPref(StringPref.ENCRYPTION_TYPE);
		if (path == null || path.isEmpty()) {
			throw new Exception("Введите адресс сервера в настройках");
		}
		OkHttpClient okClient = new OkHttpClient.Builder()
				.addInterceptor(new AuthInterceptor())
				.addInterceptor(httpLoggingInterceptor)
				.readTimeout(60, TimeUnit.SECONDS)
				.writeTimeout(60, TimeUnit.SECONDS)
				.build();
		retrofit = new Retrofit.Builder()
				.baseUrl(path)
				.client(okClient)
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		communalApi = retrofit.create(CommunalApi.class);
		authResponse = (AuthorizationResponse) executeCall(communalApi.getToken(new HashMap<String, String>() {{
			put("username", login);
			// The password is hashed for every encryption type except PLAIN_TEXT, which sends it
			// as typed.
			put("password", EncryptionType.fromDescription(encryptionTypeAsString) != EncryptionType.PLAIN_TEXT
					? StringUtils2.hash(password)
					: password);
			put("client_id", "<client-id>");
			put("client_secret", "<client-secret>");
			put("grant_type", "password");
		}}));
		accessToken = authResponse.getAccessToken();
		refreshToken = authResponse.getRefreshToken();
		tokenTime = System.currentTimeMillis();
	}

	private static void logRequest(String s) {
		if (s.contains("Authorization") || s.contains("password") || s.contains("key") || s.contains("access_token")
				|| s.contains("refresh_token") || s.contains("client_secret")) {
			s = "****** secrets ******";
		}
		if (AppPreferences.getBoolPref(BoolPref.NETWORK_JOURNAL)) {
			ServerLogger.instance.log(s);
		}
		Logger2.log(s);
	}

	/**
	 * On success both tokens and tokenTime are replaced. On failure they stay as they were, and
	 * the HTTP code is returned either way so the caller can decide. It takes no lock itself; the
	 * interceptor calls it while holding the receipt lock.
	 */
	public static int refreshSession() throws IOException {
		Call<AuthorizationResponse> restoreSessionCall = communalApi().restoreSession(new HashMap<String, String>() {{
			put("grant_type", "refresh_token");
			put("refresh_token", refreshToken);
			put("client_id", "<client-id>");
			put("client_secret", "<client-secret>");
		}});
		Response<AuthorizationResponse> response =  restoreSessionCall.execute();
		if (response.isSuccessful()) {
			accessToken = response.body().getAccessToken();
			refreshToken = response.body().getRefreshToken();
			tokenTime = System.currentTimeMillis();
		}
		return response.code();
	}

	private static Object executeCall(Call<?> call) throws Exception {
		if (!App.getInstance().isDemo()) {
			Long sessionExpireTime = App.getInstance().getCommunalSessionExpireTime();
			// A past session expiry starts an app reset in the background, but the call below still
			// runs; with none stored yet (the first sign-in) OrganizationSelectTask opens the session.
			if (sessionExpireTime != null && sessionExpireTime - (new Date().getTime()) <= 0) {
				new ResetTask(false).executeAsync();
			}
		}
		Response<?> response = call.execute();
		if (response.isSuccessful()) {
			return response.body();
		} else {
			if (null != response.errorBody()) {
				ServerLogger.instance.log(response.errorBody().string());
			}
			// The error body goes only to the server log; the thrown text carries the code and
			// reason phrase, e.g. "Сетевая ошибка 401: Unauthorized".
			throw new Exception("Сетевая ошибка " + response.code() + ": " + response.message());
		}
	}

	protected abstract Call createCall();

	@SneakyThrows
	public Object execute4() {
		try {
			if (showProgress) {
				EventBus.getDefault().postSticky(new ProgressFragment.MessageHolder());
			}
			if (!App.getInstance().isOnline()) {
				throw new IOException(App.getInstance().getString(R.string.noConnection));
			}
			// Logs in only when no client exists yet; later calls reuse the static client and
			// tokens.
			if (retrofit == null) {
				UserInfoDto userInfo = App.getInstance().getCurrentUser();
				login(userInfo.getCommunalLogin(), userInfo.getCommunalPassword());
			}
			Call<?> call = createCall();
			Response<?> response = call.execute();
			// The error body is only logged; the message comes from errorMessage by status code.
			if (!response.isSuccessful()) {
				if (null != response.errorBody()) {
					ServerLogger.instance.log(response.errorBody().string());
				}
				throw new RequestException(errorMessage(response.code()));
			}
			return response.body();
		} catch (IOException e) {
			if (e instanceof SocketTimeoutException) {
				throw new IOException(App.getInstance().getString(R.string.timeoutError), e);
			} else {
				throw new IOException(App.getInstance().getString(R.string.networkError), e);
			}
		} finally {
			if (showProgress) {
				EventBus.getDefault().postSticky(ProgressFragment.Singleton.INSTANCE);
			}
		}
	}

	/**
	 * The same as execute4, with the result as the caller takes it.
	 */
	@SuppressWarnings("unchecked")
	public <T> T execute() {
		return (T) execute4();
	}

	/**
	 * The same as execute.
	 */
	public <T> T perform() {
		return execute();
	}

	public void executeAsync() {
		App.executeAsync(new AsyncExecutor.RunnableEx() {
			@Override
			public void run() {
				EventBus.getDefault().postSticky(execute4());
			}
		});
	}

	protected String errorMessage(int responseCode) {
		String message;
		switch (responseCode) {
		case 401:
			message = App.getInstance().getString(R.string.unauthorizedError);
			break;
		case 400:
			message = App.getInstance().getString(R.string.badRequestError);
			break;
		default:
			message = App.getInstance().getString(R.string.serverError);
			break;
		}
		return message;
	}

	private static class AuthInterceptor implements Interceptor {

		private void addAuthHeader(okhttp3.Request.Builder builder) {
			if (accessToken != null) {
				builder.header("Authorization", "Bearer " + accessToken);
			}
		}

		@Override
		public okhttp3.Response intercept(Chain chain) throws IOException {
			// Requests whose path lacks "communal" pass through unchanged and get no Authorization
			// header.
			if (chain.request().url().encodedPath().contains("communal")) {
				// The token time is captured before sending. For example, if two requests both
				// send at time T and get 401, the first to take the lock sees T unchanged,
				// refreshes and sets T2. The second then sees T2, skips the refresh and retries
				// with the new token. A failed refresh returns the original 401.
				long tt = tokenTime;
				Request.Builder builder = chain.request().newBuilder();
				addAuthHeader(builder);
				okhttp3.Response response = chain.proceed(builder.build());
				if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					synchronized (App.getReceiptLock()) {
						// refresh only if no other request has refreshed the token meanwhile
						if (tt == tokenTime) {
							if (refreshSession() != HttpURLConnection.HTTP_OK) {
								return response;
							}
						}
						// The first response is closed so its connection is freed before the
						// second proceed. header() replaces the old Authorization value, so the
						// retry carries only the current token.
						response.close();
						addAuthHeader(builder);
						return chain.proceed(builder.build());
					}
				}
				return response;
			} else {
				return chain.proceed(chain.request());
			}
		}
	}
}
