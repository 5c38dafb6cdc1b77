package com.melrinia.cashdesk.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.melrinia.cashdesk.mobile.views.LoginActivity;

import standin.BackOfficeServer;

/**
 * The start: App and StartActivity with the project's manifest and resources, the stand-in back
 * office running. With every permission granted the start checks the database and, no user being
 * stored on a new install, opens the login screen. Prints the screen it opens (README: Start).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newInstallOpensLogin() throws Exception {
        BackOfficeServer.startLocal();
        // Every permission is granted up front so the start goes straight to the database check
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        Intent next = null;
        // The database check runs off the main thread and answers through the main looper.
        for (int i = 0; i < 100 && next == null; i++) {
            // The loop gives the check about ten seconds, in 100 rounds of 100 ms.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(start.get()).getNextStartedActivity();
        }
        // Printed before the assertion, so the screen that opened shows even when it is the wrong
        // one.
        System.out.println("Start: StartActivity opened " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
