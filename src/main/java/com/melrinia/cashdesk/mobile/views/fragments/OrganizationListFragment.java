/*
 * Lists organizations from a cursor loader and reports taps and long taps to the host activity.
 * onViewCreated puts an OrganizationsCursorAdapter on the list and turns each pressed row into an
 * OrganizationDto through OrganizationTable.readRow. It passes that object to the listener that
 * SearchBarFragment stored on attach, then starts a LocationCursorLoader that fills the adapter
 * and toggles the empty view. The host must implement OrganizationListener, because both handlers
 * cast the listener to it.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrinia.cashdesk.client.bean.OrganizationDto;

import io.reactivex.functions.Consumer;

import app.adapters.OrganizationsCursorAdapter;
import app.cursor.loader.CursorLoaderCallbacks;
import app.cursor.loader.LocationCursorLoader;
import app.db.OrganizationTable;

import com.melrinia.cashdesk.mobile.R;

import app.util.RxViews;

public class OrganizationListFragment extends SearchBarFragment {
    /**
     * Shared by both click handlers and the loader, which supplies the cursor the handlers read
     * rows from.
     */
    private OrganizationsCursorAdapter adapter;

    public interface OrganizationListener {
        void onOrganizationClick(OrganizationDto organization);
        void onOrganizationLongClick(OrganizationDto organization);
    }

    public static OrganizationListFragment newInstance() {
        return new OrganizationListFragment();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.organizationsTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        return inflater.inflate(R.layout.organization_list_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // findViewById2 works here only because super.onViewCreated has already stored the root
        // view.
        ListView listView = (ListView) findViewById2(R.id.listView);
        listView.setAdapter(adapter = new OrganizationsCursorAdapter(getActivity()));
        addDisposable(RxViews.itemClicks(listView).subscribe(new Consumer() {
            @Override
            public void accept(Object position) {
                onItemClicked((Integer) position);
            }

            private void onItemClicked(Integer position) {
                Cursor cursor = adapter.getCursor();
                // Moving the shared cursor to the clicked position selects the row that readRow
                // converts.
                cursor.moveToPosition(position);

                OrganizationDto organization = new OrganizationTable().readRow(cursor);
                ((OrganizationListener) listener).onOrganizationClick(organization);
            }
        }));

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = adapter.getCursor();
                cursor.moveToPosition(position);

                OrganizationDto organization = new OrganizationTable().readRow(cursor);
                ((OrganizationListener) listener).onOrganizationLongClick(organization);
                // Returning true consumes the long press, so no regular click follows it.
                return true;
            }
        });

        CursorLoaderCallbacks loader = new LocationCursorLoader(adapter, getActivity());
        loader.setListener(new CursorLoaderCallbacks.CursorListener() {
            @Override
            public void onCursorLoaded(Cursor cursor) {
                // A null cursor leaves the empty view as it was.
                if (cursor == null) {
                    return;
                }

                if (cursor.getCount() > 0) {
                    findViewById2(R.id.emptyView).setVisibility(View.GONE);
                } else {
                    findViewById2(R.id.emptyView).setVisibility(View.VISIBLE);
                }
            }

        });

        // This fragment uses a single loader under id 0; initLoader reuses an existing loader with
        // that id instead of creating a new one.
        getLoaderManager().initLoader(0, null, loader);
    }
}
