package app.dorratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.models.DorraTixSettings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CardTerminalServer;

/** Card payments through the network terminal driver, against the terminal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DorraTixTerminalTest {

    private CardTerminalServer terminal;
    private DorraTixTerminal driver;
    private final LinkedBlockingQueue<Object[]> outcomes = new LinkedBlockingQueue<>();
    private final List<String> messages = new ArrayList<>();

    @Before
    public void connect() throws Exception {
        terminal = new CardTerminalServer(0, new BigDecimal("1000.00")).start();
        DorraTixSettings settings = new DorraTixSettings();
        settings.setHost("127.0.0.1");
        settings.setPort(terminal.getPort());
        driver = new DorraTixTerminal(settings);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        driver.attachCallbacks(activity,
                action -> outcomes.add(new Object[]{action}),
                new CardPaymentBase.MessageCallback() {
                    public void onWarning(String message) { messages.add(message); }
                    public void onFailure(String message) { messages.add(message); }
                    public void onError(String header, String message) { messages.add(message); }
                },
                result -> outcomes.add(new Object[]{result}),
                null);
    }

    @After
    public void stop() throws Exception {
        terminal.stop();
    }

    /** What the driver reports next on the main thread: a CardPayAction (or null), or a Boolean. */
    private Object next() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object[] outcome = outcomes.poll(50, TimeUnit.MILLISECONDS);
            if (outcome != null) return outcome[0];
        }
        throw new AssertionError("no answer from the driver");
    }

    @Test
    public void paymentIsApprovedThenRefundedByItsRrn() throws Exception {
        driver.pay(new BigDecimal("150.00"), null);
        CardPayAction payment = (CardPayAction) next();
        assertNotNull(payment);
        assertFalse(payment.isRefund());
        assertEquals(150.00f, payment.getSlip().getAmount(), 0.001);
        assertEquals(new BigDecimal("850.00"), terminal.getBalance());

        driver.refund(payment);
        CardPayAction refund = (CardPayAction) next();
        assertTrue(refund.isRefund());
        assertEquals(new BigDecimal("1000.00"), terminal.getBalance());

        // a second refund would return more than was paid
        driver.refund(payment);
        assertNull(next());
        assertTrue(messages.contains("Код ответа: 13"));
    }

    @Test
    public void paymentOverTheBalanceIsDeclined() throws Exception {
        driver.pay(new BigDecimal("1000.01"), null);
        assertNull(next());
        assertTrue(messages.contains("Код ответа: 51"));
        assertEquals(new BigDecimal("1000.00"), terminal.getBalance());
    }

    @Test
    public void voidWorksOnlyUntilReconciliationClosesTheBatch() throws Exception {
        driver.pay(new BigDecimal("20.00"), null);
        CardPayAction first = (CardPayAction) next();
        driver.checkStatus(first);
        assertEquals(Boolean.TRUE, next());
        assertEquals(new BigDecimal("1000.00"), terminal.getBalance());

        driver.pay(new BigDecimal("30.00"), null);
        CardPayAction second = (CardPayAction) next();
        driver.reconcile();
        driver.checkStatus(second);
        assertEquals(Boolean.FALSE, next());
        assertEquals(new BigDecimal("970.00"), terminal.getBalance());
    }
}
