package com.melrinia.cashdesk.mobile.card_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.mobile.models.IbankSbpSettings;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SbpBankServer;

/** An SBP QR payment through the app's card payment class, against the bank stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SbpCardPaymentTest {

    private SbpBankServer bank;
    private SbpCardPayment sbp;
    private final LinkedBlockingQueue<Object[]> actions = new LinkedBlockingQueue<>();
    private final List<String> qrs = new CopyOnWriteArrayList<>();
    private final List<String> messages = new CopyOnWriteArrayList<>();

    @Before
    public void connect() throws Exception {
        bank = new SbpBankServer(0).start();
        IbankSbpSettings settings = new IbankSbpSettings();
        settings.setBaseUrl(bank.url());
        settings.setToken("token");
        settings.setDeviceId("dev1");
        settings.setAccount("40702810000000000001");
        sbp = new SbpCardPayment(settings);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sbp.attachCallbacks(activity, action -> actions.add(new Object[]{action}),
                new CardPaymentBase.MessageCallback() {
                    public void onWarning(String message) { qrs.add(message); }
                    public void onFailure(String message) { messages.add(message); }
                    public void onError(String header, String message) { messages.add(message); }
                }, null, null);
    }

    @After
    public void stop() {
        sbp.release();
        bank.stop();
    }

    private CardPayAction next() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object[] action = actions.poll(50, TimeUnit.MILLISECONDS);
            if (action != null) return (CardPayAction) action[0];
            if (!qrs.isEmpty()) {
                // the buyer scans the QR shown on the screen and pays
                String qr = qrs.remove(0);
                assertTrue(bank.pay(qr.substring(qr.lastIndexOf('/') + 1)));
            }
        }
        throw new AssertionError("no answer from the SBP payment");
    }

    @Test
    public void qrPaymentIsPaidThenRefundedNoMoreThanPaid() throws Exception {
        sbp.pay(new BigDecimal("150.00"), null);
        CardPayAction payment = next();
        assertNotNull(payment);
        assertFalse(payment.isRefund());
        assertEquals(CardProviderDtoType.IBANK_SBP, payment.getProvider());
        assertNotNull(payment.getTransactionId());
        assertEquals(150.00f, payment.getSlip().getAmount(), 0.001);

        sbp.refund(payment);
        CardPayAction refund = next();
        assertTrue(refund.isRefund());

        sbp.refund(payment);
        assertNull(next());
        assertTrue(messages.contains("Превышена допустимая сумма возврата"));
    }
}
