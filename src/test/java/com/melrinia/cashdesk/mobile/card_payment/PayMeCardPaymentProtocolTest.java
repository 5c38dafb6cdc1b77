/*
 * Runs a PayMeCardPaymentProtocol payment against a local HTTP server whose /login answer carries
 * code 3, a message and an empty access token. The payment must report one null action and a
 * failure built from that code and message. The payment server's address lives in the static
 * BuildHelper.Server, which the test points at the local server and restores in finally, where the
 * server is also stopped.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.PayMeSettings;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.elsatra.PMCore.Helpers.BuildHelper;

/** A payment whose login the payment server answers with an empty access token (credentials it refuses). */
@RunWith(RobolectricTestRunner.class)
public class PayMeCardPaymentProtocolTest {
    @Test
    public void aRefusedLoginEndsThePayment() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/login", exchange -> {
            byte[] body = "{\"code\":3,\"message\":\"Неверный пароль\",\"access_token\":\"\"}".getBytes(StandardCharsets.UTF_8);
            // The length given is the UTF-8 byte count, not the character count: each Cyrillic
            // letter in the message takes two bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String server0 = BuildHelper.Server;
        // Bound to port 0, the server got a free port from the system, which is read here from its
        // address.
        BuildHelper.Server = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            PayMeSettings settings = new PayMeSettings();
            settings.setLogin("cashier");
            settings.setPassword("wrong");
            CardPaySystem system = new CardPaySystem();
            system.setSettings(settings.toJson());
            List<CardPayAction> actions = new ArrayList<>();
            List<String> failures = new ArrayList<>();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            PayMeCardPaymentProtocol payment = new PayMeCardPaymentProtocol(system);
            payment.attachCallbacks(activity, actions::add, new CardPaymentBase.MessageCallback() {
                @Override
                public void onWarning(String message) {
                }

                @Override
                public void onFailure(String message) {
                    failures.add(message);
                }

                @Override
                public void onError(String header, String message) {
                }
            }, null, null);

            payment.pay(new BigDecimal("100.00"), "1");
            // Polls for up to 200 rounds of 25 ms, about five seconds, running the main looper
            // each round so callbacks posted to it are delivered.
            for (int i = 0; i < 200 && failures.isEmpty(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, actions.size());
            assertEquals(null, actions.get(0));
            // The failure text is the login's code and message joined by a colon and a space, so
            // code 3 with its message gives the string checked.
            assertTrue(failures.toString(), failures.contains("3: Неверный пароль"));
        } finally {
            BuildHelper.Server = server0;
            server.stop(0);
        }
    }
}
