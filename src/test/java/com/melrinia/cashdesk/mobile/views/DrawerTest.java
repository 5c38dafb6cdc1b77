/*
 * Checks the drawer of CommunalClientsActivity after Screens.signIn. Each of six navigation items,
 * selected in turn, must start its screen, which is then opened. Back pressed twice on this screen
 * leads to EnterActivity after a warning toast. The exit item shows ExitTaskDialog, whose send
 * button leads to EnterActivity.
 */
package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.views.AbstractActivityWithDrawer.NavigationItem;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ExitTaskDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The drawer of the signed-in screens, and leaving the app from it. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void everyEntryOpensItsScreen() {
        Screens.signIn();
        CommunalClientsActivity home = Screens.open(CommunalClientsActivity.class);
        // EXIT is not in this list; it shows a dialog instead of starting a screen and is tested
        // below.
        NavigationItem[] entries = {NavigationItem.RECEIPTS, NavigationItem.RECEIPTS_HISTORY,
                NavigationItem.REPORTS, NavigationItem.CASHDESK, NavigationItem.SETTINGS, NavigationItem.HELP};
        for (NavigationItem entry : entries) {
            // setSelection with true fires the drawer's selection listener, as a tap would.
            home.drawer.setSelection(entry.id, true);
            Intent next = Screens.next(home);
            assertEquals(entry.clazz.getName(), next.getComponent().getClassName());
            // Each started screen is also opened, so a screen that fails to start fails the test.
            Screens.open(entry.clazz, next);
        }
    }

    @Test
    public void backAtTheFirstScreenAsksBeforeSigningOut() {
        Screens.signIn();
        CommunalClientsActivity home = Screens.open(CommunalClientsActivity.class);
        home.onBackPressed();
        assertEquals("Нажмите ещё раз для выхода", Screens.toast());
        // The toast is reset so the second press is judged on its own outcome and not on the first
        // press's toast.
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals(EnterActivity.class.getName(), Screens.nextScreen(home));
    }

    @Test
    public void exitEntrySignsOutFromItsDialog() {
        Screens.signIn();
        CommunalClientsActivity home = Screens.open(CommunalClientsActivity.class);
        home.drawer.setSelection(NavigationItem.EXIT.id, true);
        Screens.settle();
        // The dialog is found by its class name as the tag, once settle has let the fragment
        // transaction run.
        DialogFragment exit = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(ExitTaskDialog.class.getName());
        exit.getDialog().findViewById(R.id.send_button).performClick();
        assertEquals(EnterActivity.class.getName(), Screens.nextScreen(home));
    }
}
