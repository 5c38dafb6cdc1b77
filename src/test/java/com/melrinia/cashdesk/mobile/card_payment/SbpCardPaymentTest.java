package com.melrinia.cashdesk.mobile.card_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.IbankSbpSettings;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.views.CommunalPaymentActivity;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.CardPaySystemTable;
import app.db.NomenclatureDao;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.task.ReceiptRefundTask;
import standin.SbpBankServer;
import testutil.SignedIn;

/**
 * An SBP QR payment of a receipt on the payment screen, through the iBank SBP system the
 * organization stored (its base URL points at the bank stand-in): the QR is shown, the buyer scans
 * and pays it, the poll closes the receipt; the refund receipt refunds it, no more than was paid.
 */
@RunWith(RobolectricTestRunner.class)
public class SbpCardPaymentTest {

    private SbpBankServer bank;
    private ReceiptRepository receipts;

    @Before
    public void storeTheSbpSystem() throws Exception {
        bank = new SbpBankServer(0).start();
        SignedIn.cashier();
        AppPreferences.setStringPref(StringPref.TAX_SYSTEM_TYPE, String.valueOf(TaxSystemCodeDto.SIMPLIFIED.getCode()));
        SignedIn.good(1, "Хлеб", "45.50", false);
        receipts = new ReceiptRepository();
        // as the SBP settings screen stores it for the organization
        IbankSbpSettings settings = new IbankSbpSettings();
        settings.setBaseUrl(bank.url());
        settings.setToken("token");
        settings.setDeviceId("dev1");
        settings.setAccount("40702810000000000001");
        CardPaySystem sbp = new CardPaySystem();
        sbp.setId(1);
        sbp.setOrganizationId(SignedIn.ORGANIZATION_ID);
        sbp.setType(CardPaySystemType.IBANK_SBP);
        sbp.setSettings(settings.toJson());
        sbp.setSlipType(PrintSlipType.NONE);
        sbp.setDefault(true);
        new CardPaySystemTable().insert(sbp);
    }

    @After
    public void stop() {
        bank.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private CommunalPaymentActivity payByQr(String receiptId) {
        CommunalPaymentActivity screen = Robolectric.buildActivity(CommunalPaymentActivity.class,
                CommunalPaymentActivity.createIntent(RuntimeEnvironment.getApplication(), receiptId)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextInputLayout) screen.findViewById(R.id.cardLayout)).getEditText().performClick();
        screen.findViewById(R.id.completeButton).performClick();
        return screen;
    }

    /** What the buyer's phone reads from the QR on the screen. */
    private static String scan(ImageView qr) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    private static String log(CommunalPaymentActivity screen) {
        TextView log = screen.findViewById(R.id.text_card_payment_log);
        return log == null ? "" : log.getText().toString();
    }

    @Test
    public void qrPaymentIsPaidThenRefundedNoMoreThanPaid() throws Exception {
        String saleId = String.valueOf(receipts.createReceiptWithAction(ReceiptDtoType.SALE, InspectorAction.RECEIPTS).getId());
        new ReceiptItemTable().addOrIncrement(saleId, (NomenclatureDto) new NomenclatureDao().findById("1"), new BigDecimal(2), null);
        CommunalPaymentActivity screen = payByQr(saleId);
        waitFor(() -> {
            ImageView qr = screen.findViewById(R.id.image_payment_qr);
            return qr != null && qr.getVisibility() == View.VISIBLE && qr.getDrawable() instanceof BitmapDrawable;
        });
        String payload = scan(screen.findViewById(R.id.image_payment_qr));
        assertTrue(bank.pay(payload.substring(payload.lastIndexOf('/') + 1)));
        waitFor(() -> receipts.findById(saleId).getStatus() == ReceiptDtoStatus.CLOSED);
        ReceiptDto sale = receipts.findById(saleId);
        assertEquals(CardProviderDtoType.IBANK_SBP, sale.getCardReaderProvider());
        assertEquals(0, new BigDecimal("91").compareTo(sale.getCardAmount()));

        String refundId = new ReceiptRefundTask(saleId).execute().getNewReceiptId();
        payByQr(refundId);
        waitFor(() -> receipts.findById(refundId).getStatus() == ReceiptDtoStatus.CLOSED);

        // a second refund of the same sale would return more than was paid
        String againId = new ReceiptRefundTask(saleId).execute().getNewReceiptId();
        CommunalPaymentActivity again = payByQr(againId);
        waitFor(() -> log(again).contains("ОТКАЗАНО"));
        assertTrue(log(again).contains("Превышена допустимая сумма возврата"));
        assertEquals(ReceiptDtoStatus.OPEN, receipts.findById(againId).getStatus());
    }
}
