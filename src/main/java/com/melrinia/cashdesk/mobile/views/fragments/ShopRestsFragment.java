/*
 * Lists the shop stock positions from a rests response that the hosting context provides. In
 * onCreateView the provider is captured only if the context implements ShopRestsProvider. In
 * onViewCreated the response is fetched, the views are bound, visibility is set and the adapter is
 * attached, in that order. With no provider, no response or an empty position list, the
 * RecyclerView is hidden and the placeholder text stays visible; otherwise the placeholder is
 * hidden and the positions are shown.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ShopPositionAdapter;
import ui.decor.ListDividerDecoration;
import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.egais.simplexml.replyrestsshop_v2.ReplyRestsShopResponseV2;

public class ShopRestsFragment extends BaseToolbarFragment {
    private RecyclerView positionList;
    private TextView placeholderText;
    /**
     * Stays null when the host does not implement ShopRestsProvider, and the fragment then shows
     * only the placeholder.
     */
    private ShopRestsProvider provider;
    private ReplyRestsShopResponseV2 response;


    /**
     * Applies the same non-empty test as updateVisibility, so the adapter is built only when the
     * list is visible. Each call adds another divider decoration, and it is called once per view
     * creation.
     */
    private void showShopPositions() {
        if (response != null && response.getDocument().getReplyRests().getProducts().getShopPosition() != null && !response.getDocument().getReplyRests().getProducts().getShopPosition().isEmpty()) {
            ShopPositionAdapter adapter = new ShopPositionAdapter(response.getDocument().getReplyRests().getProducts().getShopPosition());
            positionList.setLayoutManager(new LinearLayoutManager(getContext()));
            positionList.addItemDecoration(new ListDividerDecoration(getContext()));
            positionList.setAdapter(adapter);
        }
    }

    private void bindViews(View view) {
        placeholderText = view.findViewById(R.id.no_data_text);
        positionList = view.findViewById(R.id.recycler_view);
    }

    /**
     * Only one view is hidden in each branch; the other keeps the visibility set in the layout.
     */
    private void updateVisibility() {
        if (response == null || response.getDocument().getReplyRests().getProducts().getShopPosition() == null || response.getDocument().getReplyRests().getProducts().getShopPosition().isEmpty()) {
            positionList.setVisibility(View.GONE);
        } else {
            placeholderText.setVisibility(View.GONE);
        }
    }

    public static ShopRestsFragment newInstance() {
        return new ShopRestsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getContext() instanceof ShopRestsProvider) {
            provider = (ShopRestsProvider) getContext();
        }
        return inflater.inflate(R.layout.fragment_shop_rests, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The response is re-read from the provider on each view creation, so a recreated view
        // shows the provider's current data.
        if (provider != null) {
            this.response = provider.getShopRests();
        }
        bindViews(view);
        updateVisibility();
        showShopPositions();
    }

    public interface ShopRestsProvider {
        ReplyRestsShopResponseV2 getShopRests();
    }
}
