/*
 * Shows the trade objects of one organization in a cursor-backed list and reports the tapped
 * object to a TradeObjectSelectionListener. The organization is held in a field and also
 * serialised to JSON in the arguments, and onCreate restores it from there when the field is
 * empty. onViewCreated sets up the cursor adapter and subscribes to item clicks. It then starts
 * loader 0 with the organization's id and shows or hides an empty-list message each time a cursor
 * arrives.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.adapters.TradeObjectsCursorAdapter;
import app.cursor.loader.CursorLoaderCallbacks;
import app.cursor.loader.ItemCodeCursorLoader;
import app.db.TradeObjectTable;
import app.json.JsonUtils;
import com.melrinia.cashdesk.mobile.R;
import app.util.RxViews;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;

import io.reactivex.functions.Consumer;

public class TradeObjectListFragment extends BaseDisposableFragment {
    private TradeObjectsCursorAdapter adapter;

    private OrganizationDto organization;

    public static TradeObjectListFragment newInstance(OrganizationDto organization) {
        TradeObjectListFragment fragment = new TradeObjectListFragment();
        fragment.organization = organization;
        // The arguments keep the organization for a fragment that the system recreates.
        Bundle args = new Bundle();
        args.putString("organization", JsonUtils.toJson(organization));
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated process has no retained instance; the organization is read back from the
        // arguments.
        if (organization == null) {
            organization = JsonUtils.fromJson(getArguments().getString("organization"), OrganizationDto.class);
        }
    }

    @Override
    protected String getSubtitle() {
        return organization.getName();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.trade_objects_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trade_object_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) findViewById2(R.id.trade_objects_list);
        listView.setAdapter(adapter = new TradeObjectsCursorAdapter(getActivity()));
        addDisposable(RxViews.itemClicks(listView).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer position) {
                // The click position indexes the adapter's current cursor. That row's _ID column
                // is then used to load the full TradeObjectDto from TradeObjectTable.
                Cursor cursor = adapter.getCursor();
                cursor.moveToPosition(position);
                TradeObjectDto tradeObject = new TradeObjectTable().findById(cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));

                ((TradeObjectSelectionListener) listener).onTradeObjectSelected(organization, tradeObject);
            }
        }));
        // ItemCodeCursorLoader is created with the adapter and the organization's id. The listener
        // set next receives each loaded cursor.
        CursorLoaderCallbacks cursorLoaderCallbacks =
                new ItemCodeCursorLoader(adapter, getActivity(), organization.getId());
        cursorLoaderCallbacks.setListener(new CursorLoaderCallbacks.CursorListener() {
            @Override
            public void onCursorLoaded(Cursor data) {
                // A null cursor and an empty one are treated alike: the empty text is set and
                // shown. Any rows hide it.
                if (data != null && data.getCount() > 0) {
                    findViewById2(R.id.empty_text).setVisibility(View.GONE);
                } else {
                    TextView textView = (TextView) findViewById2(R.id.empty_text);
                    textView.setText(R.string.trade_objects_empty);
                    textView.setVisibility(View.VISIBLE);
                }
            }
        });
        // initLoader with id 0 reuses an existing loader of that id, for example after the view is
        // recreated, and hands its latest data to these new callbacks rather than starting over.
        getLoaderManager().initLoader(0, null, cursorLoaderCallbacks);
    }

    public interface TradeObjectSelectionListener {
        void onTradeObjectSelected(OrganizationDto organization, TradeObjectDto tradeObject);
    }
}
