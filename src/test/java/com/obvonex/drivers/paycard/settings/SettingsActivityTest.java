/*
 * Starts the settings screen with the saved settings as XML in the DEVICE_SETTINGS extra and
 * clicks the extended settings row. It then starts the activity opened for result from that very
 * intent, backs out of it, and hands its result to the first screen. Finally it backs out of the
 * first screen and parses the XML that screen returns. Saved values must survive, and values the
 * extended screen supplies must be added.
 */
package com.obvonex.drivers.paycard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obvonex.drivers.usb.DeviceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The paycard driver's settings: protocol, its extended screen, and the settings handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsActivityTest {

    @Test
    public void galtatraFPrintPayWithExtendedSettings() {
        DeviceSettings saved = new DeviceSettings();
        saved.add("Protocol", "8");
        saved.add("TerminalID", "10290044");
        Intent start = new Intent().putExtra(SettingsActivity.DEVICE_SETTINGS, saved.toXML());
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, start).setup().get();

        // the extended settings row opens the screen of the chosen protocol with all settings
        screen.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GaltatraFPrintPaySettingsActivity.class.getName(), opened.intent.getComponent().getClassName());

        GaltatraFPrintPaySettingsActivity extended = Robolectric
                .buildActivity(GaltatraFPrintPaySettingsActivity.class, opened.intent).setup().get();
        extended.onBackPressed();
        Intent extendedResult = shadowOf(extended).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(extended).getResultCode());

        // Delivers the extended screen's result with the request intent, before the first screen's
        // own back press builds the result.
        shadowOf(screen).receiveResult(opened.intent, Activity.RESULT_OK, extendedResult);
        screen.onBackPressed();
        DeviceSettings result = new DeviceSettings();
        result.fromXML(shadowOf(screen).getResultIntent().getStringExtra(SettingsActivity.DEVICE_SETTINGS));
        assertEquals("8", result.get("Protocol"));
        assertEquals("10290044", result.get("TerminalID"));
        // ModemMode and PathAC were not in the saved settings, so they reach the result only
        // through the extended screen.
        assertEquals("0", result.get("ModemMode"));
        assertTrue(result.get("PathAC").endsWith("galtatra-fprintpay"));
    }
}
