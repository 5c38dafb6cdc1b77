/*
 * Shows a scrollable list of meters and reports the one the user taps. When the view is created,
 * the fragment builds a MeterAdapter, wires its click callback to onMeterClicked and fills it from
 * the hosting CommunalClientContractActivity if that activity already holds meters. Later lists
 * can be pushed in through showMeters, which works only once onViewCreated has created the
 * adapter. A tapped meter goes to the inherited listener, which must implement
 * MeterSelectListener.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MeterAdapter;
import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.client.bean.communal.Meter;
import com.melrinia.cashdesk.mobile.views.CommunalClientContractActivity;

import java.util.List;

public class MeterListFragment extends SearchBarFragment {
    private RecyclerView meterList;
    private MeterAdapter adapter;

    public static MeterListFragment newInstance() {
        return new MeterListFragment();
    }

    /**
     * Casts the inherited listener on every click, so a host that does not implement
     * MeterSelectListener fails here with a ClassCastException.
     */
    private void onMeterClicked(Meter meter) {
        ((MeterSelectListener) listener).onMeterSelected(meter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_meter_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        meterList = (RecyclerView) findViewById2(R.id.recycler_view);
        adapter = new MeterAdapter();
        adapter.setListener(this::onMeterClicked);
        meterList.setAdapter(adapter);
        meterList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The host is cast to CommunalClientContractActivity without a type check; if it has no
        // meters yet, the list stays empty until showMeters is called.
        if (getActivity() != null && ((CommunalClientContractActivity) getActivity()).getMeters() != null) {
            showMeters(((CommunalClientContractActivity) getActivity()).getMeters());
        }
    }

    /**
     * Replaces the adapter's items and redraws the whole list; calling this before onViewCreated
     * hits a null adapter.
     */
    public void showMeters(List<Meter> meters) {
        adapter.setItems(meters);
        adapter.notifyDataSetChanged();
    }


    public interface MeterSelectListener {
        void onMeterSelected(Meter meter);
    }
}
