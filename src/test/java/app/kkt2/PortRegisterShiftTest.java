package app.kkt2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.port.PortConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.port.PortConnectionType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.KkmInfoDao;
import app.db.NomenclatureDao;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.json.JsonUtils;
import app.kkt.api.KkmDevice;
import app.task.CloseConnectionStep;
import app.task.CloseReceiptTask;
import app.task.ConnectivityTask;
import app.task.ReceiptPrintTask2;
import standin.PortRegisterServer;
import testutil.SignedIn;

/**
 * A port-protocol register as the factory picks it: no sale before its shift is open, a sale keeps
 * its change, cash entries and payouts get the register's numbers, the Z report closes the shift.
 */
@RunWith(RobolectricTestRunner.class)
public class PortRegisterShiftTest {

    @Test
    public void aSaleIsRefusedUntilTheShiftIsOpen() throws Exception {
        PortRegisterServer register = new PortRegisterServer(0).start();
        SignedIn.cashier();
        SignedIn.good(5, "Сахар", "70.00", false);
        PortConnectionSettings settings = new PortConnectionSettings();
        settings.setConnectionType(PortConnectionType.TCP_IP);
        settings.setHost("127.0.0.1");
        settings.setPort(register.port());
        KkmInfoDto kkm = new KkmInfoDao().findDefault();
        // The connection settings are serialized to JSON and nested as a string inside the
        // serialized profile.
        kkm.setProfile(JsonUtils.toJson(new KktProfile(KktType.PORT, JsonUtils.toJson(settings))));
        kkm.setModel("ПОРТ");
        new KkmInfoDao().saveKkm(kkm);

        ReceiptRepository receipts = new ReceiptRepository();
        String id = String.valueOf(receipts.createEmptyReceipt(ReceiptDtoType.SALE).getId());
        // Three units at 70.00 make a total of 210.00, paid with 250.00 in cash.
        new ReceiptItemTable().addOrIncrement(id, (NomenclatureDto) new NomenclatureDao().findById("5"), new BigDecimal("3"), null);
        Map<String, BigDecimal> cash = new HashMap<>();
        cash.put("Наличными", new BigDecimal("250.00"));
        try {
            new ReceiptPrintTask2(null, cash, id, new BigDecimal("250.00"), null).execute();
            fail("sold with no shift open");
        } catch (RuntimeException refused) {
            assertEquals("Недопустимая команда", refused.getMessage());
        }
        // The refused sale must leave the receipt OPEN and without a register number.
        ReceiptDto open = receipts.findById(id);
        assertEquals(ReceiptDtoStatus.OPEN, open.getStatus());
        assertNull(open.getReceiptNumber());

        new CloseConnectionStep().execute(); // the cashdesk's "Открыть смену"
        new ReceiptPrintTask2(null, cash, id, new BigDecimal("250.00"), null).execute();
        ReceiptDto sold = receipts.findById(id);
        assertEquals(ReceiptDtoStatus.CLOSED, sold.getStatus());
        // This is the first shift, so it is number 1.
        assertEquals(Long.valueOf(1), sold.getShiftNumber());
        // the shift opening was the register's first document
        assertEquals("2", sold.getReceiptNumber());
        assertEquals(Long.valueOf(2), sold.getFiscalDocumentNumber());
        // compareTo is used so that a total stored as 210 or 210.000 also passes. The change is
        // 250.00 - 210.00 = 40.00.
        assertEquals(0, new BigDecimal("210.00").compareTo(sold.getTotalAmount()));
        assertEquals(0, new BigDecimal("40.00").compareTo(sold.getChange()));

        // the cashdesk's cash entry and payout are the register's next documents in the shift
        new CloseReceiptTask(null, null, true, new BigDecimal("500"), ReceiptDtoType.ENTRY_CASH).execute();
        new CloseReceiptTask(null, null, false, new BigDecimal("100"), ReceiptDtoType.PAY_CASH).execute();
        List<String> numbers = new ArrayList<>();
        for (ReceiptDto stored : receipts.selectAll()) {
            numbers.add(stored.getReceiptType() + " " + stored.getReceiptNumber() + " " + stored.getShiftNumber());
        }
        // The check relies on selectAll returning receipts in the order they were created.
        assertEquals(List.of("SALE 2 1", "ENTRY_CASH 3 1", "PAY_CASH 4 1"), numbers);

        new ConnectivityTask().execute(); // the cashdesk's Z report closes the shift
        KkmDevice device = KktDriverFactory.createFromJson(kkm.getId());
        assertFalse(device.getShiftState().isOpen());
        device.close();
        register.stop();
    }
}
