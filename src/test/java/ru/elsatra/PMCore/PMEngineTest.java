/*
 * Starts a local HTTP server on a free port before each test, points the static BuildHelper.Server
 * address at it and initialises PMEngine, then puts the old address back and stops the server
 * afterwards. The server answers two paths with fixed JSON. getSlipCheque is called directly and
 * its result read straight back. The failure case removes the slip path, so the call gets no valid
 * answer. The gift-card case goes through the engine's private ApiManager and waits for an
 * asynchronous listener callback.
 */
package ru.elsatra.PMCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.elsatra.PMCore.Helpers.BuildHelper;
import ru.elsatra.PMCore.Network.Rest.ApiManager;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.SlipResponse;

/** The slip of a payment asked of the payment server and read back, and a failed call told to the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PMEngineTest {

    private HttpServer server;
    /**
     * Bodies of the slip requests in arrival order; a call that never reaches the handler adds
     * nothing, so the size counts actual requests.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * BuildHelper.Server is static, so its value is kept here and restored in tearDown; otherwise
     * the local address would leak into later tests.
     */
    private String savedServer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick any free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/getslipcheque", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The amount is sent as the JSON number 150.5, while slipOfPayment expects the string
            // "150.5", so the response model must hold it as text.
            byte[] body = ("{\"code\":0,\"cheque\":{\"rrn\":\"401234567890\",\"amount\":150.5,"
                    + "\"approvalNumber\":\"A1B2C3\"}}").getBytes(StandardCharsets.UTF_8);
            // The declared length equals the body length, so the response is sent with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/gift_decode", exchange -> {
            byte[] body = "{\"code\":0,\"message\":\"OK\",\"amount\":\"500.00\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        savedServer = BuildHelper.Server;
        // The port is read only after start, and the trailing slash is part of the base address
        // the paths are appended to.
        BuildHelper.Server = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        PMEngine.init(RuntimeEnvironment.getApplication(), "token", "cashdesk", "ru");
    }

    @After
    public void tearDown() {
        BuildHelper.Server = savedServer;
        server.stop(0);
    }

    @Test
    public void slipOfPayment() {
        SlipResponse slip = PMEngine.getSlipCheque("T-77");

        assertEquals(1, requests.size());
        // This is a substring match on the raw JSON, so it only passes if the request is written
        // with no spaces around the colon.
        assertTrue(requests.get(0).contains("\"trans_id\":\"T-77\""));
        assertEquals(0, slip.code);
        assertEquals("401234567890", slip.cheque.rrn);
        assertEquals("150.5", slip.cheque.amount);
        assertEquals("A1B2C3", slip.cheque.approvalNumber);
    }

    @Test
    public void failedCallIsToldToListener() {
        final List<Integer> errors = new ArrayList<>();
        // Events is static and is replaced here rather than restored, so each test that listens
        // sets its own.
        PMEngine.Events = new PMEngineEvents() {
            @Override
            public void errorOccured(int error, String message) {
                errors.add(error);
            }
        };
        // With the context removed, the server answers this path with 404, which the engine must
        // report as one error and a null result.
        server.removeContext("/getslipcheque");

        assertNull(PMEngine.getSlipCheque("T-78"));
        assertEquals(1, errors.size());
    }

    @Test
    public void giftCardBalanceIsTold() throws Exception {
        final List<String> amounts = new ArrayList<>();
        // GiftDecode returns before the answer arrives, so the latch of one holds the test until
        // giftDataReceived runs on another thread.
        final CountDownLatch told = new CountDownLatch(1);
        PMEngine.Events = new PMEngineEvents() {
            @Override
            public void giftDataReceived(String giftAmount) {
                amounts.add(giftAmount);
                told.countDown();
            }
        };
        // The api field is private and static, so it is read by reflection and get takes null in
        // place of an instance.
        java.lang.reflect.Field api = PMEngine.class.getDeclaredField("api");
        api.setAccessible(true);
        ((ApiManager) api.get(null)).GiftDecode("SN-1", "ICE", 1);

        // await returns false if nothing arrives within five seconds, which fails the test instead
        // of hanging it.
        assertTrue(told.await(5, TimeUnit.SECONDS));
        assertEquals("500.00", amounts.get(0));
    }
}
