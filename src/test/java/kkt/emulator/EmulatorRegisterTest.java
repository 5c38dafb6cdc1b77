package kkt.emulator;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;

import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.IntPref;
import com.melrinia.cashdesk.mobile.views.KktMenuActivity;
import com.melrinia.cashdesk.mobile.views.ReportsActivity;

import java.math.BigDecimal;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.task.ReceiptPrintTask2;
import testutil.SignedIn;

/** The app's own register, as the factory builds it for each task: sales numbered on, the rest refused. */
@RunWith(RobolectricTestRunner.class)
public class EmulatorRegisterTest {

    @Before
    public void signIn() {
        // Sales and register tasks below run as a signed-in cashier.
        SignedIn.cashier();
    }

    @Test
    public void salesKeepTheirNumbersFromOneConnectionToTheNext() {
        // Each sale runs its own ReceiptPrintTask2, so each gets a newly built register. The
        // numbering must carry over from one to the next.
        String first = sale("2", "45.00");
        String second = sale("1", "89.90");

        ReceiptDto receipt = new ReceiptRepository().findById(first);
        assertEquals(ReceiptDtoStatus.CLOSED, receipt.getStatus());
        // the counter the emulator keeps in the app's preferences goes on from the last sale
        int number = Integer.parseInt(receipt.getReceiptNumber());
        // The second sale takes the next number, and the stored counter holds it. A register that
        // started counting afresh would fail here.
        assertEquals(String.valueOf(number + 1), new ReceiptRepository().findById(second).getReceiptNumber());
        assertEquals(number + 1, AppPreferences.getIntPref(IntPref.EMULATOR_DOC_COUNTER));
    }

    @Test
    public void shiftAndSettingsShowTheEmulatorsRefusal() throws Exception {
        // the Z report button's task (ResetCashdeskTask), which the emulator refuses
        ActivityController<ReportsActivity> reports = Robolectric.buildActivity(ReportsActivity.class).setup();
        // The Z report asks for confirmation first. Its positive button starts the refused task,
        // whose refusal shows as a toast.
        reports.get().findViewById(R.id.zReport).performClick();
        assertEquals(App.getInstance().getString(R.string.emulator_unsupported_operation), toastAfter(() ->
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()));

        Intent menu = new Intent(App.getInstance(), KktMenuActivity.class).putExtra("id", "emulator");
        ActivityController<KktMenuActivity> settings = Robolectric.buildActivity(KktMenuActivity.class, menu).setup();
        // findViewById runs here. Only performClick is deferred into toastAfter.
        assertEquals(App.getInstance().getString(R.string.emulator_not_supported),
                toastAfter(settings.get().findViewById(R.id.kkt_settings)::performClick));
        // the screens leave the event bus, as when the cashier goes back
        settings.pause().stop().destroy();
        reports.pause().stop().destroy();
    }

    /** The toast a click leads to (the register's tasks run on the app's pool). */
    private static String toastAfter(Runnable click) throws InterruptedException {
        // Cleared so a toast from an earlier click is not taken for this one.
        ShadowToast.reset();
        click.run();
        // Up to 200 rounds of 25 ms, about 5 s. The task runs on a pool thread, and its toast
        // appears only when the main looper runs what it posted.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** A receipt of one line sold for cash on the default register; gives its id. */
    private static String sale(String quantity, String price) {
        ReceiptDto receipt = new ReceiptRepository().createEmptyReceipt(ReceiptDtoType.SALE);
        String id = String.valueOf(receipt.getId());
        NomenclatureDto goods = new NomenclatureDto();
        goods.setId(7L);
        goods.setName("Хлеб");
        goods.setMarkType(MarkTypeDto.UNKNOWN);
        new ReceiptItemTable().addOrIncrement(id, goods, new BigDecimal(quantity), new BigDecimal(price));
        // The total is quantity times price, e.g. 2 × 45.00 = 90.00.
        BigDecimal total = new BigDecimal(quantity).multiply(new BigDecimal(price));
        new ReceiptPrintTask2(null, new HashMap<String, BigDecimal>(), id, total, null).execute();
        return id;
    }
}
