/*
 * Lists receipts through a cursor adapter fed by MultiFilterCursorLoader, whose query depends on
 * three filter lists and a search text. Whenever a filter or the search changes, the loader is
 * restarted under id 0. onCreate builds default filters from permissions or restores them from
 * saved codes. onViewCreated then binds views, adapter, loader and listeners in that order,
 * because the loader takes the adapter and bindListeners uses the loader. Search results from a
 * server task arrive as a sticky EventBus event and replace the adapter's cursor. Row clicks and
 * menu actions are forwarded to ReceiptListListener.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ReceiptListDialogFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.adapters.ReceiptCursorAdapter;
import app.cursor.loader.CursorLoaderCallbacks;
import app.cursor.loader.MultiFilterCursorLoader;
import app.cashdesk.permissions.PermissionUtils;
import app.db.ReceiptRepository;
import com.melrinia.cashdesk.mobile.R;
import app.task.ReceiptSearchTask;
import app.util.MessageUtils;
import app.util.RxViews;
import app.util.StringUtils2;

public class ReceiptListFragment extends BaseDisposableFragment {
	private ListView listView;
	private SearchView searchView;
	private LinearLayout emptyView;
	private Button infoButton;
	private ReceiptCursorAdapter receiptsAdapter;
	private MultiFilterCursorLoader receiptsLoader;
	private List statusFilter;
	private List typeFilter;
	private List syncStatusFilter;
	private String searchQuery;
	/**
	 * Set by the cursor callback after each load; while true, the list dialog menu item does
	 * nothing.
	 */
	private boolean empty;

	public interface ReceiptListListener {
		void onReceiptSelected(ReceiptDto receiptDto);

		void onCreateReceipt();

		void onSyncRequested();
	}

	private void setupAdapter() {
		receiptsAdapter = new ReceiptCursorAdapter(getActivity());
		listView.setAdapter(receiptsAdapter);
	}

	/**
	 * A row click reads the ReceiptDto at that position from the adapter's current cursor and
	 * passes it to onReceiptSelected.
	 */
	private void bindListeners() {
		addDisposable(RxViews.itemClicks(listView).subscribe(new Consumer() {
			public void onItemClicked(Integer position) {
				Cursor cursor = receiptsAdapter.getCursor();
				// The cursor must sit on the clicked row, because readRow reads whichever row the
				// cursor points at.
				cursor.moveToPosition(position);
				ReceiptDto selectedReceipt = new ReceiptRepository()
						.readRow(cursor);
				((ReceiptListListener) listener).onReceiptSelected(selectedReceipt);
			}

			@Override
			public void accept(Object o) {
				 // The cast assumes the item-click stream emits Integer positions.
				 onItemClicked((Integer) o);
			}
		}));
		addDisposable(RxViews.clicks(infoButton).subscribe(new Consumer() {
			@Override
			public void accept(Object o) {
				// The info button opens DateIntervalDialogFragment on the activity's fragment
				// manager.
				DateIntervalDialogFragment.newInstance().show(getActivityFragmentManager(),
						DateIntervalDialogFragment.class.getName());
			}
		}));

		// Gives the loader the query restored in onCreate; it is null on a first creation.
		receiptsLoader.setSearchText(searchQuery);
	}

	private void bindViews(View rootView) {
		this.listView = (ListView) rootView.findViewById(R.id.receiptListView);
		this.emptyView = (LinearLayout) rootView.findViewById(R.id.emptyView);
		infoButton = (Button) rootView.findViewById(R.id.infoButton);
	}

	/**
	 * Mapping used here and in the setters below: sync statuses go to setStatusIds, receipt
	 * statuses to setCategoryIds, and receipt types to setGroupIds. Loader id 0 is also the id
	 * used by every restart.
	 */
	private void setupLoader() {
		receiptsLoader = new MultiFilterCursorLoader(receiptsAdapter, getActivity());
		receiptsLoader.setStatusIds(syncStatusFilter);
		receiptsLoader.setCategoryIds(statusFilter);
		receiptsLoader.setGroupIds(typeFilter);
		getLoaderManager().initLoader(0, null, receiptsLoader);
		receiptsLoader.setListener(new CursorLoaderCallbacks.CursorListener() {
			@Override
			public void onCursorLoaded(Cursor cursor) {

				// A null cursor leaves both the empty flag and the empty view as they were.
				if (cursor == null) {
					return;
				}

				// Zero rows shows the empty view and sets the flag that blocks the list dialog.
				if (cursor.getCount() == 0) {
					empty = true;
					emptyView.setVisibility(View.VISIBLE);
				} else {
					empty = false;
					emptyView.setVisibility(View.GONE);
				}
			}
		});
	}

	public static ReceiptListFragment newInstance() {
		return new ReceiptListFragment();
	}

	@Override
	protected int getMenuResId() {
		return R.menu.receipt_list_menu;
	}

	@Override
	protected String getTitle() {
		return getString(R.string.receiptListTitle);
	}

	@Override
	protected boolean usesDrawer() {
		return true;
	}

	@Override
	protected boolean usesEventBus() {
		return true;
	}

	/**
	 * Uses the same keys and code encoding as ReceiptFilterFragment, so the lists round-trip
	 * through onCreate below.
	 */
	private void saveFilters(Bundle outState) {
		ArrayList<Integer> statusIds = new ArrayList<Integer>();
		for (ReceiptDtoStatus status : (List<ReceiptDtoStatus>) this.statusFilter) {
			statusIds.add(status.code);
		}

		ArrayList<Integer> statusSyncIds = new ArrayList<Integer>();
		for (SyncStatus status : (List<SyncStatus>) this.syncStatusFilter) {
			statusSyncIds.add(status.code);
		}

		ArrayList<Integer> typesIds = new ArrayList<Integer>();
		for (ReceiptDtoType type : (List<ReceiptDtoType>) this.typeFilter) {
			typesIds.add(type.code);
		}
		outState.putIntegerArrayList("RECEIPT_STATUSES_CODE", statusIds);
		outState.putIntegerArrayList("SYNC_STATUSES_CODE", statusSyncIds);
		outState.putIntegerArrayList("RECEIPT_TYPES", typesIds);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statusFilter = new ArrayList<>();
		syncStatusFilter = new ArrayList<>();
		typeFilter = new ArrayList<>();
		if (savedInstanceState == null) {

			// Default status filter: six statuses. Statuses not added here stay filtered out until
			// changed through setStatusFilter.
			statusFilter.add(ReceiptDtoStatus.CLOSED);
			statusFilter.add(ReceiptDtoStatus.DELETED);
			statusFilter.add(ReceiptDtoStatus.QUEUE);
			statusFilter.add(ReceiptDtoStatus.CLOUD);
			statusFilter.add(ReceiptDtoStatus.ON_REGISTRATION);
			statusFilter.add(ReceiptDtoStatus.REJECTED);

			syncStatusFilter.addAll(Arrays.asList(SyncStatus.values()));
			typeFilter.addAll(Arrays.asList(ReceiptDtoType.values()));

			// если оплата или возврат не разрешены, исключить тип из фильтров
			if (PermissionUtils.lacksPermission(Permission.RECEIPTS_PAYMENT_TYPE)) {
				typeFilter.remove(ReceiptDtoType.PURCHASE);
				typeFilter.remove(ReceiptDtoType.PURCHASE_RETURN);
			}

			if (PermissionUtils.lacksPermission(Permission.RECEIPTS_REFUND)) {
				typeFilter.remove(ReceiptDtoType.SALE_RETURN);
				typeFilter.remove(ReceiptDtoType.PURCHASE_RETURN);
			}

		} else {
			// All three keys must be present: getIntegerArrayList returns null for a missing key,
			// and the loops below would then throw NullPointerException.
			List statusIds = savedInstanceState.getIntegerArrayList("RECEIPT_STATUSES_CODE");
			List syncStatusIds = savedInstanceState.getIntegerArrayList("SYNC_STATUSES_CODE");
			List typeIds = savedInstanceState
					.getIntegerArrayList("RECEIPT_TYPES");
			for (Integer id : (List<Integer>) statusIds) {
				statusFilter.add(ReceiptDtoStatus.fromCode(id));
			}
			for (Integer id : (List<Integer>) syncStatusIds) {
				syncStatusFilter.add(SyncStatus.fromCode(id));
			}
			for (Integer id : (List<Integer>) typeIds) {
				typeFilter.add(ReceiptDtoType.fromCode(id));
			}
			// The search query is restored only on recreation and stays null on a fresh start.
			searchQuery = savedInstanceState.getString("SEARCH_QUERY");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.receipt_list_layout, container,
				false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.createReceiptItem) {
			((ReceiptListListener) listener).onCreateReceipt();
			return true;
		} else if (itemId == R.id.syncItem) {
			((ReceiptListListener) listener).onSyncRequested();
			return true;
		} else if (itemId == R.id.receiptListDialogItem) {
			// The dialog opens only when the last load had rows, but the item counts as handled in
			// either case.
			if (!empty) {
				FragmentManager fragmentManager = getActivityFragmentManager();
				new ReceiptListDialogFragment()
						.show(fragmentManager, ReceiptListDialogFragment.class.getName());
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveFilters(outState);
		// The saved query comes from the loader, which holds the latest submitted or typed text,
		// not from the SearchView.
		outState.putString("SEARCH_QUERY", this.receiptsLoader.getSearchText());
	}

	/**
	 * Being sticky, the event is delivered even if it was posted before this fragment registered.
	 * Removing it at once stops it from being delivered again on the next registration.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onSearchReceiptsFromServer(ReceiptSearchTask.ReceiptListResult remoteReceiptSearchEvent) {
		EventBus.getDefault().removeStickyEvent(remoteReceiptSearchEvent);
		// An empty result shows the empty view and a message but keeps the current cursor. A
		// non-empty result swaps in a cursor built from the list, and changeCursor closes the old
		// one.
		if (((List) remoteReceiptSearchEvent.getValue()).isEmpty()) {
			this.emptyView.setVisibility(View.VISIBLE);
			MessageUtils.showMessage(this.getActivity(), this.getString(R.string.receiptsNotFound));
		} else {
			this.emptyView.setVisibility(View.GONE);
			this.receiptsAdapter.changeCursor(ReceiptRepository.toCursor((List) remoteReceiptSearchEvent.getValue()));
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.bindViews(view);
		this.setupAdapter();
		this.setupLoader();
		this.bindListeners();
	}

	@Override
	protected void prepareMenu(Menu menu) {
		super.prepareMenu(menu);
		// This is where searchView gets its value; getSearchQuery depends on it.
		searchView = (SearchView) menu.findItem(R.id.searchItem).getActionView();
		// пункт создания чека скрывается на время поиска
		final MenuItem createItem = menu.findItem(R.id.createReceiptItem);

		// Both callbacks update the loader and restart it. Returning false leaves the SearchView's
		// default handling in place.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				receiptsLoader.setSearchText(s);
				restartLoader();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				// Only this path checks the loader directly; restartLoader does its own null
				// check.
				if (receiptsLoader != null) {
					receiptsLoader.setSearchText(s);
				}
				restartLoader();
				return false;
			}
		});

		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// Gaining focus hides the create item; losing focus does not bring it back, and
				// only closing the search does.
				if (b) {
					createItem.setVisible(false);
				}
			}
		});

		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				createItem.setVisible(true);
				// Clearing the text to null drops the search condition before the reload.
				receiptsLoader.setSearchText(null);
				restartLoader();
				return false;
			}
		});

		// Puts a restored query back into the view without submitting it.
		if (StringUtils2.isNotEmpty(this.searchQuery)) {
			searchView.setQuery(this.searchQuery, false);
		}
	}

	private void restartLoader() {
		if (receiptsLoader != null) {
			// Uses id 0, the same id as initLoader, so the existing loader is replaced with the
			// current filters and search text.
			getLoaderManager().restartLoader(0, null, receiptsLoader);
		}
	}

	/**
	 * The getters return the live lists; mutating them changes this fragment's state but does not
	 * reload.
	 */
	public List getStatusFilter() {
		return statusFilter;
	}

	public List getTypeFilter() {
		return typeFilter;
	}

	/**
	 * Reads the SearchView, so it requires prepareMenu to have run first.
	 */
	public String getSearchQuery() {
		return searchView.getQuery().toString();
	}

	public List getSyncStatusFilter() {
		return syncStatusFilter;
	}

	/**
	 * Each setter replaces its list. If the loader exists, it pushes the list and reloads;
	 * otherwise setupLoader applies the stored list later.
	 */
	public void setStatusFilter(List receiptStatusFilter) {
		statusFilter = receiptStatusFilter;
		if (receiptsLoader != null) {
			receiptsLoader.setCategoryIds(statusFilter);
			getLoaderManager().restartLoader(0, null, receiptsLoader);
		}
	}

	public void setTypeFilter(List receiptTypeFilter) {
		typeFilter = receiptTypeFilter;
		if (receiptsLoader != null) {
			receiptsLoader.setGroupIds(typeFilter);
			getLoaderManager().restartLoader(0, null, receiptsLoader);
		}
	}

	public void setSyncStatusFilter(List syncStatusFilter) {
		this.syncStatusFilter = syncStatusFilter;
		if (receiptsLoader != null) {
			receiptsLoader.setStatusIds(syncStatusFilter);
			getLoaderManager().restartLoader(0, null, receiptsLoader);
		}
	}
}
