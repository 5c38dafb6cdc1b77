package com.melrinia.cashdesk.mobile.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.port.PortConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.port.PortConnectionType;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import app.db.KkmInfoDao;
import app.db.OrganizationTable;
import app.db.UserTable;
import app.json.JsonUtils;
import app.log2.ServerLogger;
import app.request.AbstractRequest2;
import app.request.CommunalRequest;
import app.task.DecryptCredentialsTask;
import app.task.LoginTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;

import standin.BackOfficeServer;
import standin.PortRegisterServer;

import testutil.SignedIn;

/**
 * What the screen tests do as a cashier: sign in, wait for the app's background tasks, type, tap,
 * follow to the next screen.
 */
final class Screens {

    static final String LOGIN = "79990000000";
    static final String PASSWORD = "1234";

    private static String organizationId;
    private static String shopId;
    private static PortRegisterServer register;
    /**
     * The controller of the screen shown now. It is paused before another screen opens or an
     * earlier one comes back.
     */
    private static ActivityController<?> shown;
    private static Application application;
    /**
     * Weak keys let the activities of finished tests be collected. back() finds its controller
     * here by activity.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    private Screens() {
    }

    /** The back office of this JVM (the stand-in) with the cashier's account and organization. */
    static synchronized BackOfficeServer office() {
        // This must run first, so the app of a new test starts without the process state of the
        // test before.
        newProcess();
        BackOfficeServer office = BackOfficeServer.startLocal();
        // the setting is one per JVM, while each Robolectric sandbox (and the plain JUnit tests)
        // starts its own stand-in: the app of this test talks to this one
        System.setProperty(BackOfficeServer.SETTING, office.url());
        // The account, organization and trade object are added only while organizationId is null.
        // Later calls return the same ids without adding again.
        if (organizationId == null) {
            office.addUser(LOGIN, PASSWORD);
            organizationId = office.addOrganization(LOGIN, "ООО Ромашка", "7701234567");
            shopId = office.addTradeObject(organizationId, "Магазин на Арбате", "г. Москва, ул. Арбат, д. 1");
        }
        return office;
    }

    /**
     * Each test runs a new app, as a new process does on a device: what the app keeps for the
     * process (the event bus, the cached preferences, sign-ins, the open server log of an earlier
     * test's files) goes.
     */
    private static void newProcess() {
        // A different application object means a new test. Repeated calls within one test keep
        // their state.
        if (application == RuntimeEnvironment.getApplication()) {
            return;
        }
        application = RuntimeEnvironment.getApplication();
        SignedIn.newProcess();
        forgetSignIns();
        // Closes the server log opened for the earlier app's files.
        ServerLogger.instance.close();
    }

    /** The sign-ins to the back office and to the communal server, kept for the process, go. */
    static void forgetSignIns() {
        // The throwaway subclasses are built only for their instance initializers, which reach the
        // protected fields. Nulling those drops the kept sign-ins; createCall is not reached here.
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

    static String organizationId() {
        // office() runs first so the ids are set before they are returned.
        office();
        return organizationId;
    }

    /** A trade object of the cashier's organization. */
    static String shopId() {
        office();
        return shopId;
    }

    /** The stand-in register of the port protocol of this JVM. */
    static synchronized PortRegisterServer portRegister() {
        // One register is started lazily. Port 0 lets the system choose a free port, which port()
        // reports for the connection settings.
        if (register == null) {
            try {
                register = new PortRegisterServer(0).start();
            } catch (IOException e) {
                // Wrapped as unchecked so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        return register;
    }

    /** Signs the cashier in with the emulator register as the default KKT. */
    static UserInfoDto signIn() {
        return signIn(new KktProfile(KktType.EMULATOR, null), "Эмулятор");
    }

    /**
     * Signs the cashier in with the port-protocol register (over TCP/IP) as the default KKT: the
     * emulator keeps no shift and takes no reports.
     */
    static UserInfoDto signInAtPortRegister() {
        PortConnectionSettings settings = new PortConnectionSettings();
        settings.setConnectionType(PortConnectionType.TCP_IP);
        settings.setHost("127.0.0.1");
        settings.setPort(portRegister().port());
        return signIn(new KktProfile(KktType.PORT, JsonUtils.toJson(settings)), "ПОРТ");
    }

    /**
     * The way the app signs in: LoginTask stores the credentials (default PIN),
     * DecryptCredentialsTask signs in and loads the organization, its trade object and references;
     * the register is added as KktListActivity adds one.
     */
    private static UserInfoDto signIn(KktProfile profile, String model) {
        office();
        // "79990000000" becomes "+79990000000", as the phone field would send it.
        new LoginTask("+7" + LOGIN.substring(1), PASSWORD, false).execute();
        // The user row that LoginTask just stored.
        UserInfoDto user = new UserTable().selectAll().get(0);
        // Same PIN that LoginTask stored the credentials under, or decryption would not match.
        new DecryptCredentialsTask(App.defaultPin.toCharArray(), user).execute();
        App.getInstance().setOrganization((OrganizationDto) new OrganizationTable().findById(organizationId));
        KkmInfoDto kkm = new KkmInfoDto();
        // A fresh id for each sign-in, so the registers of repeated sign-ins do not share a row.
        kkm.setId(UUID.randomUUID().toString());
        kkm.setProfile(JsonUtils.toJson(profile));
        kkm.setModel(model);
        kkm.setOrganizationId(organizationId);
        // The default register is the one the app uses.
        kkm.setDefault(true);
        new KkmInfoDao().saveKkm(kkm);
        return App.getInstance().getCurrentUser();
    }

    /** Lets the tasks that the app runs in the background finish and their results arrive. */
    static void settle() {
        // 20 rounds of 50 ms give background threads about one second. Each idle delivers what
        // they posted to the main looper.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Delivers results posted during the last sleep.
        ShadowLooper.idleMainLooper();
    }

    /** The screen that the given one opens next, waiting up to ten seconds for it. */
    static Intent next(Activity activity) {
        // Each call takes the intent off Robolectric's queue, so an intent is returned once. Ten
        // rounds of settle wait about ten seconds.
        for (int i = 0; i < 10; i++) {
            Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            settle();
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
    }

    static String nextScreen(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /**
     * Opens the screen as the app starts it: the screen shown before (of this test or an earlier
     * one) pauses, and so leaves the event bus, as it does on a device.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Pausing takes the previous screen off the event bus, so it no longer reacts to this
        // screen's events.
        if (shown != null) {
            shown.pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen,
                intent.setClass(RuntimeEnvironment.getApplication(), screen));
        shown = controller;
        // Kept before setup so back() can find the controller by its activity.
        controllers.put(controller.get(), controller);
        controller.setup();
        settle();
        return controller.get();
    }

    /** Goes back to a screen opened before (the one shown now pauses). */
    static void back(Activity activity) {
        // The activity must have been opened with open(), or no controller is kept for it.
        shown.pause();
        shown = controllers.get(activity);
        shown.resume();
        settle();
    }

    static void type(Activity activity, int inputLayout, String text) {
        ((TextInputLayout) activity.findViewById(inputLayout)).getEditText().setText(text);
    }

    static String text(View root, int view) {
        return ((TextView) root.findViewById(view)).getText().toString();
    }

    /** Taps the positive button of the confirmation the screen shows. */
    static void confirm() {
        // Only the latest dialog is used; an earlier one still open is not touched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The last short message (toast) the app showed, waiting up to ten seconds for one. */
    static String toast() {
        // A toast shown earlier in the same test ends the wait at once, and its text is returned.
        for (int i = 0; i < 10 && ShadowToast.getTextOfLatestToast() == null; i++) {
            settle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row of a list that shows the given text (the list laid out as on a phone screen). */
    static View row(View list, String text) {
        View row = find((RecyclerView) list, text);
        if (row == null) {
            throw new AssertionError("no row shows " + text);
        }
        return row;
    }

    /** The row that shows the given text in any of the screen's lists with that id (pages, tabs). */
    static View row(Activity activity, int list, String text) {
        // Depth-first over the whole window; the first list with that id that has such a row wins.
        View found = findIn(activity.getWindow().getDecorView(), list, text);
        if (found == null) {
            throw new AssertionError("no row shows " + text);
        }
        return found;
    }

    private static View findIn(View view, int list, String text) {
        if (view.getId() == list && view instanceof RecyclerView) {
            return find((RecyclerView) view, text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findIn(((ViewGroup) view).getChildAt(i), list, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(RecyclerView recycler, String text) {
        // A RecyclerView creates its rows only in layout. At 480 × 1600 px only the rows that fit
        // exist, so rows further down are not found.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 1600);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (shows(recycler.getChildAt(i), text)) {
                return recycler.getChildAt(i);
            }
        }
        return null;
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            // isShown() is false for views not attached to a window, so the view's own visibility
            // is accepted too.
            return view.isShown() || view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the digits of a PIN on the PIN pad of the screen. */
    static void typePin(Activity activity, String pin) {
        ViewGroup numpad = activity.findViewById(R.id.numpad);
        for (char digit : pin.toCharArray()) {
            // Digit keys are laid out as 1-2-3, 4-5-6, 7-8-9, then 0 in the middle of the fourth
            // row. For example, '8' gives d = 8, row (8−1)/3 = 2 and column (8−1)%3 = 1, while '0'
            // gives row 3, column 1.
            int d = digit - '0';
            int row = d == 0 ? 3 : (d - 1) / 3;
            int column = d == 0 ? 1 : (d - 1) % 3;
            ((ViewGroup) numpad.getChildAt(row)).getChildAt(column).performClick();
        }
        // One settle after the last digit lets the screen act on the whole PIN.
        settle();
    }
}
