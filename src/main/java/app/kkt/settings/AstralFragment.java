/*
 * Lets the user enter the connection details for a register of type ASTRAL: host, port, login,
 * password and connection password. The fields are filled from saved instance state if it is
 * present, otherwise from the stored record when editing, otherwise from built-in defaults. On a
 * click the fields are checked for emptiness and the port is parsed as an int. The values are then
 * packed into AstralConnectionSettings, serialized to JSON inside a KktProfile, and passed to the
 * hosting listener.
 */
package app.kkt.settings;

import com.melrinia.cashdesk.mobile.R;
import app.db.KkmInfoDao;
import app.json.JsonUtils;
import app.util.InputValidator;
import app.util.RxViews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.astral.AstralConnectionSettings;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

public class AstralFragment extends SearchBarFragment {
    /**
     * Bundle key for the stored record id; newInstance writes it and onCreate reads it.
     */
    public static String extraKkmId = "EXTRA_KKM_ID";

    private TextInputLayout hostLayout;
    private TextInputLayout portLayout;
    private TextInputLayout loginLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout connectionPasswordLayout;
    private Button connectButton;

    private KktProfile kktProfile;
    /**
     * Loaded in onCreate when editing; restoreFields uses it only when there is no saved instance
     * state, and each save replaces it.
     */
    private AstralConnectionSettings astralSettings;

    private void setupListeners() {
        // Each field loses its error as soon as it is edited, so errors set by validateInput or by
        // the port check do not linger.
        InputValidator.clearErrorOnEdit(loginLayout);
        InputValidator.clearErrorOnEdit(passwordLayout);
        InputValidator.clearErrorOnEdit(hostLayout);
        InputValidator.clearErrorOnEdit(connectionPasswordLayout);
        InputValidator.clearErrorOnEdit(portLayout);

        addDisposable(RxViews.clicks(connectButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // validateInput only checks the port field for emptiness. Text that is not a valid
                // int is flagged on the port field here.
                if(validateInput()) {
                    int port;
                    try {
                        port = Integer.parseInt(portLayout.getEditText().getText().toString());
                    } catch (NumberFormatException e) {
                        portLayout.setError(getString(R.string.errorInvalidPort));
                        return;
                    }
                    // The constructor takes login, password, host, port and connection password,
                    // in that order, which differs from the on-screen order.
                    astralSettings = new AstralConnectionSettings(loginLayout.getEditText().getText().toString(),
                            passwordLayout.getEditText().getText().toString(),
                            hostLayout.getEditText().getText().toString(),
                            port,
                            connectionPasswordLayout.getEditText().getText().toString());

                    ((KktProfileListener) listener).saveProfile(new KktProfile(KktType.ASTRAL,
                            JsonUtils.toJson(astralSettings))); }
            }
        }));
    }

    /**
     * Must run before setupListeners and restoreFields, which both use these layouts.
     */
    private void bindViews(View rootView) {
        hostLayout = rootView.findViewById(R.id.text_input_host);
        portLayout = rootView.findViewById(R.id.text_input_port);
        loginLayout = rootView.findViewById(R.id.text_input_login);
        passwordLayout = rootView.findViewById(R.id.text_input_password);
        connectionPasswordLayout = rootView.findViewById(R.id.text_input_connection_password);
        connectButton = rootView.findViewById(R.id.button_connect);
    }

    private void restoreFields(Bundle savedInstanceState) {
        // Saved instance state wins over the stored record; e.g. after a rotation the user's edits
        // are shown, not the stored values.
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
                hostLayout.getEditText().setText(savedInstanceState.getString("text_host"));
                loginLayout.getEditText().setText(savedInstanceState.getString("text_login"));
                portLayout.getEditText().setText(savedInstanceState.getString("text_port"));
                passwordLayout.getEditText().setText(savedInstanceState.getString("text_password"));
                connectionPasswordLayout.getEditText().setText(savedInstanceState.getString("text_connection_password"));
        }

        else if (astralSettings != null) {
            loginLayout.getEditText().setText(astralSettings.getLogin());
            passwordLayout.getEditText().setText(astralSettings.getPassword());
            hostLayout.getEditText().setText(astralSettings.getHost());
            // The int port is written back as text, e.g. 49152 becomes "49152", which the click
            // handler parses again.
            portLayout.getEditText().setText(String.valueOf(astralSettings.getPort()));
            connectionPasswordLayout.getEditText().setText(astralSettings.getConnectionPassword());

        } else {
            //default values
            portLayout.getEditText().setText(String.valueOf(49152));
            // Host gets no default, so validation flags it until the user enters one.
            connectionPasswordLayout.getEditText().setText("ast-01");
            loginLayout.getEditText().setText("admin");
            passwordLayout.getEditText().setText("12");
        }
    }

    /**
     * With a null id no arguments are set, so onCreate loads nothing and restoreFields applies the
     * defaults.
     */
    public static AstralFragment newInstance(String kkmId) {
        AstralFragment fragment = new AstralFragment();
        if (kkmId != null) {
            Bundle bundle = new Bundle();
            bundle.putString(extraKkmId, kkmId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private boolean validateInput() {
        // Non-short-circuit | runs all five checks, so every empty field shows its error together;
        // validation passes only when all return false.
        return !(InputValidator
                .setErrorIfEmpty(loginLayout, getString(R.string.emptyFieldError))
                | InputValidator.setErrorIfEmpty(passwordLayout, getString(R.string.emptyFieldError))
                | InputValidator.setErrorIfEmpty(hostLayout, getString(R.string.emptyFieldError))
                | InputValidator.setErrorIfEmpty(connectionPasswordLayout, getString(R.string.emptyFieldError))
                | InputValidator.setErrorIfEmpty(portLayout, getString(R.string.emptyFieldError)));
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.kktConnection);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.titleKktSettings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No arguments means a new profile, so astralSettings stays null.
        if(getArguments() == null) return;

        if(getArguments().containsKey(extraKkmId)) {
            String kktId = getArguments().getString(extraKkmId);
            KkmInfoDao dao = new KkmInfoDao();

            KkmInfoDto kktInfo = dao.findById(kktId);
            // The record's profile JSON is parsed first, then the settings JSON inside it becomes
            // astralSettings.
            kktProfile = JsonUtils.fromJson(kktInfo.getProfile(), KktProfile.class);
            astralSettings = JsonUtils.fromJson(kktProfile.getSettings(), AstralConnectionSettings.class);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.kkt_profile_layout_framed, container, false);
        ViewGroup contentWrapper = (ViewGroup) rootView.findViewById(R.id.profile_content_wrapper);
        inflater.inflate(R.layout.astral_profile_layout, contentWrapper);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here must match those read in restoreFields; the port is saved as raw
        // text, even when it does not parse.
        outState.putString("text_host", hostLayout.getEditText().getText().toString());
        outState.putString("text_login", loginLayout.getEditText().getText().toString());
        outState.putString("text_port", portLayout.getEditText().getText().toString());
        outState.putString("text_password", passwordLayout.getEditText().getText().toString());
        outState.putString("text_connection_password", connectionPasswordLayout.getEditText().getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Consume clicks on the root view
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        bindViews(view);
        setupListeners();
        // Runs last because it needs the bound views; the savedInstanceState passed here selects
        // which source fills the fields.
        restoreFields(savedInstanceState);
    }
}
