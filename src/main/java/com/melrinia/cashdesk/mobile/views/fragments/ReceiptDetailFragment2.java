/*
 * Shows one stored receipt in full and offers the actions allowed on it. onCreate loads the
 * receipt by the id passed in the arguments. onViewCreated then binds the layout views, starts the
 * item and history lists, fills amounts, organization, payment, customer and fiscal fields, and
 * wires the two expand toggles, in that order. When all fiscal data is present, a QR image is
 * encoded on a background thread and posted back to the UI thread. onResume reloads the receipt
 * and rebuilds the toolbar menu. prepareMenu hides items by receipt state and permissions, and
 * chosen items go to the host through ReceiptActions.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.client.bean.communal.CommunalPayment;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.History;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import app.adapters.HistoryAdapter;
import app.adapters.PairsAdapter;
import app.adapters.ReceiptDetailsCursorAdapter;
import app.animation.ViewAnimator;
import app.db.CommunalPaymentTable;
import app.db.OrganizationTable;
import app.db.ReceiptHistoryTable;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import ui.decor.ListDividerDecoration;
import app.json.JsonUtils;
import app.cursor.loader.CursorLoaderCallbacks;
import app.cursor.loader.KeyCursorLoader;
import app.log2.ServerLogger;
import app.cashdesk.permissions.PermissionUtils;
import com.melrinia.cashdesk.mobile.R;
import app.task.ReceiptSlipPrintTask;
import app.util.DecimalUtils;
import app.util.MessageUtils;
import app.util.MoneyFormatter;
import app.util.StringUtils2;
import app.util.RxViews;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.util.AsyncExecutor;

/**
 * Detail screen for one receipt, created through newInstance so the "RECEIPT_ID" argument is
 * always present for onCreate.
 */
public class ReceiptDetailFragment2 extends SearchBarFragment {

    /**
     * Callbacks the host must provide. onOptionsItemSelected casts the inherited listener to this
     * type, so a host that does not implement it fails with a ClassCastException on the first
     * cancel, refund, recreate or fiscal print tap. Each method receives the receipt id as a
     * string.
     */
    public interface ReceiptActions {

        void refund(String receiptId);

        void cancel(String receiptId);

        void recreate(String receiptId);

        void printFiscal(String receiptId);

    }

    /**
     * Loaded in onCreate and reloaded on each onResume that has a view. It stays null when no id
     * was passed, and then no views are bound and the menu is left unfiltered.
     */
    private ReceiptDto receipt;
    /**
     * Set from the container's tag in onCreateView: false only for a container tagged "secondary",
     * or when there is no container. Returned as the home-as-up flag.
     */
    private boolean primary;

    private TextView organizationName;
    private TextView innText;
    private TextView locationText;
    private RecyclerView itemsList;
    private RecyclerView paymentsList;
    private RecyclerView historyList;
    private TextView receiptTypeText;
    private TextView shiftNumberText;
    private TextView cashierNameText;
    private ImageView qrImage;

    //These are only 'text views' of details, labels should be hidden as well
    private TextView emailText;
    private TextView extraText;
    private TextView phoneText;
    private TextView addressText;
    private TextView payerNameText;
    private TextView customerInnText;
    private TextView errorText;
    private TextView personalAccountText;
    private TextView fiscalTimeText;
    private TextView fiscalDriveText;
    private TextView fiscalDocumentText;
    private TextView fiscalSignText;

    //These are only 'labels' of details (see above), they should be shown with non-nullable field.
    private TextView emailLabel;
    private TextView extraLabel;
    private TextView phoneLabel;
    private TextView addressLabel;
    private TextView payerNameLabel;
    private TextView customerInnLabel;
    private TextView personalAccountLabel;
    private TextView fiscalTimeLabel;
    private TextView fiscalDriveLabel;
    private TextView fiscalDocumentLabel;
    private TextView fiscalSignLabel;

    //This are Details and History buttons respectively.
    private ImageSwitcher detailsSwitcher;
    private View detailsToggle;
    private RelativeLayout detailsLayout;
    private ImageSwitcher historySwitcher;
    private View historyToggle;

    //This is the receipt amount box
    private TextView paymentTotalText;
    private View cashRowTop;
    private View cashRowBottom;
    private TextView adjustmentLabel;
    private TextView adjustmentValue;
    private TextView totalAmountText;
    private TextView cardLabel;
    private TextView cardTransactionText;
    private TextView taxSystemText;

    //Info views
    private TextView kkmIdText;
    private View activeBlock;
    private TextView deletedBadge;
    private View taxSystemRow;
    private View kkmRow;

    private TextView headersText;

    /**
     * Starts the two lists that depend on the receipt id: item rows load asynchronously through a
     * cursor loader, while history is read synchronously when the adapter is built.
     */
    private void setupLists() {

        //Setup ite list
        ReceiptDetailsCursorAdapter adapter = new ReceiptDetailsCursorAdapter(getContext());
        // The adapter starts without a cursor, so the list is empty until onCreateView's loader
        // delivers a cursor through the listener below.
        itemsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemsList.setAdapter(adapter);
        itemsList.addItemDecoration(new ListDividerDecoration(getActivity(), R.drawable.list_divider));

        //Load items
        CursorLoaderCallbacks loader = new KeyCursorLoader(null, getActivity(), String.valueOf(receipt.getId()));
        loader.setListener(new CursorLoaderCallbacks.CursorListener() {
            @Override
            public void onCursorLoaded(Cursor cursor) {
                adapter.swapCursor(cursor);
            }
        });
        // Loader id 0 is the only loader this fragment starts. initLoader reuses an existing
        // loader with the same id instead of starting a new one.
        getLoaderManager().initLoader(0, null, loader);

        //Setup history list
        historyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyList.addItemDecoration(new ListDividerDecoration(getActivity()));
        historyList.setAdapter(new HistoryAdapter(History.readHistory(String.valueOf(receipt.getId()), getActivity())));
    }

    /**
     * Both toggles use the same pattern. The switcher's in-animation alternates between forward
     * and reverse on each tap, starting with forward because the first tap finds none set. The
     * section's visibility flips between shown and hidden, keyed on whether it is currently GONE.
     */
    private void setupToggles() {
        final Animation forwardAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.switch_forward);
        final Animation reverseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.switch_reverse);

        addDisposable(RxViews.clicks(historyToggle).subscribe(new Consumer<Object>() {
            @Override public void accept(Object o) {
                // Compares by equals against the loaded reverse animation, so the pair alternates
                // forward, reverse, forward on successive taps.
                if (historySwitcher.getInAnimation() == null || historySwitcher.getInAnimation().equals(reverseAnimation)) {
                    historySwitcher.setInAnimation(forwardAnimation);
                } else {
                    historySwitcher.setInAnimation(reverseAnimation);
                }
                historySwitcher.showNext();

                // The icon switch and the list visibility flip independently. They stay in step
                // only as long as nothing else changes the history list's visibility.
                if (historyList.getVisibility() == View.GONE) {
                    ViewAnimator.show(historyList, getActivity());
                } else {
                    ViewAnimator.hide(historyList, getActivity());
                }
            }
        }));

        // Subscriptions are passed to addDisposable so the inherited lifecycle code can dispose
        // them. The details toggle itself may already be hidden by fillReceiptData when there are
        // no details to show.
        addDisposable(RxViews.clicks(detailsToggle).subscribe(new Consumer<Object>() {
            @Override public void accept(Object o) {
                if (detailsSwitcher.getInAnimation() == null || detailsSwitcher.getInAnimation().equals(reverseAnimation)) {
                    detailsSwitcher.setInAnimation(forwardAnimation);
                } else {
                    detailsSwitcher.setInAnimation(reverseAnimation);
                }
                detailsSwitcher.showNext();

                if (detailsLayout.getVisibility() == View.GONE) {
                    ViewAnimator.show(detailsLayout, getActivity());
                } else {
                    ViewAnimator.hide(detailsLayout, getActivity());
                }
            }
        }));
    }

    /**
     * Must run before setupLists, fillReceiptData and setupToggles, because those methods use the
     * fields assigned here.
     */
    private void bindViews(View view) {
        organizationName = view.findViewById(R.id.receiptOrganizationName);
        innText = view.findViewById(R.id.receiptOrganizationInn);
        cashierNameText = view.findViewById(R.id.receiptCashierName);
        shiftNumberText = view.findViewById(R.id.receiptShiftNumber);
        receiptTypeText = view.findViewById(R.id.receiptType);
        errorText = view.findViewById(R.id.receiptError);
        paymentTotalText = view.findViewById(R.id.receiptPaymentTotal);
        cashRowTop = view.findViewById(R.id.receiptCashRowTop);
        cashRowBottom = view.findViewById(R.id.receiptCashRowBottom);
        adjustmentValue = view.findViewById(R.id.receiptAdjustmentValue);
        adjustmentLabel = view.findViewById(R.id.receiptAdjustmentLabel);
        totalAmountText = view.findViewById(R.id.receiptTotalAmount);
        cardLabel = view.findViewById(R.id.receiptCardLabel);
        cardTransactionText = view.findViewById(R.id.receiptCardTransaction);
        locationText = view.findViewById(R.id.receiptLocation);
        kkmIdText = view.findViewById(R.id.receiptKkmId);
        kkmRow = view.findViewById(R.id.receiptKkmRow);
        deletedBadge = view.findViewById(R.id.receiptDeletedBadge);
        activeBlock = view.findViewById(R.id.receiptActiveBlock);

        itemsList = view.findViewById(R.id.receiptItemsList);
        historyList = view.findViewById(R.id.receiptHistoryList);
        historySwitcher = view.findViewById(R.id.receiptHistorySwitcher);
        historyToggle = view.findViewById(R.id.receiptHistoryToggle);
        detailsSwitcher = view.findViewById(R.id.receiptDetailsSwitcher);
        detailsToggle = view.findViewById(R.id.receiptDetailsToggle);
        detailsLayout = view.findViewById(R.id.receiptDetailsLayout);
        phoneLabel = view.findViewById(R.id.receiptPhoneLabel);
        phoneText = view.findViewById(R.id.receiptPhoneValue);
        emailLabel = view.findViewById(R.id.receiptEmailLabel);
        emailText = view.findViewById(R.id.receiptEmailValue);
        personalAccountText = view.findViewById(R.id.receiptPersonalAccountValue);
        personalAccountLabel = view.findViewById(R.id.receiptPersonalAccountLabel);
        payerNameLabel = view.findViewById(R.id.receiptPayerNameLabel);
        payerNameText = view.findViewById(R.id.receiptPayerNameValue);
        customerInnLabel = view.findViewById(R.id.receiptCustomerInnLabel);
        customerInnText = view.findViewById(R.id.receiptCustomerInnValue);
        addressLabel = view.findViewById(R.id.receiptAddressLabel);
        addressText = view.findViewById(R.id.receiptAddressValue);
        extraLabel = view.findViewById(R.id.receiptExtrasLabel);
        extraText = view.findViewById(R.id.receiptExtrasValue);
        fiscalDriveText = view.findViewById(R.id.receiptFiscalDriveValue);
        fiscalDriveLabel = view.findViewById(R.id.receiptFiscalDriveLabel);
        fiscalDocumentText = view.findViewById(R.id.receiptFiscalDocumentValue);
        fiscalDocumentLabel = view.findViewById(R.id.receiptFiscalDocumentLabel);
        fiscalSignLabel = view.findViewById(R.id.receiptFiscalSignLabel);
        fiscalSignText = view.findViewById(R.id.receiptFiscalSignValue);
        fiscalTimeText = view.findViewById(R.id.receiptFiscalTimeValue);
        fiscalTimeLabel = view.findViewById(R.id.receiptFiscalTimeLabel);
        qrImage = view.findViewById(R.id.receiptQrImage);
        paymentsList = view.findViewById(R.id.receiptPaymentsList);
        // The tax system row and value are looked up through the inherited findViewById2 rather
        // than the passed view.
        taxSystemRow = findViewById2(R.id.receiptTaxSystemRow);
        taxSystemText = (TextView) findViewById2(R.id.receiptTaxSystemValue);
        headersText = view.findViewById(R.id.receiptHeaders);
    }

    /**
     * Fills every data view from the receipt, the local tables and the current organization. The
     * whole body sits in one try block that logs any Throwable to the server logger, so one
     * failing lookup stops all later views from being filled but does not crash the screen.
     */
    private void fillReceiptData() {

        try {
            locationText.setText(receipt.getLocation());

            // A receipt without a stored total gets the sum of its discounted item prices. This
            // mutates the receipt object, and showQrCode later reads the same total for the QR
            // text.
            if (receipt.getTotalAmount() == null) {
                receipt.setTotalAmount(new ReceiptItemTable().sumDiscounted(String.valueOf(receipt.getId())));
            }
            // Cash entry and cash payment receipts take their cash amount as the total, overriding
            // any computed sum, and their two cash rows are hidden.
            if (receipt.getReceiptType() == ReceiptDtoType.ENTRY_CASH ||
                receipt.getReceiptType() == ReceiptDtoType.PAY_CASH) {
                receipt.setTotalAmount(receipt.getCashAmount());
                cashRowTop.setVisibility(View.GONE);
                cashRowBottom.setVisibility(View.GONE);
            }
            // The organization shown comes from the app's current organization id, not from a
            // field of the receipt.
            OrganizationDto organization = (OrganizationDto) new OrganizationTable().findById(App.getInstance().getOrganization().getId());
            organizationName.setText(organization.getName());

            // An empty INN hides its line. Otherwise it is inserted into the format string.
            if (StringUtils2.isEmpty(organization.getInn())) {
                innText.setVisibility(View.GONE);
            } else {
                innText.setText(String.format(getString(R.string.receipt_inn_format), organization.getInn()));
            }

            cashierNameText.setText(receipt.getCashierName());

            //Fill payments list
            if (receipt.getPaymentAmountsInfo() != null) {
                List<Pair<String, String>> payments = new ArrayList<Pair<String, String>>();
                for (Map.Entry<String, BigDecimal> entry : receipt.getPaymentAmountsInfo().entrySet()) {
                    payments.add(new Pair<String, String>(entry.getKey(), MoneyFormatter.format(entry.getValue())));
                }

                paymentsList.setLayoutManager(new LinearLayoutManager(getActivity()));
                paymentsList.setAdapter(new PairsAdapter(payments));
            }

            //Show optional 'shift number'
            if (receipt.getShiftNumber() == null) {
                shiftNumberText.setVisibility(View.GONE);
            } else {
                shiftNumberText.setText(String.format(getString(R.string.receipt_shift_format), receipt.getShiftNumber().toString()));
            }

            //Set receipt type
            receiptTypeText.setText(receipt.getReceiptType().getDescription());

            //Show optional error code
            if (receipt.getError() != null) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(receipt.getError());
            }

            //Total amount of receipt items
            BigDecimal total = new ReceiptItemTable().totalPriceForAll(String.valueOf(receipt.getId()));

            paymentTotalText.setText(MoneyFormatter.format(total));

            //Positive: discount, negative: overcharge
            BigDecimal diff = DecimalUtils.difference(total, receipt.getTotalAmount());
            if (diff.compareTo(BigDecimal.ZERO) == 0) {
                adjustmentLabel.setVisibility(View.GONE);
                adjustmentValue.setVisibility(View.GONE);
            } else {
                boolean isPositive = diff.signum() == 1;
                String text = String.format("%s по позициям", isPositive ? "Скидка" : "Надбавка");
                adjustmentLabel.setText(text);
                adjustmentValue.setText(MoneyFormatter.format(diff.abs()));
            }

            //Set total amount value and title
            totalAmountText.setText(MoneyFormatter.format(receipt.getTotalAmount()));

            //Show card info if any
            if (receipt.getCardAmount() != null && !BigDecimal.ZERO.equals(receipt.getCardAmount())) {
                cardLabel.setVisibility(View.VISIBLE);
                cardTransactionText.setVisibility(View.VISIBLE);

                // The transaction id comes from the newest card-action history entry, whose
                // description is stored as JSON for CardPayAction. With no such entry, the row is
                // shown but left empty.
                ReceiptHistoryDto receiptHistoryDto = new ReceiptHistoryTable().findLatest(String.valueOf(receipt.getId()), ReceiptActionType.CARD_ACTION);
                if (receiptHistoryDto != null) {
                    CardPayAction action = JsonUtils.fromJson(receiptHistoryDto.getActionDescription(), CardPayAction.class);
                    cardTransactionText.setText(action.getTransactionId());
                }
            }

            // The deleted badge and the active block are mutually exclusive, both keyed on DELETED
            // status.
            deletedBadge.setVisibility(receipt.getStatus() == ReceiptDtoStatus.DELETED ? View.VISIBLE : View.GONE);
            activeBlock.setVisibility(receipt.getStatus() == ReceiptDtoStatus.DELETED ? View.GONE : View.VISIBLE);
            CommunalPayment communalPayment = new CommunalPaymentTable().findByReceipt(receipt.getId());
            // True when there is no communal payment for the receipt or it has an empty body.
            // Every communal field read below is guarded by this flag.
            final boolean missedPaymentInfo = StringUtils2.isEmpty(communalPayment) || StringUtils2.isEmpty(communalPayment.getPaymentBody());

            //If there is no communal payment info, or all detail fields are empty, we hide 'Details' section.
            if (missedPaymentInfo
                || StringUtils2.isEmpty(receipt.getPhoneNotificationAddress())
                && StringUtils2.isEmpty(receipt.getEmailNotificationAddress())
                && StringUtils2.isEmpty(communalPayment.getName())
                && StringUtils2.isEmpty(communalPayment.getAddress())
                && StringUtils2.isEmpty(communalPayment.getPersonalAccount())
                && StringUtils2.isEmpty(receipt.getCustomerNote())) {
                detailsToggle.setVisibility(View.GONE);
            }

            // Each optional detail below starts hidden in the layout and is shown with its label
            // only when its value is non-empty. The layout default therefore decides what an
            // absent value looks like.
            if (!StringUtils2.isEmpty(receipt.getKkmId())) {
                kkmRow.setVisibility(View.VISIBLE);
                kkmIdText.setText(receipt.getKkmId());
            }
            if (!StringUtils2.isEmpty(receipt.getPhoneNotificationAddress())) {
                phoneLabel.setVisibility(View.VISIBLE);
                phoneText.setVisibility(View.VISIBLE);
                phoneText.setText(receipt.getPhoneNotificationAddress());
            }
            if (!StringUtils2.isEmpty(receipt.getEmailNotificationAddress())) {
                emailLabel.setVisibility(View.VISIBLE);
                emailText.setVisibility(View.VISIBLE);
                emailText.setText(receipt.getEmailNotificationAddress());
            }
            if (!missedPaymentInfo && StringUtils2.isNotEmpty(communalPayment.getPersonalAccount())) {
                personalAccountLabel.setVisibility(View.VISIBLE);
                personalAccountText.setVisibility(View.VISIBLE);
                personalAccountText.setText(communalPayment.getPersonalAccount());
            }
            if (!missedPaymentInfo && StringUtils2.isNotEmpty(communalPayment.getName())) {
                payerNameLabel.setVisibility(View.VISIBLE);
                payerNameText.setVisibility(View.VISIBLE);
                payerNameText.setText(communalPayment.getName());
            }
            if (!StringUtils2.isEmpty(receipt.getCustomerInn())) {
                customerInnLabel.setVisibility(View.VISIBLE);
                customerInnText.setVisibility(View.VISIBLE);
                customerInnText.setText(receipt.getCustomerInn());
            }
            if (!missedPaymentInfo && StringUtils2.isNotEmpty(communalPayment.getAddress())) {
                addressLabel.setVisibility(View.VISIBLE);
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(communalPayment.getAddress());
            }
            // The QR code needs all four fiscal values non-null and non-zero. This is the same
            // rule onOptionsItemSelected uses before allowing a fiscal print.
            if (receipt.getFiscalDriveNumber() != null && receipt.getFiscalDriveNumber() != 0L
                && receipt.getFiscalDocumentNumber() != null && receipt.getFiscalDocumentNumber() != 0L
                && receipt.getFiscalSign() != null && receipt.getFiscalSign() != 0L
                && receipt.getFiscalReceiptTime() != null && receipt.getFiscalReceiptTime() != 0L) {
                // Place for QR
                showQrCode();
            }
            if (receipt.getFiscalDriveNumber() != null && receipt.getFiscalDriveNumber() != 0L) {
                fiscalDriveLabel.setVisibility(View.VISIBLE);
                fiscalDriveText.setVisibility(View.VISIBLE);
                fiscalDriveText.setText(String.valueOf(receipt.getFiscalDriveNumber()));
            }
            if (receipt.getFiscalDocumentNumber() != null && receipt.getFiscalDocumentNumber() != 0L) {
                fiscalDocumentLabel.setVisibility(View.VISIBLE);
                fiscalDocumentText.setVisibility(View.VISIBLE);
                fiscalDocumentText.setText(String.valueOf(receipt.getFiscalDocumentNumber()));
            }
            if (receipt.getFiscalSign() != null && receipt.getFiscalSign() != 0L) {
                fiscalSignLabel.setVisibility(View.VISIBLE);
                fiscalSignText.setVisibility(View.VISIBLE);
                fiscalSignText.setText(String.valueOf(receipt.getFiscalSign()));
            }
            // The fiscal time is treated as epoch milliseconds and printed with the device's
            // default date-time format.
            if (receipt.getFiscalReceiptTime() != null && receipt.getFiscalReceiptTime() != 0L) {
                fiscalTimeLabel.setVisibility(View.VISIBLE);
                fiscalTimeText.setVisibility(View.VISIBLE);
                fiscalTimeText.setText(DateFormat.getDateTimeInstance().format(new Date(receipt.getFiscalReceiptTime())));
            }

            if (receipt.getTaxSystem() != null) {
                taxSystemText.setText(receipt.getTaxSystem().getDescription());
            } else {
                taxSystemRow.setVisibility(View.GONE);
            }
            // Each header line is followed by a newline, so the text ends with one. An empty list
            // leaves the view visible with empty text, and a null list hides it.
            StringBuilder sb = new StringBuilder();
            List<String> headers = receipt.getHeaders();
            if (headers != null) {
                for (String h : headers) {
                    sb.append(h);
                    sb.append("\n");
                }
                headersText.setText(sb.toString());
            } else {
                headersText.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            ServerLogger.instance.logException(e);
        }
    }

    /**
     * Encodes the fiscal query string into a 512 by 512 QR bitmap off the UI thread, then sets it
     * on the image view.
     */
    private void showQrCode() {
        // The receipt is captured in a final local, so the background job keeps using this object
        // even if onResume reassigns the field meanwhile.
        final ReceiptDto receipt = this.receipt;
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() {
                QRCodeWriter qrCodeWriter = new QRCodeWriter();
                try {
                    // Minute precision: seconds of the fiscal time are dropped from the "t"
                    // parameter.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmm");

                    // The "n" parameter is the type code plus 1 for SALE and SALE_RETURN, and plus
                    // 2 for every other type. For example, a type with code 3 yields n=5, while a
                    // sale type with code 3 would yield n=4.
                    int type;
                    if (receipt.getReceiptType() != ReceiptDtoType.SALE &&
                        receipt.getReceiptType() != ReceiptDtoType.SALE_RETURN) {
                        type = receipt.getReceiptType().getCode() + 2;
                    } else {
                        type = receipt.getReceiptType().getCode() + 1;
                    }

                    StringBuilder sb = new StringBuilder();
                    sb.append("t=").append(sdf.format(new Date(receipt.getFiscalReceiptTime())));
                    // The total appended here is the one fillReceiptData may have replaced
                    // beforehand, which is why showQrCode is called only after that assignment.
                    sb.append("&s=").append(receipt.getTotalAmount());
                    sb.append("&fn=").append(receipt.getFiscalDriveNumber());
                    sb.append("&i=").append(receipt.getFiscalDocumentNumber());
                    sb.append("&fp=").append(receipt.getFiscalSign());
                    sb.append("&n=").append(type);

                    BitMatrix bitMatrix = qrCodeWriter.encode(sb.toString(), BarcodeFormat.QR_CODE,
                                                              512, 512);
                    int width = bitMatrix.getWidth();
                    int height = bitMatrix.getHeight();
                    final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    // Copies the matrix pixel by pixel: set bits become black and clear bits
                    // white. RGB_565 is enough because only those two colours appear.
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK
                                    : Color.WHITE);
                        }
                    }
                    // If the fragment has been detached by the time encoding ends, getActivity is
                    // null and the bitmap is dropped.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                qrImage.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Prefers the fiscal document number when it is positive, then the stored receipt number
     * unless it is "0", and falls back to "-". For example, a fiscal number of 0 with receipt
     * number "17" gives "17".
     */
    private String receiptNumberText(ReceiptDto receipt) {
        if (receipt.getFiscalDocumentNumber() != null && receipt.getFiscalDocumentNumber() > 0) {
            return String.valueOf(receipt.getFiscalDocumentNumber());
        }

        if (receipt.getReceiptNumber() != null && !receipt.getReceiptNumber().equals("0")) {
            return receipt.getReceiptNumber();
        }

        return "-";
    }

    /**
     * Rebuilds the toolbar menu from scratch and reapplies prepareMenu's visibility rules. It does
     * nothing unless the fragment is attached to a live activity that has a toolbar.
     */
    private void refreshMenu() {
        if (isAdded() &&
            getActivity() != null &&
            !getActivity().isFinishing() &&
            getToolbar() != null &&
            getMenuResId() != 0) {
            getToolbar().getMenu().clear();
            getToolbar().inflateMenu(getMenuResId());
            prepareMenu(getToolbar().getMenu());
        }
    }

    /**
     * The id is stored under "RECEIPT_ID", the key that onCreate and onResume read back.
     */
    public static ReceiptDetailFragment2 newInstance(String id) {
        ReceiptDetailFragment2 fragment = new ReceiptDetailFragment2();
        Bundle args = new Bundle();
        args.putString("RECEIPT_ID", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no receipt loaded the plain title is used. Otherwise the number from receiptNumberText
     * is inserted into the title format.
     */
    @Override
    protected String getTitle() {
        return receipt == null ?
                getString(R.string.receipt_title_empty)
                : String.format(getString(R.string.receipt_title_format), receiptNumberText(receipt));
    }

    @Override
    protected int getMenuResId() {
        return R.menu.receipt_details;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return primary;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String extra = getArguments().getString("RECEIPT_ID");
        if (extra != null) {
            receipt = new ReceiptRepository().findById(extra);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            Object tag = container.getTag();
            primary = !"secondary".equals(tag);
        }
        return inflater.inflate(R.layout.fragment_receipt_details, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menuCancelReceipt) {
            ((ReceiptActions) listener).cancel(String.valueOf(receipt.getId()));
            return true;
        }

        if (item.getItemId() == R.id.menuRefundReceipt) {
            ((ReceiptActions) listener).refund(String.valueOf(receipt.getId()));
            return true;
        }

        // The card slip prints locally through an async task rather than going through the host.
        if (item.getItemId() == R.id.menuPrintSlip) {
            new ReceiptSlipPrintTask(String.valueOf(receipt.getId()), PrintSlipType.ONE).executeAsync();
            return true;
        }

        if (item.getItemId() == R.id.menuRecreateReceipt) {
            ((ReceiptActions) listener).recreate(String.valueOf(receipt.getId()));
            return true;
        }
        if (item.getItemId() == R.id.menuPrintFiscal) {
            // Fiscal printing is forwarded only when drive number, document number, sign and time
            // are all non-null and non-zero. Otherwise the user gets an error message, and the
            // item still counts as handled.
            if ((receipt.getFiscalDriveNumber() != null && receipt.getFiscalDriveNumber() != 0L)
                && (receipt.getFiscalDocumentNumber() != null && receipt.getFiscalDocumentNumber() != 0L)
                && (receipt.getFiscalSign() != null && receipt.getFiscalSign() != 0L)
                && (receipt.getFiscalReceiptTime() != null && receipt.getFiscalReceiptTime() != 0L)) {
                ((ReceiptActions) listener).printFiscal(String.valueOf(receipt.getId()));
            } else {
                //Show error message that there are no fiscal information.
                MessageUtils.show(getActivity(), getString(R.string.no_fiscal_data_error));
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the work while the activity is finishing or when no id was given.
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }

        if (getArguments() == null) {
            return;
        }

        final String extra = getArguments().getString("RECEIPT_ID");

        if (extra == null) {
            return;
        }

        // Without a view there is nothing to refresh, and the receipt field keeps its previous
        // value.
        if (getView() != null) {

            receipt = new ReceiptRepository().findById(extra);

            // Posting delays the menu rebuild until the view's message queue runs, after the
            // toolbar is laid out for this resume.
            getView().post(() -> {
                // Update menu
                refreshMenu();
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (receipt == null) {
            return;
        }

        // The order matters: views must be bound before the lists, the data fill and the toggles
        // can use them.
        bindViews(view);
        setupLists();
        fillReceiptData();
        setupToggles();

        // Disabling nested scrolling lets the item list scroll with its parent instead of on its
        // own.
        itemsList.setNestedScrollingEnabled(false);
    }

    @Override
    protected void prepareMenu(Menu menu) {
        super.prepareMenu(menu);
        if (receipt == null) {
            return;
        }

        // Whether a refund already exists is looked up in the repository, and only for receipts
        // that have an id.
        boolean isRefunded = receipt.getId() != null &&
                new ReceiptRepository().hasRefundReceipt(receipt.getId());
        // Refund is hidden without refund permission, for deleted or rejected receipts, for types
        // without an inverse type, and once a refund exists.
        if (PermissionUtils.lacksPermission(Permission.RECEIPTS_REFUND) ||
            receipt.getStatus() == ReceiptDtoStatus.DELETED ||
            receipt.getStatus() == ReceiptDtoStatus.REJECTED ||
            ReceiptDtoType.inverse(receipt.getReceiptType()) == null ||
            isRefunded) {
            menu.findItem(R.id.menuRefundReceipt).setVisible(false);
        }
        // Cancel stays visible only for synchronized, non-deleted receipts that are not cash entry
        // or cash payment.
        if (receipt.getSyncStatus() != SyncStatus.SYNCHRONIZED.code ||
                receipt.getStatus() == ReceiptDtoStatus.DELETED ||
                receipt.getReceiptType() == ReceiptDtoType.ENTRY_CASH ||
                receipt.getReceiptType() == ReceiptDtoType.PAY_CASH) {
            menu.findItem(R.id.menuCancelReceipt).setVisible(false);
        }
        // A card slip can only be printed when the receipt has a card transaction id.
        if (StringUtils2.isEmpty(receipt.getCardTransactionId())) {
            menu.findItem(R.id.menuPrintSlip).setVisible(false);
        }
        // Recreate is shown only for rejected receipts that have not yet been recreated.
        if (receipt.getStatus() != ReceiptDtoStatus.REJECTED ||
            receipt.getRecreatedReceiptId() != null) {
            menu.findItem(R.id.menuRecreateReceipt).setVisible(false);
        }
        // Fiscal printing is hidden until printer settings have been stored.
        if (AppPreferences.getStringPref(StringPref.PRINTER_SETTINGS) == null) {
            menu.findItem(R.id.menuPrintFiscal).setVisible(false);
        }
    }


}
