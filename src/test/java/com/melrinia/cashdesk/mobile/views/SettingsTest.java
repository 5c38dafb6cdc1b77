package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.melrinia.cashdesk.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        Screens.signIn();
        SettingsActivity settings = Screens.open(SettingsActivity.class);
        int[] buttons = {R.id.settings_printer, R.id.settings_cps, R.id.settings_app_preference, R.id.settings_kkt};
        Class<?>[] screens = {PrinterSettingsActivity.class, CpsListActivity.class, CustomPreferenceActivity.class,
                KktListActivity.class};
        Intent next = null;
        for (int i = 0; i < buttons.length; i++) {
            settings.findViewById(buttons[i]).performClick();
            next = Screens.next(settings);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Screens.open(screens[i].asSubclass(android.app.Activity.class), next);
        }

        KktListActivity registers = Screens.open(KktListActivity.class, next);
        ListView list = registers.findViewById(R.id.kkmList);
        Shadows.shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        next = Screens.next(registers);
        assertEquals(KktMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Эмулятор", next.getStringExtra("title"));
        KktMenuActivity menu = Screens.open(KktMenuActivity.class, next);
        menu.findViewById(R.id.kkt_settings).performClick();
        assertEquals("Эмулятор не поддерживает эту операцию", Screens.toast());
    }
}
