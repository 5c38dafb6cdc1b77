package ibox.pro.sdk.external.hardware.reader.external_app.softpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SoftPOS reader drives the SoftPOS app (package com.tap2go.softpos) by intents that carry
 * the terminal's login and secret key, and hears its answers by broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftposReaderTest {
    private Application app;
    private SoftposReader reader;

    @Before
    public void newReader() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the reader is a singleton; each test starts with one on this test's application
        Field instance = SoftposReader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        reader = SoftposReader.getInstance(app);
        reader.setSettings(new Settings().setLogin("terminal-1").setSecretKey("s3cret"));
    }

    private void install(String packageName, String action) {
        ComponentName activity = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void theSoftposAppIsStartedFromTheApplicationContext() {
        install("com.tap2go.softpos", "com.tap2go.softpos.config");

        // the reader holds the application context, not an activity
        reader.startAutoConfig();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tap2go.softpos.config", started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theLoginAndKeyGoToTheSoftposAppOnly() {
        install("com.tap2go.softpos", "com.tap2go.softpos.config");

        reader.startAutoConfig();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("terminal-1", started.getStringExtra("Login"));
        assertEquals("com.tap2go.softpos", started.getPackage());
    }

    @Test
    public void theReaderHearsTheSoftposAppsNotifications() {
        // as Android 14 does for an app that targets it: a receiver for another app's broadcasts
        // must say that it is exported
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            reader.subscribe();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }

        assertTrue(reader.isSubscribed());
        reader.unSubscribe();
    }
}
