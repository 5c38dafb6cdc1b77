/*
 * Checks a login and password against the API through the shared HttpSource, replacing the base
 * flow with a direct auth call. It shows no progress message and never uses createCall.
 */
package app.request;

import com.melrinia.cashdesk.mobile.R;
import app.security.AuthException;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.common.RefreshTokenEvent;
import com.melrinia.cashdesk.mobile.application.App;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import lombok.SneakyThrows;

import retrofit2.Call;

public class AuthRequest extends AbstractRequest2 {
    private String login;
    private String password;

    public AuthRequest(String login, String password) {
        super(false);
        this.login = login;
        this.password = password;
    }

    @Override
    protected Call createCall() {
        // Never reached, because execute2 below does not call it.
        return null;
    }

    @Override
    @SneakyThrows
    public Boolean execute2() {
        try {
            if (!App.getInstance().isOnline()) {
                throw new Exception(App.getInstance().getString(R.string.noConnection));
            }
            if (httpSource == null) {
                initHttpSource();
            }
            int code = httpSource.auth(
                    StringUtils2.prepareLogin(login),
                    StringUtils2.hash(password),
                    new RefreshTokenEvent() {
                        @Override
                        public void updatedRefreshToken(String refreshToken) {
                        }
                    }).code();
            if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                throw new AuthException(App.getInstance().getString(R.string.wrongCredentials));
            }
            return code == HttpURLConnection.HTTP_OK;
        } catch (SocketTimeoutException e) {
            throw new Exception(App.getInstance().getString(R.string.timeoutError), e);
        }
	}
}
