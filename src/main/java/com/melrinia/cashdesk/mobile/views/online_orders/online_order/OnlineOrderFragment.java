/*
 * Shows one online order on a screen built from a search-bar shell, and turns the order's status
 * and payment history into the set of visible action buttons and menu items. onViewCreated binds
 * views, wires the toggles and button clicks, and creates the list adapters. prepareMenu captures
 * the cancel, refund and map items. showOrder, or refreshOrder, which also sets the activity
 * result to OK, then resets the buttons, lets prepareActionButtons decide which to reveal, and
 * fills the items, payments, totals and title. User actions go to the inherited listener cast to
 * OnOrderActionListener, while cancel and refund first open OrderReasonDialog.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.online_order;

import app.adapters.OnlineOrderItemsAdapter;
import app.adapters.OnlinePaymentsAdapter;
import app.cashdesk.permissions.PermissionUtils;
import com.melrinia.cashdesk.mobile.R;
import app.util.AddressGeocoder;
import app.util.DecimalUtils;
import app.util.KeyboardUtils;
import app.util.MessageUtils;
import app.util.MoneyFormatter;
import app.util.RxViews;
import app.util.StringUtils2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderPayment;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.client.bean.OrderAction;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.functions.Consumer;

import app.animation.ViewAnimator;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OnlineOrderFragment extends SearchBarFragment {

    private RecyclerView itemsList;
    private OnlineOrderItemsAdapter itemsAdapter;

    private ImageSwitcher itemsSwitcher;

    private RecyclerView paymentsList;
    private OnlinePaymentsAdapter paymentsAdapter;

    private TextView paymentsLabel;
    private View paymentsToggle;
    private ImageSwitcher paymentsSwitcher;

    private Button primaryActionButton;
    private Button prepaymentButton;
    private Button creditButton;
    private Button issueButton;
    private Button fullPaymentButton;

    private MenuItem cancelItem;
    private MenuItem refundItem;
    private MenuItem mapItem;

    private TextView totalAmountView;
    private TextView remainderView;

    private View itemsToggle;

    private TextView statusView;
    private TextView clientNameView;
    private TextView clientLabel;
    private TextView addressView;
    private TextView addressLabel;
    private TextView deliveryTimeView;
    private TextView deliveryLabel;
    private RelativeLayout commentLayout;
    private TextView commentView;


    private RelativeLayout itemsLayout;

    private Toolbar toolbar;

    /**
     * Holds the container from the latest showOrder call; the dial handler and the map menu read
     * it later, so they need an order to have been shown first.
     */
    private OnlineOrderContainerDto container;

    /**
     * Caches every widget the later steps touch. The toolbar and status view come from the
     * inherited findViewById, and the rest come from the fragment's own inflated view.
     */
    private void bindViews(View view) {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        statusView = (TextView) findViewById(R.id.orderStatusView);

        clientLabel = view.findViewById(R.id.textViewClient);
        clientNameView = view.findViewById(R.id.orderInformationClient);

        addressLabel = view.findViewById(R.id.textViewAddress);
        addressView = view.findViewById(R.id.orderInformationAddress);

        deliveryLabel = view.findViewById(R.id.textView13);
        deliveryTimeView = view.findViewById(R.id.textView15);

        commentLayout = view.findViewById(R.id.comment);
        commentView = view.findViewById(R.id.commentContent);

        itemsList = view.findViewById(R.id.lv_items);
        itemsLayout = view.findViewById(R.id.items_list_layout);
        itemsSwitcher = view.findViewById(R.id.image_switcher_items);
        itemsToggle = view.findViewById(R.id.itemsToggle);

        paymentsList = view.findViewById(R.id.lv_payments);
        paymentsSwitcher = view.findViewById(R.id.image_switcher_payments);
        paymentsToggle = view.findViewById(R.id.paymentsToggle);
        paymentsLabel = view.findViewById(R.id.payments);

        totalAmountView = view.findViewById(R.id.totalAmountValue);
        remainderView = view.findViewById(R.id.remainingToPay);

        primaryActionButton = view.findViewById(R.id.issue);
        prepaymentButton = view.findViewById(R.id.prepayment);
        creditButton = view.findViewById(R.id.credit);
        issueButton = view.findViewById(R.id.issue2);
        fullPaymentButton = view.findViewById(R.id.fullpayment);

    }

    /**
     * Sets every action button to GONE. showOrder calls it first because prepareActionButtons
     * reveals buttons for the current state but does not hide most of them, so buttons left over
     * from a previous order would otherwise stay on screen.
     */
    private void hideActionButtons() {

        primaryActionButton.setVisibility(View.GONE);
        prepaymentButton.setVisibility(View.GONE);
        creditButton.setVisibility(View.GONE);
        issueButton.setVisibility(View.GONE);
        fullPaymentButton.setVisibility(View.GONE);

    }

    private void setupAnimationsAndListeners() {

        // Both animations are loaded once and reused, so the equality check in the toggle
        // handlers, which compares object identity, can tell which one is set.
        Animation inFromTopAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.orange_in);
        Animation inFromDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.lime_in);

        final Animation inFromTop = inFromTopAnimation;
        final Animation inFromDown = inFromDownAnimation;

        addDisposable(RxViews.clicks(itemsToggle).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object unit) throws Exception {

                // Alternates the icon's entry animation on each click. A switcher whose
                // in-animation is set and isn't inFromDown gets inFromDown; otherwise, including
                // when no animation is set yet, it gets inFromTop.
                if (itemsSwitcher.getInAnimation() != null && !itemsSwitcher.getInAnimation().equals(inFromDown))
                    itemsSwitcher.setInAnimation(inFromDown);
                else
                    itemsSwitcher.setInAnimation(inFromTop);

                itemsSwitcher.showNext();

                // Expands or collapses the items block according to its current visibility, so
                // repeated clicks toggle it.
                if (itemsLayout.getVisibility() == View.GONE)
                    ViewAnimator.expand(itemsLayout, getActivity());
                else
                    ViewAnimator.collapse(itemsLayout, getActivity());

            }
        }));

        addDisposable(RxViews.clicks(paymentsToggle).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object unit) throws Exception {

                // Uses the same alternating icon and expand/collapse logic as the items toggle,
                // but applies it to the payments list itself.
                if (paymentsSwitcher.getInAnimation() != null && !paymentsSwitcher.getInAnimation().equals(inFromDown))
                    paymentsSwitcher.setInAnimation(inFromDown);
                else
                    paymentsSwitcher.setInAnimation(inFromTop);

                paymentsSwitcher.showNext();

                if (paymentsList.getVisibility() == View.GONE)
                    ViewAnimator.expand(paymentsList, getActivity());
                else
                    ViewAnimator.collapse(paymentsList, getActivity());

            }
        }));

        // Each payment button forwards a fixed OrderAction to the inherited listener; the cast
        // throws ClassCastException at click time if that listener doesn't implement
        // OnOrderActionListener.
        fullPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((OnlineOrderFragment.OnOrderActionListener) listener).onOrderAction(OrderAction.FULL_PAYMENT);

            }
        });

        prepaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((OnlineOrderFragment.OnOrderActionListener) listener).onOrderAction(OrderAction.PREPAYMANT);

            }
        });

        creditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((OnlineOrderFragment.OnOrderActionListener) listener).onOrderAction(OrderAction.CREDIT);

            }
        });

        issueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((OnlineOrderFragment.OnOrderActionListener) listener).onOrderAction(OrderAction.ISSUE);

            }
        });

    }

    /**
     * Both lists get a vertical linear layout; every showOrder call reuses the adapters created
     * here and only swaps their items.
     */
    private void setupAdapters() {

        itemsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemsAdapter = new OnlineOrderItemsAdapter(getActivity());
        itemsList.setAdapter(itemsAdapter);

        paymentsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        paymentsAdapter = new OnlinePaymentsAdapter();
        paymentsList.setAdapter(paymentsAdapter);

    }

    /**
     * Decides which menu items, labels and action buttons show for the order, relying on the menu
     * items from prepareMenu and on showOrder having hidden the buttons beforehand. Status drives
     * the primary button: accept for ACCEPTED, dial for DISTRIBUTED, hidden for ISSUED or
     * FINISHED. For DISTRIBUTED orders, the last payment's calculation method and the prepayment,
     * credit and full-settlement properties choose the payment buttons.
     */
    private void prepareActionButtons(OnlineOrderContainerDto container) {

        OnlineOrderDto order = container.getOnlineOrder();

        // Cancel needs an ACCEPTED or DISTRIBUTED status plus the status-edit permission, while
        // refund needs only DISTRIBUTED.
        cancelItem.setVisible((order.getCurrentStatusType() == OnlineOrderStatusTypeDto.ACCEPTED || order.getCurrentStatusType() == OnlineOrderStatusTypeDto.DISTRIBUTED) && PermissionUtils.hasCurrentUserPermission(Permission.ONLINE_ORDERS_STATUS_EDIT));

        refundItem.setVisible(order.getCurrentStatusType() == OnlineOrderStatusTypeDto.DISTRIBUTED);

        // The map item is hidden only when neither the order nor the client has a non-blank
        // address; the locate handler uses the same order-first priority.
        if (StringUtils2.isBlank(order.getAddress()) && StringUtils2.isBlank(container.getClient().getAddress()))
            mapItem.setVisible(false);

        statusView.setText(order.getPaid() ? getContext().getString(R.string.order_paid) : getContext().getString(R.string.order_not_paid));

        String name = container.getClient().getFio();

        if (!StringUtils2.isBlank(name)) {

            clientLabel.setVisibility(View.VISIBLE);
            clientNameView.setVisibility(View.VISIBLE);
            clientNameView.setText(name);

        } else {

            clientLabel.setVisibility(View.GONE);
            clientNameView.setVisibility(View.GONE);

        }

        // The order's address takes priority over the client's, and the label hides together with
        // the value when both are blank.
        if (!StringUtils2.isBlank(order.getAddress())) {

            addressLabel.setVisibility(View.VISIBLE);
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(order.getAddress());

        } else if (!StringUtils2.isBlank(container.getClient().getAddress())) {

            addressLabel.setVisibility(View.VISIBLE);
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(container.getClient().getAddress());

        } else {

            addressLabel.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);

        }

        if (order.getDeliveryTime() != null) {

            deliveryLabel.setVisibility(View.VISIBLE);
            deliveryTimeView.setVisibility(View.VISIBLE);
            // The delivery time is passed to Date as epoch milliseconds, formatted as
            // day.month.year hours:minutes in the device's default time zone, and prefixed with a
            // fixed word.
            String time = "до " + new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(order.getDeliveryTime()));
            deliveryTimeView.setText(time);

        } else {

            deliveryLabel.setVisibility(View.GONE);
            deliveryTimeView.setVisibility(View.GONE);

        }

        if (!StringUtils2.isBlank(order.getComment())) {

            commentLayout.setVisibility(View.VISIBLE);
            commentView.setText(order.getComment());

        }

        // Sums all payment totals; the DISTRIBUTED branch compares this sum against the order
        // amount.
        BigDecimal total = BigDecimal.ZERO;

        for (OnlineOrderPayment payment : container.getOnlineOrderPayments()) {

            total = DecimalUtils.add(total, payment.getTotal());

        }

        if (order.getCurrentStatusType() == OnlineOrderStatusTypeDto.ACCEPTED) {

            primaryActionButton.setVisibility(View.VISIBLE);
            primaryActionButton.setText(getText(R.string.accept_order_button));

            primaryActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((OnlineOrderFragment.OnOrderActionListener) listener).onAcceptOrder();

                }
            });

        } else if (order.getCurrentStatusType() == OnlineOrderStatusTypeDto.DISTRIBUTED) {

            primaryActionButton.setVisibility(View.VISIBLE);
            primaryActionButton.setText(getText(R.string.call_client_button));

            primaryActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Dials only when an activity can handle ACTION_DIAL and the client has a
                    // non-blank phone, and each failed check shows its own message instead. The
                    // number is given a "tel:+" prefix, so the stored digits are dialled as an
                    // international number.
                    Intent intent = new Intent(Intent.ACTION_DIAL);

                    if (KeyboardUtils.isIntentAvailable(getActivity(), intent)) {

                        if (!StringUtils2.isBlank(container.getClient().getPhone())) {

                            intent.setData(Uri.parse("tel:+" + container.getClient().getPhone()));
                            getActivity().startActivity(intent);

                        } else
                            MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.no_client_phone));

                    } else
                        MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.no_dialer_app));

                }
            });

            // Takes the last element of the payments list, or null when the list is null or empty;
            // only this last payment decides the buttons below.
            OnlineOrderPayment lastPayment = container.getOnlineOrderPayments() != null && container.getOnlineOrderPayments().size() > 0 ? container.getOnlineOrderPayments().get(container.getOnlineOrderPayments().size() - 1) : null;

            // The payment buttons offered depend on the calculation method of the last payment
            if (lastPayment == null) {

                if (container.getProperties().isPrepayment())
                    prepaymentButton.setVisibility(View.VISIBLE);

                if (container.getProperties().isCredit())
                    creditButton.setVisibility(View.VISIBLE);

                if (container.getProperties().isFullSettlement())
                    fullPaymentButton.setVisibility(View.VISIBLE);

            } else if (!(lastPayment.getMainPaymentId() == null && lastPayment.getReceiptId() != null) && (lastPayment.getCalculationMethod() == CalculationMethodDto.PREPAY_FULL || lastPayment.getCalculationMethod() == CalculationMethodDto.PREPAY_PARTIAL || lastPayment.getCalculationMethod() == CalculationMethodDto.TRANSFER_ON_CREDIT || lastPayment.getCalculationMethod() == CalculationMethodDto.PARTIAL_SETTLEMENT_AND_CREDIT || lastPayment.getCalculationMethod() == CalculationMethodDto.FULL_PAY && !container.getOnlineOrder().getPaid())) {

                // This branch is reached unless the last payment has no main payment id while
                // having a receipt id. Its method must also be PREPAY_FULL, PREPAY_PARTIAL,
                // TRANSFER_ON_CREDIT, PARTIAL_SETTLEMENT_AND_CREDIT, or FULL_PAY on an unpaid
                // order. Because && binds tighter than ||, the unpaid test applies only to
                // FULL_PAY.
                if (container.getProperties().isPrepayment())
                    prepaymentButton.setVisibility(View.VISIBLE);

                if (container.getProperties().isCredit())
                    creditButton.setVisibility(View.VISIBLE);

                // Compares the amount with the amount minus the payment sum, which are equal only
                // when the payments add up to zero. For example, an amount of 500 with payments
                // totalling 0 offers full payment, while payments of 200 offer issue instead.
                if (order.getTotalAmount().compareTo(DecimalUtils.subtract(order.getTotalAmount(), total)) == 0) {

                    if (container.getProperties().isFullSettlement())
                        fullPaymentButton.setVisibility(View.VISIBLE);

                    if (issueButton.getVisibility() == View.VISIBLE)
                        issueButton.setVisibility(View.GONE);

                } else if (container.getProperties().isFullSettlement())
                    issueButton.setVisibility(View.VISIBLE);

            } else if ((lastPayment.getCalculationMethod() == CalculationMethodDto.PREPAY_PARTIAL || lastPayment.getCalculationMethod() == CalculationMethodDto.REPAID_EXPENSE) && !container.getOnlineOrder().getPaid()) {

                // Reached for an unpaid order whose last payment is REPAID_EXPENSE, or
                // PREPAY_PARTIAL with no main payment id and a receipt id, since the branch above
                // takes the other PREPAY_PARTIAL cases. It offers further payments plus issue.
                if (container.getProperties().isPrepayment())
                    prepaymentButton.setVisibility(View.VISIBLE);

                if (container.getProperties().isCredit())
                    creditButton.setVisibility(View.VISIBLE);

                if (container.getProperties().isFullSettlement())
                    issueButton.setVisibility(View.VISIBLE);

            } else if (lastPayment.getCalculationMethod() == CalculationMethodDto.PREPAY_FULL || (lastPayment.getCalculationMethod() == CalculationMethodDto.PREPAY_PARTIAL || lastPayment.getCalculationMethod() == CalculationMethodDto.REPAID_EXPENSE || !(lastPayment.getMainPaymentId() == null && lastPayment.getReceiptId() != null) && lastPayment.getCalculationMethod() == CalculationMethodDto.FULL_PAY) && container.getOnlineOrder().getPaid()) {

                // Reached for a PREPAY_FULL payment the first branch skipped, or on a paid order
                // for PREPAY_PARTIAL, REPAID_EXPENSE, or a FULL_PAY that doesn't combine no main
                // id with a receipt id. The remainder is hidden, and only issue may be offered.
                remainderView.setVisibility(View.GONE);

                if (container.getProperties().isFullSettlement())
                    issueButton.setVisibility(View.VISIBLE);

            }

        } else if (container.getOnlineOrder().getCurrentStatusType() == OnlineOrderStatusTypeDto.ISSUED || container.getOnlineOrder().getCurrentStatusType() == OnlineOrderStatusTypeDto.FINISHED) {

            // Issued and finished orders get no primary button and no remainder line; any other
            // status leaves the buttons hidden and the remainder shown.
            primaryActionButton.setVisibility(View.GONE);
            remainderView.setVisibility(View.GONE);

        }

    }

    public static OnlineOrderFragment newInstance() {
        return new OnlineOrderFragment();
    }

    /**
     * Needs onViewCreated and prepareMenu to have run, since it uses the adapters and menu items
     * they create. The remainder is made visible before prepareActionButtons so that method can
     * hide it again for paid or finished states.
     */
    public void showOrder(final OnlineOrderContainerDto onlineOrderContainer) {

        container = onlineOrderContainer;

        OnlineOrderDto order = onlineOrderContainer.getOnlineOrder();

        hideActionButtons();
        remainderView.setVisibility(View.VISIBLE);

        prepareActionButtons(onlineOrderContainer);

        totalAmountView.setText(MoneyFormatter.format(order.getTotalAmount()));

        itemsAdapter.setItems(onlineOrderContainer.getOnlineOrderItems());
        itemsAdapter.notifyDataSetChanged();

        if (itemsLayout.getVisibility() == View.VISIBLE) {

            itemsLayout.setVisibility(View.GONE);
            itemsLayout.setVisibility(View.VISIBLE);

        }

        // The payments toggle appears only when there are payments. The click listener is set
        // again on each call and hands the tapped payment to the inherited listener.
        if (onlineOrderContainer.getOnlineOrderPayments() != null && onlineOrderContainer.getOnlineOrderPayments().size() != 0) {

            paymentsToggle.setVisibility(View.VISIBLE);

            paymentsAdapter.setListener(new OnlinePaymentsAdapter.PaymentClickListener() {
                @Override
                public void onPaymentClick(OnlineOrderPayment payment) {

                    ((OnlineOrderFragment.OnOrderActionListener) listener).onPaymentSelected(payment);

                }
            });

            paymentsAdapter.setItems(onlineOrderContainer.getOnlineOrderPayments());
            paymentsAdapter.notifyDataSetChanged();

        } else
            paymentsToggle.setVisibility(View.GONE);

        BigDecimal total = BigDecimal.ZERO;

        for (OnlineOrderPayment payment : onlineOrderContainer.getOnlineOrderPayments()) {

            total = DecimalUtils.add(total, payment.getTotal());

        }

        // The remainder is the order amount minus the sum of payment totals. For example, an
        // amount of 1000 with payments of 300 and 200 shows the label followed by 500 formatted by
        // MoneyFormatter.
        String remainder = getString(R.string.remaining_to_pay_label) + MoneyFormatter.format(DecimalUtils.subtract(order.getTotalAmount(), total));

        remainderView.setText(remainder);

        // Sets the title from a fixed format string with the order's external id.
        getToolbar().setTitle(String.format("Заказ № %s", order.getExternalId()));

    }

    /**
     * Sets RESULT_OK on the host activity, when one is attached, before redrawing, so the
     * launching activity receives that result when this one finishes.
     */
    public void refreshOrder(final OnlineOrderContainerDto onlineOrderContainer) {

        if (getActivity() != null)
            getActivity().setResult(Activity.RESULT_OK);

        showOrder(onlineOrderContainer);

    }

    @Override
    protected int getMenuResId() {
        return R.menu.cancel_refund_menu;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflates the search-bar shell first, then inflates the order layout straight into the
        // shell's fragmentFrameLayout, which attaches it there.
        final View view = inflater.inflate(R.layout.fragment_search_bar, container, false);
        inflater.inflate(R.layout.fragment_online_order, (FrameLayout) view.findViewById(R.id.fragmentFrameLayout));

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Cancel and refund both open the reason dialog and differ only in its refund flag; the
        // dialog reports back through its own listener.
        if (item.getItemId() == R.id.cancel)
            OrderReasonDialog.newInstance(false).show(getChildFragmentManager(), OrderReasonDialog.class.getName());
        else if (item.getItemId() == R.id.refund)
            OrderReasonDialog.newInstance(true).show(getChildFragmentManager(), OrderReasonDialog.class.getName());
        else if (item.getItemId() == R.id.locate) {

            // Uses the same address priority as the displayed address: the order's when non-blank,
            // else the client's. A null geocoding result shows an error instead of opening a map.
            String address = !StringUtils2.isBlank(container.getOnlineOrder().getAddress()) ? container.getOnlineOrder().getAddress() : container.getClient().getAddress();

            LatLng point = AddressGeocoder.geocode(getActivity(), address);

            if (point != null) {

                // Builds a geo URI that carries the coordinates plus the encoded address as the
                // query, for any app handling ACTION_VIEW on it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point.latitude + "," + point.longitude + "?q=" + Uri.encode(address)));
                startActivity(intent);

            } else
                MessageUtils.showError(getActivity(), "У заказа некорректный адрес");

        }

        // super is called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The order of these calls matters. bindViews fills the fields every later step reads, and
        // the buttons start hidden until an order is shown.
        bindViews(view);
        hideActionButtons();

        setupAnimationsAndListeners();
        setupAdapters();

    }

    /**
     * Captures the three menu items that prepareActionButtons toggles; they stay null until this
     * runs.
     */
    @Override
    protected void prepareMenu(Menu menu) {
        super.prepareMenu(menu);

        cancelItem = menu.findItem(R.id.cancel);
        refundItem = menu.findItem(R.id.refund);
        mapItem = menu.findItem(R.id.locate);

    }

    /**
     * Callbacks for the host. The first three are fired by this fragment's buttons and payment
     * list, and the cancel and refund callbacks are fired by OrderReasonDialog with the typed
     * reason.
     */
    public interface OnOrderActionListener {

        void onAcceptOrder();

        void onPaymentSelected(OnlineOrderPayment payment);

        void onOrderAction(OrderAction orderAction);

        void onCancelOrder(String comment);

        void onRefundOrder(String comment);

    }

}
