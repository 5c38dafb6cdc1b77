/*
 * Shows the stored cash registers from a database cursor in a list and passes user actions to the
 * host through the Listener callbacks. onViewCreated finds the views, attaches a cursor adapter
 * fed by a loader that also toggles the empty-list text, and subscribes to clicks. The add button,
 * row clicks and the long-press menu each move the adapter's cursor to the touched row, read it
 * into a KkmInfoDto and pass the object or its id to the host. Editing, deleting and showing the
 * add button depend on the KKM_EDIT permission. The inherited listener is cast to Listener, so a
 * host that does not implement it gets a ClassCastException on the first action.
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

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.bean.prinetec.PrinetecModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.KkmInfoAdapter;
import app.db.KkmInfoDao;
import app.cursor.loader.CursorLoaderCallbacks;
import app.cursor.loader.DefaultCursorLoader;
import app.cashdesk.permissions.PermissionUtils;
import com.melrinia.cashdesk.mobile.R;
import app.util.DialogHelper;
import app.util.MessageUtils;
import app.util.RxViews;

/**
 * Fragment to manage the list of kkm devices stored in database.
 * Provides add, edit, delete, default functions.
 */
public class KktListFragment extends SearchBarFragment {

    private KkmInfoAdapter cursorAdapter;
    private ListView listView;
    private FloatingActionButton addButton;
    private TextView emptyView;


    /**
     * The fragment only raises these events and does no adding, deleting or defaulting itself; the
     * host acts on the given object or id.
     */
    public interface Listener {
        void onAddKkt();

        void onDelete(String kkmId);

        void onKktClick(KkmInfoDto kkmInfo);

        void onSetDefaultKkt(String kkmId);
    }

    public static KktListFragment newInstance() {
        return new KktListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kkm_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initAdapter();
        bindEvents();
        // This only ever makes the button visible and never hides it, so without KKM_EDIT it keeps
        // whatever visibility the layout gives it.
        if (!PermissionUtils.lacksPermission(Permission.KKM_EDIT)) {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindEvents() {
        // canAddKkm is checked on every tap rather than once, so a limit reached after the view
        // was created still blocks adding and shows the message instead.
        addDisposable(RxViews.clicks(addButton).subscribe(o -> {
            if (!App.getInstance().canAddKkm()) {
                MessageUtils.showMessage(getActivity(), getString(R.string.kkmAddUnavailable));
                return;
            }
            ((Listener) listener).onAddKkt();
        }));
        if (PermissionUtils.hasCurrentUserPermission(Permission.KKM_EDIT)) {
            // Row clicks are only subscribed when KKM_EDIT is held at view creation, so otherwise
            // tapping a row does nothing. The emitted value is the row position, used to move the
            // cursor before readRow.
            addDisposable(RxViews.itemClicks(listView).subscribe(o -> {
                Cursor cur = cursorAdapter.getCursor();
                cur.moveToPosition(o);
                KkmInfoDto kkm = new KkmInfoDao().readRow(cur);
                // Smart POS devices are not opened for editing
                if (kkm.getModel().equals(PrinetecModel.MERCURIUS_SMART_POS.getName())) {
                    return;
                }
                ((Listener) listener).onKktClick(kkm);
            }));
        }
    }

    private void initViews(View v) {
        listView = v.findViewById(R.id.kkmList);
        // Registering lets a long-press on a row open the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
        addButton = v.findViewById(R.id.addKkmButton);
        emptyView = v.findViewById(R.id.emptyListText);
        emptyView.setText(getString(R.string.kkmListEmpty));
    }

    private void initAdapter() {
        cursorAdapter = new KkmInfoAdapter(getActivity());
        // DefaultCursorLoader hands loaded cursors to cursorAdapter; the listener below only
        // switches the empty text.
        CursorLoaderCallbacks loaderCallbacks = new DefaultCursorLoader(cursorAdapter, getActivity());
        loaderCallbacks.setListener(new CursorLoaderCallbacks.CursorListener() {
            @Override
            public void onCursorLoaded(Cursor result) {
                // A null result leaves the empty text as it was.
                if (result == null) {
                    return;
                }
                if (result.getCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Loader id 0 is the only loader this fragment starts; initLoader reuses an existing
        // loader with that id rather than creating a new one.
        getLoaderManager().initLoader(0, null, loaderCallbacks);
        listView.setAdapter(cursorAdapter);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.kkmListSubtitle);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.kkmListTitle);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // position is the long-pressed row; for example, long-pressing the third row gives 2, and
        // readRow then returns that device.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Cursor cur = cursorAdapter.getCursor();
        cur.moveToPosition(menuInfo.position);
        KkmInfoDao dao = new KkmInfoDao();
        final KkmInfoDto kkm = dao.readRow(cur);
        int id = item.getItemId();
        if (id == R.id.setDefaultKkm) {
            // The host sets the default and, when the keep-connection-type preference is on,
            // reconnects.
            ((Listener) listener).onSetDefaultKkt(kkm.getId());
            return true;
        } else if (id == R.id.deleteKkm) {
            // The host is only told to delete after the user confirms; kkm is final so the dialog
            // callback can capture it.
            DialogHelper.showConfirmDialog(getActivity(), R.string.kkmDeleteConfirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((Listener) listener).onDelete(kkm.getId());
                        }
                    });
            return true;
        }

        // Items not handled here fall through to the superclass and its result is returned.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (v.getId() == R.id.kkmList) {
            getActivity().getMenuInflater().inflate(R.menu.kkm_context_menu, menu);

            Cursor cur = cursorAdapter.getCursor();
            cur.moveToPosition(info.position);
            boolean isDefault = new KkmInfoDao().readRow(cur).isDefault();
            // A device that is already the default gets no set-default item.
            if (isDefault) {
                menu.removeItem(R.id.setDefaultKkm);
            }
            menu.removeItem(R.id.extraKkmAction);

            // The permission is checked each time the menu opens, so delete appears only for users
            // who hold KKM_EDIT at that moment.
            if (PermissionUtils.lacksPermission(Permission.KKM_EDIT)) {
                menu.removeItem(R.id.deleteKkm);
            }
        }
    }
}
