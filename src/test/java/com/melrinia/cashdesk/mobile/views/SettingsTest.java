/*
 * Drives the settings menu through the Screens helpers, which sign in, open each screen as the app
 * would and settle background work between steps. The first test taps each settings button, checks
 * which screen it starts and opens that screen, then picks the only register from the register
 * list and opens its menu. The second test signs in at the port-protocol register and turns on
 * keeping it connected. It passes that result back to the settings screen, polls the notification
 * manager until the notification offers to disconnect, then runs the disconnect intent and checks
 * that the action flips. Screens.open pauses the screen shown before, so only the latest one is
 * resumed.
 */
package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.job_service.KkmConnectionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The settings menu (drawer "Настройки"): its screens, and the register's menu from the list (the
 * emulator has no settings of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsOpenTheirScreensAndTheRegisterItsMenu() {
        // Screens.signIn saves the emulator as the default register with model "Эмулятор", which
        // is the title asserted when its menu opens.
        Screens.signIn();
        SettingsActivity settings = Screens.open(SettingsActivity.class);
        // buttons and screens are parallel arrays: button i must start screens[i], so reordering
        // one without the other fails the assertion.
        int[] buttons = {R.id.settings_printer, R.id.settings_cps, R.id.settings_app_preference, R.id.settings_kkt};
        Class<?>[] screens = {PrinterSettingsActivity.class, CpsListActivity.class, CustomPreferenceActivity.class,
                KktListActivity.class};
        // After the loop, next still holds the last intent, the one that started KktListActivity,
        // and it is reused below.
        Intent next = null;
        for (int i = 0; i < buttons.length; i++) {
            settings.findViewById(buttons[i]).performClick();
            // Screens.next polls up to ten times, settling between tries, and throws if the
            // settings screen started nothing.
            next = Screens.next(settings);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Opening each started screen runs its setup, so a screen that fails to build fails
            // the test here and not only on its class name.
            Screens.open(screens[i].asSubclass(android.app.Activity.class), next);
        }

        KktListActivity registers = Screens.open(KktListActivity.class, next);
        ListView list = registers.findViewById(R.id.kkmList);
        // The ListView shadow lays out the adapter's items so that getChildAt(0) exists; row 0 is
        // the one register that signIn saved.
        Shadows.shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        next = Screens.next(registers);
        assertEquals(KktMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Эмулятор", next.getStringExtra("title"));
        KktMenuActivity menu = Screens.open(KktMenuActivity.class, next);
        menu.findViewById(R.id.kkt_settings).performClick();
        // Screens.toast waits for a toast, because the menu reports that the emulator does not
        // support the operation through one.
        assertEquals("Эмулятор не поддерживает эту операцию", Screens.toast());
    }

    @Test
    public void registerKeptConnectedShowsANotificationThatDisconnectsIt() {
        Screens.signInAtPortRegister();
        SettingsActivity settings = Screens.open(SettingsActivity.class);
        settings.findViewById(R.id.settings_app_preference).performClick();
        Intent next = Screens.next(settings);
        CustomPreferenceActivity preferences = Screens.open(CustomPreferenceActivity.class, next);
        // The preference screen holds its preferences in a framework PreferenceFragment placed in
        // main_content, where the checkbox is looked up by its key.
        PreferenceFragment fragment = (PreferenceFragment) preferences.getFragmentManager()
                .findFragmentById(R.id.main_content);
        ((CheckBoxPreference) fragment.findPreference("keep_kkt_connection_type")).setChecked(true);
        // Hands the preference screen's result code to the settings screen as the result of the
        // intent that opened it.
        Shadows.shadowOf(settings).receiveResult(next, Shadows.shadowOf(preferences).getResultCode(), null);
        // Screens.back pauses the preference screen and resumes the settings controller kept in
        // the controllers map.
        Screens.back(settings);

        NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Polls up to ten settle rounds until notification 0 has a first action titled
        // "Отключить"; the null checks come first so that an early read without a notification or
        // actions does not throw.
        for (int i = 0; i < 10 && (shown == null || shown.actions == null || !"Отключить".contentEquals(shown.actions[0].title)); i++) {
            Screens.settle();
            shown = Shadows.shadowOf(notifications).getNotification(0);
        }
        assertEquals("Подключено", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("Отключить", String.valueOf(shown.actions[0].title));
        // The action's PendingIntent wraps the intent that the shadow saved, and that intent is
        // sent straight to the service.
        Intent disconnect = Shadows.shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        // The service is created by Robolectric and its onHandleIntent is called directly on the
        // test thread, so the disconnect is done once this returns.
        Robolectric.buildIntentService(KkmConnectionService.class, disconnect).create().get().onHandleIntent(disconnect);
        Screens.settle();
        // The same notification id 0 is expected to be replaced, now offering to connect.
        assertEquals("Подключить", String.valueOf(Shadows.shadowOf(notifications).getNotification(0).actions[0].title));
    }
}
