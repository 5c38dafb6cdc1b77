package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * "Забыли пароль?" on the login screen: the SMS code sent to the phone is typed, then a new
 * password (digits only), with which the cashier signs in; also when the app's process ends at a
 * step while the cashier is away (reading the SMS).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRestoreTest {

    private static final String PHONE = "+79995550011";

    @Test
    public void passwordIsRestoredByTheSmsCode() {
        Screens.office().addUser("79995550011", "5555");
        LoginActivity login = Screens.open(LoginActivity.class);
        Screens.type(login, R.id.phone_layout, PHONE);
        login.findViewById(R.id.forgot_password_button).performClick();
        RestorePasswordActivity restore = Screens.open(RestorePasswordActivity.class, Screens.next(login));

        restore.findViewById(R.id.next_button).performClick();
        Screens.settle();
        View code = step(restore, CodeInputFragment.class);
        // the stand-in's code is the last four digits of the phone
        ((TextInputLayout) code.findViewById(R.id.repeat_code_input)).getEditText().setText("0011");
        code.findViewById(R.id.next_button).performClick();
        Screens.settle();

        View password = step(restore, RegistrationCodeFragment.class);
        TextInputLayout input = password.findViewById(R.id.code_input);
        input.getEditText().setText("новый");
        password.findViewById(R.id.next_button).performClick();
        assertEquals("Неверный формат", String.valueOf(input.getError()));
        input.getEditText().setText("7777");
        password.findViewById(R.id.next_button).performClick();
        assertEquals("Пароль восстановлен", Screens.toast());
        assertTrue(restore.isFinishing());

        new LoginTask(PHONE, "7777", false).execute();
        assertEquals(1, new UserTable().selectAll().size());
        // the next tests sign in as the cashier of Screens
        Screens.forgetSignIns();
    }

    @Test
    public void passwordIsRestoredWhenTheProcessEndsAtItsSteps() {
        Screens.office().addUser("79995550012", "5555");
        ActivityController<RestorePasswordActivity> restore = Robolectric.buildActivity(RestorePasswordActivity.class,
                new Intent().putExtra("EXTRA_PHONE", "+79995550012")).setup();
        restore.get().findViewById(R.id.next_button).performClick();
        Screens.settle();
        step(restore.get(), CodeInputFragment.class);

        restore = recreated(restore);
        View code = step(restore.get(), CodeInputFragment.class);
        ((TextInputLayout) code.findViewById(R.id.repeat_code_input)).getEditText().setText("0012");
        code.findViewById(R.id.next_button).performClick();
        Screens.settle();
        step(restore.get(), RegistrationCodeFragment.class);

        restore = recreated(restore);
        View password = step(restore.get(), RegistrationCodeFragment.class);
        ((TextInputLayout) password.findViewById(R.id.code_input)).getEditText().setText("7777");
        password.findViewById(R.id.next_button).performClick();
        assertEquals("Пароль восстановлен", Screens.toast());
        Screens.forgetSignIns();
    }

    /** The restore's process ends and the restore comes back from its saved state. */
    private static ActivityController<RestorePasswordActivity> recreated(ActivityController<RestorePasswordActivity> shown) {
        Bundle saved = new Bundle();
        shown.saveInstanceState(saved).pause().stop().destroy();
        ActivityController<RestorePasswordActivity> restore = Robolectric.buildActivity(RestorePasswordActivity.class,
                shown.getIntent()).setup(saved);
        Screens.settle();
        return restore;
    }

    /** The view of the restore step shown now, waiting up to ten seconds for it. */
    private static View step(RestorePasswordActivity restore, Class<? extends Fragment> step) {
        for (int i = 0; i < 10; i++) {
            Fragment fragment = restore.getSupportFragmentManager().findFragmentByTag(step.getName());
            if (fragment != null && fragment.getView() != null) {
                return fragment.getView();
            }
            Screens.settle();
        }
        throw new AssertionError(step.getSimpleName() + " not shown");
    }
}
