/*
 * Lists a communal client's services and, when the IS_RTC preference is on, lets the cashier turn
 * the client's balance into a sale receipt. onViewCreated sets up the service list, then
 * initRtcViews builds the balance block and payment panel, then setServices fills the list from
 * the host CommunalClientActivity. That order matters because in RTC mode setServices calls
 * updateBalances, which writes to views bound by initRtcViews. updateBalances stores a signed and
 * a positive balance sum in two fields that submitPayment reads later. Service taps and created
 * payments are reported through the listener, cast to PaymentCallback.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.melrinia.cashdesk.mobile.views.CommunalClientActivity;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.ClientServiceAdapter;
import app.animation.ViewAnimator;
import app.db.CommunalPaymentTable;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.formatters.CalculationMethodDescriptionConverter;
import app.formatters.PaymentSubjectDescriptionConverter;
import app.formatters.VatNameConverter;
import app.intervals.DropdownPicker;
import com.melrinia.cashdesk.mobile.R;
import app.util.MoneyFormatter;
import app.util.MessageUtils;
import app.util.RxViews;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

/**
 * Фрагмент для приёма оплаты за услуги ЖКХ.
 */
public class CommunalPaymentFragment extends SearchBarFragment {

    private ClientServiceAdapter servicesAdapter;
    private RecyclerView servicesList;

    /**
     * Container of the RTC-only views. It is set to GONE when IS_RTC is off, and in that case the
     * RTC view fields below stay null.
     */
    private View rtcBlock;

    private TextView balanceLabel;
    private TextView balanceValue;

    private View toggleTrigger;
    private ImageSwitcher expandSwitcher;
    private View detailsPanel;

    private TextInputLayout contractNameInput;
    private TextInputLayout vatInput;
    private DropdownPicker vatSelector;
    private TextInputLayout calcMethodInput;
    private DropdownPicker calcMethodSelector;
    private TextInputLayout subjectInput;
    private DropdownPicker subjectSelector;

    private Button payButton;

    private NestedScrollView scrollContainer;

    /**
     * Signed sum of all service balances, and sum of only the positive ones. Both are recomputed
     * by updateBalances and read by submitPayment, and both stay zero until updateBalances runs.
     */
    private BigDecimal totalBalance = BigDecimal.ZERO;
    private BigDecimal positiveBalance = BigDecimal.ZERO;

    public static CommunalPaymentFragment newInstance() {
        return new CommunalPaymentFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_communal_payment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollContainer = findViewById(R.id.scroll_communal_payment);
        servicesList = findViewById(R.id.list_client_services);
        rtcBlock = findViewById(R.id.rtc_block);

        servicesAdapter = new ClientServiceAdapter();
        servicesAdapter.setListener(this::onServiceSelected);
        servicesList.setAdapter(servicesAdapter);
        servicesList.setLayoutManager(new LinearLayoutManager(getActivity()));

        initRtcViews(view);

        final CommunalClientActivity clientActivity = (CommunalClientActivity) getActivity();
        if (clientActivity != null && clientActivity.getClient() != null && clientActivity.getClientDetails() != null) {
            setServices(((CommunalClientActivity) getActivity()).getClientDetails().getServices());
        }
    }

    /**
     * Replaces the adapter's items and redraws the whole list. Balances are recomputed only in RTC
     * mode, because updateBalances writes to contractNameInput, which is bound only when IS_RTC is
     * on.
     */
    public void setServices(final List<ClientService> services) {
        servicesAdapter.setItems(services);
        servicesAdapter.notifyDataSetChanged();

        if (AppPreferences.getBoolPref(BoolPref.IS_RTC)) {
            updateBalances(services);
        }
    }

    /**
     * Binds and configures the RTC-only views. With IS_RTC off it hides the block and returns
     * early, so none of the fields it assigns are set and no click subscriptions are made.
     */
    private void initRtcViews(final View view) {
        if (!AppPreferences.getBoolPref(BoolPref.IS_RTC)) {
            rtcBlock.setVisibility(View.GONE);
            return;
        }

        rtcBlock.setVisibility(View.VISIBLE);

        balanceLabel = findViewById(R.id.balance_title);
        balanceValue = findViewById(R.id.balance_value);
        toggleTrigger = view.findViewById(R.id.btn_expand_rtc);
        expandSwitcher = view.findViewById(R.id.chevron_switcher);
        detailsPanel = view.findViewById(R.id.expandable_content);

        contractNameInput = view.findViewById(R.id.layout_name);

        calcMethodInput = view.findViewById(R.id.layout_calc_method_type);
        // Each picker gets the full enum list plus a converter for its display text. The defaults
        // are FULL_PAY for the calculation method, the payment subject whose code is stored in
        // preferences, and the stored VAT, or VAT_20 when that lookup returns null.
        calcMethodSelector = new DropdownPicker(Arrays.asList(CalculationMethodDto.values()), calcMethodInput, new CalculationMethodDescriptionConverter());
        calcMethodSelector.setSelectedItem(CalculationMethodDto.FULL_PAY);

        subjectInput = view.findViewById(R.id.layout_payment_subject_type);
        subjectSelector = new DropdownPicker(Arrays.asList(PaymentSubjectDto.values()), subjectInput, new PaymentSubjectDescriptionConverter());
        // The stored preference goes through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException here.
        subjectSelector.setSelectedItem(PaymentSubjectDto.fromCode(Integer.parseInt(AppPreferences.getStringPref(StringPref.FREE_PRICE_TYPE_OF_PAYMENT_SUBJECT))));

        vatInput = view.findViewById(R.id.layout_vat);
        vatSelector = new DropdownPicker(EnumVat.values(), vatInput, new VatNameConverter());
        EnumVat savedVat = EnumVat.findFromIndex(AppPreferences.getStringPref(StringPref.FREE_PRICE_TYPE_OF_VAT));
        vatSelector.setSelectedItem(savedVat != null ? savedVat : EnumVat.VAT_20);

        payButton = findViewById(R.id.btn_pay);

        final Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        final Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);

        addDisposable(RxViews.clicks(toggleTrigger)
                .subscribe(v -> togglePanel(fadeIn, fadeOut, v)));

        addDisposable(RxViews.clicks(payButton)
                .subscribe(this::onPayClicked));
    }

    /**
     * Scrolls until the bottom edge of the RTC block is in view. The block's bottom is read when
     * the method runs, not when it is scheduled.
     */
    private void scrollToBottom() {
        scrollContainer.smoothScrollTo(0, rtcBlock.getBottom());
    }

    /**
     * Alternates the switcher's in-animation: null or fadeOut gives fadeIn, and anything else
     * gives fadeOut, so successive taps use fadeIn, fadeOut, fadeIn and so on. showNext then moves
     * the switcher to its next child.
     */
    private void togglePanel(final Animation fadeIn, final Animation fadeOut, final Object ignored) {
        if (expandSwitcher.getInAnimation() != null && !expandSwitcher.getInAnimation().equals(fadeOut)) {
            expandSwitcher.setInAnimation(fadeOut);
        } else {
            expandSwitcher.setInAnimation(fadeIn);
        }

        expandSwitcher.showNext();

        // Opening the panel schedules scrollToBottom 120 ms later, so rtcBlock.getBottom is read
        // after the panel has started showing. Closing the panel does not scroll.
        if (detailsPanel.getVisibility() == View.GONE) {
            ViewAnimator.show(detailsPanel, getActivity());
            if (scrollContainer != null) {
                scrollContainer.postDelayed(this::scrollToBottom, 120);
            }
        } else {
            ViewAnimator.hide(detailsPanel, getActivity());
        }
    }

    private void onPayClicked(final Object ignored) {
        submitPayment();
    }

    /**
     * Создаёт платёж и уведомляет {@link PaymentCallback}.
     */
    private void submitPayment() {
        // Payment proceeds only when the signed total is positive. Otherwise the cashier is shown
        // the total rounded to two places: balances -300 and 100, for example, show -200.00.
        if (totalBalance.signum() <= 0) {
            MessageUtils.show(
                    getActivity(),
                    "Невозможно распределить оплату - сумма долга по исходящему сальдо меньше или равна нулю "
                            + totalBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
            return;
        }

        // Returns without any message when there is no positive balance to charge.
        if (positiveBalance.signum() <= 0) {
            return;
        }

        final CommunalClientActivity activity = (CommunalClientActivity) getActivity();
        if (activity == null || activity.getClientDetails() == null) {
            return;
        }

        final ClientDetails client = activity.getClientDetails();

        final ReceiptRepository receiptRepository = new ReceiptRepository();
        // The SALE receipt with the CONTRACT action is created first, because its id and external
        // id are needed below for the item and the payment record. Its total is then set to the
        // positive sum and passed to updateReceipt.
        final ReceiptDto receipt = receiptRepository.createReceiptWithAction(ReceiptDtoType.SALE, InspectorAction.CONTRACT);
        receipt.setTotalAmount(positiveBalance);

        receiptRepository.updateReceipt(receipt);

        final ReceiptItemDto receiptItem = new ReceiptItemDto();
        receiptItem.setStatus(ReceiptItemDtoStatus.OPEN);
        // The description comes from the contract name field, which updateBalances prefilled with
        // a default if it was empty.
        receiptItem.setDescription(contractNameInput.getEditText().getText().toString());
        receiptItem.setQuantity(BigDecimal.ONE);
        // The item price with quantity one carries the same amount as the receipt total.
        receiptItem.setPrice(positiveBalance);
        // Each selected item is cast to the enum type its picker was built from in initRtcViews.
        receiptItem.setVatValue(((EnumVat) vatSelector.getSelectedItem()).getValue());
        receiptItem.setDiscountType(DiscountType.PERCENT);
        receiptItem.setCalculationMethod((CalculationMethodDto) calcMethodSelector.getSelectedItem());
        receiptItem.setPaymentSubject((PaymentSubjectDto) subjectSelector.getSelectedItem());
        receiptItem.setMarkType(MarkTypeDto.UNKNOWN);

        new ReceiptItemTable().copyToReceipt(receipt.getId(), receiptItem);

        // The payment record links the receipt by id and starts in SyncStatus NOT_READY. In demo
        // mode the address, personal account and name are replaced by fixed sample values and the
        // request's client id is set to 0. Outside demo mode these values come from the client
        // details. The request's personal account field receives the client's id, and its external
        // id matches the receipt's.
        final CommunalPayment communalPayment = new CommunalPayment();
        final AddPaymentRequestBody requestBody = new AddPaymentRequestBody();
        communalPayment.setPaymentBody(requestBody);
        communalPayment.setReceiptId(receipt.getId());
        communalPayment.setSyncStatus(SyncStatus.NOT_READY.code);
        communalPayment.setAddress(App.getInstance().isDemo() ? "Тестовый город, ул. Примерная д.1" : client.getAddress());
        communalPayment.setPersonalAccount(App.getInstance().isDemo() ? "00000000001" : client.getPersonalAccount());
        communalPayment.setName(App.getInstance().isDemo() ? "Иванов Иван Иванович" : client.getName());
        requestBody.setPersonalAccount(client.getId());
        requestBody.setExternalId(receipt.getExternalId());
        if (App.getInstance().isDemo()) {
            requestBody.setClientId(0L);
        }

        new CommunalPaymentTable().insert(communalPayment);

        ((PaymentCallback) listener).onPaymentCreated(String.valueOf(receipt.getId()));
    }

    /**
     * Forwards a tapped service to the listener. A listener that does not implement
     * PaymentCallback makes the cast throw ClassCastException.
     */
    private void onServiceSelected(final ClientService service) {
        ((PaymentCallback) listener).onServiceChosen(service);
    }

    /**
     * Recomputes both sums from zero, skipping null services and null balances. Example: balances
     * -300, 100 and 50 give a total of -150 and a positive sum of 150; the total is negative, so
     * the debt text is shown with 150, the negated total. With 200 and -50 the total is 150, so
     * the credit text is shown with the positive sum, 200, which submitPayment would also charge.
     */
    private void updateBalances(final List<ClientService> services) {
        totalBalance = BigDecimal.ZERO;
        positiveBalance = BigDecimal.ZERO;

        if (services != null) {
            for (final ClientService service : services) {
                if (service == null || service.getBalance() == null) continue;

                totalBalance = totalBalance.add(service.getBalance());
                if (service.getBalance().signum() > 0) {
                    positiveBalance = positiveBalance.add(service.getBalance());
                }
            }
        }

        if (balanceValue != null) {
            if (totalBalance.signum() < 0) {
                if (balanceLabel != null) {
                    balanceLabel.setText(R.string.debt_text);
                }
                balanceValue.setText(MoneyFormatter.format(totalBalance.negate()));
            } else {
                if (balanceLabel != null) {
                    balanceLabel.setText(R.string.credit_text);
                }
                balanceValue.setText(MoneyFormatter.format(positiveBalance));
            }
        }

        final String defaultContractName = AppPreferences.getStringPref(StringPref.DEFAULT_COMMUNAL_CONTRACT_NAME);
        // The default name is written only when the field is empty or whitespace, so text the
        // cashier typed survives a later setServices call. A blank preference falls back to the
        // built-in name.
        if (contractNameInput.getEditText() != null
                && (contractNameInput.getEditText().getText() == null
                || contractNameInput.getEditText().getText().toString().trim().isEmpty())) {
            contractNameInput.getEditText().setText(
                    defaultContractName.trim().isEmpty() ? "Оплата ЖКХ" : defaultContractName);
        }
    }

    /**
     * Implemented by whatever object is stored in listener. onServiceChosen receives a tapped
     * service, and onPaymentCreated receives the new receipt's id as text.
     */
    public interface PaymentCallback {

        void onServiceChosen(ClientService service);

        void onPaymentCreated(String referenceId);
    }
}
