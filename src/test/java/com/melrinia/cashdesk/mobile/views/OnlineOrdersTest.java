/*
 * Drives the online-order screens under Robolectric against the back office that Screens.office()
 * seeds. Each test adds one order for the shop, signs in and acknowledges the order before any
 * order screen opens. The first test goes from the list to the order screen and pays in full in
 * cash, then polls the server copy of the order until a payment appears. The other two open the
 * order screen straight from its intent and use the toolbar's cancel or refund item, with a typed
 * reason in the dialog. Each wait on background work is bounded by a loop of at most ten settles.
 */
package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderPayment;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;

import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.views.online_orders.OnlineOrdersActivity;
import com.melrinia.cashdesk.mobile.views.online_orders.online_order.OnlineOrderActivity;

import java.math.BigDecimal;
import java.util.List;

import app.order.OnlineOrderAckRequest;
import app.task.OnlineOrderByIdTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Online orders of the web shop (drawer "Онлайн заказы"): the cashier's orders listed, one opens
 * with its total and actions and is paid in full in cash; an order is cancelled once a reason is typed,
 * which closes its screen, while a refunded order's screen stays open with the order loaded again.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineOrdersTest {

    @Test
    public void orderOfTheShopOpensFromTheListAndIsPaidInFull() {
        // Two units at 89.90 give 179.80, the total checked on the screen and in the stored
        // payment below.
        long orderId = Screens.office().addOnlineOrder(Screens.shopId(), "Петров Пётр", "+79997654321",
                "г. Москва, ул. Арбат, д. 5", "Молоко 1 л", new BigDecimal("89.90"), new BigDecimal("2"));
        Screens.signIn();
        // The preference holds strings, so the tax system's numeric code is stored as text.
        AppPreferences.setStringPref(StringPref.TAX_SYSTEM_TYPE, String.valueOf(TaxSystemCodeDto.SIMPLIFIED.getCode()));
        // the cashier took the order (its status DISTRIBUTED, to this cashier), as OnlineOrderTask2 does
        new OnlineOrderAckRequest(orderId).execute();
        // The list opens only after the acknowledgement, so the row looked up by the client's name
        // is present.
        OnlineOrdersActivity orders = Screens.open(OnlineOrdersActivity.class);
        Screens.row(orders, R.id.ordersRecycler, "Петров Пётр").performClick();
        // The row click must have started the next activity; its intent is reused so the order
        // screen gets the extras the list put in it.
        Intent next = Screens.next(orders);
        assertEquals(OnlineOrderActivity.class.getName(), next.getComponent().getClassName());
        OnlineOrderActivity order = Screens.open(OnlineOrderActivity.class, next);
        View screen = order.getWindow().getDecorView();
        assertEquals("Петров Пётр", Screens.text(screen, R.id.orderInformationClient));
        // 89.90 × 2 = 179.80, shown with two decimals.
        assertEquals("179.80", Screens.text(screen, R.id.totalAmountValue));
        // isShown is true only when the view and all of its ancestors are visible.
        assertTrue(screen.findViewById(R.id.prepayment).isShown());

        // paid in full in cash: printed on the emulator and uploaded, the back office holds the payment
        screen.findViewById(R.id.fullpayment).performClick();
        // Lets the full-payment choice take effect before cash is typed into the form.
        Screens.settle();
        // Exactly the total is tendered, so no change is due.
        Screens.type(order, R.id.cashLayout, "179.80");
        order.findViewById(R.id.completeButton).performClick();
        List<OnlineOrderPayment> payments = null;
        // The upload runs in the background, so the order is fetched again up to ten times and the
        // loop stops at the first non-empty payment list. If none ever arrives, payments stays
        // null or empty and get(0) below fails the test.
        for (int i = 0; i < 10 && (payments == null || payments.isEmpty()); i++) {
            Screens.settle();
            payments = new OnlineOrderByIdTask(String.valueOf(orderId)).execute().getInfo().getOnlineOrderPayments();
        }
        assertEquals(CalculationMethodDto.FULL_PAY, payments.get(0).getCalculationMethod());
        // compareTo is used rather than equals because BigDecimal.equals also compares scale, so
        // 179.80 and 179.8 would count as different.
        assertEquals(0, new BigDecimal("179.80").compareTo(payments.get(0).getTotal()));
    }

    @Test
    public void orderIsCancelledOnlyWithAReason() {
        long orderId = Screens.office().addOnlineOrder(Screens.shopId(), "Смирнова Ольга", "+79990001122",
                "г. Москва, ул. Арбат, д. 7", "Хлеб", new BigDecimal("45.00"), BigDecimal.ONE);
        Screens.signIn();
        new OnlineOrderAckRequest(orderId).execute();
        // Skips the list and opens the order screen from its own intent factory, with the order id
        // passed as a string.
        OnlineOrderActivity order = Screens.open(OnlineOrderActivity.class,
                OnlineOrderActivity.createIntent(RuntimeEnvironment.getApplication(), String.valueOf(orderId)));
        Menu menu = ((Toolbar) order.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.cancel).isVisible());
        // Flag 0 runs the item's action the way a tap on it would.
        menu.performIdentifierAction(R.id.cancel, 0);
        Screens.settle();

        // The reason dialog is taken as the most recently shown dialog, and its accept button must
        // stay disabled while the reason is empty.
        Dialog reason = ShadowDialog.getLatestDialog();
        assertFalse(reason.findViewById(R.id.acceptButton).isEnabled());
        ((EditText) reason.findViewById(R.id.orderReasonInput)).setText("Покупатель отказался");
        reason.findViewById(R.id.acceptButton).performClick();
        // Finishing follows the server's answer, so up to ten settles are spent waiting for
        // isFinishing.
        for (int i = 0; i < 10 && !order.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(order.isFinishing());
        // Read back from the server, the order's current status must be REFUSED.
        OnlineOrderByIdTask.OnlineOrderResult result = new OnlineOrderByIdTask(String.valueOf(orderId)).execute();
        assertEquals(OnlineOrderStatusTypeDto.REFUSED, result.getInfo().getOnlineOrder().getCurrentStatusType());
    }

    @Test
    public void refundedOrderStaysOpenWithItsNewStatus() {
        long orderId = Screens.office().addOnlineOrder(Screens.shopId(), "Козлов Игорь", "+79990003344",
                "г. Москва, ул. Арбат, д. 9", "Сахар", new BigDecimal("60.00"), BigDecimal.ONE);
        Screens.signIn();
        new OnlineOrderAckRequest(orderId).execute();
        OnlineOrderActivity order = Screens.open(OnlineOrderActivity.class,
                OnlineOrderActivity.createIntent(RuntimeEnvironment.getApplication(), String.valueOf(orderId)));
        Menu menu = ((Toolbar) order.findViewById(R.id.toolbar)).getMenu();
        // A refund must be offered before the refund is requested.
        assertTrue(menu.findItem(R.id.refund).isVisible());
        menu.performIdentifierAction(R.id.refund, 0);
        Screens.settle();

        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.orderReasonInput)).setText("Покупатель вернул товар");
        reason.findViewById(R.id.acceptButton).performClick();
        // The loop waits until the refund item hides. The same Menu object is queried throughout,
        // so the reload has to update this toolbar's menu.
        for (int i = 0; i < 10 && menu.findItem(R.id.refund).isVisible(); i++) {
            Screens.settle();
        }
        // the order is loaded again (a refunded order offers no second refund) and the screen stays
        assertFalse(menu.findItem(R.id.refund).isVisible());
        // Unlike a cancellation, a refund leaves the screen open.
        assertFalse(order.isFinishing());
    }
}
