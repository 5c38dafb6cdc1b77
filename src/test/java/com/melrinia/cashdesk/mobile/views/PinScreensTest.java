/*
 * Tests the PIN screens. Logging in with the PIN switch on leads to PinSetActivity, where the same
 * PIN typed twice leads to CommunalLoginActivity. Choosing the user on EnterActivity then asks for
 * that PIN and refuses a wrong one. A user without a PIN goes from EnterActivity straight on. The
 * change test stores a PIN through SaveCredentialsTask and DecryptCredentialsTask, then changes it
 * on PinChangeUserActivity.
 */
package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CompoundButton;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.R;

import app.db.UserTable;
import app.security.Crypto;
import app.task.DecryptCredentialsTask;
import app.task.SaveCredentialsTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * A PIN set at login (typed twice), then asked when the cashier picks the user again (a user
 * without one enters at once); changed from the drawer once the current one is typed.
 */
@RunWith(RobolectricTestRunner.class)
public class PinScreensTest {

    @Test
    public void pinSetAtLoginUnlocksTheUserAtEnter() {
        Screens.office();
        LoginActivity login = Screens.open(LoginActivity.class);
        // The phone is typed in the "+7" form: the first character of Screens.LOGIN is dropped and
        // "+7" is put in its place.
        Screens.type(login, R.id.phone_layout, "+7" + Screens.LOGIN.substring(1));
        Screens.type(login, R.id.password_layout, Screens.PASSWORD);
        ((CompoundButton) login.findViewById(R.id.pin_switch)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        Intent next = Screens.next(login);
        assertEquals(PinSetActivity.class.getName(), next.getComponent().getClassName());

        PinSetActivity pinSet = Screens.open(PinSetActivity.class, next);
        // The PIN is typed twice, once to set it and once to confirm it.
        Screens.typePin(pinSet, "2580");
        Screens.typePin(pinSet, "2580");
        assertEquals(CommunalLoginActivity.class.getName(), Screens.nextScreen(pinSet));

        EnterActivity enter = Screens.open(EnterActivity.class);
        Screens.row(enter.findViewById(R.id.user_list), "Кассир").performClick();
        next = Screens.next(enter);
        assertEquals(PinEnterActivity.class.getName(), next.getComponent().getClassName());

        PinEnterActivity pinEnter = Screens.open(PinEnterActivity.class, next);
        // A wrong PIN keeps the screen and shows its message in pinMessage; the right PIN after it
        // still opens the next screen.
        Screens.typePin(pinEnter, "1111");
        assertEquals("Неверный пин-код", Screens.text(pinEnter.getWindow().getDecorView(), R.id.pinMessage));
        Screens.typePin(pinEnter, "2580");
        assertEquals(CommunalLoginActivity.class.getName(), Screens.nextScreen(pinEnter));
    }

    @Test
    public void userWithoutPinEntersWithoutOne() {
        Screens.signIn();
        EnterActivity enter = Screens.open(EnterActivity.class);
        Screens.row(enter.findViewById(R.id.user_list), "Кассир").performClick();
        assertEquals(CommunalLoginActivity.class.getName(), Screens.nextScreen(enter));
    }

    @Test
    public void pinIsChangedFromTheDrawerOnceTheCurrentOneIsTyped() {
        Screens.signIn();
        // the cashier set the PIN 2580 (PinSetActivity) and entered with it (PinEnterActivity)
        UserInfoDto user = new UserTable().selectAll().get(0);
        // The login password is put on the user before saving, because the final assert decrypts
        // the stored password with the new PIN.
        user.setPassword(Screens.PASSWORD);
        new SaveCredentialsTask(user, "2580".toCharArray()).execute();
        new DecryptCredentialsTask("2580".toCharArray(), new UserTable().selectAll().get(0)).execute();

        CommunalClientsActivity home = Screens.open(CommunalClientsActivity.class);
        home.findViewById(R.id.edit_pin).performClick();
        PinChangeUserActivity change = Screens.open(PinChangeUserActivity.class, Screens.next(home));
        // The change first asks for the current PIN: 1111 is refused and 2580 is accepted. The new
        // PIN 3690 is then typed twice.
        Screens.typePin(change, "1111");
        assertEquals("Неверный пин-код", Screens.text(change.getWindow().getDecorView(), R.id.pinMessage));
        Screens.typePin(change, "2580");
        Screens.typePin(change, "3690");
        Screens.typePin(change, "3690");
        assertEquals("Пин-код изменён", Screens.toast());
        assertEquals(CommunalClientsActivity.class.getName(), Screens.nextScreen(change));
        // The stored password must decrypt with the new PIN to the login password, which shows the
        // credentials were re-encrypted with 3690.
        assertEquals(Screens.PASSWORD, Crypto.decrypt("3690".toCharArray(), new UserTable().selectAll().get(0).getPassword()));
    }
}
