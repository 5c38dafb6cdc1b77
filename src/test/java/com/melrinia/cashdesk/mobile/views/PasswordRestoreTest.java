package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.views.fragments.CodeInputFragment;
import com.melrinia.cashdesk.mobile.views.fragments.RegistrationCodeFragment;

import app.db.UserTable;
import app.task.LoginTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "Забыли пароль?" on the login screen: the SMS code sent to the phone is typed, then a new
 * password (digits only), with which the cashier signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRestoreTest {

    /**
     * The screen gets this "+7" form, while the account below is added as "79995550011"; both are
     * the same number.
     */
    private static final String PHONE = "+79995550011";

    @Test
    public void passwordIsRestoredByTheSmsCode() {
        Screens.office().addUser("79995550011", "5555");
        LoginActivity login = Screens.open(LoginActivity.class);
        Screens.type(login, R.id.phone_layout, PHONE);
        login.findViewById(R.id.forgot_password_button).performClick();
        RestorePasswordActivity restore = Screens.open(RestorePasswordActivity.class, Screens.next(login));

        restore.findViewById(R.id.next_button).performClick();
        // Asking for the code runs in the background, so the code step shows up only after the
        // looper settles.
        Screens.settle();
        View code = step(restore, CodeInputFragment.class);
        // the stand-in's code is the last four digits of the phone
        ((TextInputLayout) code.findViewById(R.id.repeat_code_input)).getEditText().setText("0011");
        code.findViewById(R.id.next_button).performClick();
        Screens.settle();

        View password = step(restore, RegistrationCodeFragment.class);
        TextInputLayout input = password.findViewById(R.id.code_input);
        // "новый" is letters, so the digits-only rule refuses it and the password step stays open;
        // "7777" then passes.
        input.getEditText().setText("новый");
        password.findViewById(R.id.next_button).performClick();
        assertEquals("Неверный формат", String.valueOf(input.getError()));
        input.getEditText().setText("7777");
        password.findViewById(R.id.next_button).performClick();
        assertEquals("Пароль восстановлен", Screens.toast());
        assertTrue(restore.isFinishing());

        // Signing in with the new password shows it was stored; exactly one user row is kept
        // afterwards.
        new LoginTask(PHONE, "7777", false).execute();
        assertEquals(1, new UserTable().selectAll().size());
        // the next tests sign in as the cashier of Screens
        Screens.forgetSignIns();
    }

    /** The view of the restore step shown now, waiting up to ten seconds for it. */
    private static View step(RestorePasswordActivity restore, Class<? extends Fragment> step) {
        // Each settle takes about one second (20 × 50 ms), so ten rounds wait about ten seconds.
        for (int i = 0; i < 10; i++) {
            // Steps are tagged with their class name. A step counts as shown only once its view
            // exists, because a fragment that is added but not yet created has no view.
            Fragment fragment = restore.getSupportFragmentManager().findFragmentByTag(step.getName());
            if (fragment != null && fragment.getView() != null) {
                return fragment.getView();
            }
            Screens.settle();
        }
        throw new AssertionError(step.getSimpleName() + " not shown");
    }
}
