/*
 * Lets the user pick or type a buyer organization for a receipt and hand its name, INN, phone and
 * email to the hosting listener. onViewCreated binds the views, wires validation, autocomplete and
 * the submit button, then fills the fields when the CONTACT_TAB preference is 1. The text comes
 * from the saved state, or from the arguments and stored receipt when nothing was saved. A submit
 * click runs submitForm, which stops at the first invalid field. Only after every check passes
 * does it set CONTACT_TAB to 1 and call applyCustomerData.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapters.ContractorAdapter;
import app.db.ContractorTable;
import app.db.ReceiptRepository;
import com.melrinia.cashdesk.mobile.R;
import app.task.OrganizationInfoEvent;
import app.input.SimpleTextWatcher;
import app.util.InputValidator;
import app.util.KeyboardUtils;
import app.util.RxViews;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.ContractorGroupTypeDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.IntPref;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContractorSearchFragment extends SearchBarFragment {

    /**
     * Bundle keys for the raw text of each input, written by onSaveInstanceState and read back in
     * onViewCreated.
     */
    private static final String KEY_ORG_NAME = "org_name";
    private static final String KEY_INN = "inn";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_EMAIL = "email";

    private AutoCompleteTextView organizationNameInput;
    private TextInputLayout innLayout;
    private TextInputLayout phoneLayout;
    private TextInputLayout emailLayout;
    private Button submitButton;

    private LinearLayout resultsLayout;
    private TextView statusText;
    private ImageView statusIcon;
    private ProgressBar progressBar;
    /**
     * Id of the receipt whose stored customer data prefills the form; it is carried across
     * recreation under the "receipt_id" key.
     */
    private String receiptId;
    /**
     * Buyer contractors loaded once in setupViews and used as the autocomplete source.
     */
    private List<ContractorDto> buyers;

    /**
     * Needs the fields set by bindViews, so onViewCreated calls it after bindViews and before the
     * fields are filled.
     */
    private void setupViews() {
        InputValidator.watchField(innLayout);
        InputValidator.watchAutoComplete(organizationNameInput);
        InputValidator.watchField(phoneLayout);
        InputValidator.watchField(emailLayout);
        ContractorTable contractorTable = new ContractorTable();
        // The query runs once per view creation, so contractors added later appear only after the
        // view is recreated.
        buyers = contractorTable.findByGroupType(ContractorGroupTypeDto.BUYER);
        organizationNameInput.setAdapter(new ContractorAdapter(getContext(),
                android.R.layout.simple_list_item_1, buyers));
        organizationNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a suggestion copies that contractor's INN into the INN field, then
                // closes the keyboard.
                ContractorDto item = (ContractorDto) adapterView.getAdapter().getItem(i);
                innLayout.getEditText().setText(item.getInn());
                KeyboardUtils.dismissKeyboard(getActivity());
            }
        });

        innLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lengths 10 and 12 count as complete: the progress bar shows and old results
                // hide. Any other length hides both. For example, typing the tenth digit shows the
                // progress bar, and deleting back to nine hides it again.
                if (s.length() == 10 || s.length() == 12) {
                    progressBar.setVisibility(View.VISIBLE);
                    resultsLayout.setVisibility(View.GONE);
                } else if (progressBar.getVisibility() == View.VISIBLE || resultsLayout.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                    resultsLayout.setVisibility(View.GONE);
                }
            }
        });


        // The click subscription goes through addDisposable, and each click runs the full
        // validation in submitForm.
        addDisposable(RxViews.clicks(submitButton)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        submitForm();
                    }
                }));
    }

    private void bindViews() {
        organizationNameInput = findViewById(R.id.org_name_field);
        innLayout = findViewById(R.id.inn_field);
        // The phone and email inputs use the generic ids field2 and field1, and the submit button
        // uses email_confirm.
        phoneLayout = findViewById(R.id.field2);
        emailLayout = findViewById(R.id.field1);
        submitButton = findViewById(R.id.email_confirm);
        resultsLayout = findViewById(R.id.results);
        statusText = findViewById(R.id.status_text);
        statusIcon = findViewById(R.id.status_icon);
        progressBar = findViewById(R.id.status_progress);
    }

    /**
     * Stores the receipt id under "receipt_id", the same key onSaveInstanceState writes, so
     * onViewCreated reads it from either bundle.
     */
    public static ContractorSearchFragment newInstance(String receiptId) {
        ContractorSearchFragment fragment = new ContractorSearchFragment();
        Bundle args = new Bundle();
        args.putString("receipt_id", receiptId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The checks run in a fixed order and return on the first failure, so only one error shows at
     * a time. For example, INN "12345" stops at the length check even when the name is empty.
     */
    public void submitForm() {
        String orgName = organizationNameInput.getText().toString();
        String inn = innLayout.getEditText().getText().toString();
        String phone = phoneLayout.getEditText().getText().toString();

        String email = emailLayout.getEditText().getText().toString();

        boolean isEmpty = StringUtils2.isEmpty(inn);
        // An empty INN skips the length rule. A non-empty INN must have exactly 10 or 12
        // characters.
        if (!isEmpty && (inn.length() != 10 && inn.length() != 12)) {
            innLayout.setError(getString(R.string.inn_hint, 10, 12));
            return;
        }

        // The name and INN must be filled together: an INN without a name fails here, and a name
        // without an INN fails in the next check.
        if (!isEmpty && (StringUtils2.isEmpty(orgName))) {
            organizationNameInput.setError(getString(R.string.omn_empty));
            return;
        }

        if (isEmpty && (!StringUtils2.isEmpty(orgName))) {
            innLayout.setError(getString(R.string.inn_empty));
            return;
        }

        // A phone field holding nothing but the phone prefix string counts as no phone, so it is
        // neither validated nor sent.
        phone = phone.isEmpty() || phone.equals(getString(R.string.phone_prefix)) ? null : phone;

        if (phone != null) {
            if (InputValidator.hasPhoneError(phoneLayout,
                    getString(R.string.phone_input_hint))) {
                return;
            }
        }

        if (!email.isEmpty() && !StringUtils2.isValidEmail(email)) {
            emailLayout.setError(getString(R.string.email_hint));
            return;
        }
        // Marks the contact tab, so the next onViewCreated refills these fields from saved state
        // or the receipt.
        AppPreferences.setIntPref(IntPref.CONTACT_TAB, 1);
        ((ReceiptFormListener) listener).applyCustomerData(email, StringUtils2.normalizePhone(phone), orgName, null, inn, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_organization_form, container, false);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFoundOrganizationInfo(OrganizationInfoEvent event) {
        throw null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_ORG_NAME, organizationNameInput.getText().toString());
        outState.putString(KEY_INN, innLayout.getEditText().getText().toString());
        outState.putString(KEY_PHONE, phoneLayout.getEditText().getText().toString());
        outState.putString(KEY_EMAIL, emailLayout.getEditText().getText().toString());
        outState.putString("receipt_id", receiptId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        setupViews();
        // EventBus throws if the same subscriber registers twice, and onViewCreated runs again
        // whenever the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Saved state wins over the arguments. The arguments hold only the receipt id, so on a
        // first start every field falls back to the receipt's values.
        Bundle bundleState = savedInstanceState == null ? getArguments() : savedInstanceState;

        receiptId = bundleState.getString("receipt_id");
        ReceiptRepository receiptRepository = new ReceiptRepository();
        ReceiptDto receipt = receiptRepository.findById(receiptId);
        // The fields are filled only when CONTACT_TAB is 1; otherwise they keep the layout's
        // defaults.
        if (AppPreferences.getIntPref(IntPref.CONTACT_TAB) == 1) {
            organizationNameInput.setText(bundleState.getString(KEY_ORG_NAME) == null ?
                    receipt.getCustomerName() : bundleState.getString(KEY_ORG_NAME));
            innLayout.getEditText().setText(bundleState.getString(KEY_INN) == null ?
                    receipt.getCustomerInn() : bundleState.getString(KEY_INN));
            // A saved phone equal to the literal "+7" counts as no edit, and the receipt's phone
            // is used instead.
            String phone = bundleState.getString(KEY_PHONE) == null || "+7".equals(bundleState.getString(KEY_PHONE)) ?
                    receipt.getPhoneNotificationAddress() : bundleState.getString(KEY_PHONE);
            if (phone != null) {
                // A leading "+" is added when the text has none, so "123" becomes "+123".
                phoneLayout.getEditText().setText(phone.contains("+") ? phone : String.format("+%s", phone));
            }

            emailLayout.getEditText().setText(bundleState.getString(KEY_EMAIL) == null ?
                    receipt.getEmailNotificationAddress() : bundleState.getString(KEY_EMAIL));
        }
    }
}
