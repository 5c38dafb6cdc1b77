/*
 * Sets the calling context, asks PosExchange to mail the log and takes the chooser intent that
 * Robolectric recorded. It then unwraps the mail intent and its attachment, checking that the zip
 * goes out as a content URI of the file provider. The same is checked through Utils after giving
 * it its own context.
 */
package ru.galtatra.connector.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The connector's log mailed as a zip: the mail app gets the zip through the app's file provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogToEmailTest {

    private static Uri attachment(Application app) {
        // The started activity is taken off Robolectric's queue, so each call must follow exactly
        // one LogToEmail.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return mail.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void logIsAttachedAsContent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PosExchange.SetParameter(PosExchange.ParameterId.CALLING_CONTEXT, app);
        PosExchange.LogToEmail(new String[]{"support@example.com"});
        Uri uri = attachment(app);
        assertEquals("content", uri.getScheme());
        assertEquals("com.melrinia.cashdesk.mobile.fileprovider", uri.getAuthority());

        // Utils keeps its own context, so it is set separately before its LogToEmail.
        Utils.LogSetContext(app);
        Utils.LogToEmail(new String[]{"support@example.com"});
        assertEquals("content", attachment(app).getScheme());
    }
}
