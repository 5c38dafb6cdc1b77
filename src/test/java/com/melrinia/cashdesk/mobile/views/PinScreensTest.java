package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CompoundButton;

import com.melrinia.cashdesk.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** A PIN set at login (typed twice), then asked when the cashier picks the user again. */
@RunWith(RobolectricTestRunner.class)
public class PinScreensTest {

    @Test
    public void pinSetAtLoginUnlocksTheUserAtEnter() {
        Screens.office();
        LoginActivity login = Screens.open(LoginActivity.class);
        Screens.type(login, R.id.phone_layout, "+7" + Screens.LOGIN.substring(1));
        Screens.type(login, R.id.password_layout, Screens.PASSWORD);
        ((CompoundButton) login.findViewById(R.id.pin_switch)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        Intent next = Screens.next(login);
        assertEquals(PinSetActivity.class.getName(), next.getComponent().getClassName());

        PinSetActivity pinSet = Screens.open(PinSetActivity.class, next);
        Screens.typePin(pinSet, "2580");
        Screens.typePin(pinSet, "2580");
        assertEquals(CommunalLoginActivity.class.getName(), Screens.nextScreen(pinSet));

        EnterActivity enter = Screens.open(EnterActivity.class);
        Screens.row(enter.findViewById(R.id.user_list), "Кассир").performClick();
        next = Screens.next(enter);
        assertEquals(PinEnterActivity.class.getName(), next.getComponent().getClassName());

        PinEnterActivity pinEnter = Screens.open(PinEnterActivity.class, next);
        Screens.typePin(pinEnter, "1111");
        assertEquals("Неверный пин-код", Screens.text(pinEnter.getWindow().getDecorView(), R.id.pinMessage));
        Screens.typePin(pinEnter, "2580");
        assertEquals(CommunalLoginActivity.class.getName(), Screens.nextScreen(pinEnter));
    }
}
