/*
 * Sends a password change for a registration. It builds the request from the bean's phone, session
 * id, code and password, and maps a 400 reply to its own message text.
 */
package app.auth;

import app.request.AbstractRequest2;
import com.melrinia.cashdesk.mobile.R;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.ChangePassRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.RegistrationBean;

import retrofit2.Call;

public class ChangePasswordTask extends AbstractRequest2 {
    private RegistrationBean registration;

    public ChangePasswordTask(RegistrationBean registration) {
        super(false);
        this.registration = registration;
    }

    @Override
    protected String errorMessage(int statusCode) {
        // Only status 400 gets the change-password message; every other status falls through to
        // the base class text.
        switch (statusCode) {
            case 400: {
                return App.getInstance().getString(R.string.changePasswordError);
            }
            default:
                return super.errorMessage(statusCode);
        }
    }

    @Override
    protected Call createCall() {
        // The phone is stripped of formatting and the password goes through sha256Base64 before
        // sending. The bean's fields are read when the call is built, not in the constructor.
        return AbstractRequest2.services.httpServiceApi()
                .changePassword(new ChangePassRequest(StringUtils2.stripPhoneFormatting(registration.phoneNumber),
                        registration.sessionId, registration.code, StringUtils2.sha256Base64(registration.password)));
    }
}
