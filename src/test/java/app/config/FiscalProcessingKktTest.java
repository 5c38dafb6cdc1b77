/*
 * Runs the cloud register through the app from end to end under Robolectric. It signs a user into
 * a locally started back office, adds the register on the register list screen and connects it as
 * the default. It then prints a sale receipt and waits for the status poll to close it with fiscal
 * data. The order matters: the print task uses the current register, which exists only after the
 * add and the connect task. The register row and the closed status appear asynchronously, so both
 * are awaited by bounded polling loops.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;

import java.math.BigDecimal;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.db.KkmInfoDao;
import app.db.OrganizationTable;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.task.KktTask;
import app.task.LoginTask;
import app.task.ReceiptPrintTask2;
import standin.BackOfficeServer;
import testutil.Forms;
import testutil.SignedIn;

/** The cloud register: added with a connector token, the processing of the back office fiscalizes its receipt. */
@RunWith(RobolectricTestRunner.class)
public class FiscalProcessingKktTest {

    @Test
    public void receiptIsFiscalizedByTheProcessing() throws Exception {
        SignedIn.newProcess();
        // The user and organization are created on the local back office before login, so that the
        // LoginTask has an account to sign into.
        BackOfficeServer office = BackOfficeServer.startLocal();
        String login = "+79994000001";
        office.addUser(login, "1234");
        // addOrganization returns the organization's id; after login the test looks that id up in
        // the local OrganizationTable to set the app's current organization.
        String organization = office.addOrganization(login, "ООО \"Облако\"", "7700000011");
        new LoginTask(login, "1234", false).execute();
        App.getInstance().setOrganization((OrganizationDto) new OrganizationTable().findById(organization));

        // on the register list the cashier adds «Облачная касса» with its connector token, which is required
        ActivityController<KktListActivity> list = Robolectric.buildActivity(KktListActivity.class).setup();
        KktListActivity screen = list.get();
        screen.findViewById(R.id.addKkmButton).performClick();
        // Runs the click's posted work on the main looper, so that the form exists before the type
        // is picked.
        ShadowLooper.idleMainLooper();
        Forms.pick(screen.findViewById(R.id.inputLayoutKktType), screen.getString(KktType.FISCAL_PROCESSING.nameResId));
        screen.findViewById(R.id.confirmButton).performClick();
        ShadowLooper.idleMainLooper();
        TextInputLayout token = screen.findViewById(R.id.tokenLayout);
        // Clicked while the token is empty, removeButton only sets the required-field error; the
        // second click, after the token is set, is the one expected to save the register.
        screen.findViewById(R.id.removeButton).performClick();
        assertEquals("Обязательное поле", String.valueOf(token.getError()));
        token.getEditText().setText("connector-7");
        screen.findViewById(R.id.removeButton).performClick();
        KkmInfoDto kkm = null;
        // Polls up to 400 times at 25 ms each, about 10 seconds, idling the main looper each time
        // so that posted callbacks run. If no default register appears, kkm stays null and
        // kkm.getModel() below throws.
        for (int i = 0; i < 400 && kkm == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            kkm = new KkmInfoDao().findDefault();
        }
        // The stored model must equal the localized name of the FISCAL_PROCESSING type, the same
        // text picked in the form.
        assertEquals(App.getInstance().getString(KktType.FISCAL_PROCESSING.nameResId), kkm.getModel());
        // the screen leaves the event bus, as when the cashier goes back
        list.pause().stop().destroy();
        // Connects the default register, so the print task below has a current register to hand
        // the receipt to.
        new DefaultKkmConnectTask().execute();

        ReceiptRepository receipts = new ReceiptRepository();
        ReceiptDto receipt = receipts.createEmptyReceipt(ReceiptDtoType.SALE);
        String id = String.valueOf(receipt.getId());
        NomenclatureDto milk = new NomenclatureDto();
        milk.setId(3L);
        milk.setName("Молоко");
        milk.setMarkType(MarkTypeDto.UNKNOWN);
        // Two units at 89.90 give 2 × 89.90 = 179.80, so the item total, the receipt total and the
        // cash amount set below all agree.
        new ReceiptItemTable().addOrIncrement(id, milk, new BigDecimal("2"), new BigDecimal("89.90"));
        // values()[0] takes whichever tax system is declared first.
        receipt.setTaxSystem(TaxSystemCodeDto.values()[0]);
        receipt.setTotalAmount(new BigDecimal("179.80"));
        receipt.setCashAmount(new BigDecimal("179.80"));
        receipt.setPaymentAmountsInfo(new HashMap<>());
        receipts.updateReceipt(receipt);

        // the payment screen's print task hands the receipt to the current register
        KktTask.Result2 printed = new ReceiptPrintTask2(null, new HashMap<>(), id, new BigDecimal("179.80"), InspectorAction.RECEIPTS).execute();
        // The task's result holds another Result2, whose own value must be TRUE.
        assertEquals(Boolean.TRUE, ((KktTask.Result2) printed.getValue()).getValue());
        // Right after printing, the receipt is only ON_REGISTRATION; closing comes later, from the
        // poll.
        assertEquals(ReceiptDtoStatus.ON_REGISTRATION, receipts.findById(id).getStatus());
        // the register's status poll closes it with the processing's fiscal data
        for (int i = 0; i < 200 && receipts.findById(id).getStatus() != ReceiptDtoStatus.CLOSED; i++) {
            Thread.sleep(25);
        }
        ReceiptDto closed = receipts.findById(id);
        assertEquals(ReceiptDtoStatus.CLOSED, closed.getStatus());
        // The freshly started back office is expected to give this first receipt fiscal document
        // number 1.
        assertEquals(Long.valueOf(1), closed.getFiscalDocumentNumber());
        assertNotNull(closed.getFiscalDriveNumber());
        assertNotNull(closed.getFiscalSign());
        App.closeConnection();
    }
}
