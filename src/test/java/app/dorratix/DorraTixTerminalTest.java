/*
 * Pays receipts by card through the DorraTix driver under Robolectric, with the organization's
 * default AZUR card system pointed at a local CardTerminalServer that starts with a balance of
 * 100.00. Before each test a cashier, one good (id 1 at 45.50) and that card system are stored.
 * After each test the opened screens are destroyed and the server is stopped. The tests drive
 * either the payment screen or the driver itself. They wait by polling for a receipt status,
 * screen text or a queued outcome, and then check the server's balance to see what money actually
 * moved.
 */
package app.dorratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.DorraTixSettings;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.views.CommunalPaymentActivity;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.db.CardPaySystemTable;
import app.db.NomenclatureDao;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.task.ReceiptRefundTask;
import standin.CardTerminalServer;
import testutil.SignedIn;

/**
 * Card payments of a receipt on the payment screen, through the network terminal the organization
 * stored (AZUR), against the terminal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DorraTixTerminalTest {

    /**
     * Every screen opened through open is kept here, so that stop can pause, stop and destroy it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private CardTerminalServer terminal;
    private ReceiptRepository receipts;

    @Before
    public void storeTheTerminal() throws Exception {
        // The settings below take the port from getPort(), not from the 0 given here; 100.00 is
        // the balance the tests measure against.
        terminal = new CardTerminalServer(0, new BigDecimal("100.00")).start();
        SignedIn.cashier();
        AppPreferences.setStringPref(StringPref.TAX_SYSTEM_TYPE, String.valueOf(TaxSystemCodeDto.SIMPLIFIED.getCode()));
        // sale() later looks this good up by id "1", so its 45.50 price sets every receipt amount
        // below.
        SignedIn.good(1, "Хлеб", "45.50", false);
        receipts = new ReceiptRepository();
        // as the terminal's settings screen stores it for the organization
        DorraTixSettings settings = new DorraTixSettings();
        settings.setHost("127.0.0.1");
        settings.setPort(terminal.getPort());
        CardPaySystem azur = new CardPaySystem();
        azur.setId(1);
        azur.setOrganizationId(SignedIn.ORGANIZATION_ID);
        azur.setType(CardPaySystemType.AZUR);
        azur.setSettings(settings.toJson());
        // Stored as the default card system, with slip type NONE.
        azur.setSlipType(PrintSlipType.NONE);
        azur.setDefault(true);
        new CardPaySystemTable().insert(azur);
    }

    @After
    public void stop() throws Exception {
        // the screens stop as on a device, so none stays on the app's event bus for the next test
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        terminal.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Makes up to 600 tries. Each advances the main looper 100 ms and sleeps 50 ms of real time,
     * about 30 seconds of real time at most. The final assert makes a timeout fail the test
     * instead of letting it go on.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the payment screen of the receipt and pays what is left by card. */
    private CommunalPaymentActivity payByCard(String receiptId) {
        CommunalPaymentActivity screen = open(CommunalPaymentActivity.class,
                CommunalPaymentActivity.createIntent(RuntimeEnvironment.getApplication(), receiptId));
        shadowOf(Looper.getMainLooper()).idle();
        ((TextInputLayout) screen.findViewById(R.id.cardLayout)).getEditText().performClick();
        screen.findViewById(R.id.completeButton).performClick();
        return screen;
    }

    /**
     * Makes a sale receipt with count units of good 1: count 2 comes to 91.00 and count 3 to
     * 136.50.
     */
    private String sale(int count) {
        String id = String.valueOf(receipts.createReceiptWithAction(ReceiptDtoType.SALE, InspectorAction.RECEIPTS).getId());
        new ReceiptItemTable().addOrIncrement(id, (NomenclatureDto) new NomenclatureDao().findById("1"), new BigDecimal(count), null);
        return id;
    }

    @Test
    public void cardPaymentIsApprovedThenRefundedByTheRefundReceipt() {
        String saleId = sale(2);
        payByCard(saleId);
        waitFor(() -> receipts.findById(saleId).getStatus() == ReceiptDtoStatus.CLOSED);
        ReceiptDto sale = receipts.findById(saleId);
        // 2 × 45.50 = 91. compareTo ignores scale, so 91 matches 91.00.
        assertEquals(0, new BigDecimal("91").compareTo(sale.getCardAmount()));
        assertNotNull(sale.getCardTransactionId());
        // The server's balance falls by the card amount: 100.00 − 91.00 = 9.00.
        assertEquals(new BigDecimal("9.00"), terminal.getBalance());

        // the receipts history's refund makes the refund receipt, which goes to payment
        String refundId = new ReceiptRefundTask(saleId).execute().getNewReceiptId();
        payByCard(refundId);
        waitFor(() -> receipts.findById(refundId).getStatus() == ReceiptDtoStatus.CLOSED);
        // The refund receipt paid by card puts the amount back: 9.00 + 91.00 = 100.00.
        assertEquals(new BigDecimal("100.00"), terminal.getBalance());
    }

    @Test
    public void cardPaymentOverTheBalanceIsDeclinedAndTheReceiptStaysOpen() {
        // 3 × 45.50 = 136.50, more than the server's 100.00 balance, so this payment is declined.
        String saleId = sale(3);
        CommunalPaymentActivity screen = payByCard(saleId);
        // The log view is null-checked on each try, so a missing view just means "not yet" until
        // the decline text appears.
        waitFor(() -> {
            TextView log = screen.findViewById(R.id.text_card_payment_log);
            return log != null && log.getText().toString().contains("ОТКАЗАНО");
        });
        TextView log = screen.findViewById(R.id.text_card_payment_log);
        assertTrue(log.getText().toString().contains("Код ответа: 51"));
        // After the decline the receipt stays OPEN and the balance is untouched.
        assertEquals(ReceiptDtoStatus.OPEN, receipts.findById(saleId).getStatus());
        assertEquals(new BigDecimal("100.00"), terminal.getBalance());
    }

    /** No screen reconciles this terminal: the driver's void works until a reconciliation closes the batch. */
    @Test
    public void voidWorksOnlyUntilReconciliationClosesTheBatch() throws Exception {
        // Builds the driver straight from card system 1's stored settings JSON, with no payment
        // screen involved.
        DorraTixTerminal driver = new DorraTixTerminal(DorraTixSettings.fromJson(
                ((CardPaySystem) new CardPaySystemTable().findById("1")).getSettings()));
        LinkedBlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();
        // Both result callbacks add to the same queue, so pay results (CardPayAction) and status
        // results (Boolean) come out in arrival order; the message callbacks ignore everything.
        driver.attachCallbacks(open(Activity.class, null),
                outcomes::add, new CardPaymentBase.MessageCallback() {
                    public void onWarning(String message) { }
                    public void onFailure(String message) { }
                    public void onError(String header, String message) { }
                }, outcomes::add, null);

        driver.pay(new BigDecimal("20.00"), null);
        // waitFor returns only once the queue is non-empty, so the take() after it does not block.
        waitFor(() -> !outcomes.isEmpty());
        driver.checkStatus((CardPayAction) outcomes.take());
        waitFor(() -> !outcomes.isEmpty());
        assertEquals(Boolean.TRUE, outcomes.take());
        // The status is TRUE and the balance is back at 100.00, so the 20.00 taken by the first
        // payment was returned.
        assertEquals(new BigDecimal("100.00"), terminal.getBalance());

        driver.pay(new BigDecimal("30.00"), null);
        waitFor(() -> !outcomes.isEmpty());
        CardPayAction second = (CardPayAction) outcomes.take();
        // This time reconcile runs between pay and checkStatus. The status then comes back FALSE
        // and the 30.00 stays taken: 100.00 − 30.00 = 70.00.
        driver.reconcile();
        driver.checkStatus(second);
        waitFor(() -> !outcomes.isEmpty());
        assertEquals(Boolean.FALSE, outcomes.take());
        assertEquals(new BigDecimal("70.00"), terminal.getBalance());
    }
}
