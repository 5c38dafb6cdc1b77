/*
 * Checks that unbinding from the bank app's service still releases the binding after the service's
 * process has ended. The test binds, reports the connection as lost the way the system does when
 * the remote process dies, then calls unbind and expects no bound connection to remain.
 */
package app.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The bank app's service went away (its process ended) before the screen unbinds from it. */
@RunWith(RobolectricTestRunner.class)
public class WelritecServiceClientTest {
    @Test
    public void unbindAfterTheServiceWentAway() {
        // The shadow application records every service binding, which is what the final assertion
        // checks.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // as on a device: unbinding itself calls no onServiceDisconnected
        app.setUnbindServiceCallsOnServiceDisconnected(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelritecServiceClient client = new WelritecServiceClient(activity, new WelritecServiceClient.WelritecListener() {
            @Override
            public void onStatusChanged(String status) {
            }

            @Override
            public void onConnected() {
            }
        });
        // Idling the main looper lets the bind started by the client's constructor finish, so its
        // connection is listed.
        shadowOf(Looper.getMainLooper()).idle();
        // Calling onServiceDisconnected directly plays the part of the system noticing that the
        // remote process died.
        app.getBoundServiceConnections().get(0).onServiceDisconnected(
                new ComponentName("com.dataphone.paylibservice.rncb", "PaymentService"));

        client.unbind();
        // An empty list means the client still called unbindService even though its connection had
        // already been reported lost.
        assertTrue(app.getBoundServiceConnections().isEmpty());
    }
}
