/*
 * Edits the customer contact data of one receipt (phone, email, name, address, note) and reports
 * the result through the ReceiptPresenter the host provides. onViewCreated reads the receipt's
 * stored values as a baseline, fills the inputs from saved state or that baseline, and sets up the
 * layout for hide_phone mode or the full form. The send button runs submit, which validates and
 * calls onSubmit. The toolbar delete item, after a confirmation dialog, calls onSubmit with all
 * nulls and sets deleted. hasChanges compares the current inputs against the baseline.
 * onViewCreated and the text watcher both use saveMenuItem, so prepareMenu must already have set
 * it.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.db.ReceiptRepository;
import app.json.JsonUtils;
import com.melrinia.cashdesk.mobile.R;
import app.input.AllowedCharsFilter;
import app.util.InputValidator;
import app.util.KeyboardUtils;
import app.util.RxViews;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.google.android.material.textfield.TextInputLayout;

public class ReceiptFormFragment extends SearchBarFragment {

    /**
     * Bundle keys for each input's raw text; the phone and email keys match those in
     * ContractorSearchFragment.
     */
    private static final String KEY_PHONE = "phone";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_CUSTOMER_NAME = "name";
    private static final String KEY_CUSTOMER_ADDRESS = "address";
    private static final String KEY_CUSTOMER_NOTE = "note";

    /**
     * The receipt's stored values, reloaded in every onViewCreated and never changed by submit, so
     * hasChanges always compares against the stored receipt.
     */
    private String phone;
    private String email;
    private String customerName;
    private String customerAddress;
    private String customerNote;

    private Toolbar toolbar;
    private ReceiptDtoType receiptType;
    private EditText phoneInput;
    private EditText emailInput;
    private EditText nameInput;
    private EditText addressInput;
    private EditText noteInput;
    private TextInputLayout emailLayout;
    private TextInputLayout phoneLayout;
    private TextInputLayout nameLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout noteLayout;
    private Button sendButton;
    private TextView emulatorLabel;
    private String receiptId;
    /**
     * Becomes true only after the delete dialog is confirmed; isDeleted exposes it.
     */
    private boolean deleted;
    /**
     * Holds the delete action item; it is shown once any field has content and hidden in
     * hide_phone mode.
     */
    private MenuItem saveMenuItem;

    /**
     * One shared watcher on all five inputs recomputes the item's visibility after each edit. It
     * is installed only when the receipt had no stored data.
     */
    private void addFieldWatchers() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            saveMenuItem.setVisible(hasAnyInput(phoneInput.getText().toString(),
                    emailInput.getText().toString(), nameInput.getText().toString(),
                    addressInput.getText().toString(), noteInput.getText().toString()));
            }
        };
        phoneInput.addTextChangedListener(watcher);
        emailInput.addTextChangedListener(watcher);
        nameInput.addTextChangedListener(watcher);
        addressInput.addTextChangedListener(watcher);
        noteInput.addTextChangedListener(watcher);
    }

    /**
     * A null type returns early and leaves the layout defaults. Any type without its own case gets
     * the default button background, and its toolbar keeps the layout background.
     */
    private void applyTypeStyle(ReceiptDtoType typeStyle) {
        if (typeStyle == null) {
            return;
        }
        Drawable yourDrawable;
        switch (typeStyle) {
            case SALE_RETURN:
                toolbar.setBackground(getResources().getDrawable(R.color.toolbar_sale_return_bg));
                yourDrawable = getResources().getDrawable(R.drawable.bg_sale_return_button);
                break;
            case PURCHASE:
                toolbar.setBackground(getResources().getDrawable(R.color.toolbar_purchase_bg));
                yourDrawable = getResources().getDrawable(R.drawable.bg_purchase_button);
                break;
            case PURCHASE_RETURN:
                toolbar.setBackground(getResources().getDrawable(R.color.toolbar_purchase_return_bg));
                yourDrawable = getResources().getDrawable(R.drawable.bg_purchase_return_button);
                break;
            default:
                yourDrawable = getResources().getDrawable(R.drawable.bg_send_button);
        }
        // mutate gives the button its own drawable state, so changes to it do not spread to other
        // users of the same resource.
        yourDrawable.mutate();
        sendButton.setBackgroundDrawable(yourDrawable);
    }

    /**
     * The phone counts as input only if it is non-empty and is neither the prefix string nor a
     * lone "+". So "+" with all other fields empty gives false.
     */
    private boolean hasAnyInput(String phone1, String email1, String name,
                                String address, String note) {
        if (phone1.length() != 0 && !phone1.equals(getResources().getString(R.string.phone_prefix)) &&
                !"+".equals(phone1)) return true;
        if (email1.length() != 0) return true;
        if (name.length() != 0) return true;
        if (address.length() != 0) return true;
        return note.length() != 0;
    }

    /**
     * The type is stored as its code, with -1 for null; onViewCreated decodes -1 back to null.
     */
    public static ReceiptFormFragment newInstance(String receiptId, String btnTitle, boolean hidePhone, ReceiptDtoType type) {
        ReceiptFormFragment receiptFormFragment = new ReceiptFormFragment();
        Bundle args = new Bundle();
        args.putString("receipt_id", receiptId);
        args.putString("button_title", btnTitle);
        args.putBoolean("hide_phone", hidePhone);
        args.putInt("RECEIPT_TYPE", type == null ? -1 : type.getCode());
        receiptFormFragment.setArguments(args);
        return receiptFormFragment;
    }

    public boolean hasChanges() {

        // The baseline phone is "+7" when none is stored, otherwise the stored value with a "+" in
        // front. For example, a stored "123456" gives "+123456".
        String phoneForBase = phone == null ? "+7" : "+" + phone;

        String emailForBase = email == null ? "" : email;

        String nameForBase = customerName == null ? "" : customerName;

        String addressForBase = customerAddress == null ? "" : customerAddress;

        String noteForBase = customerNote == null ? "" : customerNote;

        // Removes the spaces and hyphens added by the formatting watcher, so "+1 234-56" becomes
        // "+123456" and matches that baseline.
        String phoneInfo = phoneInput.getText().toString().replaceAll(" ", "")
                .replaceAll("\\-", "");
        String emailInfo = emailInput.getText().toString();
        String nameInfo = nameInput.getText().toString();
        String addressInfo = addressInput.getText().toString();
        String noteInfo = noteInput.getText().toString();

        return !phoneInfo.equals(phoneForBase) || !emailInfo.equals(emailForBase) ||
                !nameInfo.equals(nameForBase) || !addressInfo.equals(addressForBase) ||
                !noteInfo.equals(noteForBase);
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Both the phone and email checks always run, so both errors can show at once. onSubmit is
     * called only when neither fails.
     */
    public void submit() {
        String phone1 = phoneInput.getText().toString();
        String email1 = emailInput.getText().toString();
        String name = nameInput.getText().toString();
        String address = addressInput.getText().toString();
        String note = noteInput.getText().toString();

        // The email is trimmed, and blank text becomes null. Name, address and note pass through
        // as-is, so empty strings can reach onSubmit.
        email1 = StringUtils2.isBlank(email1) ? null : email1.trim();
        phone1 = phone1.isEmpty() || phone1.equals(getString(R.string.phone_prefix)) ? null : phone1;

        boolean phoneError = false;
        boolean emailError = false;

        if (phone1 != null) {
            // The error display is left to InputValidator, which gets the layout and hint text;
            // only the email error is set here.
            phoneError = InputValidator.hasPhoneError(phoneLayout,
                    getString(R.string.phone_input_hint));
        }

        if (email1 != null) {
            emailError = !StringUtils2.isValidEmail(email1);
        }

        if (emailError) {
            emailLayout.setError(getString(R.string.email_hint));
        }

        if (!phoneError && !emailError) {
            ((ReceiptPresenter) listener).onSubmit(email1, StringUtils2.normalizePhone(phone1), name, address, note);
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.receipt_info_title);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_receipt;
    }

    @Override
    public int getNavigationIcon() {
        return R.drawable.ic_close;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The send section is inflated straight into the R.id.fragment container, which is where
        // onViewCreated later finds email_confirm.
        View view = inflater.inflate(R.layout.fragment_receipt_form, container, false);
        ViewGroup parent = view.findViewById(R.id.fragment);
        inflater.inflate(R.layout.layout_send_section, parent);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardUtils.hideKeyboard(getView());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes the delete item click and asks for confirmation first. "No" does nothing; "Yes"
        // sends all-null data to the presenter and sets deleted.
        if (item.getItemId() == R.id.action_delete) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setTitle(getString(R.string.do_nt_save_alert_title));
            dialog.setMessage(getString(R.string.alert_message_close));
            dialog.setNegativeButton(getString(R.string.dialog_no), null);
            dialog.setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((ReceiptPresenter) listener).onSubmit(null, null, null, null, null);
                    deleted = true;
                }
            });
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the raw input text, including formatting, which onViewCreated prefers over the
        // receipt's values on restore.
        outState.putString(KEY_PHONE, phoneInput.getText().toString());
        outState.putString(KEY_EMAIL, emailInput.getText().toString());
        outState.putString(KEY_CUSTOMER_NAME, nameInput.getText().toString());
        outState.putString(KEY_CUSTOMER_ADDRESS, addressInput.getText().toString());
        outState.putString(KEY_CUSTOMER_NOTE, noteInput.getText().toString());
        outState.putString("receipt_id", receiptId);
        // Uses the same -1 code for a null type that newInstance uses.
        outState.putInt("RECEIPT_TYPE", receiptType == null ? -1 : receiptType.getCode());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emulatorLabel = findViewById(R.id.emulator);
        App.getInstance();
        // The KKT type is known only when a current KKM exists; its profile is parsed from JSON.
        // The type is used only to show the emulator label.
        KkmInfoDto kkmInfoDto = App.getCurrentKkm();
        KktType kktType = null;
        if (kkmInfoDto != null) {
            KktProfile profile = JsonUtils.fromJson(kkmInfoDto.getProfile(), KktProfile.class);
            kktType = profile.getKktType();
        }

        // tracking clicks
        addDisposable(RxViews.clicks(view)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }

                }));

        // Saved state takes priority over the arguments for the id, type and field texts.
        // hide_phone and button_title are always read from the arguments.
        Bundle bundleState = savedInstanceState == null ? getArguments() : savedInstanceState;
        receiptId = bundleState.getString("receipt_id");
        receiptType = bundleState.getInt("RECEIPT_TYPE") == -1 ? null :
                ReceiptDtoType.fromCode(bundleState.getInt("RECEIPT_TYPE"));

        ReceiptRepository receiptRepository = new ReceiptRepository();
        ReceiptDto receipt = receiptRepository.findById(receiptId);

        phone = receipt.getPhoneNotificationAddress();
        email = receipt.getEmailNotificationAddress();
        customerName = receipt.getCustomerName();
        customerAddress = receipt.getCustomerAddress();
        customerNote = receipt.getCustomerNote();
        // A saved phone equal to the literal "+7" counts as unedited, so the receipt's phone is
        // shown instead.
        String phoneText = bundleState.getString(KEY_PHONE) == null || "+7".equals(bundleState.getString(KEY_PHONE)) ?
                phone : bundleState.getString(KEY_PHONE);
        String emailText = bundleState.getString(KEY_EMAIL) == null ?
                email : bundleState.getString(KEY_EMAIL);
        String nameText = bundleState.getString(KEY_CUSTOMER_NAME) == null ?
                customerName : bundleState.getString(KEY_CUSTOMER_NAME);
        String addressText = bundleState.getString(KEY_CUSTOMER_ADDRESS) == null ?
                customerAddress : bundleState.getString(KEY_CUSTOMER_ADDRESS);
        String noteText = bundleState.getString(KEY_CUSTOMER_NOTE) == null ?
                customerNote : bundleState.getString(KEY_CUSTOMER_NOTE);

        toolbar = view.findViewById(R.id.main_tab_title);
        emailLayout = view.findViewById(R.id.field1);
        phoneLayout = view.findViewById(R.id.field2);
        nameLayout = view.findViewById(R.id.field3);
        addressLayout = view.findViewById(R.id.field4);
        noteLayout = view.findViewById(R.id.field5);

        phoneInput = phoneLayout.getEditText();
        emailInput = emailLayout.getEditText();
        nameInput = nameLayout.getEditText();
        addressInput = addressLayout.getEditText();
        noteInput = noteLayout.getEditText();

        // hide_phone mode leaves only the email field, gives it the send-section margins, hides
        // the delete item and focuses email.
        if (getArguments().getBoolean("hide_phone")) {
            phoneLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            noteLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emailLayout.getLayoutParams();
            params.setMargins((int) getResources().getDimension(R.dimen.bank_send_section_margin_left),
                    (int) getResources().getDimension(R.dimen.bank_send_section_margin_top),
                    (int) getResources().getDimension(R.dimen.bank_send_section_margin_left), 0);
            emailLayout.setLayoutParams(params);
            saveMenuItem.setVisible(false);
            emailInput.requestFocus();
        } else {
            if (kktType != null && kktType == KktType.EMULATOR) {
                emulatorLabel.setVisibility(View.VISIBLE);
            }
            phoneInput.requestFocus();

            // A receipt with no stored data starts with the item hidden until something is typed;
            // otherwise the item shows at once.
            if (phone == null && email == null && customerName == null && customerAddress == null && customerNote == null) {
                addFieldWatchers();
            } else {
                saveMenuItem.setVisible(true);
            }
        }

        InputValidator.prepareField(emailLayout);
        // The formatting watcher and filters are added before setText below, so restored or stored
        // phone text is formatted too. Any text set here also fires the watcher from
        // addFieldWatchers, if it was installed.
        phoneInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher());


        phoneInput.setFilters(AllowedCharsFilter.createFilters());
        InputValidator.prepareField(phoneLayout);

        if (phoneText != null) {
            // A "+" is added when the text has none, so it lines up with the "+" form hasChanges
            // expects.
            phoneInput.setText(phoneText.contains("+") ? phoneText : String.format("+%s", phoneText));
        }
        emailInput.setText(emailText);
        nameInput.setText(nameText);
        addressInput.setText(addressText);
        noteInput.setText(noteText);

        InputValidator.watchField(phoneLayout);
        InputValidator.watchField(emailLayout);

        sendButton = view.findViewById(R.id.email_confirm);
        // A button_title argument replaces the send button's default text.
        String title = getArguments().getString("button_title");
        if (title != null) {
            sendButton.setText(title);
        }

        // subscribe btnSend
        addDisposable(RxViews.clicks(sendButton)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        submit();
                    }

                }));


        KeyboardUtils.setupKeyboard(getActivity());
        // Tapping the field's drawable attaches that field to the search bar; returning true
        // consumes the touch.
        phoneInput.setOnTouchListener(new DrawableClickListener(phoneInput) {
            @Override
            public boolean onDrawableClick() {
                attachSearchField(phoneInput);
                return true;
            }
        });
        emailInput.setOnTouchListener(new DrawableClickListener(emailInput) {
            @Override
            public boolean onDrawableClick() {
                attachSearchField(emailInput);
                return true;
            }
        });

        // Runs last because it needs both toolbar and sendButton, which are bound above.
        applyTypeStyle(receiptType);
    }

    @Override
    protected void prepareMenu(Menu menu) {
        super.prepareMenu(menu);
        // The delete item is captured here because onViewCreated and the text watcher change its
        // visibility.
        saveMenuItem = menu.findItem(R.id.action_delete);
    }

    @Override
    protected void onSearchFocused() {
         ((ReceiptPresenter)listener).onCancel();
    }

    /**
     * The host's contract: onSubmit receives validated data, or all nulls when the user confirms
     * delete, and onCancel runs when the search field takes focus.
     */
    public interface ReceiptPresenter {
        void onSubmit(String email, String phone, String customerName, String customerAddress, String note);
        void onCancel();
    }
}
