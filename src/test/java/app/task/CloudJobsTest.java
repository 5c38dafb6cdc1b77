/*
 * Runs the cash desk's network jobs (login, profile, reference sync, receipt upload and listing,
 * online orders and communal payments) against a local back office server. Each test makes its
 * users and data on the server, runs the real tasks, and checks both what the server answers and
 * what is stored in the local database. The app keeps its sign-ins in process-wide state, so the
 * @After method clears that state and the next test has to sign in again.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.database.VersionedDatabaseHelper;
import app.db.NomenclatureDao;
import app.db.OrganizationTable;
import app.db.ReceiptRepository;
import app.db.TradeObjectTable;
import app.db.UserTable;
import app.profile.GetProfileTask;
import app.security.AuthException;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.client.bean.communal.AddPaymentRequestBody;
import com.melrinia.cashdesk.client.bean.communal.ClientDetails;
import com.melrinia.cashdesk.client.bean.communal.Organization;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import com.melrinia.cashdesk.mobile.preference.CodePrefs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.request.AbstractRequest2;
import app.request.CommunalRequest;
import app.request2.AddPaymentRequest;
import app.request2.ClientDetailsRequest;
import app.request2.OrganizationsRequest;
import receipt.request.ReceiptListTask;
import retrofit2.Call;
import standin.BackOfficeServer;

/** The cloud jobs of the cash desk against the back office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own server and
     * data.
     */
    private final BackOfficeServer office = BackOfficeServer.startLocal();

    @Test
    public void loginKeepsTheSessionAndRenewsAnExpiredToken() {
        office.addUser("79993000001", "1234");
        // The login is typed with spaces, brackets and dashes; the next assertion shows it is
        // stored normalized as "+79993000001".
        LoginTask.LoginResult result = new LoginTask("+7 (999) 300-00-01", "1234", true).execute();
        assertTrue(result.loggedIn);
        assertEquals("+79993000001", result.user.getLogin());

        // Expiring the tokens on the server makes the profile call below renew its token; getting
        // the same user id back shows the renewed session is still that user's.
        office.expireAccessTokens();
        UserInfoDto profile = new GetProfileTask().execute();
        assertEquals(result.user.getId(), profile.getId());
    }

    @Test
    public void wrongPasswordIsRefused() {
        office.addUser("79993000002", "1234");
        try {
            // Reaching fail() would mean the wrong password was accepted; a refusal must come as
            // an AuthException.
            new LoginTask("79993000002", "4321", true).execute();
            fail();
        } catch (AuthException e) {
            assertEquals(App.getInstance().getString(R.string.wrongCredentials), e.getMessage());
        }
    }

    @Test
    public void anEndedSessionSignsTheUserOut() throws InterruptedException {
        String login = "+79993000007";
        signIn(login);
        // Ending the sessions on the server makes the next authorized call fail and sign the user
        // out locally.
        office.endSessions();
        try {
            new GetProfileTask().execute();
            fail();
        } catch (Exception expected) {
            // The signed-out user's row is removed, so the lookup by login finds nothing.
            assertNull(new UserTable().findUniqueByColumn("login", login));
        }
        // the reset that signs the screens out is posted (and taken here, as a screen takes it)
        ResetTask.TaskResult reset = null;
        // Waits up to 100 times 50 ms, 5 s in all; removeStickyEvent takes the sticky event away
        // as it returns it, so it cannot reach a later test.
        for (int i = 0; i < 100 && reset == null; i++) {
            Thread.sleep(50);
            reset = EventBus.getDefault().removeStickyEvent(ResetTask.TaskResult.class);
        }
        assertNotNull(reset);
    }

    @Test
    public void organizationsAndNomenclatureAreSyncedIntoTheDatabase() {
        String login = "+79993000003";
        office.addUser(login, "1234");
        String organization = office.addOrganization(login, "ООО \"Тест\"", "7700000003");
        office.addNomenclature(organization, "Хлеб", new BigDecimal("45.00"), "4600000000011");

        // without a kept session the credentials are stored, then organizations and references sync
        new LoginTask(login, "1234", false).execute();
        UserInfoDto user = new UserTable().findUniqueByColumn("login", login);
        // A stored password is what tells the non-kept login apart from the kept one used in the
        // first test.
        assertNotNull(user.getPassword());
        assertEquals("ООО \"Тест\"", ((OrganizationDto) new OrganizationTable().findById(organization)).getName());
        // Exactly one trade object comes down for the new organization.
        assertEquals(1, new TradeObjectTable().selectAll().size());
        // Nomenclature lives in a database of its own for each organization, opened through the
        // organization id.
        NomenclatureDao nomenclature = new NomenclatureDao(new VersionedDatabaseHelper(App.getInstance(), organization));
        assertEquals(List.of("Хлеб"), names(nomenclature.selectAll()));

        // a later sync brings only what changed since
        office.addNomenclature(organization, "Молоко", new BigDecimal("89.90"), "4600000000028");
        // The second sync must append Молоко after Хлеб, keeping the earlier row and not
        // duplicating it.
        new SyncRefsTask(false, organization).execute();
        assertEquals(List.of("Хлеб", "Молоко"), names(nomenclature.selectAll()));
    }

    @Test
    public void receiptIsUploadedAndListedBack() {
        signIn("+79993000004");

        ReceiptRepository receipts = new ReceiptRepository();
        ReceiptDto receipt = receipts.createEmptyReceipt(ReceiptDtoType.SALE);
        receipt.setReceiptNumber("42");
        receipt.setStatus(ReceiptDtoStatus.CLOSED);
        receipt.setCashAmount(new BigDecimal("134.90"));
        receipt.setCreated(System.currentTimeMillis());
        // READY marks the receipt as waiting to be uploaded; only then does the sync task pick it
        // up.
        receipt.setSyncStatus(SyncStatus.READY.code);
        receipts.saveReceipt(receipt);

        assertTrue(new ReceiptSyncTask(App.getInstance()).execute().success);
        // After a successful upload the stored receipt is marked SYNCHRONIZED.
        assertEquals(SyncStatus.SYNCHRONIZED.code, (int) receipts.findById(String.valueOf(receipt.getId())).getSyncStatus());

        // Lists the receipts from time 0 up to now, so the receipt just uploaded falls inside the
        // range.
        List<ReceiptDto> listed = new ReceiptListTask(false, 0L, System.currentTimeMillis()).execute();
        assertEquals(1, listed.size());
        assertEquals("42", listed.get(0).getReceiptNumber());
        assertEquals(new BigDecimal("134.90"), listed.get(0).getCashAmount());
    }

    @Test
    public void clearingRemovesOnlySentReceipts() {
        signIn("+79993000008");
        ReceiptRepository receipts = new ReceiptRepository();
        ReceiptDto sent = receipts.createEmptyReceipt(ReceiptDtoType.SALE);
        sent.setSyncStatus(SyncStatus.SYNCHRONIZED.code);
        receipts.saveReceipt(sent);
        ReceiptDto waiting = receipts.createEmptyReceipt(ReceiptDtoType.SALE);
        waiting.setSyncStatus(SyncStatus.READY.code);
        receipts.saveReceipt(waiting);

        // Only receipts already marked SYNCHRONIZED may go: a READY one has not reached the server
        // yet and has to stay.
        new ClearReceiptTableTask().execute();
        assertNull(receipts.findById(String.valueOf(sent.getId())));
        assertNotNull(receipts.findById(String.valueOf(waiting.getId())));
    }

    @Test
    public void onlineOrderIsTakenByTheCashier() {
        String login = "+79993000005";
        signIn(login);
        // The trade object comes from the sync done at sign-in, and the order is placed in that
        // shop.
        String shop = ((TradeObjectDto) new TradeObjectTable().selectAll().get(0)).getId();
        long order = office.addOnlineOrder(shop, "Петров Пётр", "+79990000001", "ул. Арбат, д. 5",
                "Молоко 1 л", new BigDecimal("89.90"), new BigDecimal("2"));

        // Taking the order moves it to DISTRIBUTED and makes the signed-in login its responsible
        // person.
        OnlineOrderTask2.OnlineOrderResult taken = new OnlineOrderTask2(order).execute();
        assertEquals(OnlineOrderStatusTypeDto.DISTRIBUTED, taken.getOrder().getOnlineOrder().getCurrentStatusType());
        assertEquals(login, taken.getOrder().getOnlineOrder().getResponsiblePersonLogin());
        List<String> shops = new ArrayList<>(Collections.singletonList(shop));
        ReceiptListTask2.ReceiptListsResult lists = new ReceiptListTask2(false, App.getInstance().getOrganization().getId(), shops).execute();
        // The taken order shows up as the single entry in the secondary list for the shop.
        assertEquals(1, lists.secondaryItems().size());
    }

    @Test
    public void communalPaymentLowersTheBalance() {
        String login = "+79993000006";
        String organization = signIn(login);
        // Communal requests go to a separate base URL; pointing it under the local server's URL
        // keeps them on the same server.
        App.getInstance().setPreference(CodePrefs.SERVER_URL.name(), office.url() + "jkh/");
        long client = office.addCommunalClient(organization, "Сидоров Сидор", "100200300", "ул. Ленина, д. 3",
                "Электроэнергия", new BigDecimal("1000.00"));
        assertNotNull(new CommunalLoginTask(login, "1234").execute());
        Organization supplier = new OrganizationsRequest(false).<List<Organization>>execute().get(0);

        AddPaymentRequestBody payment = new AddPaymentRequestBody();
        payment.setClientId(client);
        payment.setOrganizationId(supplier.getId());
        // The amount is in hundredths: 10000 takes the balance from 1000.00 down to 900, so 100.00
        // was paid.
        payment.setAmount(10000L);
        assertNotNull(new AddPaymentRequest(false, payment).execute());
        ClientDetails details = new ClientDetailsRequest(false, String.valueOf(client), supplier.getId()).execute();
        // compareTo is used because BigDecimal.equals also compares scale, and "900" would not
        // equal "900.00".
        assertEquals(0, new BigDecimal("900").compareTo(details.getServices().get(0).getBalance()));
    }

    /** The app keeps its sign-ins once per process: the next test starts without them, as a new process. */
    @After
    public void forgetSignIns() {
        // Throwaway subclasses give access to the protected sign-in fields; their instance
        // initializers null them out, and createCall is only there because it is abstract.
        new AbstractRequest2(false) {
            {
                httpSource = null;
            }

            @Override
            protected Call createCall() {
                return null;
            }
        };
        new CommunalRequest(false) {
            {
                retrofit = null;
                authResponse = null;
            }

            @Override
            protected Call createCall() {
                return null;
            }
        };
    }

    /** A cashier of a new organization signed in (credentials stored, data synced), organization chosen. */
    private String signIn(String login) {
        // Same sign-in as in PortRegisterSetupTest, with a fixed organization name and INN; it
        // returns the organization id the server assigned.
        office.addUser(login, "1234");
        String organization = office.addOrganization(login, "ООО \"Касса\"", "7700000005");
        new LoginTask(login, "1234", false).execute();
        App.getInstance().setOrganization((OrganizationDto) new OrganizationTable().findById(organization));
        return organization;
    }

    /**
     * Reduces the items to their names in list order, so the assertions check both content and
     * order.
     */
    private static List<String> names(List<NomenclatureDto> items) {
        List<String> names = new ArrayList<>();
        for (NomenclatureDto item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
