/*
 * Shows a paged list of online orders with pull-to-refresh and endless scrolling, fed by the
 * hosting activity. The host replaces the list with setOrders, appends each further page with
 * addOrders, and calls onLoadFailed when a page request fails. Scrolling near the end runs
 * loadNextPage, which bumps currentPage and asks the host, through OrdersPageLoader, for that page
 * starting from firstOrderDate. Every appended page is also added to the activity's
 * finished-orders cache, and onViewCreated rebuilds the list from that cache, so the list outlives
 * view recreation. The paging flags are saved in the instance state bundle and decide whether the
 * scroll listener may ask for more.
 */
package com.melrinia.cashdesk.mobile.views.online_orders;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callback.ErrorCallback;
import app.callback.StatusCallback;
import app.orders.EndlessScrollListener;
import app.orders.OrderListAdapter;

import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import com.melrinia.cashdesk.mobile.views.fragments.BaseDisposableFragment;

import com.melrinia.cashdesk.mobile.R;

import java.util.List;

@SuppressWarnings("unchecked")
public class OnlineOrdersFragment extends BaseDisposableFragment {
    private static String FIRST_ORDER_DATE_KEY = "FIRST_ORDER_DATE";
    private static String CURRENT_PAGE_KEY = "CURRENT_PAGE";
    private static String IS_LAST_PAGE_KEY = "IS_LAST_PAGE";
    private static String IS_LOADING_KEY = "IS_LOADING";

    private SwipeRefreshLayout swipeRefresh;
    private OrderListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View emptyView;
    private ErrorCallback itemClickListener;
    private StatusCallback refreshListener;
    /**
     * Page 1 is the list the fragment starts with; loadNextPage raises this before each request,
     * so the first appended page is page 2.
     */
    private long currentPage = 1;
    /**
     * Creation time of the first cached order, sent with every page request; it stays 0 when the
     * cache is empty.
     */
    private long firstOrderDate;
    private boolean isLastPage = false;
    private boolean isLoading = false;
    private int loadedCount = 0;

    public static OnlineOrdersFragment newInstance() {
        return new OnlineOrdersFragment();
    }

    /**
     * A short page ends paging: with 7 new orders isLastPage becomes true and the scroll listener
     * stops asking, while a full page of 10 leaves paging open.
     */
    public void addOrders(List newOrders) {
        // a page shorter than 10 items is the last one
        if (newOrders.size() < 10) {
            isLastPage = true;
        }
        loadedCount += newOrders.size();

        // Only loadNextPage shows the loading footer, and it raises currentPage above 1 first, so
        // page 1 never has a footer to remove.
        if (currentPage != 1) {
            adapter.hideLoadingFooter();
        }
        adapter.addItems(newOrders);
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);
        // Clearing the flag here reopens the scroll listener for the next page.
        isLoading = false;
        // Appending to the activity's cache lets onViewCreated rebuild the whole list after the
        // view is recreated.
        OnlineOrdersActivity mainActivity = (OnlineOrdersActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.getFinishedOrders().addAll((List<OnlineOrderContainerDto>)newOrders);
        }
    }

    /**
     * Stops the spinner and clears isLoading so a later scroll can request again.
     */
    public void onLoadFailed() {
        swipeRefresh.setRefreshing(false);
        isLoading = false;
        // Any Throwable from removing the footer is swallowed, so a failed load never throws out
        // of this method.
        try {
            adapter.hideLoadingFooter();
        } catch (Throwable t) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each callback is taken only if the host implements it; itemClickListener goes to the
        // adapter and refreshListener receives pull-to-refresh.
        if (context instanceof ErrorCallback) {
            this.itemClickListener = (ErrorCallback) context;
        }
        if (context instanceof StatusCallback) {
            this.refreshListener = (StatusCallback) context;
        }
    }

    /**
     * Replaces the whole list; with isRefresh true the paging state is reset as well, so endless
     * scrolling starts again from page 1.
     */
    public void setOrders(List newOrders, boolean isRefresh) {
        swipeRefresh.setRefreshing(false);
        boolean isListEmpty = newOrders.isEmpty();
        // The empty view follows only the new list, not what was shown before.
        emptyView.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
        if (isRefresh) {
            currentPage = 1;
            isLastPage = false;
            isLoading = false;
            try {
                adapter.hideLoadingFooter();
            } catch (Throwable t) {
            }
        }
        adapter.clear();
        adapter.notifyDataSetChanged();
        adapter.addItems(newOrders);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmentOnlineOrders, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the paging state lets scrolling continue from the same page after the fragment is
        // recreated.
        outState.putLong(FIRST_ORDER_DATE_KEY, firstOrderDate);
        outState.putLong(CURRENT_PAGE_KEY, currentPage);
        outState.putBoolean(IS_LAST_PAGE_KEY, isLastPage);
        outState.putBoolean(IS_LOADING_KEY, isLoading);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored before the scroll listener is attached, so the listener's first isLastPage and
        // isLoading checks see the saved values.
        if (savedInstanceState != null) {
            firstOrderDate = savedInstanceState.getLong(FIRST_ORDER_DATE_KEY);
            currentPage = savedInstanceState.getLong(CURRENT_PAGE_KEY);
            isLastPage = savedInstanceState.getBoolean(IS_LAST_PAGE_KEY);
            isLoading = savedInstanceState.getBoolean(IS_LOADING_KEY);
        }

        this.emptyView = view.findViewById(R.id.emptyView);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is handed to the host with onStatus(false); this fragment does
                // not reload anything itself.
                refreshListener.onStatus(false);
            }
        });

        adapter = new OrderListAdapter(itemClickListener, getContext());
        layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The listener calls loadNextPage only while isLastPage and isLoading, as answered below,
        // are both false.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            protected void loadNextPage() {
                // Set before the request so further scroll events do not start a second load until
                // addOrders or onLoadFailed clears it.
                OnlineOrdersFragment.this.isLoading = true;
                OnlineOrdersFragment.this.currentPage++;
                OnlineOrdersFragment.this.adapter.showLoadingFooter();
                // The host must implement OrdersPageLoader; otherwise this cast throws
                // ClassCastException.
                OrdersPageLoader loader = (OrdersPageLoader) getActivity();
                loader.loadOrders(OnlineOrdersFragment.this.firstOrderDate, OnlineOrdersFragment.this.currentPage);
            }

            @Override
            public boolean isLastPage() {
                return OnlineOrdersFragment.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return OnlineOrdersFragment.this.isLoading;
            }
        });
        // Seeds the list, the loaded count and firstOrderDate from the activity's cache, taking
        // the date from the first cached order.
        OnlineOrdersActivity mainActivity = (OnlineOrdersActivity) getActivity();
        if (mainActivity != null) {
            setOrders(mainActivity.getFinishedOrders(), false);
            loadedCount = mainActivity.getFinishedOrders().size();
            if (!mainActivity.getFinishedOrders().isEmpty()) {
                firstOrderDate = mainActivity.getFinishedOrders().get(0).getOnlineOrder().getCreated();
            }
        }
    }

    /**
     * Implemented by the host activity to fetch one page of orders created relative to
     * firstOrderDate.
     */
    interface OrdersPageLoader {
        void loadOrders(Long firstOrderDate, Long currentPage);
    }
}
