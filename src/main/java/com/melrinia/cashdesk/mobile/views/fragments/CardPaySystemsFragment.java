/*
 * Lists the card pay systems through a cursor loader scoped to the current user, and lets the user
 * add, open, delete or re-flag the default system. Setup runs in a fixed order: views are looked
 * up, then the adapter and loader are wired to the list, then click streams are subscribed, and
 * each step uses fields set by the one before. Adding, opening and deleting are handed to the host
 * through CardPaySystemsActions. Default-flag changes are written straight into
 * CardPaySystemTable, and the loaded cursor only toggles the empty-state text. Editing actions are
 * gated on the CARD_TERMINALS_EDIT permission.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.adapters.CardPaySystemAdapter;
import app.cashdesk.permissions.PermissionUtils;
import app.cursor.loader.CurrentUserCursorLoader;
import app.cursor.loader.CursorLoaderCallbacks;
import app.db.CardPaySystemTable;
import com.melrinia.cashdesk.mobile.R;
import app.util.DialogHelper;
import app.util.MessageUtils;
import app.util.RxViews;

import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Holds the list, adapter and loader for the whole view lifetime, because the menu and click
 * handlers read rows from the adapter's current cursor.
 */
public class CardPaySystemsFragment
        extends BaseDisposableFragment {

    private ListView listView;
    private FloatingActionButton addButton;
    private TextView emptyView;

    private CardPaySystemAdapter adapter;
    private CurrentUserCursorLoader loaderCallbacks;

    /**
     * Callbacks the host must implement. Every use casts the inherited listener to this type, so a
     * host without it fails on the first add, open or delete.
     */
    public interface CardPaySystemsActions {

        void addSystem();

        void openSystem(CardPaySystem paySystem);

        /**
         * Receives the row id only after the user confirms the deletion dialog.
         */
        void deleteSystem(int id);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first, because setupAdapter attaches the adapter to listView and
        // bindActions subscribes to addButton and listView.
        initViews(view);
        setupAdapter();
        bindActions();
        // The add button is made visible here only for users who hold the edit permission. Its
        // click handler still checks App.canAddCardPaySystem.
        if (PermissionUtils.hasCurrentUserPermission(Permission.CARD_TERMINALS_EDIT)) {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_pay_systems_layout, container, false);
    }

    public static CardPaySystemsFragment newInstance() {
        return new CardPaySystemsFragment();
    }

    private void initViews(View view) {
        // The toolbar is found through the inherited findView helper, while the other widgets are
        // looked up in the inflated view.
        Toolbar toolbar = (Toolbar)findView(R.id.toolbar);
        toolbar.setTitle(getString(R.string.titleCardPaySystems));
        toolbar.setSubtitle(getString(R.string.subtitleCardPaySystems));
        listView = (ListView)view.findViewById(R.id.cardPaySystemsList);
        // Registering the list routes long presses to onCreateContextMenu and
        // onContextItemSelected below.
        registerForContextMenu(listView);
        addButton = (FloatingActionButton)view.findViewById(R.id.addCardPaySystemButton);
        emptyView = (TextView)view.findViewById(R.id.emptyText);
        emptyView.setText(getString(R.string.emptyCardPaySystems));
    }

    private void setupAdapter() {
        adapter = new CardPaySystemAdapter(getActivity());
        // The loader is given the adapter, and the listener below only reacts to how many rows
        // were loaded.
        loaderCallbacks = new CurrentUserCursorLoader(adapter, getActivity());
        loaderCallbacks.setListener(new CursorLoaderCallbacks.CursorListener() {
            @Override
            public void onCursorLoaded(Cursor cursor) {
                // A null cursor leaves the empty-state text as it was.
                if (cursor == null) {
                    return;
                }
                if (cursor.getCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Loader id 0 with no arguments. initLoader reconnects to an existing loader with that id
        // instead of starting a new one.
        getLoaderManager().initLoader(0, null, loaderCallbacks);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info position is the row's index in the adapter, so it is used directly as the
        // cursor position.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(menuInfo.position);
        final CardPaySystemTable table = new CardPaySystemTable();
        final CardPaySystem selected = table.readRow(cursor);
        final int itemId = item.getItemId();
        // Every row in the table is rewritten, and only the one whose id equals the selected id
        // ends up default. For example, with ids 1, 2 and 3 and row 2 selected, rows 1 and 3
        // become false and row 2 becomes true, and all three are updated.
        if (itemId == R.id.makeDefaultSystem) {
            for (CardPaySystem system : (List<CardPaySystem>) table.selectAll()) {
                system.setDefault(system.getId().equals(selected.getId()));
                table.update(system);
            }
            return true;
        }
        // Clearing the flag touches only the selected row, which can leave no system marked
        // default.
        if (itemId == R.id.unmakeDefaultSystem) {
            selected.setDefault(false);
            table.update(selected);
            return true;
        }
        if (itemId == R.id.deleteCardPaySystem) {
            // Nothing is deleted here; the host is called from the dialog's click listener, and
            // the id is captured in the final selected row.
            DialogHelper.showConfirmation(getActivity(), R.string.deleteConfirmMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((CardPaySystemsActions)listener).deleteSystem(selected.getId());
                }
            });
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
        // Only the card pay systems list gets this menu.
        if (v.getId() == R.id.cardPaySystemsList) {
            getActivity().getMenuInflater().inflate(R.menu.card_pay_system_menu, menu);
            Cursor cursor = adapter.getCursor();
            cursor.moveToPosition(adapterInfo.position);
            CardPaySystemTable table = new CardPaySystemTable();
            CardPaySystem system = table.readRow(cursor);
            // Exactly one of the make and unmake items stays, depending on the row's current flag.
            if (system.isDefault()) {
                menu.removeItem(R.id.makeDefaultSystem);
            } else {
                menu.removeItem(R.id.unmakeDefaultSystem);
            }
            // Delete is hidden from users without the edit permission.
            if (PermissionUtils.lacksPermission(Permission.CARD_TERMINALS_EDIT)) {
                menu.removeItem(R.id.deleteCardPaySystem);
            }
        }
    }

    private void bindActions() {
        addDisposable(RxViews.clicks(addButton).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                // Even when the button is visible, adding is allowed only if
                // App.canAddCardPaySystem agrees; otherwise a not-allowed message is shown.
                if (App.getInstance().canAddCardPaySystem()) {
                    ((CardPaySystemsActions)listener).addSystem();
                    return;
                }
                MessageUtils.showMessage(getActivity(), getString(R.string.notAllowedMessage));
            }
        }));
        // Item taps are subscribed only with the edit permission, so without it tapping a row does
        // nothing.
        if (PermissionUtils.hasCurrentUserPermission(Permission.CARD_TERMINALS_EDIT)) {
            addDisposable(RxViews.itemClicks(listView).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer position) {
                    Cursor cursor = adapter.getCursor();
                    // The clicked position is used as the cursor row, and the row is read into a
                    // model before it goes to the host.
                    cursor.moveToPosition(position);
                    CardPaySystem paySystem = new CardPaySystemTable().readRow(cursor);
                    ((CardPaySystemsActions)listener).openSystem(paySystem);
                }
            }));
        }
    }

}
