/*
 * Asks the user to confirm a payment or refund receipt and starts printing it. newInstance packs
 * the location, payment amounts, sums, receipt id and inspector action into string arguments.
 * onCreate parses them back into fields, which submitReceipt passes to ReceiptPrintTask2. The
 * print result comes back as a sticky EventBus event, received between onAttach and onDetach; on
 * success the fragment pops two entries off the activity back stack. getReceipt rereads the
 * receipt from ReceiptRepository on each call to choose between payment and refund texts.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.models.BillingLocation;

import app.db.ReceiptRepository;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.Map;

import app.json.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.melrinia.cashdesk.mobile.R;

import app.task.KktTask;
import app.task.ReceiptPrintTask2;

import app.util.MoneyFormatter;
import app.util.RxViews;

public class ReceiptConfirmFragment extends BaseFragment {

    protected BillingLocation location;
    /**
     * Raw map, read back with String keys and BigDecimal values.
     */
    protected Map paymentAmounts;
    protected String receiptId;
    protected BigDecimal userTotal;
    protected InspectorAction inspectorAction;
    protected BigDecimal totalSum;

    public static ReceiptConfirmFragment newInstance(BillingLocation location,
                                                     Map paymentAmounts,
                                                     BigDecimal totalSum,
                                                     String receiptId, BigDecimal userTotal,
                                                     InspectorAction inspectorAction) {
        ReceiptConfirmFragment fragment = new ReceiptConfirmFragment();
        fragment.setArguments(
                buildArguments(
                        location, paymentAmounts, totalSum, receiptId, userTotal, inspectorAction));
        // A retained instance keeps its fields across configuration changes, and onCreate is not
        // called again for it.
        fragment.setRetainInstance(true);
        return fragment;
    }

    protected static Bundle buildArguments(BillingLocation location,
                                           Map paymentAmounts,
                                           BigDecimal totalSum,
                                           String receiptId,
                                           BigDecimal userTotal,
                                           InspectorAction inspectorAction) {
        Bundle bundle = new Bundle();
        bundle.putString("BILLING_LOCATION", JsonUtils.toJson(location));
        bundle.putString("PAYMENT_AMOUNTS_INFO", JsonUtils.toJson(paymentAmounts));
        // BigDecimal.toString and the BigDecimal(String) constructor round-trip exactly, so
        // "150.00" comes back with scale 2.
        bundle.putString("TOTAL_SUM", totalSum.toString());
        bundle.putString("RECEIPT_ID", receiptId);
        bundle.putString("USER_TOTAL", userTotal.toString());
        // The action is stored by its constant name and restored with valueOf, so renaming a
        // constant breaks saved arguments.
        bundle.putString("INSPECTOR_ACTION", inspectorAction.name());
        return bundle;
    }

    @Override
    protected String getTitle() {
        return getString(getReceipt().isPayment() ? R.string.title_payment : R.string.title_refund);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // EventBus throws if the same subscriber registers twice, hence the check. Registering
        // also delivers the latest sticky Result2 at once, so a result posted while the fragment
        // was detached is still handled.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        location = JsonUtils.fromJson(getArguments().getString("BILLING_LOCATION"), BillingLocation.class);
        paymentAmounts = JsonUtils.mapFromJson(getArguments().getString("PAYMENT_AMOUNTS_INFO"), String.class, BigDecimal.class);
        totalSum = new BigDecimal(getArguments().getString("TOTAL_SUM"));
        receiptId = getArguments().getString("RECEIPT_ID");
        userTotal = new BigDecimal(getArguments().getString("USER_TOTAL"));
        inspectorAction = InspectorAction.valueOf(getArguments().getString("INSPECTOR_ACTION"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v_screen_receipt_confirm, container, false);
        inflater.inflate(R.layout.view_button_bottom, (ViewGroup) view.findViewById(R.id.buttonPortal));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiptPrinted(KktTask.Result2 result) {
        // Removing the sticky event stops it from being delivered again to this or any later
        // subscriber.
        EventBus.getDefault().removeStickyEvent(result);
        if (result.getValue() instanceof ReceiptPrintTask2.ReceiptPrintResult) {
            // ReceiptPrintResult is itself a Result2 whose value is the print outcome; only a
            // non-null Boolean true counts as success.
            KktTask.Result2 printResult = (ReceiptPrintTask2.ReceiptPrintResult) result.getValue();
            if (printResult.getValue() != null && ((Boolean) printResult.getValue())) {
                // Each popBackStack call removes one back stack entry, so two entries are removed.
                getActivityFragmentManager().popBackStack();
                getActivityFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only refunds replace the title text; payments keep what the layout shows.
        if (!getReceipt().isPayment()) {
            ((TextView) findViewById(R.id.titleText)).setText(getString(R.string.receipt_confirm_message_ref));
        }
        ((TextView) view.findViewById(R.id.totalPrice)).setText(getString(R.string.receipt_message_payment_sum,
                MoneyFormatter.format(totalSum)));
        addDisposable(RxViews.clicks(
                view.findViewById(R.id.nextButton)).subscribe(new Consumer() {
            @Override
            public void accept(Object item) {
                submitReceipt();
            }
        }));
    }

    protected ReceiptDto getReceipt() {
        // Queries the repository on every call, so getTitle and onViewCreated each make their own
        // lookup.
        return new ReceiptRepository().findById(receiptId);
    }

    protected void submitReceipt() {
        // executeAsync returns at once; this screen reacts only when a ReceiptPrintResult arrives
        // in onReceiptPrinted.
        new ReceiptPrintTask2(location, paymentAmounts, receiptId, userTotal, inspectorAction).executeAsync();
    }
}
