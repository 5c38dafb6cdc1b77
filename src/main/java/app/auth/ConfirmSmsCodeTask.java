/*
 * Confirms an SMS code for a registration by sending the stripped phone number, session id and
 * code, and turns a 400 reply into the confirm-code error text.
 */
package app.auth;

import app.request.AbstractRequest2;
import com.melrinia.cashdesk.mobile.R;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.ResetPassConfirmationRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.RegistrationBean;

import retrofit2.Call;

public class ConfirmSmsCodeTask extends AbstractRequest2 {
    private RegistrationBean registration;

    public ConfirmSmsCodeTask(RegistrationBean registration) {
        super(true);
        this.registration = registration;
    }

    @Override
    protected String errorMessage(int statusCode) {
        // A 400 status yields the confirm-code message; any other code uses the base mapping.
        switch (statusCode) {
            case 400: {
                return App.getInstance().getString(R.string.confirmSmsCodeError);
            }
            default:
                return super.errorMessage(statusCode);
        }
    }

    @Override
    protected Call createCall() {
        // Reads phone, session id and code from the shared bean at call time, so changes made to
        // the bean after construction are sent.
        return AbstractRequest2.services.httpServiceApi()
                .confirmSmsCode(new ResetPassConfirmationRequest(StringUtils2.stripPhoneFormatting(registration.phoneNumber),
                        registration.sessionId, registration.code));
    }
}
