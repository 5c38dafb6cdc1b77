/*
 * Asks the server to send a confirmation SMS to a phone number using a given template; a 400 reply
 * maps to the send-code error text.
 */
package app.auth;

import app.request.AbstractRequest2;
import com.melrinia.cashdesk.mobile.R;
import app.util.StringUtils2;

import com.melrinia.cashdesk.mobile.application.App;

import retrofit2.Call;

public class SendSmsCodeTask extends AbstractRequest2 {
    /**
     * Kept as given; formatting is stripped only when the call is built.
     */
    private final String phoneNumber;
    private final String smsTemplate;

    public SendSmsCodeTask(String phoneNumber, String smsTemplate) {
        super(false);
        this.phoneNumber = phoneNumber;
        this.smsTemplate = smsTemplate;
    }

    @Override
    protected String errorMessage(int statusCode) {
        switch (statusCode) {
            case 400: {
                return App.getInstance().getString(R.string.sendSmsCodeError);
            }
            default: {
                return super.errorMessage(statusCode);
            }
        }
    }

    @Override
    protected Call createCall() {
        // Unlike the registration tasks, this sends no session id or code, only the phone and the
        // template.
        return AbstractRequest2.services.httpServiceApi()
                .sendConfirmationSmsCode(StringUtils2.stripPhoneFormatting(phoneNumber), smsTemplate);
    }
}
