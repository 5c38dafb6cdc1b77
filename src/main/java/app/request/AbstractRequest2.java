/*
 * Base for requests to the cashdesk API, all sharing one static HttpSource. execute2 shows an
 * optional progress message, checks connectivity, builds the client on first use, and signs in
 * with the stored user when no refresh token is held. It then runs the subclass's call and returns
 * the body. HTTP errors become RequestException and I/O failures become IOException with localized
 * text. executeAsync posts the result as a sticky EventBus event, while executeAsyncQuietly only
 * logs failures.
 */
package app.request;

import app.db.UserTable;
import app.dialog.ProgressFragment;
import app.json.JsonUtils;
import app.log2.ServerLogger;
import com.melrinia.cashdesk.mobile.R;
import app.task.ResetTask;
import app.util.StringUtils2;

import android.util.Log;

import com.melrinia.cashdesk.client.HttpSource;
import com.melrinia.cashdesk.client.ServerAddress;
import com.melrinia.cashdesk.client.common.LogoutEvent;
import com.melrinia.cashdesk.client.common.RefreshTokenEvent;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.log.Logger2;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import lombok.SneakyThrows;

import okhttp3.MediaType;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.util.AsyncExecutor;

import retrofit2.Call;
import retrofit2.Response;

import app.security.Crypto;

public abstract class AbstractRequest2 {

	/**
	 * Read once when the class loads and used only to choose the base address in initHttpSource.
	 */
	private static boolean useTestServer = App.getInstance().getResources().getBoolean(R.bool.useTestServer);
	protected static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
	protected static HttpSource httpSource;
	// The same client under the names the subclasses read it by.
	protected static HttpSource appServices, services, serviceProvider;
	private boolean showProgress;

	public AbstractRequest2(boolean showProgress) {
		this.showProgress = showProgress;
	}

	/**
	 * Builds the shared client. The logout hook deletes the current user's row and starts an app
	 * reset. Each logged line goes to Logger2, and to the server log too when the network journal
	 * preference is on.
	 */
	protected static synchronized void initHttpSource() {
		Gson gson = new GsonBuilder().setLenient().create();
		httpSource = new HttpSource(
				ServerAddress.resolve(useTestServer ? "http://203.0.113.146/cashdesk-api/v1/" : "https://api.example/cashdesk-api/v1/"),
				null, gson,
				new RefreshTokenEvent() {
					@Override
					public void updatedRefreshToken(String refreshToken) {
					}
				},
				new LogoutEvent() {
					@Override
					public void logoutUser() {
						new UserTable().deleteById(String.valueOf(App.getInstance().getCurrentUser().getId()));
						new ResetTask(false).executeAsync();
					}
				},
				new HttpLoggingInterceptor.Logger() {
					@Override
					public void log(String s) {
						// This is a case-sensitive substring test that replaces the whole line, so
						// any line containing "key" anywhere is masked as well.
						if (s.contains("Authorization") || s.contains("password") || s.contains("key") || s.contains("access_token")) {
							s = "****** secrets ******";
						}
						if (AppPreferences.getBoolPref(BoolPref.NETWORK_JOURNAL)) {
							ServerLogger.instance.log(s);
						}
						Logger2.log(s);
					}
				},
				60L,
				false);
		// All three aliases are reassigned together, so subclasses reading any of them see the
		// same instance.
		appServices = services = serviceProvider = httpSource;
	}

	protected abstract Call createCall();

	@SneakyThrows
	@SuppressWarnings("unchecked")
	public <T> T execute2() {
		try {
			// The progress message is posted before any work, and the finally block always posts
			// its closing event, even on failure.
			if (showProgress) {
				EventBus.getDefault().postSticky(new ProgressFragment.MessageHolder());
			}
			if (!App.getInstance().isOnline()) {
				throw new IOException(App.getInstance().getString(R.string.noConnection));
			}
			if (httpSource == null) {
				initHttpSource();
			}
			// Signs in only when no refresh token is held and a user is stored. The stored
			// password is decrypted with the app PIN and hashed before sending; the result of auth
			// is not inspected here.
			if (httpSource.getRefreshToken() == null && App.getInstance().getCurrentUser() != null) {
				httpSource.auth(
						StringUtils2.prepareLogin(App.getInstance().getCurrentUser().getLogin()),
						StringUtils2.hash(Crypto.decrypt(App.getInstance().getPin(), App.getInstance().getCurrentUser().getPassword())),
						new RefreshTokenEvent() {
							@Override
							public void updatedRefreshToken(String refreshToken) {
							}
						});
			}
			Call<?> call = createCall();
			Response<?> response = call.execute();
			// For an error status, the JSON error body supplies "message" or else
			// "error_description", e.g. 400 with {"error_description":"bad"} gives "400 bad". With
			// no body or an empty one, the text comes from errorMessage by code. RequestException
			// is not an IOException, so it leaves through @SneakyThrows without being rewrapped.
			if (!response.isSuccessful()) {
				String errorMsg = null;
				if (null != response.errorBody()) {
					String body = response.errorBody().string();
					if (!StringUtils2.isEmpty(body)) {
						Map<String, Object> errorMap = JsonUtils.mapFromJson(body,
								String.class, Object.class);
						String s = "message";
						if (!errorMap.containsKey(s)) {
							s = "error_description";
						}
						errorMsg = response.code() + " " + errorMap.get(s);
					}
				}
				if (errorMsg == null) {
					errorMsg = errorMessage(response.code());
				}
				throw new RequestException(errorMsg);
			}
			// The cast is unchecked, so a wrong T shows up as a ClassCastException where the
			// caller uses the value.
			return (T) response.body();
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
	 * The same as execute2.
	 */
	public <T> T execute() {
		return execute2();
	}

	/**
	 * The same as executeAsync.
	 */
	public void start() {
		executeAsync();
	}

	public void executeAsync() {
		App.executeAsync(new AsyncExecutor.RunnableEx() {
			@Override
			public void run() {
				EventBus.getDefault().postSticky(execute2());
			}
		});
	}

	public void executeAsyncQuietly() {
		App.executeAsync(new AsyncExecutor.RunnableEx() {
			@Override
			public void run() {
				try {
					execute2();
				} catch (Throwable e) {
					Log.e("AbstractRequest", "Error", e);
				}
			}
		});
	}

	/**
	 * Maps 401 and 400 to their own strings and every other code to the server-error string;
	 * subclasses may override it.
	 */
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
}
