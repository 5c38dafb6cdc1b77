/*
 * Shows one receipt: its customer name, its item rows loaded through a cursor loader, and buttons
 * to edit the customer, add, edit or delete items, print or delete the receipt. The receipt id and
 * type come from the arguments written by newInstance, and a saved id overrides the argument id.
 * onCreate starts the item loader before any view exists, and onViewCreated then binds the views,
 * click streams and list and applies visibility and colour rules. User actions are passed to the
 * inherited listener cast to ReceiptDetailListener. A String event on the EventBus refreshes the
 * customer name.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapters.ReceiptItemCursorAdapter;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.cursor.loader.CursorLoaderCallbacks;
import app.cursor.loader.KeyCursorLoader;
import app.cashdesk.permissions.PermissionUtils;
import com.melrinia.cashdesk.mobile.R;
import app.util.RxViews;

import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiptDetailFragment extends SearchBarFragment {
    /**
     * Decoded from the integer code in the arguments; it picks the button text colour in
     * updateViews.
     */
    private ReceiptDtoType receiptType;
    /**
     * Null means no receipt is selected; updateViews then shows the empty placeholder instead of
     * the details.
     */
    private String receiptId;

    private View editButton;
    private View addItemButton;
    private ListView itemList;
    private TextView customerNameView;
    private LinearLayout contentLayout;
    /**
     * Created in onCreate, before the views exist; onCursorLoaded feeds it rows and the click
     * handlers read its cursor.
     */
    private ReceiptItemCursorAdapter itemAdapter;
    private View detailsView;
    private View emptyView;
    private ImageView printButton;
    private ImageView deleteButton;
    private View detailsDivider;
    private View addItemContainer;

    private void bindList() {
        itemList.setAdapter(itemAdapter);
    }

    /**
     * Every click subscription is passed to addDisposable; only the customer and item-row handlers
     * check for a null listener.
     */
    private void bindListeners() {
        addDisposable(RxViews.clicks(editButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object click) {
                        if (listener != null) {
                            ((ReceiptDetailListener) listener).onCustomerClick(receiptId);
                        }
                    }
                }));

        // Moves the adapter's shared cursor to the tapped row before handing it over, so the
        // listener reads that row's columns.
        addDisposable(RxViews.itemClicks(itemList)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer position) {
                        if (listener != null) {
                            Cursor cursor = itemAdapter.getCursor();
                            cursor.moveToPosition(position);

                            ((ReceiptDetailListener) listener).onItemSelected(cursor);
                        }
                    }
                }));
        // Long-pressing a row opens the menu built in onCreateContextMenu; the choice is handled
        // in onContextItemSelected.
        registerForContextMenu(itemList);

        addDisposable(RxViews.clicks(deleteButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object click) {
                ((ReceiptDetailListener) listener).onDeleteReceipt(receiptId);
            }
        }));
        addDisposable(RxViews.clicks(printButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object click) {
                ((ReceiptDetailListener) listener).onPrintReceipt();
            }
        }));

        // Without the RECEIPTS_ITEM_FREE permission the add button gets no click handler, and both
        // the button and its container are hidden.
        if (PermissionUtils.hasCurrentUserPermission(Permission.RECEIPTS_ITEM_FREE)) {
            addDisposable(RxViews.clicks(addItemButton).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object click) {
                    ((ReceiptDetailListener) listener).onAddItem();
                }
            }));
        } else {
            addItemButton.setVisibility(View.GONE);
            addItemContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before bindListeners and bindList, because both use these fields.
     */
    private void bindViews(View view) {
        contentLayout = view.findViewById(R.id.empty_items_layout);
        editButton = view.findViewById(R.id.customer_button);
        addItemButton = view.findViewById(R.id.add_item_button);
        detailsView = view.findViewById(R.id.receipt_details);
        emptyView = view.findViewById(R.id.receipt_empty);
        printButton = view.findViewById(R.id.print_button);
        deleteButton = view.findViewById(R.id.delete_button);

        itemList = view.findViewById(R.id.items_list);
        detailsDivider = view.findViewById(R.id.details_divider);
        customerNameView = view.findViewById(R.id.customer_name_text);

        addItemContainer = view.findViewById(R.id.add_item_container);
    }

    /**
     * Applies the visibility and colour rules; it must run after bindViews because every view it
     * touches is bound there.
     */
    private void updateViews() {
        if (receiptId == null) {
            detailsView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            detailsView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Reads the receipt again on each call and shows only its customer name.
            ReceiptDto receipt = new ReceiptRepository().findById(receiptId);
            customerNameView.setText(receipt.getCustomerName());
        }

        // On a tablet in any orientation other than portrait, the divider between the list and the
        // details is hidden.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                detailsDivider.setVisibility(View.GONE);
            }
        }

        if (PermissionUtils.lacksPermission(Permission.RECEIPTS_REMOVE)) {
            deleteButton.setVisibility(View.GONE);
        }

        // The buttons are cast to Button to recolour their text; any type not listed here keeps
        // the colours from the layout.
        switch (receiptType) {
            case SALE_RETURN:
                ((Button) addItemButton).setTextColor(getResources().getColor(R.color.sale_return));
                ((Button) editButton).setTextColor(getResources().getColor(R.color.sale_return));
                break;
            case PURCHASE:
                ((Button) addItemButton).setTextColor(getResources().getColor(R.color.purchase));
                ((Button) editButton).setTextColor(getResources().getColor(R.color.purchase));
                break;
            case PURCHASE_RETURN:
                ((Button) addItemButton).setTextColor(getResources().getColor(R.color.purchase_return));
                ((Button) editButton).setTextColor(getResources().getColor(R.color.purchase_return));
                break;
            default:
                break;
        }
    }

    /**
     * Creates the adapter and a KeyCursorLoader keyed by receiptId, so receiptId must be set
     * before this runs, as onCreate ensures.
     */
    private void setUpItemsLoader() {
        itemAdapter = new ReceiptItemCursorAdapter(getActivity());

        CursorLoaderCallbacks loader = new KeyCursorLoader(
                itemAdapter,
                getActivity(),
                receiptId
        );
        loader.setListener(new CursorLoaderCallbacks.CursorListener() {
            @Override
            public void onCursorLoaded(Cursor cursor) {
                // The cursor can arrive before onViewCreated has bound the views; in that case
                // nothing is animated.
                if (itemList == null) {
                    return;
                }

                // A null cursor counts as empty; otherwise the cursor is rewound to before the
                // first row, and the receipt is empty when no first row exists.
                boolean empty;
                if (cursor == null) {
                    empty = true;
                } else {
                    cursor.moveToPosition(-1);
                    empty = !cursor.moveToNext();
                }

                // Example: when the cursor is empty, emptyInt is 1 and nonEmptyInt is 0, so a
                // fully shown list (alpha 1) jumps to 1 and fades to 0 over 250 ms after a 250 ms
                // delay. Alpha is cast to int, so any partial alpha below 1 counts as 0.
                int emptyInt = empty ? 1 : 0;
                int nonEmptyInt = empty ? 0 : 1;

                // Cross-fade between the item list and the empty placeholder
                if (nonEmptyInt != (int) itemList.getAlpha()) {
                    itemList.setAlpha(emptyInt);
                    itemList.animate()
                            .alpha(nonEmptyInt)
                            .setDuration(250)
                            .setListener(null)
                            .setStartDelay(250);
                }

                // The placeholder fades the opposite way with no delay, starting from the list's
                // target value.
                if (emptyInt != (int) contentLayout.getAlpha()) {
                    contentLayout.setAlpha(nonEmptyInt);
                    contentLayout.animate()
                            .alpha(emptyInt)
                            .setDuration(250)
                            .setListener(null);
                }
            }
        });
        // LoaderManager reuses an existing loader with id 0, so a recreated fragment gets the
        // cursor already loaded rather than a new query.
        getLoaderManager().initLoader(0, null, loader);
    }

    /**
     * Stores the receipt id and the type's integer code; receiptType must be non-null, because its
     * code is read here.
     */
    public static ReceiptDetailFragment newInstance(String receiptId, ReceiptDtoType receiptType) {
        ReceiptDetailFragment fragment = new ReceiptDetailFragment();
        Bundle args = new Bundle();
        args.putString("receipt_id", receiptId);
        args.putInt("receipt_code", receiptType.code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return false;
    }

    /**
     * Returns true, marking this fragment as an EventBus user; onUpdateCustomerName is its
     * subscriber method.
     */
    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Takes the long-pressed row's position from the context menu info.
        int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        // Reads the row the adapter returns for the long-pressed position as a Cursor and takes
        // its database id, which is passed on as a string.
        Long dbID = new ReceiptItemTable().readRow((Cursor) itemAdapter.getItem(position)).getId();
        int itemId = item.getItemId();
        if (itemId == R.id.action_edit_item) {
            ((ReceiptDetailListener) listener).onItemEdit(String.valueOf(dbID));
        } else if (itemId == R.id.action_delete_item) {
            ((ReceiptDetailListener) listener).onItemDelete(String.valueOf(dbID));
        }
        // Returns true for every menu item, so the selection is treated as handled even when the
        // id matches neither action.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            receiptId = getArguments().getString("receipt_id");
            receiptType = ReceiptDtoType.fromCode(getArguments().getInt("receipt_code"));
        }
        // A saved id takes precedence over the argument id, but the type is read only from the
        // arguments.
        if (savedInstanceState != null) {
            receiptId = savedInstanceState.getString("receipt_id");
        }

        setUpItemsLoader();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.receipt_item_context, menu);
        // The delete entry is shown or hidden on each menu creation, depending on the
        // RECEIPTS_ITEM_REMOVE permission.
        if (PermissionUtils.hasCurrentUserPermission(Permission.RECEIPTS_ITEM_REMOVE)) {
            menu.findItem(R.id.action_delete_item).setVisible(true);
        } else {
            menu.findItem(R.id.action_delete_item).setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receipt_detail, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("receipt_id", receiptId);
        outState.putInt("receipt_code", receiptType.code);
    }

    /**
     * Runs on the main thread for any posted String event; the string is removed as a sticky event
     * so it is not delivered again, and the name is re-read from the repository for the current
     * receiptId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCustomerName(String customerId) {
        EventBus.getDefault().removeStickyEvent(customerId);
        ReceiptDto receipt = new ReceiptRepository().findById(receiptId);
        customerNameView.setText(receipt.getCustomerName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before listeners and the adapter are attached, and updateViews runs last
        // because it depends on all of them.
        bindViews(view);
        bindListeners();
        bindList();

        updateViews();
    }

    /**
     * Returns null when the fragment shows no receipt.
     */
    public String getReceiptId() {
        return receiptId;
    }

    /**
     * Receipt-level callbacks receive the receipt id; onItemEdit and onItemDelete receive the item
     * row's database id as a string.
     */
    public interface ReceiptDetailListener {
        void onCustomerClick(String id);

        void onItemSelected(Cursor cursor);

        void onItemEdit(String id);

        void onItemDelete(String id);

        void onDeleteReceipt(String id);

        void onPrintReceipt();

        void onAddItem();
    }
}
