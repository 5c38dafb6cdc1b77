/*
 * Lists the host activity's online orders that are DISTRIBUTED and assigned to the logged-in user,
 * in a pull-to-refresh list with an empty placeholder. onAttach takes the host as its error and
 * refresh callbacks. onViewCreated wires the views, then loads the actual or the full order list
 * from OnlineOrdersActivity, depending on a preference. showOrders filters and displays the
 * orders, and stopRefreshing ends the spinner. Both rely on views set in onViewCreated, so they
 * must not run before it.
 */
package app.onlineorders;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.melrinia.cashdesk.mobile.views.online_orders.OnlineOrdersActivity;

import com.melrinia.cashdesk.mobile.R;

import app.orders.SimpleOrderAdapter;

import java.util.ArrayList;
import java.util.List;

import app.callback.ErrorCallback;
import app.callback.StatusCallback;

public class DistributedOrdersFragment extends BaseFragment {

    private ErrorCallback ordersHost;
    private StatusCallback refreshHost;
    private SimpleOrderAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private View emptyView;

    public static DistributedOrdersFragment newInstance() {
        return new DistributedOrdersFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The two interfaces are checked independently. Either field stays null if the host does
        // not implement that interface, and the refresh listener uses refreshHost without a check.
        if (context instanceof ErrorCallback) {
            ordersHost = (ErrorCallback) context;
        }
        if (context instanceof StatusCallback) {
            refreshHost = (StatusCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ordersListLayout, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        emptyView = rootView.findViewById(R.id.ordersEmptyView);
        swipeRefresh = rootView.findViewById(R.id.ordersSwipeRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only signals the host to reload. The spinner stays on until showOrders or
                // stopRefreshing runs.
                refreshHost.onStatus(false);
            }
        });
        // The adapter receives the error callback as captured in onAttach, which may be null.
        adapter = new SimpleOrderAdapter(ordersHost, getContext());
        RecyclerView orders = rootView.findViewById(R.id.ordersRecycler);
        orders.setLayoutManager(new LinearLayoutManager(getContext()));
        orders.setAdapter(adapter);
        // The cast requires OnlineOrdersActivity as host; the null check covers only a detached
        // fragment.
        OnlineOrdersActivity host = (OnlineOrdersActivity) getActivity();
        if (host != null) {
            // The preference selects the source list; filtering below is the same for both.
            if (AppPreferences.getBoolPref(BoolPref.SHOW_ACTUAL_ORDERS)) {
                showOrders(host.getActualOrders());
            }
            else {
                showOrders(host.getAllOrders());
            }
        }
    }

    public void stopRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * A null list yields no rows and shows the placeholder.
     */
    public void showOrders(List sourceOrders) {
        List distributed = new ArrayList();
        if (sourceOrders != null) {
            // Отбираем заказы со статусом DISTRIBUTED
            for (OnlineOrderContainerDto container : (List<OnlineOrderContainerDto>) sourceOrders) {
                // Both conditions must hold. equals is called on the order's login, so each
                // DISTRIBUTED order needs a non-null responsible login. The current user is
                // fetched again for every order. For example, two DISTRIBUTED orders, only one
                // assigned to the current login, give one row.
                if (container.getOnlineOrder().getCurrentStatusType() == OnlineOrderStatusTypeDto.DISTRIBUTED
                        && container.getOnlineOrder().getResponsiblePersonLogin().equals(App.getInstance().getCurrentUser().getLogin())) {
                    distributed.add(container);
                }
            }
        }
        // Ends any pending pull-to-refresh whenever a list arrives.
        swipeRefresh.setRefreshing(false);
        emptyView.setVisibility(distributed.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setItems(distributed);
        // The whole list is redrawn because the items are replaced wholesale.
        adapter.notifyDataSetChanged();
    }
}
