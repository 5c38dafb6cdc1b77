/*
 * Shows one communal-service contract and turns it into a sale receipt plus a stored payment
 * record. A host creates the fragment through newInstance, which puts the contract into the
 * arguments as JSON. onViewCreated parses it back, fills the summary rows through bindService, and
 * sets up three pickers (VAT, calculation method, payment subject) with defaults taken from app
 * preferences. The pay button runs createPayment, which writes a receipt, one receipt item and a
 * CommunalPayment row, then passes the new receipt id to the listener. The entered name and the
 * picker choices are kept across recreation through the saved instance state.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDtoStatus;
import com.melrinia.cashdesk.client.bean.communal.AddPaymentRequestBody;
import com.melrinia.cashdesk.client.bean.communal.ClientDetails;
import com.melrinia.cashdesk.client.bean.communal.ClientService;
import com.melrinia.cashdesk.client.bean.communal.CommunalPayment;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.views.CommunalClientContractActivity;
import com.google.android.material.textfield.TextInputLayout;

import app.animation.ViewAnimator;
import app.db.CommunalPaymentTable;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.formatters.CalculationMethodDescriptionConverter;
import app.formatters.PaymentSubjectDescriptionConverter;
import app.formatters.VatNameConverter;
import app.json.JsonUtils;
import app.log2.ServerLogger;
import com.melrinia.cashdesk.mobile.R;
import app.util.MoneyFormatter;
import app.util.RxViews;
import app.intervals.DropdownPicker;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.Arrays;

public class CommunalContractFragment extends BaseDisposableFragment {
    private TextView serviceNameView;
    private TextView beginningBalanceView;
    private TextView recalculationView;
    private TextView paymentView;
    private TextView accrualView;
    /**
     * Holds the signed balance. balanceValueView and balanceLabelView show the same balance as a
     * magnitude, with a label chosen by its sign.
     */
    private TextView balanceView;

    private LinearLayout beginningBalanceLayout;
    private LinearLayout recalculationLayout;
    private LinearLayout paymentLayout;
    private LinearLayout accrualLayout;
    private LinearLayout balanceLayout;
    private LinearLayout statusLayout;


    private TextView statusView;
    private TextView balanceValueView;
    private TextView balanceLabelView;

    private View toggleView;
    private ImageSwitcher detailsSwitcher;
    private View detailsView;
    private TextInputLayout nameInputLayout;
    private TextInputLayout vatInputLayout;
    private TextInputLayout calculationInputLayout;
    private TextInputLayout paymentSubjectInputLayout;
    private DropdownPicker vatSpinner;
    private DropdownPicker calculationSpinner;
    private DropdownPicker paymentSubjectSpinner;
    private Button payButton;
    /**
     * The contract parsed from the fragment arguments. Its id becomes the service id of the
     * payment request in createPayment.
     */
    private ClientService clientService;

    /**
     * Serializes the contract with JsonUtils under EXTRA_CONTRACT, the same key onViewCreated
     * reads back. A fragment built without this factory has no arguments to parse there.
     */
    public static CommunalContractFragment newInstance(ClientService contract) {
        CommunalContractFragment fragment = new CommunalContractFragment();
        Bundle args = new Bundle(1);
        args.putString("EXTRA_CONTRACT", JsonUtils.toJson(contract));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_communal_contract, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("textInputName", nameInputLayout.getEditText().getText().toString());
        outState.putString("adapterVat", ((EnumVat) vatSpinner.getSelectedItem()).getName());
        outState.putInt("adapterCalculationMethods", ((CalculationMethodDto) calculationSpinner.getSelectedItem()).getCode());
        outState.putInt("adapterPaymentSubjects", ((PaymentSubjectDto) paymentSubjectSpinner.getSelectedItem()).getCode());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        serviceNameView = (TextView) findViewById(R.id.service_name);
        beginningBalanceView = (TextView) findViewById(R.id.beginning_balance);
        recalculationView = (TextView) findViewById(R.id.recalculation);
        paymentView = (TextView) findViewById(R.id.payment);
        accrualView = (TextView) findViewById(R.id.accrual);
        balanceView = (TextView) findViewById(R.id.balance);

        beginningBalanceLayout = (LinearLayout) findViewById(R.id.beginning_balance_layout);
        recalculationLayout = (LinearLayout) findViewById(R.id.recalculation_layout);
        paymentLayout = (LinearLayout) findViewById(R.id.payment_layout);
        accrualLayout = (LinearLayout) findViewById(R.id.accrual_layout);
        balanceLayout = (LinearLayout) findViewById(R.id.balance_layout);
        statusLayout = (LinearLayout) findViewById(R.id.status_layout);


        statusView = (TextView) findViewById(R.id.status);
        balanceValueView = (TextView) findViewById(R.id.balance_value);
        balanceLabelView = (TextView) findViewById(R.id.balance_label);

        toggleView = view.findViewById(R.id.details_toggle);
        detailsSwitcher = (ImageSwitcher) view.findViewById(R.id.details_switcher);
        detailsView = view.findViewById(R.id.details);
        nameInputLayout = (TextInputLayout) view.findViewById(R.id.name_input);
        calculationInputLayout = (TextInputLayout) view.findViewById(R.id.calculation_method_input);
        // The calculation method starts at FULL_PAY unless a saved state replaces it further down.
        calculationSpinner = new DropdownPicker(Arrays.asList(CalculationMethodDto.values()), calculationInputLayout, new CalculationMethodDescriptionConverter());
        calculationSpinner.setSelectedItem(CalculationMethodDto.FULL_PAY);
        paymentSubjectInputLayout = (TextInputLayout) view.findViewById(R.id.payment_subject_input);
        paymentSubjectSpinner = new DropdownPicker(Arrays.asList(PaymentSubjectDto.values()), paymentSubjectInputLayout, new PaymentSubjectDescriptionConverter());
        // The default payment subject comes from a string preference. That preference must hold a
        // decimal integer, because it goes through Integer.parseInt before fromCode.
        paymentSubjectSpinner.setSelectedItem(PaymentSubjectDto.fromCode(Integer.parseInt(AppPreferences.getStringPref(StringPref.FREE_PRICE_TYPE_OF_PAYMENT_SUBJECT))));
        vatInputLayout = (TextInputLayout) view.findViewById(R.id.vat_input);
        vatSpinner = new DropdownPicker(EnumVat.values(), vatInputLayout, new VatNameConverter());

        // When the stored VAT preference matches no value, findFromIndex returns null and the
        // picker falls back to VAT_20.
        EnumVat vat = EnumVat.findFromIndex(AppPreferences.getStringPref(StringPref.FREE_PRICE_TYPE_OF_VAT));
        if (vat != null) {
            vatSpinner.setSelectedItem(vat);
        } else {
            vatSpinner.setSelectedItem(EnumVat.VAT_20);
        }

        payButton = (Button) findViewById(R.id.pay_button);

        clientService = JsonUtils.fromJson(getArguments().getString("EXTRA_CONTRACT"),
                ClientService.class);
        // Runs only after every view it touches has been looked up, and before the saved-state
        // restore below, so a restored name overwrites the name it fills in.
        bindService(clientService);

        // createPayment reads the pickers and the name field at click time, so any edits made
        // after binding are used.
        addDisposable(RxViews.clicks(payButton)
                .subscribe(this::createPayment));

        final Animation detailsViewInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.details_in);
        final Animation detailsViewOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.details_out);
        // Each click alternates the switcher's in-animation. For example, if none was set, the
        // first click gives details_in, the second details_out and the third details_in again. The
        // next image is then shown in the switcher.
        addDisposable(RxViews.clicks(toggleView)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (detailsSwitcher.getInAnimation() != null && !detailsSwitcher.getInAnimation().equals(detailsViewOutAnimation)) {
                            detailsSwitcher.setInAnimation(detailsViewOutAnimation);
                        } else {
                            detailsSwitcher.setInAnimation(detailsViewInAnimation);
                        }
                        detailsSwitcher.showNext();
                        // The details panel is driven by its own visibility rather than by the
                        // switcher state. A GONE panel is expanded, and any other state is
                        // collapsed.
                        if (detailsView.getVisibility() == View.GONE) {
                            ViewAnimator.expand(detailsView, getActivity());
                        } else {
                            ViewAnimator.collapse(detailsView, getActivity());
                        }
                    }
                }));


        // Restored values replace both the preference defaults and the name set by bindService,
        // because this block runs last.
        if (savedInstanceState != null) {
            nameInputLayout.getEditText().setText(savedInstanceState.getString("textInputName"));
            vatSpinner.setSelectedItem(EnumVat.findFromName(savedInstanceState.getString("adapterVat")));
            calculationSpinner.setSelectedItem(CalculationMethodDto.fromCode(savedInstanceState.getInt("adapterCalculationMethods")));
            paymentSubjectSpinner.setSelectedItem(PaymentSubjectDto.fromCode(savedInstanceState.getInt("adapterPaymentSubjects")));
        }
    }

    /**
     * Each nullable field of the service shows its row only when it is present and hides the row
     * otherwise. Money values are formatted with MoneyFormatter.
     */
    public void bindService(ClientService service) {
        if (service.getName() != null) {
            serviceNameView.setVisibility(View.VISIBLE);
            serviceNameView.setText(service.getName());
            // A non-blank DEFAULT_COMMUNAL_CONTRACT_NAME preference takes priority over the
            // service name as the editable item name. When the service has no name, the name input
            // is not touched at all.
            if (AppPreferences.getStringPref(StringPref.DEFAULT_COMMUNAL_CONTRACT_NAME).trim().isEmpty()) {
                nameInputLayout.getEditText().setText(service.getName());
            } else {
                nameInputLayout.getEditText().setText(AppPreferences.getStringPref(StringPref.DEFAULT_COMMUNAL_CONTRACT_NAME));
            }
        } else {
            serviceNameView.setVisibility(View.GONE);
        }
        if (service.getBeginningBalance() != null) {
            beginningBalanceLayout.setVisibility(View.VISIBLE);
            beginningBalanceView.setText(MoneyFormatter.format(service.getBeginningBalance()));
        } else {
            beginningBalanceLayout.setVisibility(View.GONE);
        }
        if (service.getRecalculation() != null) {
            recalculationLayout.setVisibility(View.VISIBLE);
            recalculationView.setText(MoneyFormatter.format(service.getRecalculation()));
        } else {
            recalculationLayout.setVisibility(View.GONE);
        }
        if (service.getPayment() != null) {
            paymentLayout.setVisibility(View.VISIBLE);
            paymentView.setText(MoneyFormatter.format(service.getPayment()));
        } else {
            paymentLayout.setVisibility(View.GONE);
        }
        if (service.getAccrual() != null) {
            accrualLayout.setVisibility(View.VISIBLE);
            accrualView.setText(MoneyFormatter.format(service.getAccrual()));
        } else {
            accrualLayout.setVisibility(View.GONE);
        }
        if (service.getBalance() != null) {
            balanceLayout.setVisibility(View.VISIBLE);
            balanceView.setText(MoneyFormatter.format(service.getBalance()));

            // Only a strictly positive balance gets the positive label. For example, 150.00 is
            // shown as 150.00 with the positive label, while -150.00 is negated and shown as
            // 150.00 with the negative label. Zero takes the negative branch and shows 0.
            if (service.getBalance().signum() > 0) {
                balanceLabelView.setText(getString(R.string.balance_positive_label));
                balanceValueView.setText(MoneyFormatter.format(service.getBalance()));
            } else {
                balanceLabelView.setText(getString(R.string.balance_negative_label));
                balanceValueView.setText(MoneyFormatter.format(service.getBalance().negate()));
            }
        } else {
            balanceLayout.setVisibility(View.GONE);
        }

        if (service.getStatus() != null) {
            statusLayout.setVisibility(View.VISIBLE);
            // A status of exactly 1 is shown in the connected colour and text. Any other non-null
            // value is shown as disconnected.
            if (service.getStatus() == 1L) {
                statusView.setTextColor(getResources().getColor(R.color.status_connected));
                statusView.setText("Подключен");
            } else {
                statusView.setTextColor(getResources().getColor(R.color.status_disconnected));
                statusView.setText("Отключен");
            }
        } else {
            statusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fails with a ClassCastException unless the hosting activity is a
     * CommunalClientContractActivity and the listener implements ReceiptCallback. The receipt is
     * created first, so that its id exists for both the item and the payment row.
     */
    private void createPayment(final Object object) {
        CommunalClientContractActivity activity = (CommunalClientContractActivity) getActivity();
        ReceiptRepository receiptRepository = new ReceiptRepository();
        final ReceiptDto receipt = receiptRepository.createReceiptWithAction(ReceiptDtoType.SALE,
                InspectorAction.CONTRACT);

        // The balance comes from the activity's client service, while the service id further down
        // comes from this fragment's own parsed clientService.
        final ClientService contract = activity.getClientService();
        // The receipt total is the contract balance, and the item is written with the balance as
        // its price and quantity one.
        receipt.setTotalAmount(contract.getBalance());
        // The receipt is saved with its total before any item exists, and the item is then added
        // separately under the receipt's id.
        receiptRepository.updateReceipt(receipt);

        ReceiptItemDto receiptItemDto = new ReceiptItemDto();
        receiptItemDto.setStatus(ReceiptItemDtoStatus.OPEN);
        receiptItemDto.setDescription(nameInputLayout.getEditText().getText().toString());
        receiptItemDto.setQuantity(BigDecimal.ONE);
        receiptItemDto.setPrice(contract.getBalance());
        receiptItemDto.setVatValue(((EnumVat) vatSpinner.getSelectedItem()).getValue());
        receiptItemDto.setDiscountType(DiscountType.PERCENT);
        receiptItemDto.setCalculationMethod((CalculationMethodDto) calculationSpinner.getSelectedItem());
        receiptItemDto.setPaymentSubject((PaymentSubjectDto) paymentSubjectSpinner.getSelectedItem());
        receiptItemDto.setMarkType(MarkTypeDto.UNKNOWN);
        ReceiptItemTable receiptItemTable = new ReceiptItemTable();
        // Stores the single open item against the new receipt. Its VAT, calculation method and
        // payment subject come straight from the current picker selections.
        receiptItemTable.copyToReceipt(receipt.getId(), receiptItemDto);

        ClientDetails clientDetails = activity.getClientDetails();

        CommunalPayment payment = new CommunalPayment();
        AddPaymentRequestBody paymentRequestBody = new AddPaymentRequestBody();
        paymentRequestBody.setServiceId(clientService.getId());
        payment.setPaymentBody(paymentRequestBody);
        payment.setReceiptId(receipt.getId());
        // The payment starts as NOT_READY and is linked to the receipt by its id.
        payment.setSyncStatus(SyncStatus.NOT_READY.code);
        // Demo mode uses fixed placeholder client data
        payment.setAddress(App.getInstance().isDemo() ? "Городок, ул. Примерная д.1" : clientDetails.getAddress());
        payment.setPersonalAccount(App.getInstance().isDemo() ? "15003544821" : clientDetails.getPersonalAccount());
        payment.setName(App.getInstance().isDemo() ? "Иванов Иван Иванович" : clientDetails.getName());

        // When either the IS_BRIS or the IS_RTC flag is set, the request carries the client id as
        // the personal account, plus the receipt's external id. In that branch the organization id
        // is never set, and the client id is set only in demo mode.
        if (AppPreferences.getBoolPref(BoolPref.IS_BRIS) || AppPreferences.getBoolPref(BoolPref.IS_RTC)) {
            paymentRequestBody.setPersonalAccount(clientDetails.getId());
            paymentRequestBody.setExternalId(receipt.getExternalId());
            if (App.getInstance().isDemo()) {
                paymentRequestBody.setClientId(0L);
            }
        } else {
            // Outside demo mode, the client details id must parse as a long, because
            // Long.parseLong throws on any other text. Demo mode sends 0 for both the client id
            // and the organization id.
            paymentRequestBody.setClientId(App.getInstance().isDemo() ? 0L : Long.parseLong(clientDetails.getId()));
            paymentRequestBody.setOrganizationId(App.getInstance().isDemo() ? 0L :
                    App.getInstance().getCommunalOrganization().getId());
        }

        // The returned row id is used only in the log line, which also includes the next receipt
        // number from App and the receipt id.
        Long id = new CommunalPaymentTable().insert(payment);
        ServerLogger.instance.log("RECEIPT_NUMBER " + App.nextReceiptNumber() + ", RECEIPT_ID " + receipt.getId() + ", PAYMENT_ID " + id + " CREATE");

        ((ReceiptCallback) listener).onReceiptCreated(String.valueOf(receipt.getId()));
    }

    /**
     * Implemented by whatever the fragment holds as listener. It receives the created receipt id
     * as a decimal string.
     */
    public interface ReceiptCallback {
        void onReceiptCreated(String newReceiptId);
    }
}
