/*
 * Checks cash change on the MSPOS register by binding a dynamic proxy of IFiscalCore in place of
 * the fiscal core service and letting ReceiptPrintTask2 print a one-item receipt. The proxy
 * answers the readiness and fiscal-state queries, records each PrintRecItemPay call in payments,
 * and returns zero, false or null for every other method, so the driver runs without a device. The
 * test then compares both the change stored with the receipt and the payment lines the core was
 * given.
 */
package kkt.mspos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Binder;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.zenvilin.drivers.fiscalcore.IFiscalCore;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.db.KkmInfoDao;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.json.JsonUtils;
import app.task.ReceiptPrintTask2;
import testutil.SignedIn;

/** The MSPOS register, its fiscal core bound as the driver binds it. */
@RunWith(RobolectricTestRunner.class)
public class MsposKktDriverTest {

    /** The payments the core was given, as "amount label". */
    private final List<String> payments = new ArrayList<>();

    /**
     * A 100.00 receipt paid with 150.00 in cash must store its change as a positive 50.00.
     */
    @Test
    public void cashPaidAboveTheTotalIsStoredAsPositiveChange() throws Exception {
        SignedIn.cashier();
        KkmInfoDto register = new KkmInfoDto();
        register.setId("mspos");
        register.setProfile(JsonUtils.toJson(new KktProfile(KktType.MSPOS, null)));
        register.setModel("MSPOS");
        register.setKkmNumber("1");
        register.setOrganizationId(SignedIn.ORGANIZATION_ID);
        register.setDefault(true);
        // The default flag is cleared before this register is saved as default.
        new KkmInfoDao().clearDefault();
        new KkmInfoDao().saveKkm(register);
        Binder core = new Binder();
        // attachInterface with the interface's descriptor makes queryLocalInterface return the
        // proxy, so an asInterface call on the bound binder gets the proxy object itself.
        core.attachInterface((IFiscalCore) Proxy.newProxyInstance(IFiscalCore.class.getClassLoader(),
                new Class<?>[]{IFiscalCore.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "IsReady":
                            return true;
                        case "FNGetState":
                            return 1; // ready for registration: no fiscal counters to read
                        case "PrintRecItemPay":
                            // The second and third arguments are joined with a space; the
                            // assertion below reads them as amount and label.
                            payments.add(args[1] + " " + args[2]);
                            return null;
                    }
                    Class<?> type = method.getReturnType();
                    // Every other method gets the zero value of its return type, or null for
                    // object and void types.
                    return type == int.class ? 0 : type == long.class ? 0L : type == boolean.class ? false : null;
                }), IFiscalCore.DESCRIPTOR);
        // Any bindService for this component name receives the binder above.
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindService(new ComponentName("com.zenvilin.drivers.fiscalcore", "FiscalCore"), core);

        ReceiptRepository receipts = new ReceiptRepository();
        ReceiptDto receipt = receipts.createEmptyReceipt(ReceiptDtoType.SALE);
        String id = String.valueOf(receipt.getId());
        NomenclatureDto bread = new NomenclatureDto();
        bread.setId(7L);
        bread.setName("Хлеб");
        bread.setMarkType(MarkTypeDto.UNKNOWN);
        bread.setPaymentSubject(PaymentSubjectDto.PRODUCT);
        // One item at 100.00 gives the receipt a total of 100.00.
        new ReceiptItemTable().addOrIncrement(id, bread, BigDecimal.ONE, new BigDecimal("100.00"));
        receipt.setTaxSystem(TaxSystemCodeDto.values()[0]);
        receipts.updateReceipt(receipt);
        Map<String, BigDecimal> paid = new HashMap<>();
        // Cash of 150.00, keyed by the payment type's description, is the whole payment: 150.00 −
        // 100.00 leaves 50.00 of change.
        paid.put(PaymentType.CASH.getDescription(), new BigDecimal("150.00"));

        // the payment screen's print task runs off the main thread, where the core's binding arrives
        Future<?> printed = Executors.newSingleThreadExecutor().submit(() ->
                new ReceiptPrintTask2(null, paid, id, new BigDecimal("150.00"), null).execute());
        // The main looper is idled every 10 ms while the task runs, since nothing posted to it
        // would run otherwise while the task waits.
        while (!printed.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // get rethrows any exception the task ended with, failing the test with it.
        printed.get();

        assertEquals("50.00", receipts.findById(id).getChange().toPlainString());
        // the core itself takes the change as a negative cash payment
        assertEquals(Arrays.asList("150.00 НАЛИЧНЫМИ:", "-50.00 СДАЧА:"), payments);
    }
}
