/*
 * Shows one online order and runs the actions on it: cancel, refund, accept, item edits, sale
 * payment and return receipts. The order is fetched by the id in the intent; replies from the
 * order tasks arrive as sticky EventBus events on the main thread, and each handler removes its
 * event, stores the container in order and passes it to OnlineOrderFragment. A sale turns the
 * order into a local SALE receipt with its items and opens ReceiptPaymentFragment for it. A return
 * goes through ReceiptDetailsDialog and PaymentConfirmDialog before createReturnReceipt builds a
 * SALE_RETURN receipt from the loaded receipt, items and card history. When online orders are
 * enabled, most user actions are refused while local receipts are queued or rejected.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.online_order;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.adapters.OnlineOrderItemsAdapter;
import app.cashdesk.permissions.BaseActivity;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.json.JsonUtils;
import app.onlineorder.ReceiptMapper;
import app.task.KktTask;
import app.task.OnlineOrderByIdTask;
import app.task.OnlineOrderTask;
import app.task.OnlineOrderTask2;
import app.task.ReceiptPrintTask2;
import app.task.ReceiptSyncTask;
import app.util.DecimalUtils;
import app.util.KeyboardUtils;
import app.util.MessageUtils;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderItemDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderPayment;
import com.melrinia.cashdesk.client.bean.OrderAction;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.models.BillingLocation;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.PaymentConfirmDialog;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ReceiptDetailsDialog;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ReceiptQrDialog;
import com.melrinia.cashdesk.mobile.views.fragments.CardPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.IBoxProCardPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.IngenicoPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.PayMeFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.SberbankPaymentFragment;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.melrinia.cashdesk.mobile.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("unchecked")
public class OnlineOrderActivity extends BaseActivity
        implements OnlineOrderFragment.OnOrderActionListener, ReceiptPaymentFragment.ReceiptPaymentListener,
        OnlineOrderItemsAdapter.OrderItemClickListener, OrderItemQuantityDialog.OnItemQuantityListener,
        ReceiptQrDialog.ReceiptQrListener, ReceiptDetailsDialog.ReceiptDetailsListener, PaymentConfirmDialog.PaymentConfirmListener {
    /**
     * Replaced by every order result event and null until the first one arrives; onResume reloads
     * while it is null, and the action handlers read it without a null check.
     */
    private OnlineOrderContainerDto order;
    /**
     * Cancel and refund both answer with a bare ResponseBody, which reaches both of its
     * subscribers; this tells them apart: a cancel closes the screen, a refund reloads the order.
     */
    private boolean refundRequested;

    /**
     * Returns the first history entry of the receipt whose action type is CARD_ACTION, or null if
     * there is none.
     */
    private ReceiptHistoryDto findCardActionHistory(Long receiptId) {
        List<ReceiptHistoryDto> receiptsHistories = order.getOnlineOrderReceiptsHistories();
        for (ReceiptHistoryDto history: receiptsHistories) {
            if (history.getReceiptId().equals(receiptId)) {
                if (history.getActionType() == ReceiptActionType.CARD_ACTION) {
                    return history;
                }
            }
        }
        return null;
    }

    /**
     * Linear search over the loaded order's receipts by id; null when no receipt matches.
     */
    private ReceiptDto findReceipt(Long receiptId) {
        List<ReceiptDto> receipts = order.getOnlineOrderReceipts();
        for (ReceiptDto receipt : receipts) {
            if (receipt.getId().equals(receiptId)) {
                return receipt;
            }
        }
        return null;
    }

    /**
     * Collects the loaded order's receipt items that belong to the receipt; the list is empty when
     * none match.
     */
    private List findReceiptItems(Long receiptId) {
        List<ReceiptItemDto> receiptItems = order.getOnlineOrderReceiptsItems();
        List result = new ArrayList();
        for (ReceiptItemDto item: receiptItems) {
            if (item.getReceiptId().equals(receiptId)) {
                result.add(item);
            }
        }
        return result;
    }

    private OnlineOrderFragment findOrderFragment() {
        return (OnlineOrderFragment)
                getSupportFragmentManager().findFragmentByTag(OnlineOrderFragment.class.getName());
    }

    /**
     * Without the extra, every call makes a new random UUID, so two reloads send different ids.
     */
    private String getOrderId() {
        if (getIntent().hasExtra("EXTRA_ORDER_ID")) {
            return getIntent().getStringExtra("EXTRA_ORDER_ID");
        } else {
            return UUID.randomUUID().toString();
        }
    }

    private ReceiptPaymentFragment findActionsFragment() {
        return (ReceiptPaymentFragment)
                getSupportFragmentManager().findFragmentByTag(ReceiptPaymentFragment.class.getName());
    }

    /**
     * Checks queued receipts before rejected ones and shows only the first warning that applies;
     * with online orders disabled nothing is ever blocked.
     */
    private boolean isActionBlocked() {
        if (StringUtils2.isOnlineOrdersEnabled()) {
            ReceiptRepository receiptRepository = new ReceiptRepository();

            if (!receiptRepository.findQueued().isEmpty()) {
                MessageUtils.showWarning(this, getString(R.string.queuedReceiptsWarning));
                return true;
            }
            if (!receiptRepository.findRejected().isEmpty()) {
                MessageUtils.showWarning(this, getString(R.string.rejectedReceiptsWarning));
                return true;
            }
        }
        return false;
    }

    public static Intent createIntent(Context context, String orderId) {
        return new Intent(context, OnlineOrderActivity.class).putExtra("EXTRA_ORDER_ID", orderId);
    }

    /**
     * Builds a SALE_RETURN receipt that copies the original's amounts, customer, tax and card
     * fields and is linked to the chosen payment through mainPaymentId. updateReceipt runs before
     * the items are copied, and the items are keyed by the return receipt's id.
     */
    private void createReturnReceipt(ReceiptDto receipt, List items, OnlineOrderPayment payment) {
        ReceiptRepository receiptRepository = new ReceiptRepository();
        ReceiptDto returnReceipt = receiptRepository
                .createEmptyReceipt(ReceiptDtoType.SALE_RETURN);
        returnReceipt
                .setTradeObjectId(receipt.getTradeObjectId());
        returnReceipt
                .setPaymentAmountsInfo(receipt.getPaymentAmountsInfo());
        returnReceipt
                .setPhoneNotificationAddress(receipt.getPhoneNotificationAddress());
        returnReceipt
                .setEmailNotificationAddress(receipt.getEmailNotificationAddress());
        returnReceipt
                .setCardReaderProvider(receipt.getCardReaderProvider());
        returnReceipt
                .setCardTransactionId(receipt.getCardTransactionId());
        returnReceipt
                .setCashAmount(receipt.getCashAmount());
        returnReceipt
                .setCardAmount(receipt.getCardAmount());
        returnReceipt
                .setTotalAmount(receipt.getTotalAmount());
        returnReceipt
                .setCustomerInn(receipt.getCustomerInn());
        returnReceipt
                .setCustomerName(receipt.getCustomerName());
        returnReceipt
                .setCustomerAddress(receipt.getCustomerAddress());
        returnReceipt
                .setChange(receipt.getChange());
        returnReceipt
                .setPaymentAmountsInfo(receipt.getPaymentAmountsInfo());
        returnReceipt
                .setTaxSystem(receipt.getTaxSystem());
        returnReceipt
                .setOnlineOrderId(receipt.getOnlineOrderId());
        returnReceipt
                .setOrderAction(receipt.getOrderAction());
        returnReceipt.setMainPaymentId(payment.getId());
        receiptRepository.updateReceipt(returnReceipt);

        ReceiptItemTable receiptItemTable = new ReceiptItemTable();
        for (ReceiptItemDto item: (List<ReceiptItemDto>)items) {
            receiptItemTable.copyToReceipt(returnReceipt.getId(), item);
        }
        // card payments also carry the original card action over to the return receipt
        if (StringUtils2.isNotEmpty(receipt.getCardTransactionId())) {
            ReceiptHistoryDto receiptHistoryDto = findCardActionHistory(receipt.getId());
            if (receiptHistoryDto != null) {
                // The history entry's description holds the card action as JSON; without a
                // CARD_ACTION entry the return receipt gets no card action.
                CardPayAction cardAction = JsonUtils
                        .fromJson(receiptHistoryDto.getActionDescription(), CardPayAction.class);
                ReceiptRepository repository = new ReceiptRepository();
                repository.saveCardAction(returnReceipt, cardAction);
            }
        }
    }

    /**
     * The reply arrives as OnlineOrderByIdTask.OnlineOrderResult in onGetOrderContainerResponse.
     */
    private void reloadOrder() {
        new OnlineOrderByIdTask(getOrderId())
                .executeAsync();
    }

    @Override
    public void onCancelOrder(String reason) {
        if (isActionBlocked()) {
            return;
        }
        // Set before the task starts, so when the ResponseBody arrives the cancel branch closes
        // the screen.
        refundRequested = false;
        new requests.CancelOrderTask(order.getOnlineOrder().getId(), reason)
                .start();
    }

    @Override
    public void onOrderAction(OrderAction action) {
        if (isActionBlocked()) {
            return;
        }
        // Maps the order and its client to a SALE receipt carrying the chosen action, then stores
        // a copy so that it has a persisted id.
        ReceiptDto receipt = ReceiptMapper
                .toReceipt(order.getOnlineOrder(), order.getClient());
        receipt.setReceiptType(ReceiptDtoType.SALE);
        receipt.setOrderAction(action);
        List<ReceiptItemDto> receiptItems = ReceiptMapper
                .toReceiptItems(order.getOnlineOrderItems());
        ReceiptRepository receiptRepository = new ReceiptRepository();
        ReceiptDto copiedReceipt = receiptRepository.copyReceipt(receipt);
        // The items must point at the copied receipt's id, because the payment fragment is opened
        // with that id.
        for (ReceiptItemDto item: receiptItems) {
            item.setReceiptId(copiedReceipt.getId());
        }
        new ReceiptItemTable().insertAll(receiptItems);
        addFragment(ReceiptPaymentFragment.newInstance(String.valueOf(copiedReceipt.getId())), R.id.fragmentContainer);
    }

    @Override
    public void onReceiptClosed(String receiptId) {
        FragmentManager fm = getSupportFragmentManager();
        ReceiptQrDialog dialog = ReceiptQrDialog.newInstance(receiptId);
        dialog.show(fm, ReceiptQrDialog.class.getName());
    }

    @Override
    public void onPaymentConfirmed(Long receiptId, OnlineOrderPayment payment) {
        createReturnReceipt(findReceipt(receiptId), findReceiptItems(receiptId), payment);
    }

    @Override
    public void onReceiptConfirmed(Long receiptId, OnlineOrderPayment payment) {
        ReceiptDto receipt = findReceipt(receiptId);
        FragmentManager fm = getSupportFragmentManager();
        PaymentConfirmDialog dialog = PaymentConfirmDialog.newInstance(receipt, payment);
        dialog.show(fm, ReceiptDetailsDialog.class.getName());
    }

    @Override
    public void startCardPayment(BillingLocation billingLocation, Map amounts, BigDecimal totalSumWithoutDiscount, String receiptType, BigDecimal incomingPayment, int discountPercent, InspectorAction action) {

    }

    @Override
    public void onItemEdited(OnlineOrderItemDto item, boolean remove) {
        List<OnlineOrderItemDto> items = order.getOnlineOrderItems();
        List<OnlineOrderItemDto> newItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            OnlineOrderItemDto oldItem = items.get(i);
            if (oldItem.getId().equals(item.getId())) {
                if (!remove) {
                    newItems.add(item);
                }
            } else {
                newItems.add(oldItem);
            }
        }
        // recalculate the order total, applying each item's percent discount
        BigDecimal result = BigDecimal.ZERO;
        for (OnlineOrderItemDto i: newItems) {
            BigDecimal itemSum;
            // compareTo treats a zero discount as zero whatever its scale, so a discount of 0.00
            // also takes the plain price times quantity path.
            if (i.getDiscount() == null || i.getDiscount().compareTo(BigDecimal.ZERO) == 0) {
                itemSum = DecimalUtils.multiply(i.getPrice(), i.getQuantity());
            } else {
                // The factor passed in is 1 minus discount/100: a discount of 15 becomes 0.15
                // after movePointLeft(2) and 0.85 after subtractScaled at scale 8.
                itemSum = DecimalUtils.multiplyDiscounted(i.getPrice(), i.getQuantity(),
                        DecimalUtils.subtractScaled(8, BigDecimal.ONE, i.getDiscount().movePointLeft(2)));
            }
            result = DecimalUtils.add(result, itemSum);
        }
        // The local order is updated before the request, so the screen's data already holds the
        // new items and total.
        order.setOnlineOrderItems(newItems);
        order.getOnlineOrder().setTotalAmount(result);
        new OnlineOrderTask(order.getOnlineOrder().getId(), order)
                .executeAsync();
    }

    @Override
    public void onAcceptOrder() {
        new OnlineOrderTask2(order.getOnlineOrder().getId())
                .executeAsync();
    }

    @Override
    public void onReceiptClosed(boolean moveToMain) {
        KeyboardUtils.hideKeyboard();
        setResult(Activity.RESULT_OK);
        getSupportFragmentManager().popBackStack();
        finish();
    }

    @Override
    public void onOrderItemClick(OnlineOrderItemDto item) {
        // The quantity dialog opens only when no queued or rejected receipt blocks actions.
        if (isActionBlocked()) {
            return;
        }
        OrderItemQuantityDialog fragment = OrderItemQuantityDialog
                .newInstance(item);
        fragment
                .show(getSupportFragmentManager(), OrderItemQuantityDialog.class.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On request code 100 with RESULT_OK the open payment fragment reconnects its Google API
        // client; the fragment has to be present here.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            findActionsFragment().connectGoogleApi();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Leaving while a payment fragment has a receipt clears that recreated receipt before the
        // default back handling.
        if (findActionsFragment() != null && findActionsFragment().getReceiptId() != null) {
            ReceiptRepository receiptRepository = new ReceiptRepository();
            receiptRepository.clearRecreatedReceipt(findActionsFragment().getReceiptId());
        }
        super.onBackPressed();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCancelOrRejectOrderResponse(ResponseBody response) {
        // Removing the sticky event first keeps it from being delivered again when the activity
        // registers again.
        EventBus.getDefault().removeStickyEvent(response);
        if (refundRequested) {
            return;
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeStatus(ResponseBody response) {
        EventBus.getDefault().removeStickyEvent(response);
        // Only a refund reloads the order; a cancel reply is left to
        // onCancelOrRejectOrderResponse.
        if (!refundRequested) {
            return;
        }
        reloadOrder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityOnlineOrder);
        // After recreation the fragment manager restores the fragment, so it is added only on the
        // first creation.
        if (findOrderFragment() == null) {
            OnlineOrderFragment orderFragment = OnlineOrderFragment.newInstance();
            replaceFragment(orderFragment, R.id.fragmentContainer);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDistributeOrderResponse(OnlineOrderTask2.OnlineOrderResult response) {
        EventBus.getDefault().removeStickyEvent(response);
        // Accepting the order refreshes the fragment in place rather than showing the order again
        // from scratch.
        this.order = response.getOrder();
        findOrderFragment().refreshOrder(this.order);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetOrderContainerResponse(OnlineOrderByIdTask.OnlineOrderResult response) {
        EventBus.getDefault().removeStickyEvent(response);
        this.order = response.getInfo();
        findOrderFragment().showOrder(this.order);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiptPrinted(KktTask.Result2 response) {
        // While ReceiptPaymentFragment is present the event is left sticky for it; while a card
        // payment fragment is present the event is consumed and nothing else happens.
        if (isFragmentShown(ReceiptPaymentFragment.class)) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(response);
        if (isFragmentShown(CardPaymentFragment.class)) return;
        if (isFragmentShown(IBoxProCardPaymentFragment.class)) return;
        if (isFragmentShown(PayMeFragment.class)) return;
        if (isFragmentShown(SberbankPaymentFragment.class)) return;
        if (isFragmentShown(IngenicoPaymentFragment.class)) return;
        // Only print results are handled; other values are consumed without effect.
        if (response.getValue() instanceof ReceiptPrintTask2.ReceiptPrintResult) {
            ReceiptPrintTask2.ReceiptPrintResult result = (ReceiptPrintTask2.ReceiptPrintResult) response.getValue();
            // The value may be null; only an explicit true counts as a printed receipt.
            if (result.getValue() != null && (Boolean) result.getValue()) {
                KeyboardUtils.hideKeyboard();
                setResult(Activity.RESULT_OK);
                // With automatic printing and online orders both enabled, the QR dialog opens at
                // once for the printed receipt.
                if (StringUtils2.isAutoPrintEnabled() && StringUtils2.isOnlineOrdersEnabled()) {
                    onReceiptClosed(result.getReceiptId());
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiptsSync(ReceiptSyncTask.ReceiptSyncResult response) {
        EventBus.getDefault().removeStickyEvent(response);
        if (response.success) {
            reloadOrder();
        } else {
            MessageUtils.showError(this, getString(R.string.receiptsSyncError));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For request code 2, a granted fine-location permission makes the payment fragment check
        // the location services.
        for (int i = 0; i < permissions.length; i++) {
            switch (requestCode) {
                case 2:
                    if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION))
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                            findActionsFragment().checkLocationServices();

                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while no order is held, so coming back to this screen keeps the data already
        // loaded.
        if (order == null) {
            reloadOrder();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateOrderItemsResponse(OnlineOrderTask.OnlineOrderResult response) {
        EventBus.getDefault().removeStickyEvent(response);
        this.order = response.getContainer();
        findOrderFragment().refreshOrder(this.order);
    }

    @Override
    public void onRefundOrder(String reason) {
        if (isActionBlocked()) {
            return;
        }
        // Set before the task starts, so the ResponseBody reply reloads the order instead of
        // closing the screen.
        refundRequested = true;
        new requests.RefundOrderTask(order.getOnlineOrder().getId(), reason)
                .start();
    }

    @Override
    public void onPaymentSelected(OnlineOrderPayment payment) {
        if (isActionBlocked()) {
            return;
        }
        ReceiptDto mainWoutPrint = null;
        List<ReceiptDto> receipts = order.getOnlineOrderReceipts();
        // Takes the receipt whose id matches the payment's receipt; the last match wins, and with
        // no match the dialog gets null.
        for (ReceiptDto receipt : receipts) {
            if (receipt.getId().equals(payment.getReceiptId())) {
                mainWoutPrint = receipt;
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        ReceiptDetailsDialog dialog = ReceiptDetailsDialog.newInstance(mainWoutPrint, payment);
        dialog.show(fm, ReceiptDetailsDialog.class.getName());
    }

    /**
     * Fragments on this screen are tagged with their class name, so this checks that a fragment is
     * present, not that it is visible.
     */
    protected boolean isFragmentShown(Class fragmentClass) {
        return getSupportFragmentManager().findFragmentByTag(fragmentClass.getName()) != null;
    }
}
