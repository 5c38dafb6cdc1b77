package com.melrinia.cashdesk.mobile.views.online_orders;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callback.ErrorCallback;
import app.callback.StatusCallback;
import app.db.UserTradeObjectLinkTable;
import app.onlineorders.AcceptedOrdersFragment;
import app.onlineorders.DistributedOrdersFragment;
import app.task.ReceiptListTask;
import app.task.ReceiptListTask2;
import app.util.MessageUtils;

import com.google.android.material.tabs.TabLayout;
import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.views.AbstractActivityWithDrawer;
import com.melrinia.cashdesk.mobile.views.online_orders.online_order.OnlineOrderActivity;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

/**
 * Online orders of the organization's trade objects linked to the cashier (drawer "Онлайн
 * заказы"): accepted and distributed orders, and the finished ones page by page. A tapped order
 * opens OnlineOrderActivity; pulling a list down loads them all again.
 */
public class OnlineOrdersActivity extends AbstractActivityWithDrawer implements ErrorCallback,
        StatusCallback, OnlineOrdersFragment.OrdersPageLoader {

    /**
     * Every order from the last full load. The list is replaced, not updated, on each
     * ReceiptListsResult.
     */
    private List allOrders = new ArrayList();
    /**
     * The part of allOrders whose current status is ACCEPTED or DISTRIBUTED.
     */
    private List actualOrders = new ArrayList();
    /**
     * First page of finished orders from the last full load. Later pages go straight to
     * OnlineOrdersFragment.
     */
    private List finishedOrders = new ArrayList();
    private ViewPager viewPager;

    /**
     * Returns the list itself, not a copy.
     */
    public List getAllOrders() {
        return allOrders;
    }

    public List getActualOrders() {
        return actualOrders;
    }

    public List<OnlineOrderContainerDto> getFinishedOrders() {
        return finishedOrders;
    }

    @Override
    protected NavigationItem getNavigationItem() {
        return NavigationItem.ONLINE_ORDERS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_orders);
        Toolbar toolbar = setupToolbar(getString(R.string.menu_online_orders));
        setupDrawer(toolbar, savedInstanceState);
        viewPager = findViewById(R.id.viewPager);
        // Only the visible page is resumed; the other pages stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Page order is 0 accepted, 1 distributed, 2 finished, and it must match
                // getPageTitle.
                if (position == 0) return AcceptedOrdersFragment.newInstance();
                if (position == 1) return DistributedOrdersFragment.newInstance();
                return OnlineOrdersFragment.newInstance();
            }

            @Override
            public int getCount() {
                // Three pages. Position 2 gets the finished-orders fragment.
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.orders_accepted
                        : position == 1 ? R.string.orders_distributed : R.string.orders_finished);
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        // Starts the first full load on creation, the same as a pull to refresh.
        onStatus(false);
    }

    /**
     * Queried again on every load for the current user and organization, so each request sees the
     * current links.
     */
    private List<String> tradeObjectIds() {
        return new ArrayList<String>(new UserTradeObjectLinkTable().getTradeObjectIdsByUserAndOrganization(
                App.getInstance().getCurrentUser().getId(), App.getInstance().getOrganization().getId()));
    }

    /** Pull to refresh of any list: all orders are loaded again. */
    @Override
    public void onStatus(boolean status) {
        // The status argument is not used; every refresh loads the same way.
        new ReceiptListTask2(false, App.getInstance().getOrganization().getId(), tradeObjectIds()).executeAsync();
    }

    /** A tapped order (its id). */
    @Override
    public void onError(String orderId) {
        // orderId identifies the tapped order for OnlineOrderActivity.
        startActivity(OnlineOrderActivity.createIntent(this, orderId));
    }

    @Override
    public void loadOrders(Long firstOrderDate, Long currentPage) {
        // Loads a further page of finished orders. The result arrives as
        // ReceiptListTask.ListResult.
        new ReceiptListTask(App.getInstance().getOrganization().getId(), tradeObjectIds(), firstOrderDate, currentPage)
                .executeAsync();
    }

    /**
     * A sticky result still reaches the activity if it was posted before registration. Removing it
     * at once stops it from arriving again on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetOrdersResponse(ReceiptListTask2.ReceiptListsResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // The result's getters are crossed: secondaryItems() holds the orders, primaryItems() the
        // first page of finished ones.
        allOrders = result.secondaryItems() != null ? result.secondaryItems() : new ArrayList();
        // This list and the copy handed to the fragment below are separate lists, so changes to
        // one do not show in the other.
        finishedOrders = result.primaryItems() != null ? new ArrayList(result.primaryItems()) : new ArrayList();
        actualOrders = new ArrayList();
        for (OnlineOrderContainerDto container : (List<OnlineOrderContainerDto>) allOrders) {
            // getOnlineOrder() is dereferenced directly, so every container must carry an order.
            OnlineOrderStatusTypeDto status = container.getOnlineOrder().getCurrentStatusType();
            if (status == OnlineOrderStatusTypeDto.ACCEPTED || status == OnlineOrderStatusTypeDto.DISTRIBUTED) {
                actualOrders.add(container);
            }
        }
        // With SHOW_ACTUAL_ORDERS on, both tabs get only accepted and distributed orders;
        // otherwise they get all orders. Both tabs always receive the same list.
        List shown = AppPreferences.getBoolPref(BoolPref.SHOW_ACTUAL_ORDERS) ? actualOrders : allOrders;
        // Only fragments currently in the fragment manager are updated here.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AcceptedOrdersFragment) {
                ((AcceptedOrdersFragment) fragment).showOrders(shown);
            } else if (fragment instanceof DistributedOrdersFragment) {
                ((DistributedOrdersFragment) fragment).showOrders(shown);
            } else if (fragment instanceof OnlineOrdersFragment) {
                ((OnlineOrdersFragment) fragment).setOrders(new ArrayList(finishedOrders), true);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetIssuedAndFinishedOrdersResponse(ReceiptListTask.ListResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // A null page list is passed on as an empty list.
            if (fragment instanceof OnlineOrdersFragment) {
                ((OnlineOrdersFragment) fragment).addOrders(result.getList() != null ? result.getList() : new ArrayList());
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConnectionStart(DefaultKkmConnectTask.KkmConnectStartEvent event) {
        // The start event is only consumed here so that it does not stay sticky.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFailureEvent(ThrowableFailureEvent event) {
        // Any failure stops refreshing on every tab, whichever request failed.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnlineOrdersFragment) {
                ((OnlineOrdersFragment) fragment).onLoadFailed();
            } else if (fragment instanceof AcceptedOrdersFragment) {
                ((AcceptedOrdersFragment) fragment).stopRefreshing();
            } else if (fragment instanceof DistributedOrdersFragment) {
                ((DistributedOrdersFragment) fragment).stopRefreshing();
            }
        }
        // The throwable's message is shown as is, and getMessage() can be null.
        MessageUtils.showMessage(this, event.getThrowable().getMessage());
    }
}
