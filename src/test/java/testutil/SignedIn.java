package testutil;

import com.melrinia.cashdesk.client.bean.InvitationStatusDto;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;

import app.crash.CashdeskEventBusIndex;
import app.db.KkmInfoDao;
import app.db.OrganizationMemberTable;
import app.db.OrganizationTable;
import app.db.TradeObjectTable;
import app.db.UserTable;
import app.db.UserTradeObjectLinkTable;
import app.json.JsonUtils;
import app.request.AbstractRequest2;
import app.request.CommunalRequest;
import app.security.Crypto;
import app.task.SyncRefsTask;
import org.greenrobot.eventbus.EventBus;

import standin.BackOfficeServer;

/**
 * The state that signing in and adding the emulator register leave behind, for the screen tests:
 * a cashier with every permission in one organization and its shop, and the emulator as default
 * register. Goods come from the back office through the app's reference sync.
 */
public final class SignedIn {
    public static final long USER_ID = 1L;
    public static final String ORGANIZATION_ID = "1";
    public static final String TRADE_OBJECT_ID = "1";
    private static final String BACK_OFFICE_LOGIN = "79990000016";

    private SignedIn() {
    }

    public static void cashier() {
        // Statics are reset before anything is stored, so earlier tests leave nothing behind.
        newProcess();
        // the back office the app talks to (its first request fixes the address for the JVM)
        BackOfficeServer.startLocal();
        UserInfoDto user = new UserInfoDto();
        user.setId(USER_ID);
        user.setLogin("79990000000");
        user.setFirstName("Иван");
        user.setLastName("Петров");
        user.setDeviceToken("device-1");
        new UserTable().insert(user);

        OrganizationDto organization = new OrganizationDto();
        organization.setId(ORGANIZATION_ID);
        organization.setName("ООО Ромашка");
        organization.setInn("7701234567");
        new OrganizationTable().insert(organization);

        // every permission bit set
        new OrganizationMemberTable().addMember(String.valueOf(USER_ID), ORGANIZATION_ID, InvitationStatusDto.ACCEPTED,
                "OWNER", BigInteger.ONE.shiftLeft(256).subtract(BigInteger.ONE), "Иван", "Петров", null, null);
        TradeObjectDto shop = new TradeObjectDto();
        shop.setId(TRADE_OBJECT_ID);
        shop.setOrganizationId(ORGANIZATION_ID);
        shop.setName("Магазин");
        new TradeObjectTable().insert(shop);
        new UserTradeObjectLinkTable().addLink(String.valueOf(USER_ID), TRADE_OBJECT_ID);
        AppPreferences.setStringPref(StringPref.CURRENT_USER_ID, String.valueOf(USER_ID));
        AppPreferences.setStringPref(StringPref.CURRENT_ORGANIZATION, ORGANIZATION_ID);
        App.getInstance().setDeviceToken(user.getDeviceToken());

        // as KktListActivity adds the emulator
        KkmInfoDto register = new KkmInfoDto();
        register.setId("emulator");
        // The profile is stored as JSON naming the EMULATOR type, with no further settings.
        register.setProfile(JsonUtils.toJson(new KktProfile(KktType.EMULATOR, null)));
        register.setModel("Эмулятор");
        register.setRegNumber("Эмулятор");
        register.setKkmNumber("Эмулятор");
        register.setOrganizationId(ORGANIZATION_ID);
        register.setDefault(true);
        new KkmInfoDao().saveKkm(register);
    }

    /**
     * What a new process has, while the tests of one JVM share the statics: App.onCreate installs
     * the event bus only once per JVM (screens of earlier tests would still listen on it, and a
     * delivery to the main thread left pending when a test ended stops all later ones), and
     * AppPreferences keeps the preferences of the first test's app, the requests their sign-ins (to
     * whichever stand-in an earlier test started). Tests that sign in some other way call it first.
     */
    public static void newProcess() {
        // These are static fields; clearing them makes the app create them anew on the next use.
        try {
            forget(EventBus.class, "defaultInstance");
            forget(AppPreferences.class, "prefs");
            // the sign-ins to the back office and to the communal server
            forget(AbstractRequest2.class, "httpSource");
            forget(CommunalRequest.class, "retrofit");
            forget(CommunalRequest.class, "authResponse");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // installDefaultEventBus refuses when a default instance already exists, which is why the
        // field was cleared first.
        EventBus.builder().addIndex(new CashdeskEventBusIndex()).installDefaultEventBus();
    }

    /**
     * Only static fields can be cleared this way; a misspelled name throws and ends up as
     * IllegalStateException.
     */
    private static void forget(Class<?> owner, String field) throws ReflectiveOperationException {
        Field kept = owner.getDeclaredField(field);
        kept.setAccessible(true);
        kept.set(null, null);
    }

    /**
     * A good as the app gets it: the back office has it (under this id, with the barcode
     * barcode(id)), the app's reference sync stores it.
     */
    public static void good(long id, String name, String price, boolean weighted) {
        // The price is parsed from a string, so "12.50" keeps its exact value and scale.
        backOffice().addNomenclature(ORGANIZATION_ID, id, name, new BigDecimal(price), barcode(id), weighted);
        new SyncRefsTask(false, ORGANIZATION_ID).execute();
    }

    public static String barcode(long good) {
        // "46000000" plus the id padded to five digits: id 42 gives 4600000000042; ids above 99999
        // give longer codes.
        return String.format("46000000%05d", good);
    }

    /**
     * The back office of a new cashier (one not yet signed in there) gets its account and its
     * organization anew (under the ids the app keeps; an account of its own, apart from the screen
     * tests' one), and the cashier its password kept under the PIN as signing in leaves it: the
     * app's requests sign in there.
     */
    private static BackOfficeServer backOffice() {
        BackOfficeServer office = BackOfficeServer.startLocal();
        UserTable users = new UserTable();
        UserInfoDto user = (UserInfoDto) users.findById(String.valueOf(USER_ID));
        // A null password marks a cashier not yet set up in the back office; the setup then runs
        // once, and later goods reuse it.
        if (user.getPassword() == null) {
            office.addUser(BACK_OFFICE_LOGIN, "1234");
            office.addOrganization(ORGANIZATION_ID, TRADE_OBJECT_ID, BACK_OFFICE_LOGIN, "ООО Ромашка", "7701234567");
            // The PIN is set before the password is encrypted under it, as signing in leaves it.
            App.getInstance().setPin(App.defaultPin.toCharArray());
            user.setLogin(BACK_OFFICE_LOGIN);
            user.setPassword(Crypto.encrypt(App.getInstance().getPin(), "1234"));
            users.update(user);
            // The current user is replaced so the app's requests sign in with the back office
            // login and password.
            App.getInstance().setCurrentUser(user);
        }
        return office;
    }
}
