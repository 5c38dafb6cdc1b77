/*
 * Runs ChangePasswordTask with the given registration data and returns the shared DoneResult
 * marker. Any exception from the inner task propagates, and then no result is returned.
 */
package app.task;

import com.melrinia.cashdesk.mobile.models.RegistrationBean;

import app.auth.ChangePasswordTask;

public class RegistrationTask extends BaseTask {

    public static class DoneResult {
        public static final DoneResult INSTANCE = new DoneResult();

        private DoneResult() { /* empty */ }
    }

    private RegistrationBean registration;

    public RegistrationTask(RegistrationBean registration) {
        super(true);
        this.registration = registration;
    }

    @Override
    public DoneResult execute() {
        new ChangePasswordTask(registration).execute2();
        return DoneResult.INSTANCE;
    }
}
