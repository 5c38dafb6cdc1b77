/*
 * Signs in to the communal service with the given credentials instead of running a subclass call.
 */
package app.request;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.CodePrefs;

import com.melrinia.cashdesk.mobile.R;

import java.net.SocketTimeoutException;

import lombok.SneakyThrows;

import retrofit2.Call;

public class CommunalLoginRequest extends CommunalRequest {

	private String login;
	private String password;

	public CommunalLoginRequest(String login, String password) {
		super(false);
		this.login = login;
		this.password = password;
	}

	@Override
	protected Call createCall() {
		return null;
	}

	@Override
	@SneakyThrows
	public Boolean execute4() {
		try {
			if (!App.getInstance().isOnline()) {
				throw new Exception(App.getInstance().getString(R.string.noConnection));
			}
			if (authResponse == null ||
					!App.getInstance().getPreference(CodePrefs.SERVER_URL.name()).equals(retrofit.baseUrl().toString())) {
				login(login, password);
			}
			return authResponse != null;
		} catch (SocketTimeoutException e) {
			throw new Exception(App.getInstance().getString(R.string.timeoutError), e);
		}
	}
}
