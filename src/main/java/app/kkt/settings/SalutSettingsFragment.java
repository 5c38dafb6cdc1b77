/*
 * Shows a settings screen with a single server address field for a SALUT-type register profile and
 * passes a new KktProfile built from that address to the host listener when the button is clicked.
 * When opened with a stored register id, onCreate loads that register's saved profile and its
 * settings string prefills the field. Without an id, the field gets a local default address. Saved
 * instance state takes priority over both, so a recreated screen keeps what was typed.
 */
package app.kkt.settings;

import app.db.KkmInfoDao;
import app.json.JsonUtils;
import com.melrinia.cashdesk.mobile.R;
import app.util.InputValidator;
import app.util.RxViews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

public class SalutSettingsFragment extends SearchBarFragment {

    /**
     * Argument key for the stored register id. It is written by newInstance and read by onCreate.
     */
    public static String KKM_ID_KEY = "EXTRA_KKM_ID";

    private TextInputLayout serverLayout;
    private Button connectButton;
    /**
     * Stays null for a new register; fillServerAddress uses this to choose between the saved
     * settings and the default address.
     */
    private KktProfile profile;

    @Override
    protected String getTitle() {
        return getString(R.string.fp100_name);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.fp100_desc);
    }

    @Override
    public void onCreate(Bundle data) {
        super.onCreate(data);
        // Arguments are absent when newInstance got a null id, so the screen opens as a new
        // profile.
        if (!(getArguments() == null)) {
            if (getArguments().containsKey(KKM_ID_KEY)) {
                final String id = getArguments().getString(KKM_ID_KEY);
                final KkmInfoDao dao = new KkmInfoDao();
                final KkmInfoDto kkm = dao.findById(id);
                profile = JsonUtils.fromJson(kkm.getProfile(), KktProfile.class);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_scaffold, container, false);
        inflater.inflate(R.layout.fragment_salut_settings, (ViewGroup) layout.findViewById(R.id.structure));
        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("kkm_server_ip", serverLayout.getEditText().getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View anyView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(anyView, savedInstanceState);
        // The empty listener makes the root view clickable, so taps on blank areas are consumed
        // here instead of reaching views behind the fragment.
        anyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* do nothing */
            }
        });
        // Views must be bound before the two calls below, because both use serverLayout and
        // connectButton.
        bindViews(anyView);
        fillServerAddress(savedInstanceState);
        bindActions();
    }

    private void bindActions() {
        InputValidator.resetError(serverLayout);
        addDisposable(
                RxViews.clicks(connectButton).subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object v) throws Exception {
                                // checkRequired returns true when the field is blank and marks the
                                // error. The profile is saved only when it returns false.
                                if (!InputValidator.checkRequired(serverLayout, getString(R.string.validation_blank))) {
                                    ((KktProfileListener) listener).saveProfile(
                                            new KktProfile(KktType.SALUT, serverLayout.getEditText().getText().toString()));
                                }
                            }
                        }
                )
        );
    }

    private void fillServerAddress(Bundle savedInstanceState) {
        // An empty bundle counts as a fresh start, the same as no bundle.
        if (savedInstanceState == null || savedInstanceState.isEmpty()) {
            if (profile != null) {
                serverLayout.getEditText().setText(profile.getSettings());
            } else {
                serverLayout.getEditText().setText("http://127.0.0.1:8080");
            }
        } else {
            // Uses the same key that onSaveInstanceState writes.
            serverLayout.getEditText().setText(savedInstanceState.getString("kkm_server_ip"));
        }
    }

    private void bindViews(View anyView) {
        serverLayout = (TextInputLayout) anyView.findViewById(R.id.editServer);
        connectButton = (Button) anyView.findViewById(R.id.btnSubmit);
    }

    /**
     * A null id leaves the fragment without arguments, which makes it a new-profile screen.
     */
    public static SalutSettingsFragment newInstance(String id) {
        final SalutSettingsFragment fragment = new SalutSettingsFragment();
        if (id != null) {
            final Bundle args = new Bundle();
            args.putString(KKM_ID_KEY, id);
            fragment.setArguments(args);
        }
        return fragment;
    }
}
