/*
 * Lists the stock positions from a rests response supplied by the hosting activity. In
 * onViewCreated the response is fetched only when the activity implements StockRestsProvider; then
 * the views are bound, visibility is set and the adapter is attached. updateVisibility needs
 * bindViews to have run first. When there is no response or the position list is null or empty,
 * the title text is hidden and the hint text is left visible. Otherwise the hint is hidden and a
 * StockPositionAdapter fills the list.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StockPositionAdapter;
import ui.decor.ListDividerDecoration;
import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.egais.simplexml.replyrests_v2.ReplyRestsResponseV2;

public class StockRestsFragment extends BaseToolbarFragment {

    /**
     * Kept only after showStockPositions finds at least one position; otherwise it stays null and
     * the list has no adapter.
     */
    private StockPositionAdapter adapter;
    private RecyclerView stockList;
    private TextView stockHintText;
    private TextView emptyText;
    private ReplyRestsResponseV2 response;

    private StockRestsProvider provider;

    /**
     * The list and divider are set up only when positions exist; each call adds one more
     * decoration, and it runs once per view creation.
     */
    private void showStockPositions() {
        if (response != null && response.getDocument().getReplyRests().getProducts().getStockPosition() != null && !response.getDocument().getReplyRests().getProducts().getStockPosition().isEmpty()) {
            adapter = new StockPositionAdapter(response.getDocument().getReplyRests().getProducts().getStockPosition());
            stockList.setLayoutManager(new LinearLayoutManager(getContext()));
            stockList.addItemDecoration(new ListDividerDecoration(getContext()));
            stockList.setAdapter(adapter);
        }
    }

    /**
     * The field names do not match the ids: stockHintText holds no_data_text and emptyText holds
     * stock_title_text.
     */
    private void bindViews(View view) {
        stockList = view.findViewById(R.id.recycler_view);
        stockHintText = view.findViewById(R.id.no_data_text);
        emptyText = view.findViewById(R.id.stock_title_text);
    }

    /**
     * With no positions the stock_title_text view is hidden; with positions the no_data_text view
     * is hidden. Each branch leaves the other view as set in the layout.
     */
    private void updateVisibility() {
        if (response == null || response.getDocument().getReplyRests().getProducts().getStockPosition() == null || response.getDocument().getReplyRests().getProducts().getStockPosition().isEmpty()) {
            emptyText.setVisibility(View.GONE);
        } else {
            stockHintText.setVisibility(View.GONE);
        }
    }

    /**
     * @return A new instance of fragment StockRestsFragment.
     */
    public static StockRestsFragment newInstance() {
        return new StockRestsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_rests, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The provider is looked up on each view creation, and the response stays null when the
        // activity does not implement StockRestsProvider.
        if (getActivity() instanceof StockRestsProvider) {
            provider = (StockRestsProvider) getActivity();
            this.response = provider.getStockRests();
        }
        bindViews(view);
        updateVisibility();
        showStockPositions();
    }

    public interface StockRestsProvider {
        ReplyRestsResponseV2 getStockRests();
    }
}
