/*
 * Edits a fiscal processing register whose profile settings string is the connector token itself,
 * not JSON. onCreate loads the stored profile for an existing register id; onViewCreated binds
 * views, fills the token and attaches listeners. The connect button saves a FISCAL_PROCESSING
 * profile through FiscalProcessingCallbacks. The hosting listener must implement that interface,
 * since both saving and search focus cast to it.
 */
package app.kkt.settings;

import app.util.InputValidator;
import app.util.RxViews;
import app.json.JsonUtils;
import app.db.KkmInfoDao;
import com.melrinia.cashdesk.mobile.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.views.fragments.DrawableClickListener;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

public class FiscalProcessingFragment extends SearchBarFragment {
	public static String KKM_ID_ARG = "EXTRA_KKM_ID";

	private TextInputLayout tokenLayout;
	private EditText tokenEdit;
	private Button connectButton;
	/**
	 * Stored profile when editing; its settings string fills the token field.
	 */
	private KktProfile kktProfile;

	@Override
	protected String getTitle() {
		return getString(R.string.title_cash_machine);
	}

	@Override
	protected String getSubtitle() {
		return getString(R.string.hint_kkm);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() == null) {
			return;
		}
		if (getArguments().containsKey(KKM_ID_ARG)) {
			String kkmId = getArguments().getString(KKM_ID_ARG);
			KkmInfoDto kkm = new KkmInfoDao().findById(kkmId);
			// Only the profile is parsed; the token is its raw settings string.
			this.kktProfile = JsonUtils.fromJson(kkm.getProfile(), KktProfile.class);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_kkt_settings, container, false);
		ViewGroup parent = v.findViewById(R.id.contentLayout);
		inflater.inflate(R.layout.content_fiscal_processing_settings, parent);
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The typed token is kept under CONNECTOR_TOKEN so restoreToken can prefer it over the
		// stored profile.
		savedInstanceState.putString("CONNECTOR_TOKEN", tokenLayout.getEditText().getText().toString());
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		// The token is filled after views are bound and before listeners are set.
		restoreToken(savedInstanceState);
		bindListeners();
	}

	@Override
	protected void onSearchFocused() {
		// Focusing the search bar leads back through the callbacks instead of searching.
		FiscalProcessingCallbacks fiscalProcessingCallbacks = (FiscalProcessingCallbacks) listener;
		fiscalProcessingCallbacks.onBack();
	}

	private void bindViews(View view) {
		tokenLayout = view.findViewById(R.id.tokenLayout);
		tokenEdit = view.findViewById(R.id.connectorView);
		connectButton = view.findViewById(R.id.removeButton);
	}

	private void restoreToken(Bundle savedInstanceState) {
		// A missing or empty bundle means a first start, so the stored token is shown, or nothing
		// for a new register; otherwise the saved token wins.
		if (savedInstanceState == null || savedInstanceState.isEmpty()) {
			if (kktProfile != null) {
				tokenLayout.getEditText().setText(kktProfile.getSettings());
			}
		} else {
			tokenLayout.getEditText().setText(savedInstanceState.getString("CONNECTOR_TOKEN"));
		}
	}

	private void bindListeners() {
		InputValidator.clearError(tokenLayout);
		// A tap on the field's drawable hands the token input to attachSearchField and consumes
		// the touch.
		tokenEdit.setOnTouchListener(new DrawableClickListener(tokenEdit) {
			@Override
			public boolean onDrawableClick() {
				attachSearchField(tokenEdit);
				return true;
			}
		});

		addDisposable(RxViews.clicks(connectButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				// checkRequired returns true for an empty token, which stops the save and shows
				// the hint as the error.
				if (InputValidator.checkRequired(tokenLayout, getString(R.string.hint_required_field))) {
					return;
				}
				FiscalProcessingCallbacks fiscalProcessingCallbacks = (FiscalProcessingCallbacks) listener;
				fiscalProcessingCallbacks.saveProfile(new KktProfile(KktType.FISCAL_PROCESSING, tokenLayout.getEditText().getText().toString()));
			}
		}));
	}

	public static FiscalProcessingFragment newInstance(String kkmId) {
		FiscalProcessingFragment result = new FiscalProcessingFragment();

		if (kkmId != null) {
			Bundle args = new Bundle();
			args.putString(KKM_ID_ARG, kkmId);
			result.setArguments(args);
		}
		return result;
	}

	/**
	 * Lets the host fill in a token; valid only after onViewCreated has bound tokenLayout.
	 */
	public void setToken(String token) {
		tokenLayout.getEditText().setText(token);
	}

	/**
	 * Host contract: onBack when the search bar gains focus, saveProfile with the new token
	 * profile.
	 */
	public interface FiscalProcessingCallbacks {
		void onBack();

		void saveProfile(KktProfile kktProfile);
	}
}
