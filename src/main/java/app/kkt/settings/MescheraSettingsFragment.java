/*
 * Lets the user edit and save the connection settings of a MESCHERA-type cash register profile.
 * When it is given a record id, onCreate looks the record up through KkmInfoDao and unwraps two
 * layers of JSON: first the stored KktProfile, then that profile's settings string. onViewCreated
 * binds the views, copies any loaded settings into them and subscribes to the save button. Each
 * valid save click builds a fresh settings object from the inputs, stores it as JSON inside a
 * KktProfile and passes it to the listener, which is cast to KktProfileListener.
 */
package app.kkt.settings;

import app.util.ErrorLogger;
import app.util.InputValidator;
import app.util.RxViews;

import app.json.JsonUtils;
import app.db.KkmInfoDao;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.meschera.MescheraConnectionSettings;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

public class MescheraSettingsFragment extends SearchBarFragment {

    /**
     * Argument key shared by newInstance and onCreate; both must use the same key for a record to
     * be loaded.
     */
    public static String extraKkmId = "EXTRA_KKM_ID";

    private TextInputLayout hostLayout;
    private TextInputLayout portLayout;
    private TextInputLayout loginLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout clientIdLayout;
    private Switch printSwitch;
    private Button saveButton;

    /**
     * Holds the settings loaded in onCreate, or null for a new profile; a valid save click
     * replaces it with a new object.
     */
    private MescheraConnectionSettings settings;

    /**
     * Subscribes once to save clicks and registers the subscription through addDisposable. It must
     * run after bindViews because it reads the bound layouts.
     */
    private void saveSettings() {
        addDisposable(RxViews.clicks(saveButton)
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object noName) throws Exception {
                    if (validateFields()) {
                        try {
                            settings = new MescheraConnectionSettings();
                            settings.setHost(hostLayout.getEditText().getText().toString());
                            // Integer.valueOf throws NumberFormatException for text such as "80a",
                            // since validation only checks for emptiness; the catch below logs it
                            // and no profile is passed on.
                            settings.setPort(Integer.valueOf(portLayout.getEditText().getText().toString()));
                            settings.setLogin(loginLayout.getEditText().getText().toString());
                            settings.setPassword(passwordLayout.getEditText().getText().toString());
                            settings.setClientId(clientIdLayout.getEditText().getText().toString());
                            settings.setPrint(printSwitch.isChecked());
                            // The settings are serialized to JSON and stored as a string inside
                            // the profile, which matches the two-step parse in onCreate.
                            KktProfile profile = new KktProfile(KktType.MESCHERA, JsonUtils.toJson(settings));
                            ((KktProfileListener) listener).saveProfile2(profile);
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }
                }
            }));
    }

    /**
     * Must run before fillFields and saveSettings, which both dereference these fields.
     */
    private void bindViews(View view) {
        hostLayout = (TextInputLayout) view.findViewById(R.id.settings_kkt_konsul_host_input);
        portLayout = (TextInputLayout) view.findViewById(R.id.port_port_input);
        loginLayout = (TextInputLayout) view.findViewById(R.id.settings_kkt_konsul_login_input);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.settings_kkt_konsul_password_input);
        clientIdLayout = (TextInputLayout) view.findViewById(R.id.settings_kkt_konsul_clientID_input);
        printSwitch = (Switch) view.findViewById(R.id.settings_kkt_konsul_advanced_view);
        saveButton = (Button) view.findViewById(R.id.settings_kkt_conn_save_acc_params);
    }

    /**
     * Leaves every input at its layout default when settings is null, which happens when no id was
     * passed. The int port is converted to text, so 8080 becomes "8080".
     */
    private void fillFields() {
        if (settings != null) {
            hostLayout.getEditText().setText(settings.getHost());
            portLayout.getEditText().setText(Integer.valueOf(settings.getPort()).toString());
            loginLayout.getEditText().setText(settings.getLogin());
            passwordLayout.getEditText().setText(settings.getPassword());
            clientIdLayout.getEditText().setText(settings.getClientId());
            printSwitch.setChecked(settings.isPrint());
        }
    }

    /**
     * A null kkmId yields a fragment with no arguments, so onCreate loads nothing and the form
     * starts empty.
     */
    public static MescheraSettingsFragment newInstance(String kkmId) {
        MescheraSettingsFragment fragment = new MescheraSettingsFragment();

        if (kkmId != null) {
            Bundle args = new Bundle();
            args.putString(extraKkmId, kkmId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    private boolean validateFields() {
        // The non-short-circuit & checks every field, so each empty field shows its error at once;
        // with && the first empty field would stop the rest from being marked. The client id field
        // is not part of this check.
        return !InputValidator.showErrorIfEmpty(hostLayout, getString(R.string.error_msg_empty_field)) &
                !InputValidator.showErrorIfEmpty(portLayout, getString(R.string.error_msg_empty_field)) &
                !InputValidator.showErrorIfEmpty(loginLayout, getString(R.string.error_msg_empty_field)) &
                !InputValidator.showErrorIfEmpty(passwordLayout, getString(R.string.error_msg_empty_field));
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.settings_kkt_konsul_subtitle);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.settings_kkt_connection_settings);
    }

    @Override
    public int getNavigationIcon() {
        // Shows the back-arrow icon only when the host activity is a KktListActivity; any other
        // host gets the base class icon.
        return getActivity() instanceof KktListActivity
                ? R.drawable.ic_menu_arrow_white
                : super.getNavigationIcon();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Loading happens here, before any view exists, so that fillFields can copy the result
        // once the views are bound.
        if (args != null && args.containsKey(extraKkmId)) {
            String kktId = args.getString(extraKkmId);
            KkmInfoDao kkmInfoDao = new KkmInfoDao();
            KkmInfoDto kkmInfo = kkmInfoDao.findById(kktId);
            // The record's profile is JSON for a KktProfile whose settings field is itself a JSON
            // string, hence two parses.
            KktProfile profile = JsonUtils.fromJson(kkmInfo.getProfile(), KktProfile.class);
            this.settings = JsonUtils.fromJson(profile.getSettings(), MescheraConnectionSettings.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_kkt_plugin_settings, viewGroup, false);
        // The specific form is inflated into the shared container's scroll layout; passing that
        // parent attaches the form to it.
        layoutInflater.inflate(R.layout.settings_kkt_mesherav4, (ViewGroup) inflate.findViewById(R.id.settings_kkt_scroll_layout));
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // consumes clicks on the root view without reacting to them
        addDisposable(RxViews.clicks(view)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }
                }));
        // Views are bound first because fillFields and saveSettings both read the bound layouts.
        bindViews(view);
        fillFields();
        saveSettings();
    }
}
