/*
 * Collects a customer's phone, email, name, INN and passport for a receipt and hands them to the
 * hosting listener. onViewCreated binds the input layouts and wires error clearing and the submit
 * click. It then fills the fields from the saved state or, on first show, from the stored receipt
 * whose id came through newInstance. submit checks INN length, then phone, then email, stopping at
 * the first failure; on success it resets the CONTACT_TAB preference to 0 and calls
 * applyCustomerData. onSaveInstanceState writes every field plus the receipt id, so a recreated
 * view refills from the same keys.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.db.ReceiptRepository;
import com.melrinia.cashdesk.mobile.R;
import app.util.InputValidator;
import app.util.StringUtils2;
import app.util.RxViews;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.IntPref;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

public class CustomerContactFragment extends BaseDisposableFragment {
    private TextInputLayout phoneLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout nameLayout;
    private TextInputLayout innLayout;
    private TextInputLayout passportLayout;
    private Button submitButton;
    private String receiptId;

    /**
     * Errors shown on phone, email and INN are cleared as the user types. The click subscription
     * goes into the fragment's disposables, so it is released together with them.
     */
    private void setupListeners() {
        InputValidator.clearErrorOnInput(this.phoneLayout);
        InputValidator.clearErrorOnInput(this.emailLayout);
        InputValidator.clearErrorOnInput(this.innLayout);
        this.addDisposable(RxViews.clicks(this.submitButton).subscribe(new Consumer<Object>() {
            public void accept(Object o) {
                CustomerContactFragment.this.submit();
            }
        }));
    }

    private void bindViews() {
        this.phoneLayout = (TextInputLayout)this.findViewById2(R.id.phone_layout);
        this.emailLayout = (TextInputLayout)this.findViewById2(R.id.email_layout);
        this.nameLayout = (TextInputLayout)this.findViewById2(R.id.customer_name_layout);
        this.innLayout = (TextInputLayout)this.findViewById2(R.id.customer_inn_layout);
        this.passportLayout = (TextInputLayout)this.findViewById2(R.id.customer_passport_layout);
        this.submitButton = (Button)this.findViewById2(R.id.contact_submit_button);
    }

    /**
     * The receipt id travels in the arguments under "receipt_id", the same key onSaveInstanceState
     * writes, so onViewCreated reads it the same way from either bundle.
     */
    public static CustomerContactFragment newInstance(String receiptId) {
        CustomerContactFragment fragment = new CustomerContactFragment();
        Bundle args = new Bundle();
        args.putString("receipt_id", receiptId);
        fragment.setArguments(args);
        return fragment;
    }

    public void submit() {
        String phone = this.phoneLayout.getEditText().getText().toString();
        String email = this.emailLayout.getEditText().getText().toString();
        String inn = this.innLayout.getEditText().getText().toString();
        String fio = this.nameLayout.getEditText().getText().toString();
        String passport = this.passportLayout.getEditText().getText().toString();
        // An empty INN is allowed, but a filled one must be 10 or 12 characters long. For example,
        // "12345" (length 5) sets the error and stops here, while "1234567890" goes on to the
        // phone check.
        if (!StringUtils2.isEmpty(inn) && inn.length() != 10 && inn.length() != 12) {
            TextInputLayout layout = this.innLayout;
            String message = this.getString(R.string.error_inn_length, new Object[]{10, 12});
            layout.setError(message);
        } else {
            // A field that holds only the prefix text counts as no phone, so an untouched
            // prefilled prefix does not fail validation.
            if (phone.isEmpty() || phone.equals(this.getString(R.string.phone_prefix))) {
                phone = null;
            }

            // The phone is checked only when present, and the branch continues only when
            // setErrorIfInvalidPhone returns false.
            if (phone == null || !InputValidator.setErrorIfInvalidPhone(this.phoneLayout, this.getString(R.string.error_invalid_phone))) {
                if (!email.isEmpty() && !StringUtils2.isValidEmail(email)) {
                    this.emailLayout.setError(this.getString(R.string.error_invalid_email));
                } else {
                    boolean hasFioAndPassport = !StringUtils2.isEmpty(fio) && !StringUtils2.isEmpty(passport);
                    // Setting CONTACT_TAB back to 0 makes the next onViewCreated prefill the
                    // fields, because it fills them only when this value is 0.
                    AppPreferences.setIntPref(IntPref.CONTACT_TAB, 0);
                    ((ReceiptFormListener) this.listener).applyCustomerData(email, StringUtils2.normalizePhone(phone), fio, null, this.innLayout.getEditText().getText().toString(), passport);
                }
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_contact, container, false);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phone", this.phoneLayout.getEditText().getText().toString());
        outState.putString("email", this.emailLayout.getEditText().getText().toString());
        outState.putString("fio", this.nameLayout.getEditText().getText().toString());
        outState.putString("inn", this.innLayout.getEditText().getText().toString());
        outState.putString("passport", this.passportLayout.getEditText().getText().toString());
        outState.putString("receipt_id", this.receiptId);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews();
        this.setupListeners();
        Bundle bundle = savedInstanceState;
        // Without saved state the arguments are read. They hold only the receipt id, so each field
        // lookup below returns null and falls back to the receipt's stored value.
        if (savedInstanceState == null) {
            bundle = this.getArguments();
        }

        this.receiptId = bundle.getString("receipt_id");
        ReceiptDto receiptDto = (new ReceiptRepository()).findById(this.receiptId);
        if (AppPreferences.getIntPref(IntPref.CONTACT_TAB) == 0) {
            // A saved phone of just "+7" is treated as empty, and the receipt's notification phone
            // is used instead.
            String phone = bundle.getString("phone") != null && !"+7".equals(bundle.getString("phone")) ? bundle.getString("phone") : receiptDto.getPhoneNotificationAddress();
            if (phone != null) {
                EditText phoneEdit = this.phoneLayout.getEditText();
                // A number without "+" gets one prepended, e.g. "79990000000" becomes
                // "+79990000000"; a number that already contains "+" is kept as is.
                String phoneText = phone.contains("+") ? phone : String.format("+%s", phone);
                phoneEdit.setText(phoneText);
            }

            // For email, name, INN and passport, a saved value wins over the receipt even when it
            // is an empty string. Only a missing key (null) falls back to the receipt.
            EditText editText = this.emailLayout.getEditText();
            String text = bundle.getString("email") == null ? receiptDto.getEmailNotificationAddress() : bundle.getString("email");
            editText.setText(text);
            editText = this.nameLayout.getEditText();
            text = bundle.getString("fio") == null ? receiptDto.getCustomerName() : bundle.getString("fio");
            editText.setText(text);
            editText = this.innLayout.getEditText();
            text = bundle.getString("inn") == null ? receiptDto.getCustomerInn() : bundle.getString("inn");
            editText.setText(text);
            editText = this.passportLayout.getEditText();
            text = bundle.getString("passport") == null ? receiptDto.getCustomerPassport() : bundle.getString("passport");
            editText.setText(text);
        }

    }
}
