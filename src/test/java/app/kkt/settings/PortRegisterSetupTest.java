/*
 * Checks adding a register through the register-list screen, both by driving its forms with
 * touches, menu picks and clicks and by handing it a profile directly. The port-protocol tests
 * sign in against a local back office server, start a local register server, then poll the
 * database or the latest toast while idling the main looper, because the save finishes in posted
 * work. The other tests fill the Astral, Prinetec and retail forms, sometimes recreate the
 * activity in between, and check which field carries which error. Each test tears its activity
 * down through pause, stop and destroy, and stops any register server it started.
 */
package app.kkt.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupMenu;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.port.PortConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.port.PortConnectionType;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.BluetoothPermissionDialog;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.db.KkmInfoDao;
import app.db.OrganizationTable;
import app.json.JsonUtils;
import app.task.LoginTask;
import standin.BackOfficeServer;
import standin.PortRegisterServer;
import testutil.Forms;
import testutil.SignedIn;

/** A port-protocol register set up from the register list: its settings are checked, then the register is asked who it is and must be the organization's. */
@RunWith(RobolectricTestRunner.class)
public class PortRegisterSetupTest {

    /** Signs in to the stand-in back office as the owner of an organization with the given INN. */
    private static void signIn(String login, String inn) {
        // Starts each sign-in as if in a fresh process so that login state from an earlier test
        // cannot carry over.
        SignedIn.newProcess();
        BackOfficeServer office = BackOfficeServer.startLocal();
        // Every login here uses password "1234", which is the password the LoginTask below sends.
        office.addUser(login, "1234");
        String organization = office.addOrganization(login, "ООО Порт", inn);
        // With the last argument false the session is not kept; in CloudJobsTest this same call
        // stores the credentials and syncs the organizations, so the lookup on the next line finds
        // the row by the id the server returned.
        new LoginTask(login, "1234", false).execute();
        // Later screens read the organization from App, so it has to be set before the activity is
        // built.
        App.getInstance().setOrganization((OrganizationDto) new OrganizationTable().findById(organization));
    }

    @Test
    public void theRegisterOfTheOrganizationIsAddedOverTcp() throws Exception {
        // Started with 0 here; the port it actually listens on is read back later through port()
        // and typed into the form.
        PortRegisterServer register = new PortRegisterServer(0).start();
        // the stand-in register reports this INN
        signIn("+79994000002", "7700000000");

        ActivityController<KktListActivity> controller = Robolectric.buildActivity(KktListActivity.class).setup();
        KktListActivity list = controller.get();
        // Shows the port-protocol settings form; the idle on the next line lets the posted
        // fragment work run before any view is looked up.
        list.onKktTypeSelected(KktType.PORT);
        ShadowLooper.idleMainLooper();
        TextInputLayout type = list.findViewById(R.id.port_conntype_spinner_layout);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP touch on the edit text is what opens the connection-type dropdown as a
        // popup menu.
        type.getEditText().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Picks the second entry of that menu, the entry this test relies on being TCP, which
        // makes the host and port fields apply.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        TextInputLayout host = list.findViewById(R.id.port_host_input);
        TextInputLayout port = list.findViewById(R.id.port_port_input);
        host.getEditText().setText("127.0.0.1");

        // no port yet: the form says so and nothing is asked of the register
        list.findViewById(R.id.settings_kkt_conn_save_acc_params).performClick();
        // String.valueOf turns a missing error into "null", so when no error is set the assertion
        // fails as a mismatch rather than throwing.
        assertEquals(list.getString(R.string.error_msg_empty_field), String.valueOf(port.getError()));
        // No default register may exist yet: an empty port must stop the save before the register
        // is contacted.
        assertNull(new KkmInfoDao().findDefault());

        port.getEditText().setText(String.valueOf(register.port()));
        list.findViewById(R.id.settings_kkt_conn_save_acc_params).performClick();
        KkmInfoDto added = null;
        // Polls at most 400 times 25 ms, about 10 s, idling the main looper each round so work
        // posted back from the save can run; if nothing is found, added stays null and the next
        // line fails.
        for (int i = 0; i < 400 && added == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            added = new KkmInfoDao().findDefault();
        }
        assertEquals("PORT", added.getModel());
        assertTrue(added.isDefault());
        KktProfile profile = JsonUtils.fromJson(added.getProfile(), KktProfile.class);
        assertEquals(KktType.PORT, profile.getKktType());
        // The connection settings are JSON nested inside the profile's JSON, so they are parsed
        // twice; the port saved must be the one the register server listens on.
        assertEquals(register.port(), JsonUtils.fromJson(profile.getSettings(), PortConnectionSettings.class).getPort());
        // The activity is torn down before the register stops, so no screen is still using its
        // socket.
        controller.pause().stop().destroy();
        register.stop();
    }

    @Test
    public void aRegisterOfAnotherInnIsRefused() throws Exception {
        // The register answers with INN 7700000000, while the organization signed in on the next
        // line has 7701234567, so the two never match.
        PortRegisterServer register = new PortRegisterServer(0).start();
        signIn("+79994000003", "7701234567");
        PortConnectionSettings settings = new PortConnectionSettings();
        settings.setConnectionType(PortConnectionType.TCP_IP);
        settings.setHost("127.0.0.1");
        settings.setPort(register.port());

        ActivityController<KktListActivity> controller = Robolectric.buildActivity(KktListActivity.class).setup();
        // Hands the profile straight to saveProfile, skipping the form, so only the INN check
        // stands between it and the database.
        controller.get().saveProfile(new KktProfile(KktType.PORT, JsonUtils.toJson(settings)));
        // Waits up to about 10 s for any toast, idling the main looper each round so the refusal
        // can be shown.
        for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // The toast must start with the mismatch text followed by the register's own INN in
        // quotes; the message is passed as the failure text so a wrong toast shows what it said.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(
                controller.get().getString(R.string.inn_mismatch) + " ИНН ККТ: '7700000000'"));
        // A refused register leaves no row at all, default or not.
        assertTrue(new KkmInfoDao().findAll().isEmpty());
        controller.pause().stop().destroy();
        register.stop();
    }

    @Test
    public void anAstralPortWrittenWithASpaceIsFlaggedOnItsField() {
        // Astral needs no back office: a signed-in cashier is enough to open the form.
        SignedIn.cashier();
        ActivityController<KktListActivity> controller = Robolectric.buildActivity(KktListActivity.class).setup();
        KktListActivity list = controller.get();
        list.onKktTypeSelected(KktType.ASTRAL);
        ShadowLooper.idleMainLooper();
        TextInputLayout port = list.findViewById(R.id.text_input_port);
        ((TextInputLayout) list.findViewById(R.id.text_input_host)).getEditText().setText("192.168.1.20");
        // A port written with a space, "49 152", is not a plain number even though 49152 alone
        // would be.
        port.getEditText().setText("49 152");

        list.findViewById(R.id.button_connect).performClick();
        ShadowLooper.idleMainLooper();
        // The error must sit on the port field itself, not on the host field or in a toast.
        assertEquals(list.getString(R.string.errorInvalidPort), String.valueOf(port.getError()));
        controller.pause().stop().destroy();
    }

    @Test
    public void aNewPrinetecRegisterIsTurnedBeforeItsModelIsChosen() {
        // Checks that a Prinetec form recreated before any model is picked still shows an empty
        // model field.
        SignedIn.cashier();
        ActivityController<KktListActivity> controller = Robolectric.buildActivity(KktListActivity.class).setup();
        controller.get().onKktTypeSelected(KktType.PRINETEC);
        ShadowLooper.idleMainLooper();

        // recreate() rebuilds the activity as a screen rotation does, so the form must come back
        // from its saved state.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        TextInputLayout model = controller.get().findViewById(R.id.modelLayout);
        // The model field must still be empty after the rebuild: nothing may be filled in for the
        // user.
        assertEquals("", model.getEditText().getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void aNewRetailRegisterTurnedAfterPickingTcpAsksForItsAddress() {
        SignedIn.cashier();
        ActivityController<KktListActivity> controller = Robolectric.buildActivity(KktListActivity.class).setup();
        controller.get().onKktTypeSelected(KktType.RETAIL);
        ShadowLooper.idleMainLooper();
        TextInputLayout type = controller.get().findViewById(R.id.input_connection_type);
        long now = SystemClock.uptimeMillis();
        // Opens the retail connection-type dropdown the same way as in the first test, with an
        // ACTION_UP touch.
        type.getEditText().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Takes the third entry, the one this test relies on being TCP, before the screen is
        // rebuilt.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(2));

        controller.recreate();
        ShadowLooper.idleMainLooper();
        KktListActivity list = controller.get();
        // Submitting the empty form after recreation checks that the TCP choice survived: only
        // with it is the IP address field required.
        list.findViewById(R.id.btnSubmit).performClick();
        ShadowLooper.idleMainLooper();
        TextInputLayout address = list.findViewById(R.id.input_ip);
        // The blank-value error on the address field shows that TCP is still the chosen connection
        // type.
        assertEquals(list.getString(R.string.validation_blank), String.valueOf(address.getError()));
        controller.pause().stop().destroy();
    }

    @Test
    public void aRetailRegisterWithoutTimeoutFlagsTheTimeout() {
        SignedIn.cashier();
        ActivityController<KktListActivity> controller = Robolectric.buildActivity(KktListActivity.class).setup();
        KktListActivity list = controller.get();
        list.onKktTypeSelected(KktType.RETAIL);
        ShadowLooper.idleMainLooper();
        // Forms.pick chooses "USB", so no address is asked for and the timeout is the field left
        // to check.
        Forms.pick(list.findViewById(R.id.input_connection_type), "USB");
        ((TextInputLayout) list.findViewById(R.id.editAdminPassword)).getEditText().setText("30");

        // Only the admin password is filled; the request timeout is left empty and must be
        // reported as invalid rather than treated as blank.
        list.findViewById(R.id.btnSubmit).performClick();
        ShadowLooper.idleMainLooper();
        TextInputLayout timeout = list.findViewById(R.id.input_request_timeout);
        assertEquals(list.getString(R.string.error_msg_invalid_value), String.valueOf(timeout.getError()));
        controller.pause().stop().destroy();
    }

    @Test
    public void aRetailBluetoothDeviceTurnedWithTheScreenIsReportedNotFound() {
        SignedIn.cashier();
        // Both Bluetooth permissions are granted up front so the device list can be read without a
        // system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The shadow adapter accepts any well-formed MAC; the device only matters as one bonded
        // entry with the given name.
        BluetoothDevice register = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(register).setName("SHTRIH-NANO");
        shadowOf(adapter).setBondedDevices(Collections.singleton(register));
        ActivityController<KktListActivity> controller = Robolectric.buildActivity(KktListActivity.class).setup();
        controller.get().onKktTypeSelected(KktType.RETAIL);
        ShadowLooper.idleMainLooper();
        Forms.pick(controller.get().findViewById(R.id.input_connection_type), "Bluetooth");
        ShadowLooper.idleMainLooper();
        // Choosing Bluetooth shows the permission dialog; pressing its OK button goes on to the
        // device step.
        controller.get().getSupportFragmentManager().findFragmentByTag(BluetoothPermissionDialog.class.getName())
                .getView().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();

        // After this rebuild the chosen Bluetooth device is expected to be gone, and submitting
        // must say so rather than save.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        KktListActivity list = controller.get();
        ((TextInputLayout) list.findViewById(R.id.editAdminPassword)).getEditText().setText("30");
        ((TextInputLayout) list.findViewById(R.id.input_request_timeout)).getEditText().setText("5000");
        list.findViewById(R.id.btnSubmit).performClick();
        ShadowLooper.idleMainLooper();
        TextInputLayout type = list.findViewById(R.id.input_connection_type);
        // The not-found error sits on the connection-type field rather than in a dialog.
        assertEquals(list.getString(R.string.kkt_bluetooth_device_not_found), String.valueOf(type.getError()));
        controller.pause().stop().destroy();
    }
}
