/*
 * Drives SBP QR payments end to end with a local bank server and a local back office. @Before
 * signs a cashier in, stores a good and encrypts the back-office password under a PIN. Each test
 * then sets up an IBANK_SBP or SBERBANK pay system, opens the payment screen for a receipt,
 * decodes the QR from the screen's bitmap, has the bank pay its order, and waits until the receipt
 * closes. Refund receipts from ReceiptRefundTask go through the same screen. Every opened screen
 * is kept in a list and torn down in @After, and the bank and the sign-in are cleared there as
 * well.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.SbpProvider;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.sberbank_bt.SberbankConnectionType;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.views.CommunalPaymentActivity;
import com.melrinia.cashdesk.mobile.views.CpsListActivity;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import app.db.CardPaySystemTable;
import app.db.NomenclatureDao;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.db.SbpProviderDao;
import app.db.UserTable;
import app.json.JsonUtils;
import app.request.AbstractRequest2;
import app.security.Crypto;
import app.task.ReceiptRefundTask;
import retrofit2.Call;
import standin.BackOfficeServer;
import standin.SbpBankServer;
import testutil.SignedIn;

/**
 * SBP QR payments of a receipt on the payment screen, through the SBP system the organization
 * stored, against the bank stand-in that its setting points at (iBank: the bank's address picked on
 * the system's settings screen; Sberbank: the back office's plugin settings): the QR is shown, the
 * buyer scans and pays it, the poll closes the receipt; the refund receipt refunds it, no more than
 * was paid.
 */
@RunWith(RobolectricTestRunner.class)
public class SbpCardPaymentTest {

    /**
     * Controllers of every screen opened through open; stop destroys them so no activity outlives
     * its test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private SbpBankServer bank;
    private BackOfficeServer office;
    private ReceiptRepository receipts;

    @Before
    public void signIn() throws Exception {
        bank = new SbpBankServer(0).start();
        office = BackOfficeServer.startLocal();
        SignedIn.cashier();
        AppPreferences.setStringPref(StringPref.TAX_SYSTEM_TYPE, String.valueOf(TaxSystemCodeDto.SIMPLIFIED.getCode()));
        SignedIn.good(1, "Хлеб", "45.50", false);
        receipts = new ReceiptRepository();
        // the cashier signs in to the back office, the password kept under the PIN
        forgetSignIn();
        office.addUser("79990000000", "1234");
        char[] pin = "1111".toCharArray();
        App.getInstance().setPin(pin);
        UserTable users = new UserTable();
        UserInfoDto cashier = (UserInfoDto) users.findById(String.valueOf(SignedIn.USER_ID));
        // The password is stored encrypted with the same PIN that App was given just above, and
        // the updated user replaces the stored one.
        cashier.setPassword(Crypto.encrypt(pin, "1234"));
        users.update(cashier);
    }

    /** Stores the organization's pay system as its settings screen does. */
    private static void store(CardPaySystemType type, String settings) {
        // Id 1 and the default flag make this the system that findDefaultByOrganization gives for
        // the signed-in organization; no slip is printed.
        CardPaySystem system = new CardPaySystem();
        system.setId(1);
        system.setOrganizationId(SignedIn.ORGANIZATION_ID);
        system.setType(type);
        system.setSettings(settings);
        system.setSlipType(PrintSlipType.NONE);
        system.setDefault(true);
        new CardPaySystemTable().insert(system);
    }

    @After
    public void stop() {
        // the screens stop as on a device, so none stays on the app's event bus for the next test
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        bank.stop();
        forgetSignIn();
    }

    /** The app keeps its sign-in once per process; a test starts and ends without one, as a new process. */
    private static void forgetSignIn() {
        // Only the instance initializer matters: building this throwaway request sets httpSource
        // to null, and createCall is not called here.
        new AbstractRequest2(false) {
            {
                httpSource = null;
            }

            @Override
            protected Call createCall() {
                return null;
            }
        };
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume; the controller is kept so
        // stop can destroy it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Each of up to 600 rounds advances the main looper's clock by 100 ms and then sleeps 50
        // ms of real time for background work, so a failing wait sleeps about 30 seconds in all.
        // The condition is asserted once more at the end.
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

    private static void type(Activity screen, int field, String text) {
        ((TextInputLayout) screen.findViewById(field)).getEditText().setText(text);
    }

    /** Picks the item with this label in a dropdown field: a tap opens its menu, then the choice. */
    private static void pick(TextInputLayout field, String label) {
        long now = SystemClock.uptimeMillis();
        // A bare ACTION_UP at the field's origin is the tap; the menu it opens is then taken as
        // the latest popup menu.
        field.getEditText().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (label.equals(item.getTitle().toString())) {
                // The listener is called directly with the matching item, as a click on it would
                // be; a label matching no item ends in an AssertionError naming it.
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    private CommunalPaymentActivity payByQr(String receiptId) {
        CommunalPaymentActivity screen = open(CommunalPaymentActivity.class,
                CommunalPaymentActivity.createIntent(RuntimeEnvironment.getApplication(), receiptId));
        // Idling runs what the screen posted while starting, before the taps.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextInputLayout) screen.findViewById(R.id.cardLayout)).getEditText().performClick();
        // The card field is tapped before the complete button; the screen is returned so callers
        // can read its QR and its log.
        screen.findViewById(R.id.completeButton).performClick();
        return screen;
    }

    /** What the buyer's phone reads from the QR on the screen; null while there is none to read. */
    private static String scan(CommunalPaymentActivity screen) {
        ImageView qr = screen.findViewById(R.id.image_payment_qr);
        // Null in every case with nothing to decode: no view, a view that is not visible, or a
        // drawable that is not a bitmap.
        if (qr == null || qr.getVisibility() != View.VISIBLE || !(qr.getDrawable() instanceof BitmapDrawable)) return null;
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // only the dark modules count: a logo under the light ones (or nothing) reads as white
            int p = pixels[i];
            // A pixel counts as dark when its alpha is at least 0x80 and its red, green and blue
            // sum below 0x60. 0xFF101010 sums to 0x30 and turns black, while 0x80202020 sums to
            // exactly 0x60 and turns white.
            boolean dark = p >>> 24 >= 0x80 && ((p >> 16 & 0xFF) + (p >> 8 & 0xFF) + (p & 0xFF)) < 0x60;
            pixels[i] = dark ? 0xFF000000 : 0xFFFFFFFF;
        }
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                    Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private static String log(CommunalPaymentActivity screen) {
        TextView log = screen.findViewById(R.id.text_card_payment_log);
        // An absent log view reads as empty, so contains checks simply fail and waitFor keeps
        // polling.
        return log == null ? "" : log.getText().toString();
    }

    @Test
    public void ibankQrIsPaidThenRefundedNoMoreThanPaid() throws Exception {
        // the banks as signing in stores them from the back office: the bank's address is its setting
        SbpProvider provider = new SbpProvider();
        provider.setName("Банк");
        provider.setUrl(bank.url());
        // The provider's name is the label picked later on the settings screen, and its URL is the
        // local bank's.
        new SbpProviderDao().insert(provider);
        // the card pay systems list: added by type, its settings entered and saved
        CpsListActivity list = open(CpsListActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Each tap is followed by idling, so the dialog or page it opens exists before its fields
        // are looked up.
        list.findViewById(R.id.addCardPaySystemButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(list.findViewById(R.id.card_pay_system_input), list.getString(CardPaySystemType.IBANK_SBP.resId));
        list.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The four settings fields are addressed by their ids as they stand; the third is a
        // dropdown whose item is the provider stored above.
        type(list, R.id.id2131297484, "token");
        type(list, R.id.id2131297391, "dev1");
        pick(list.findViewById(R.id.id2131297377), "Банк");
        type(list, R.id.id2131297358, "40702810000000000001");
        list.findViewById(R.id.id2131296422).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving must have stored an IBANK_SBP system as the organization's default.
        assertEquals(CardPaySystemType.IBANK_SBP, new CardPaySystemTable().findDefaultByOrganization(SignedIn.ORGANIZATION_ID).getType());

        String saleId = String.valueOf(receipts.createReceiptWithAction(ReceiptDtoType.SALE, InspectorAction.RECEIPTS).getId());
        // Two units of item 1 at 45.50 make the 91.00 that is later paid by card.
        new ReceiptItemTable().addOrIncrement(saleId, (NomenclatureDto) new NomenclatureDao().findById("1"), new BigDecimal(2), null);
        CommunalPaymentActivity screen = payByQr(saleId);
        waitFor(() -> scan(screen) != null);
        String payload = scan(screen);
        // The bank is asked to pay the order named by the payload's last path segment: a payload
        // ending in /abc names abc. pay answers whether it paid.
        assertTrue(bank.pay(payload.substring(payload.lastIndexOf('/') + 1)));
        // The receipt closes only once the screen's polling sees the order paid.
        waitFor(() -> receipts.findById(saleId).getStatus() == ReceiptDtoStatus.CLOSED);
        ReceiptDto sale = receipts.findById(saleId);
        assertEquals(CardProviderDtoType.IBANK_SBP, sale.getCardReaderProvider());
        // compareTo checks the value alone, so a stored 91.00 equals 91 whatever its scale, which
        // equals would not accept.
        assertEquals(0, new BigDecimal("91").compareTo(sale.getCardAmount()));

        // The refund task creates a new receipt refunding the sale, and its id is paid back
        // through the same screen.
        String refundId = new ReceiptRefundTask(saleId).execute().getNewReceiptId();
        payByQr(refundId);
        waitFor(() -> receipts.findById(refundId).getStatus() == ReceiptDtoStatus.CLOSED);

        // a second refund of the same sale would return more than was paid
        String againId = new ReceiptRefundTask(saleId).execute().getNewReceiptId();
        CommunalPaymentActivity again = payByQr(againId);
        // The second refund is waited on until the log shows a refusal. Then the message about an
        // exceeded refund amount must appear, and the receipt must stay open.
        waitFor(() -> log(again).contains("ОТКАЗАНО"));
        assertTrue(log(again).contains("Превышена допустимая сумма возврата"));
        assertEquals(ReceiptDtoStatus.OPEN, receipts.findById(againId).getStatus());
    }

    @Test
    public void ibankQrSaleWithKopecksIsRefundedInFull() throws Exception {
        // Item 2 at 45.20 has no exact binary float form, which is the case this test checks.
        SignedIn.good(2, "Масло", "45.20", false);
        SbpProvider provider = new SbpProvider();
        provider.setName("Банк");
        provider.setUrl(bank.url());
        new SbpProviderDao().insert(provider);
        CpsListActivity list = open(CpsListActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.addCardPaySystemButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(list.findViewById(R.id.card_pay_system_input), list.getString(CardPaySystemType.IBANK_SBP.resId));
        list.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(list, R.id.id2131297484, "token");
        type(list, R.id.id2131297391, "dev1");
        pick(list.findViewById(R.id.id2131297377), "Банк");
        type(list, R.id.id2131297358, "40702810000000000001");
        list.findViewById(R.id.id2131296422).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String saleId = String.valueOf(receipts.createReceiptWithAction(ReceiptDtoType.SALE, InspectorAction.RECEIPTS).getId());
        new ReceiptItemTable().addOrIncrement(saleId, (NomenclatureDto) new NomenclatureDao().findById("2"), BigDecimal.ONE, null);
        CommunalPaymentActivity screen = payByQr(saleId);
        waitFor(() -> scan(screen) != null);
        String payload = scan(screen);
        assertTrue(bank.pay(payload.substring(payload.lastIndexOf('/') + 1)));
        waitFor(() -> receipts.findById(saleId).getStatus() == ReceiptDtoStatus.CLOSED);

        // the refund returns the 45.20 paid, not the float's binary expansion above it
        String refundId = new ReceiptRefundTask(saleId).execute().getNewReceiptId();
        CommunalPaymentActivity refund = payByQr(refundId);
        // The wait also ends on a refusal in the log, so a declined refund fails at the next
        // assert without waiting out the full timeout.
        waitFor(() -> receipts.findById(refundId).getStatus() == ReceiptDtoStatus.CLOSED || log(refund).contains("ОТКАЗАНО"));
        assertEquals(ReceiptDtoStatus.CLOSED, receipts.findById(refundId).getStatus());
    }

    @Test
    public void sberbankQrIsPaidThenRefunded() throws Exception {
        // the bank's address and keys are the back office's settings of the Sberbank QR plugin
        String plugin = "com.melrinia.cashdesk.desktop.plugin.terminal.sberbank_qr";
        // The plugin parameters sit in the back office; the url points them at the local bank, and
        // the passphrase and cert are left empty.
        office.setPluginParam(plugin, "url", bank.url());
        office.setPluginParam(plugin, "clientId", "client");
        office.setPluginParam(plugin, "clientSecret", "secret");
        office.setPluginParam(plugin, "memberId", "member");
        office.setPluginParam(plugin, "passphrase", "");
        office.setPluginParam(plugin, "cert", "");
        SberbankSettings settings = new SberbankSettings();
        settings.setConnectionType(SberbankConnectionType.SBP);
        // The settings go in as JSON through store, as the settings screen saves them.
        settings.setPort("qr");
        store(CardPaySystemType.SBERBANK, JsonUtils.toJson(settings));

        String saleId = String.valueOf(receipts.createReceiptWithAction(ReceiptDtoType.SALE, InspectorAction.RECEIPTS).getId());
        new ReceiptItemTable().addOrIncrement(saleId, (NomenclatureDto) new NomenclatureDao().findById("1"), new BigDecimal(2), null);
        CommunalPaymentActivity screen = payByQr(saleId);
        waitFor(() -> scan(screen) != null);
        String payload = scan(screen);
        // the order's lines are sent in kopecks, as its sum: 2 x 45.50 is 9100
        assertEquals(9100, bank.positionsSum(payload.substring(payload.lastIndexOf('/') + 1)));
        // The same order whose sum was checked is then paid.
        assertTrue(bank.pay(payload.substring(payload.lastIndexOf('/') + 1)));
        waitFor(() -> receipts.findById(saleId).getStatus() == ReceiptDtoStatus.CLOSED);
        assertEquals(CardProviderDtoType.SBERBANK, receipts.findById(saleId).getCardReaderProvider());

        String refundId = new ReceiptRefundTask(saleId).execute().getNewReceiptId();
        payByQr(refundId);
        waitFor(() -> receipts.findById(refundId).getStatus() == ReceiptDtoStatus.CLOSED);
    }

    @Test
    public void sberbankQrPaidAfterADeclinedAttemptIsReportedOnceAsPaid() throws Exception {
        String plugin = "com.melrinia.cashdesk.desktop.plugin.terminal.sberbank_qr";
        office.setPluginParam(plugin, "url", bank.url());
        office.setPluginParam(plugin, "clientId", "client");
        office.setPluginParam(plugin, "clientSecret", "secret");
        office.setPluginParam(plugin, "memberId", "member");
        office.setPluginParam(plugin, "passphrase", "");
        office.setPluginParam(plugin, "cert", "");
        SberbankSettings settings = new SberbankSettings();
        settings.setPort("qr");
        // No pay system is stored here: the protocol is built straight from settings with only the
        // port set, and it is driven without a payment screen.
        String saleId = String.valueOf(receipts.createReceiptWithAction(ReceiptDtoType.SALE, InspectorAction.RECEIPTS).getId());
        new ReceiptItemTable().addOrIncrement(saleId, (NomenclatureDto) new NomenclatureDao().findById("1"), BigDecimal.ONE, null);
        List<CardPayAction> actions = new ArrayList<>();
        List<String> qrUrls = new ArrayList<>();
        Activity activity = open(Activity.class, null);
        SberbankQrPaymentProtocol payment = new SberbankQrPaymentProtocol(settings);
        // The first argument of onError is collected as the QR's URL; its last path segment names
        // the order at the bank.
        payment.attachCallbacks(activity, actions::add, new CardPaymentBase.MessageCallback() {
            @Override
            public void onWarning(String message) {
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onError(String url, String sum) {
                qrUrls.add(url);
            }
        }, null, null);

        payment.pay(new BigDecimal("45.50"), saleId);
        waitFor(() -> !qrUrls.isEmpty());
        // the buyer's bank declines the first attempt, the second pays the order: both are listed
        assertTrue(bank.payAfterDecline(qrUrls.get(0).substring(qrUrls.get(0).lastIndexOf('/') + 1)));
        waitFor(() -> !actions.isEmpty());
        // After the first action arrives, a short sleep and an idle give any second report time to
        // arrive. release then ends the protocol, and exactly one non-null action must remain.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        payment.release();
        assertEquals(1, actions.size());
        assertNotNull(actions.get(0));
    }
}
