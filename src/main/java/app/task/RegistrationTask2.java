/*
 * Confirms the SMS code for a registration and returns a new registration object. It carries the
 * same session id and phone number, with the confirmation result as its signature.
 */
package app.task;

import app.auth.ConfirmSmsCodeTask;
import com.melrinia.cashdesk.mobile.models.RegistrationBean;

public class RegistrationTask2 extends BaseTask {
    private RegistrationBean registration;

    public RegistrationTask2(RegistrationBean registration) {
        super(true);
        this.registration = registration;
    }

    @Override
    public RegistrationRequest execute() {
        RegistrationBean bean = registration;
        String x = new ConfirmSmsCodeTask(registration).execute2();
        return new RegistrationRequest(bean.sessionId, bean.phoneNumber, x);
    }

    public static class RegistrationRequest extends RegistrationBean {
        public RegistrationRequest(String sessionId, String phone, String signature) {
            // The fourth field is left null in every result built here.
            super(sessionId, phone, signature, null);
        }
    }
}
