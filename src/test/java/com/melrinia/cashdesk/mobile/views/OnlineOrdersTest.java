package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.views.online_orders.OnlineOrdersActivity;
import com.melrinia.cashdesk.mobile.views.online_orders.online_order.OnlineOrderActivity;

import java.math.BigDecimal;

import app.order.OnlineOrderAckRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Online orders of the web shop (drawer "Онлайн заказы"): the cashier's orders listed, one opens. */
@RunWith(RobolectricTestRunner.class)
public class OnlineOrdersTest {

    @Test
    public void orderOfTheShopOpensFromTheList() {
        long orderId = Screens.office().addOnlineOrder(Screens.shopId(), "Петров Пётр", "+79997654321",
                "г. Москва, ул. Арбат, д. 5", "Молоко 1 л", new BigDecimal("89.90"), new BigDecimal("2"));
        Screens.signIn();
        // the cashier took the order (its status DISTRIBUTED, to this cashier), as OnlineOrderTask2 does
        new OnlineOrderAckRequest(orderId).execute();
        OnlineOrdersActivity orders = Screens.open(OnlineOrdersActivity.class);
        Screens.row(orders, R.id.ordersRecycler, "Петров Пётр").performClick();
        Intent next = Screens.next(orders);
        assertEquals(OnlineOrderActivity.class.getName(), next.getComponent().getClassName());
        OnlineOrderActivity order = Screens.open(OnlineOrderActivity.class, next);
        assertEquals("Петров Пётр", Screens.text(order.getWindow().getDecorView(), R.id.orderInformationClient));
    }
}
