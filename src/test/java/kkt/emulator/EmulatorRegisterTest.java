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
        SignedIn.cashier();
    }

    @Test
    public void salesKeepTheirNumbersFromOneConnectionToTheNext() {
        String first = sale("2", "45.00");
        String second = sale("1", "89.90");

        ReceiptDto receipt = new ReceiptRepository().findById(first);
        assertEquals(ReceiptDtoStatus.CLOSED, receipt.getStatus());
        assertEquals("1", receipt.getReceiptNumber());
        assertEquals("2", new ReceiptRepository().findById(second).getReceiptNumber());
        assertEquals(2, AppPreferences.getIntPref(IntPref.EMULATOR_DOC_COUNTER));
    }

    @Test
    public void shiftAndSettingsShowTheEmulatorsRefusal() throws Exception {
        // the Z report button's task opens the shift, which the emulator refuses
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        reports.findViewById(R.id.zReport).performClick();
        assertEquals(App.getInstance().getString(R.string.emulator_unsupported_operation), toastAfter(() ->
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()));

        Intent menu = new Intent(App.getInstance(), KktMenuActivity.class).putExtra("id", "emulator");
        KktMenuActivity activity = Robolectric.buildActivity(KktMenuActivity.class, menu).setup().get();
        assertEquals(App.getInstance().getString(R.string.emulator_not_supported),
                toastAfter(activity.findViewById(R.id.kkt_settings)::performClick));
    }

    /** The toast a click leads to (the register's tasks run on the app's pool). */
    private static String toastAfter(Runnable click) throws InterruptedException {
        ShadowToast.reset();
        click.run();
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
        BigDecimal total = new BigDecimal(quantity).multiply(new BigDecimal(price));
        new ReceiptPrintTask2(null, new HashMap<String, BigDecimal>(), id, total, null).execute();
        return id;
    }
}
